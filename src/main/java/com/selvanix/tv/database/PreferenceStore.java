/*
 * Wraps the app's default SharedPreferences behind a lazily created singleton, with typed put and
 * get pairs for booleans, strings and ints. Each call looks the preferences up again through the
 * application context. Each put commits synchronously, so the calling thread waits until the value
 * is written.
 */
package com.selvanix.tv.database;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.selvanix.tv.XiamiApplication;

/**
 * Store small data into system pref.
 */
public final class PreferenceStore {

    /**
     * Volatile, so the double-checked locking in getInstance hands other threads a fully
     * constructed object.
     */
    private volatile static PreferenceStore instance = null;

    private PreferenceStore() {

    }

    public static PreferenceStore getInstance() {
        if (instance == null) {
            // double check locking
            synchronized (PreferenceStore.class) {
                // Second check inside the lock: another thread may have created the instance
                // between the first check and taking the lock.
                if (instance == null) {
                    instance = new PreferenceStore();
                }
            }
        }
        return instance;
    }

    private SharedPreferences getPrefs() {
        Context context = XiamiApplication.getInstance().getApplicationContext();
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public void putBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    /**
     * Returns defaultValue when the key is absent; a key stored with another type makes
     * SharedPreferences throw ClassCastException, and the same holds for getString2 and getInt2.
     */
    public boolean getBoolean2(String key, boolean defaultValue) {
        SharedPreferences prefs = getPrefs();
        return prefs.getBoolean(key, defaultValue);
    }

    public void putString(String key, String value) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putString(key, value);
        editor.commit();
    }

    public String getString2(String key, String defaultValue) {
        SharedPreferences prefs = getPrefs();
        return prefs.getString(key, defaultValue);
    }

    public void putInt(String key, int value) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public int getInt2(String key, int defaultValue) {
        SharedPreferences prefs = getPrefs();
        return prefs.getInt(key, defaultValue);
    }
}
