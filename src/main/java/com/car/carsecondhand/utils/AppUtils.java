/*
 * Static helpers read the device id, the version name and manifest meta-data, returning "" where
 * the package lookup fails. A synchronized counter is also kept per flag string.
 * AutoLoginActivityCreate and AutoLoginActivityDestroy are meant to be called in pairs for a flag,
 * and IsAutoLoginActivityActive is true while that flag's count is at least one.
 */
package com.car.carsecondhand.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;

import java.util.HashMap;
import java.util.Map;

public class AppUtils {
    /**
     * Active screen flags: each create adds one, each destroy takes one away.
     */
    private static final Map<String, Integer> activeFlags = new HashMap<String, Integer>();

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // A missing meta-data block or a missing key gives "". A value stored as a number is
            // not a String, so getString also returns "" for it.
            return info.metaData == null ? "" : info.metaData.getString(key, "");
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static synchronized void AutoLoginActivityCreate(Context context, String flag) {
        Integer count = activeFlags.get(flag);
        // The first create for a flag stores 1 and each later one adds one, so two creates give 2.
        activeFlags.put(flag, count == null ? 1 : count + 1);
    }

    public static synchronized void AutoLoginActivityDestroy(Context context, String flag) {
        Integer count = activeFlags.get(flag);
        // At count 1, or for an unknown flag, the entry is removed. Stored counts therefore stay
        // at least one, and extra destroys have no effect.
        if (count == null || count <= 1) {
            activeFlags.remove(flag);
        } else {
            activeFlags.put(flag, count - 1);
        }
    }

    /**
     * Active means an entry exists, and the two counting methods keep every entry at a count of at
     * least one.
     */
    public static synchronized boolean IsAutoLoginActivityActive(Context context, String flag) {
        return activeFlags.containsKey(flag);
    }
}
