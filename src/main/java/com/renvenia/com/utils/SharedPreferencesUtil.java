/*
 * Singleton over the private "education" preferences file, plus Gson-backed helpers that store a
 * list as one JSON string. init must run before getInstance returns a usable object;
 * EducationApplication does this in onCreate. Writes use apply, so the in-memory value changes at
 * once and the disk write happens in the background.
 */
package com.renvenia.com.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SharedPreferencesUtil {

    private static SharedPreferencesUtil mInstance;
    private SharedPreferences mPrefs;
    private Gson mGson = new Gson();

    private SharedPreferencesUtil(Context context) {
        mPrefs = context.getSharedPreferences("education", Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        mInstance = new SharedPreferencesUtil(context.getApplicationContext());
    }

    public static SharedPreferencesUtil getInstance() {
        return mInstance;
    }

    public String getString(String key) {
        return mPrefs.getString(key, null);
    }

    public String getString(String key, String def) {
        return mPrefs.getString(key, def);
    }

    public boolean getBoolean(String key) {
        return mPrefs.getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean def) {
        return mPrefs.getBoolean(key, def);
    }

    public void putString(String key, String value) {
        mPrefs.edit().putString(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        mPrefs.edit().putBoolean(key, value).apply();
    }

    /**
     * For example, a list of two CityBean objects is stored as a JSON array and read back with
     * getList(key, CityBean[].class).
     */
    public <T> void putList(String key, List<T> list) {
        putString(key, mGson.toJson(list));
    }

    /**
     * Returns null when the key is absent; otherwise it returns a new ArrayList, because
     * Arrays.asList alone is fixed-size and could not take adds or removes.
     */
    public <T> List<T> getList(String key, Class<T[]> arrayClass) {
        String json = getString(key);
        if (json == null) {
            return null;
        }
        return new ArrayList<T>(Arrays.asList(mGson.fromJson(json, arrayClass)));
    }

    public void remove(String key) {
        mPrefs.edit().remove(key).apply();
    }
}
