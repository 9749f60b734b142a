/*
 * Static view helpers: a varargs visibility setter that accepts nulls, and a hit test that checks
 * a screen point against a view with a margin.
 */
package com.briberen.generalibrary.ui.util;

import android.view.View;

public final class ViewUtils {

    private ViewUtils() {
    }

    /**
     * True when the screen point (rawX, rawY) lies inside the view's on-screen rectangle, enlarged
     * by extra px on each side.
     */
    public static boolean isTouchPointInView(View view, float rawX, float rawY, int extra) {
        if (view == null) {
            return false;
        }
        int[] loc = new int[2];
        // On-screen coordinates are absolute, like a MotionEvent's raw x and y, so the view's
        // position inside its parents does not matter.
        view.getLocationOnScreen(loc);
        int left = loc[0] - extra;
        int top = loc[1] - extra;
        int right = loc[0] + view.getWidth() + extra;
        int bottom = loc[1] + view.getHeight() + extra;
        // The edges are inclusive. A view at (100, 200) sized 50x20 with extra 10 is hit for x
        // from 90 to 160 and y from 190 to 230.
        return rawX >= left && rawX <= right && rawY >= top && rawY <= bottom;
    }

    public static void setViewsGone(View... views) {
        setVisibility(View.GONE, views);
    }

    public static void setViewVisible(View view) {
        setVisibility(View.VISIBLE, view);
    }

    public static void setViewsVisible(View... views) {
        setVisibility(View.VISIBLE, views);
    }

    private static void setVisibility(int visibility, View... views) {
        if (views == null) {
            return;
        }
        // Each null entry is skipped on its own, so a null view does not stop the rest of the
        // array from being set.
        for (View v : views) {
            if (v != null) {
                v.setVisibility(visibility);
            }
        }
    }
}
