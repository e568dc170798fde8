/*
 * Typed static get and put pairs over one private preferences file, which is looked up again by
 * name on every call. Each put uses apply, which updates the in-memory values at once and writes
 * to disk later. A read right after a put therefore already sees the new value.
 */
package com.evmevan.shotonstampcameragallery.otherclass;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Static access to the app's one SharedPreferences file.
 */
public class SP {

    public static final String COUNT_HEADER = "COUNT_HEADER";
    public static final String isfromnotification = "isfromnotification";

    private static final String PREFS_NAME = "com.evmevan.shotonstampcameragallery_prefs";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Reading a key stored with another type throws ClassCastException; the default is returned
     * only when the key is absent.
     */
    public static String getStr(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static void putStr(Context context, String key, String value) {
        // apply reports no result, so a failed disk write goes unnoticed by callers.
        prefs(context).edit().putString(key, value).apply();
    }

    public static boolean getBool(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static void putBool(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static int getInt(Context context, String key, int defValue) {
        return prefs(context).getInt(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static float getFloat(Context context, String key, float defValue) {
        return prefs(context).getFloat(key, defValue);
    }

    public static void putFloat(Context context, String key, float value) {
        prefs(context).edit().putFloat(key, value).apply();
    }
}
