/*
 * Keeps one process-wide stack of activities so that the activities of one class, or all of them,
 * can be finished from anywhere. The singleton and the stack are both static and are created on
 * first use without any locking.
 */
package com.zalvitro.recruit.utils;

import android.app.Activity;

import java.util.Iterator;
import java.util.Stack;

/**
 * Activity 栈管理: every BaseActivity registers itself on create.
 */
public class AppManager {

    private static Stack<Activity> activityStack;
    private static AppManager instance;

    private AppManager() {
    }

    public static AppManager getAppManager() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    /**
     * 添加Activity到栈; entries already destroyed are dropped at the same time.
     */
    public void addActivity(Activity activity) {
        if (activityStack == null) {
            activityStack = new Stack<>();
        }
        // Destroyed entries are dropped on every add, so the stack does not keep growing with dead
        // activities.
        Iterator<Activity> it = activityStack.iterator();
        while (it.hasNext()) {
            Activity a = it.next();
            if (a == null || a.isDestroyed()) {
                it.remove();
            }
        }
        activityStack.add(activity);
    }

    /**
     * 结束指定类名的所有Activity
     */
    public void finishActivity(Class<?> cls) {
        if (activityStack == null) {
            return;
        }
        // Removing through the iterator avoids ConcurrentModificationException while scanning.
        // Matching uses exact class equality, so subclasses of cls are left alone.
        Iterator<Activity> it = activityStack.iterator();
        while (it.hasNext()) {
            Activity a = it.next();
            if (a != null && a.getClass().equals(cls)) {
                it.remove();
                // Activities that are already finishing are skipped, so finish is not called on
                // them a second time.
                if (!a.isFinishing()) {
                    a.finish();
                }
            }
        }
    }

    /**
     * 结束所有Activity
     */
    public void finishAllActivity() {
        if (activityStack == null) {
            return;
        }
        // The loop only calls finish and removes nothing. The single clear afterwards empties the
        // stack without modifying it during iteration.
        for (Activity a : activityStack) {
            if (a != null && !a.isFinishing()) {
                a.finish();
            }
        }
        activityStack.clear();
    }
}
