/*
 * Reads and writes one named private SharedPreferences file, chosen when the object is built. Each
 * call fetches the file again through NecApplication.mContext, so the application must be created
 * first. Writes use apply, which updates memory at once and saves to disk in the background. The
 * overload is chosen by the compile-time type of the value or default, and reading a key with a
 * type other than the one it was stored with throws ClassCastException.
 */
package com.elvoto.anzhuo.necessarymessenger.Utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.elvoto.anzhuo.necessarymessenger.NecApplication;

import java.util.Set;

public class SpUtil<T> {
    private final String FILE_NAME;

    public SpUtil(String filename) {
        this.FILE_NAME = filename;
    }

    public SharedPreferences getSp() {
        return NecApplication.mContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public void put(String key, int value) {
        getSp().edit().putInt(key, value).apply();
    }

    public void put(String key, long value) {
        getSp().edit().putLong(key, value).apply();
    }

    public void put(String key, boolean value) {
        getSp().edit().putBoolean(key, value).apply();
    }

    public void put(String key, float value) {
        getSp().edit().putFloat(key, value).apply();
    }

    public void put(String key, String value) {
        getSp().edit().putString(key, value).apply();
    }

    public void put(String key, Set<String> value) {
        getSp().edit().putStringSet(key, value).apply();
    }

    public int get(String key, int defvalue) {
        return getSp().getInt(key, defvalue);
    }

    public float get(String key, float defvalue) {
        return getSp().getFloat(key, defvalue);
    }

    public boolean get(String key, boolean defvalue) {
        return getSp().getBoolean(key, defvalue);
    }

    public String get(String key, String defvalue) {
        return getSp().getString(key, defvalue);
    }

    public long get(String key, long defvalue) {
        return getSp().getLong(key, defvalue);
    }

    /**
     * The returned set must not be modified; copy it before changing it and put the copy back.
     */
    public Set<String> get(String key, Set<String> defvalue) {
        return getSp().getStringSet(key, defvalue);
    }
}
