/*
 * Holds the logged-in user's data as a process-wide singleton, backed by the JSON string that
 * SharedPre stores. The constructor tries to load that JSON and falls back to an empty UserData,
 * so callers get an object instead of null. Whenever the data has an id of 0, getUserData reloads
 * it from storage under the class lock. resetUserDataBySharedPref parses a JSON string, replaces
 * the in-memory data and writes the same string back to storage, so one call both updates memory
 * and persists.
 */
package com.example.lishan.counterfeit.bean.login;

import android.text.TextUtils;

import com.example.lishan.counterfeit.bean.center.UserData;
import com.example.lishan.counterfeit.common.MyApplication;
import com.example.lishan.counterfeit.utils.GsonUtil;
import com.example.lishan.counterfeit.utils.SharedPre;
import com.google.gson.reflect.TypeToken;

public class GlobalUser {

    private static GlobalUser instance;

    private UserData userData;

    private GlobalUser() {

        if (userData == null) {
            String json = SharedPre.getUserInfo(MyApplication.getApp());
            resetUserDataBySharedPref(json);
        }

        // If storage held no JSON, nothing was set, so an empty object is used instead of null.
        if (userData == null) {
            userData = new UserData();
        }
    }

    public static GlobalUser getInstance() {
        if (instance == null) {
            synchronized (GlobalUser.class) {
                if (instance == null) {
                    instance = new GlobalUser();
                }
            }
        }
        return instance;
    }

    public UserData getUserData() {
        if (isAccountDataInvalid()) {
            // The check is repeated inside the lock so that only one thread reloads from storage
            // at a time.
            synchronized (GlobalUser.class) {
                if (isAccountDataInvalid()) {
                    String json = SharedPre.getUserInfo(MyApplication.getApp());
                    resetUserDataBySharedPref(json);
                }
            }
        }
        return userData;
    }

    public void setUserData(UserData userData) {
        this.userData = userData;
    }

    public boolean isAccountDataInvalid() {
        // A null user or an id of 0 counts as not logged in, which makes getUserData retry loading
        // from storage.
        if (userData == null || userData.getId() == 0) {
            instance = getInstance();
            return true;
        }
        return false;
    }

    public void resetUserDataBySharedPref(String json) {
        // Null or empty JSON leaves both the current data and the stored string unchanged.
        if (!TextUtils.isEmpty(json)) {
            UserData userCur = GsonUtil.fromJson(json, new TypeToken<UserData>() {
            }.getType());
            setUserData(userCur);
            SharedPre.setUserInfo(MyApplication.getApp(), json);
        }
    }
}
