/*
 * Static helpers that ask the InputMethodManager to show or hide the soft keyboard for a given
 * view or activity.
 */
package com.welmenia.scfocus.ui.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Shows and hides the soft keyboard.
 */
public class KeyBoardUtils {

    /** Hides the keyboard of the activity's focused view (or its window). */
    public static void closeKeyboard(Activity activity) {
        View v = activity.getCurrentFocus();
        // The decor view still carries the window token, so hiding works even when no view holds
        // focus.
        closeKeyboard(v != null ? v : activity.getWindow().getDecorView());
    }

    public static void closeKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void openKeyboard(View view) {
        // Focus is requested first because showSoftInput acts on the focused view.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
