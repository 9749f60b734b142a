/*
 * A gesture listener that overrides none of SimpleOnGestureListener's callbacks, so every gesture
 * gets its default handling.
 */
package com.alnonia.tracker;

import android.app.Activity;
import android.view.GestureDetector;

/**
 * The gesture listener of the page's detector (ActivityLifecycleTracker). Nothing passes touch
 * events to that detector, so it reports nothing.
 */
final class ActivityGestureListener extends GestureDetector.SimpleOnGestureListener {

    ActivityGestureListener(Activity activity) {
    }
}
