package com.garbebex.sharkey.main.base;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the activities that are open, oldest first, so that the app can ask which screens are
 * shown and close them all (logout, token error).
 */
public class ActivityStack {

    private static ActivityStack instance;

    private final List<Activity> activities = new ArrayList<Activity>();

    private ActivityStack() {
    }

    public static synchronized void init() {
        if (instance == null) {
            instance = new ActivityStack();
        }
    }

    public static synchronized ActivityStack getInstance() {
        init();
        return instance;
    }

    public synchronized void addActivity(Activity activity) {
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public synchronized void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * @return whether an activity of this class is open
     */
    public synchronized boolean contains(Class<?> cls) {
        for (Activity activity : activities) {
            if (activity.getClass().equals(cls)) {
                return true;
            }
        }
        return false;
    }

    /**
     * @return whether the activity on top is of this class
     */
    public synchronized boolean checkCurrentActivity(Class<?> cls) {
        return !activities.isEmpty() && activities.get(activities.size() - 1).getClass().equals(cls);
    }

    /**
     * Drops the activities that are finishing, so the stack holds only the shown ones.
     */
    public synchronized void refresh() {
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (activities.get(i).isFinishing()) {
                activities.remove(i);
            }
        }
    }

    public synchronized void finishAll() {
        List<Activity> open = new ArrayList<Activity>(activities);
        activities.clear();
        for (Activity activity : open) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
