/*
 * Stores and reads app settings in one private SharedPreferences file, with typed get and set
 * helpers for booleans, strings and ints. The user-info and login-account values are
 * Base64-encoded before setString and decoded after getString. Those two keys must therefore be
 * written only through their own setters to read back correctly. Every setter uses commit, so it
 * writes synchronously.
 */
package com.example.lishan.counterfeit.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

public class SharedPre {
    /**
     * Empty-string marker. getString returns it for a missing key, and decrypted returns it
     * unchanged for that case or for null instead of decoding.
     */
    protected static final String PREFS_STR_INVALID = "";
    private static String PREFS_NAME = "sharedpref_airport";
    private static final String SHARED_KEY_USER_INFO = "shared_key_user_info";
    private static final String LOGIN_ACCOUNT = "login_account";
    
    public static String getUserInfo(Context context) {
        String userInfo = getString(SHARED_KEY_USER_INFO, context);
        userInfo = decrypted(userInfo);
        return userInfo;
    }

    public static void setUserInfo(Context context, String val) {
        setString(SHARED_KEY_USER_INFO, encryption(val), context);
    }

    public static void saveAccount(Context context, String account) {
        setString(LOGIN_ACCOUNT,encryption(account),context);
    }

    public static String getAccount(Context context) {
        return decrypted(getString(LOGIN_ACCOUNT, context));
    }

    private static String encryption(String val) {
        // Uses the platform default charset and Base64.DEFAULT, which appends a trailing line
        // break that decoding with DEFAULT accepts. A null val throws NullPointerException.
        return Base64.encodeToString(val.getBytes(), Base64.DEFAULT);
    }

    private static String decrypted(String encodeStr) {
        if (SharedPre.isInvalidPrefString(encodeStr)) {
            return SharedPre.PREFS_STR_INVALID;
        }
        // Reverses encryption with the default charset, so "abc" stored as "YWJj\n" reads back as
        // "abc". Text that is not valid Base64 makes Base64.decode throw IllegalArgumentException.
        return new String(Base64.decode(encodeStr.getBytes(), Base64.DEFAULT));
    }

    public static boolean isInvalidPrefString(String str) {
        return (str == null || SharedPre.PREFS_STR_INVALID.equals(str));
    }

    public static void setBoolean(String key, boolean val, Context context) {
        SharedPreferences settings = context.getSharedPreferences(
                PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(key, val);
        // commit blocks the calling thread until the value is written, unlike apply.
        editor.commit();
    }

    public static boolean getBoolean(String key, boolean defaultValue,
                                     Context context) {
        SharedPreferences mySharedPreferences = context
                .getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return mySharedPreferences.getBoolean(key, defaultValue);
    }

    public static boolean getBoolean(String key, Context context) {
        SharedPreferences mySharedPreferences = context
                .getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return mySharedPreferences.getBoolean(key, false);
    }

    public static void setString(String key, String str, Context context) {
        SharedPreferences settings = context.getSharedPreferences(
                PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(key, str);
        editor.commit();
    }

    public static String getString(String key, Context context) {
        SharedPreferences settings = context.getSharedPreferences(
                PREFS_NAME, Context.MODE_PRIVATE);
        // A missing key yields "", which isInvalidPrefString treats as absent.
        return settings.getString(key, "");
    }

    public static void setInt(String key, int value, Context context) {
        SharedPreferences settings = context.getSharedPreferences(
                PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public static int getInt(String key, Context context) {
        SharedPreferences settings = context.getSharedPreferences(
                PREFS_NAME, Context.MODE_PRIVATE);
        // -1 stands for a missing key, so a stored -1 reads the same as no value.
        return settings.getInt(key, -1);
    }
}
