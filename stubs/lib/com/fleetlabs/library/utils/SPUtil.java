// Stand-in for the fleetlabs library's SPUtil: typed values in named SharedPreferences files.
package com.fleetlabs.library.utils;

import android.content.Context;
import android.content.SharedPreferences;

public final class SPUtil {
    private SPUtil() {
    }

    private static SharedPreferences prefs(Context context, String spFile) {
        return context.getSharedPreferences(spFile, Context.MODE_PRIVATE);
    }

    /** Stores a String, Integer, Boolean, Long or Float; any other value is stored as its text. */
    public static void set(Context context, String spFile, String key, Object value) {
        SharedPreferences.Editor editor = prefs(context, spFile).edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value == null) {
            editor.remove(key);
        } else {
            editor.putString(key, value.toString());
        }
        editor.apply();
    }

    /** Reads the value with the type of the default (String, Integer, Boolean, Long or Float). */
    public static Object get(Context context, String spFile, String key, Object defaultValue) {
        SharedPreferences sp = prefs(context, spFile);
        if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        }
        return sp.getString(key, defaultValue == null ? null : defaultValue.toString());
    }

    public static void remove(Context context, String spFile, String key) {
        prefs(context, spFile).edit().remove(key).apply();
    }
}
