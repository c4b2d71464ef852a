/*
 * prefs is the single place that names the file, and PreferencesUtils uses it too. put and get
 * choose the typed SharedPreferences call from the runtime class of the value or default, so a key
 * must be read with a default of the type it was stored with.
 */
package com.pelroria.android.ynmf.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences helper storing values by their runtime type; shares its file with
 * {@link PreferencesUtils}.
 */
public class SPUtils {
    private static final String FILE_NAME = "ynmf_prefs";

    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /** Stores a String, Integer, Boolean, Float or Long; anything else as its toString(). */
    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            // Strings, null and other objects all land here; a null value removes the key in
            // SharedPreferences.
            editor.putString(key, value == null ? null : value.toString());
        }
        // apply returns at once and writes in the background, so there is no success result to
        // return.
        editor.apply();
    }

    /** Reads the value with the type of defaultValue (String when it is another type). */
    public static Object get(Context context, String key, Object defaultValue) {
        SharedPreferences sp = prefs(context);
        if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        }
        // A null default reads as a String, e.g. get(ctx, key, null) returns the stored string or
        // null.
        return sp.getString(key, defaultValue == null ? null : defaultValue.toString());
    }

    public static void remove(Context context, String key) {
        prefs(context).edit().remove(key).apply();
    }
}
