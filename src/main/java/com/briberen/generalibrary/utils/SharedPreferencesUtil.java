/*
 * Wrappers over one private SharedPreferences file that choose the method by type. Writes pick the
 * put method from the value's runtime class, and reads pick the get method from the default's
 * class. setParam applies in the background, while setParams commits and returns whether the write
 * succeeded. Both go through put, which turns a null value into a removal.
 */
package com.briberen.generalibrary.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One preferences file for all app settings. Values are stored and read by their runtime type.
 */
public final class SharedPreferencesUtil {

    private static final String FILE_NAME = "generalibrary_share_data";

    private SharedPreferencesUtil() {
    }

    public static SharedPreferences getSharedPreferenceInstance(Context context) {
        // MODE_PRIVATE limits the file to this app.
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Stores asynchronously (apply).
     */
    public static void setParam(Context context, String key, Object value) {
        put(getSharedPreferenceInstance(context).edit(), key, value).apply();
    }

    /**
     * Stores synchronously (commit), for values that must be on disk before going on.
     */
    public static boolean setParams(Context context, String key, Object value) {
        return put(getSharedPreferenceInstance(context).edit(), key, value).commit();
    }

    /**
     * Reads key with the type of defaultObject (String when it is null).
     */
    public static Object getParam(Context context, String key, Object defaultObject) {
        SharedPreferences sp = getSharedPreferenceInstance(context);
        // The default's type must match the stored one. Reading a key stored as int with a Long
        // default throws ClassCastException inside SharedPreferences.
        if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        }
        // Any other default, such as a Double, is read as a String using its toString text, which
        // matches how put stores such values.
        return sp.getString(key, defaultObject == null ? null : defaultObject.toString());
    }

    private static SharedPreferences.Editor put(SharedPreferences.Editor editor, String key, Object value) {
        // A null value removes the key, so a later getParam returns its default.
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Other types are stored as text. A Double 1.5 becomes the String "1.5" and must be
            // read back with a String default.
            editor.putString(key, value.toString());
        }
        return editor;
    }
}
