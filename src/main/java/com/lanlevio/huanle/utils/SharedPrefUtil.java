/*
 * Reads and writes boolean and string values in one private preferences file named config, opened
 * lazily through the application context the first time any method runs.
 */
package com.lanlevio.huanle.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.lanlevio.huanle.myApplication.MyApplication;

/**
 * sharedPreferences工具
 */
public class SharedPrefUtil {
    private static SharedPreferences mSharedPref;
    private static final String SHAREDPREF_FILENAME = "config";

    public static void addBoolean(String key, boolean value) {
        // Every method repeats this null check, so whichever one is called first opens the file;
        // MyApplication.mContext must be set by then.
        if (mSharedPref == null) {
            mSharedPref = MyApplication.mContext.getSharedPreferences(SHAREDPREF_FILENAME, Context.MODE_PRIVATE);
        }
        // commit writes synchronously, so the call blocks until the value is stored.
        mSharedPref.edit().putBoolean(key, value).commit();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        if (mSharedPref == null) {
            mSharedPref = MyApplication.mContext.getSharedPreferences(SHAREDPREF_FILENAME, Context.MODE_PRIVATE);
        }
        // defValue is returned when the key is absent.
        return mSharedPref.getBoolean(key, defValue);
    }

    public static void addString(String key, String value) {
        if (mSharedPref == null) {
            mSharedPref = MyApplication.mContext.getSharedPreferences(SHAREDPREF_FILENAME, Context.MODE_PRIVATE);
        }
        mSharedPref.edit().putString(key, value).commit();
    }


    public static String getString(String key, String defValue) {
        if (mSharedPref == null) {
            mSharedPref = MyApplication.mContext.getSharedPreferences(SHAREDPREF_FILENAME, Context.MODE_PRIVATE);
        }
        // The value is read twice, once for logging and once for the return.
        Log.e("msharedPref", mSharedPref.getString(key, defValue) + "");
        return mSharedPref.getString(key, defValue);
    }
}
