/*
 * Keeps a static reference to the running Application, set in onCreate, and a list of activities
 * that callers add and remove so finishAll can close them together.
 */
package com.example.lishan.counterfeit.common;

import android.app.Activity;
import android.app.Application;

import java.util.ArrayList;
import java.util.List;

public class MyApplication extends Application {

    private static MyApplication app;

    //打开着的页面，用于startActClear
    private List<Activity> activities = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
    }

    public static MyApplication getApp() {
        return app;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * 关闭所有打开的页面
     */
    public void finishAll() {
        // Loops over a copy, so any removeActivity call made while an activity finishes cannot
        // change the list mid-iteration and throw ConcurrentModificationException.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        activities.clear();
    }
}
