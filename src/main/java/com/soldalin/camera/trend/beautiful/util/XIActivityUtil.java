/*
 * Process-wide list that callers fill and empty with addActivity and removeActivity;
 * popAllActivity finishes each listed activity not already finishing, then empties the list.
 */
package com.soldalin.camera.trend.beautiful.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the open activities so that they can all be closed at once.
 */
public class XIActivityUtil {
    public static final XIActivityUtil INSTANCE = new XIActivityUtil();

    private final List<Activity> activities = new ArrayList<>();

    private XIActivityUtil() {
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public void popAllActivity() {
        // Iterating a copy avoids ConcurrentModificationException if removeActivity runs during
        // the loop.
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }
}
