/*
 * Opens the private SharedPreferences store named by PREFS_NAME, so every caller gets the same
 * store.
 */
package u.aly;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsHelper {
    private static final String PREFS_NAME = "mobclick_agent_state";

    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
