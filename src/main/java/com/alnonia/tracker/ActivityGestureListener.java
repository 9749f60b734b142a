package com.alnonia.tracker;

import android.app.Activity;
import android.view.GestureDetector;
import android.view.MotionEvent;

import java.lang.ref.WeakReference;

/**
 * Reports taps on a page as click regions. It only sees events that someone passes to
 * {@code AlnoniaWebDissector.getInstance().gestureDetector.onTouchEvent(ev)}.
 */
final class ActivityGestureListener extends GestureDetector.SimpleOnGestureListener {
    // Weak, because the singleton keeps the last detector after the activity is gone.
    private final WeakReference<Activity> activity;

    ActivityGestureListener(Activity activity) {
        this.activity = new WeakReference<>(activity);
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        Activity a = activity.get();
        if (a != null) {
            AlnoniaWebDissector.getInstance().trackClick(a, e.getRawX(), e.getRawY());
        }
        return false;
    }
}
