// Stand-in for the (unserved) com.jaydenxiao.common library: the stack of open screens (BaseActivity
// adds and removes itself).
package com.jaydenxiao.common.baseapp;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Stack;

/**
 * Keeps opened activities on one static stack; finishAllActivity finishes each activity from a
 * copy of the stack, then empties it.
 */
public class AppManager {
    private static final AppManager instance = new AppManager();
    private final Stack<Activity> activityStack = new Stack<Activity>();

    public static AppManager getAppManager() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    /** 该类的 Activity 是否在栈中 */
    public boolean isAddActivity(Class<?> cls) {
        for (Activity activity : activityStack) {
            if (activity.getClass().equals(cls)) return true;
        }
        return false;
    }

    public int getActicitySize() {
        return activityStack.size();
    }

    public void finishAllActivity() {
        for (Activity activity : new ArrayList<Activity>(activityStack)) {
            activity.finish();
        }
        activityStack.clear();
    }
}
