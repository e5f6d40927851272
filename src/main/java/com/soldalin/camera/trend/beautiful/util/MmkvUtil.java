package com.soldalin.camera.trend.beautiful.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.blankj.utilcode.util.Utils;

/**
 * Key-value store of the app. Backed by SharedPreferences ("mmkv"), since MMKV's native
 * libraries do not load on the JVM host.
 */
public class MmkvUtil {

    private static SharedPreferences sp() {
        return Utils.getApp().getSharedPreferences("mmkv", Context.MODE_PRIVATE);
    }

    public static void set(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    public static void set(String key, long value) {
        sp().edit().putLong(key, value).apply();
    }

    public static void set(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    public static String getString(String key) {
        return sp().getString(key, "");
    }

    public static long getLong(String key) {
        return sp().getLong(key, 0L);
    }

    public static boolean getBoolean(String key) {
        return sp().getBoolean(key, false);
    }
}
