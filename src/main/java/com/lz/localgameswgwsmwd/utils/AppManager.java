package com.lz.localgameswgwsmwd.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the live pages, oldest first.
 */
public class AppManager {
    private static AppManager instance;
    private List<Activity> mListActivity = new ArrayList<>();

    public static AppManager getInstance() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        mListActivity.add(activity);
    }

    public void removeActivity(Activity activity) {
        mListActivity.remove(activity);
    }

    /**
     * The newest live page of that class, or null.
     */
    public Activity getActivity(Class<?> cls) {
        for (int i = mListActivity.size() - 1; i >= 0; i--) {
            Activity activity = mListActivity.get(i);
            if (activity.getClass().equals(cls)) {
                return activity;
            }
        }
        return null;
    }

    /**
     * The page on top, or null when none is alive.
     */
    public Activity currentActivity() {
        if (mListActivity.isEmpty()) {
            return null;
        }
        return mListActivity.get(mListActivity.size() - 1);
    }
}
