/*
 * Wraps one preferences file in a single shared object with typed save and get methods.
 */
package com.rendador.haoyunwang.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.rendador.haoyunwang.MyApplication;

/**
 * App preferences (login state, token, user fields, settings) in one SharedPreferences file, "sign",
 * which SetPhoneNunberActivity also reads the token from directly.
 * The file is looked up on every call, so it always belongs to the current Application.
 */
public class SpUtils {
    private static final String NAME = "sign";
    /**
     * Created lazily on the first getInstance call.
     */
    private static SpUtils instance;

    public static SpUtils getInstance() {
        if (instance == null) {
            instance = new SpUtils();
        }
        return instance;
    }

    private SharedPreferences sp() {
        // MyApplication.getContext must already be set, so the first call has to come after the
        // application has started.
        return MyApplication.getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public void save(String key, String value) {
        // apply updates memory at once and writes to disk in the background, so an immediate get
        // already sees the new value.
        sp().edit().putString(key, value).apply();
    }

    public void save(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    public void save(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }

    public void save(String key, long value) {
        sp().edit().putLong(key, value).apply();
    }

    public void save(String key, float value) {
        sp().edit().putFloat(key, value).apply();
    }

    /**
     * A key must be read with the same type it was saved with; a mismatch throws
     * ClassCastException.
     */
    public String getString(String key, String defValue) {
        return sp().getString(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp().getBoolean(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return sp().getInt(key, defValue);
    }

    public long getLong(String key, long defValue) {
        return sp().getLong(key, defValue);
    }

    public void clear() {
        // Removes every key, including the login token and settings.
        sp().edit().clear().apply();
    }
}
