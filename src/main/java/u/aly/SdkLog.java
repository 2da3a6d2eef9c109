/*
 * Formats the message with String.format and logs it at error level under TAG. A stray % in format
 * throws from String.format.
 */
package u.aly;

import android.util.Log;

public class SdkLog {
    private static final String TAG = "MobclickAgent";

    public static void e(String format, Object... args) {
        Log.e(TAG, String.format(format, args));
    }
}
