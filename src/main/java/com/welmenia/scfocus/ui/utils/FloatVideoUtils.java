/*
 * Interface through which a list screen connects a floating video player to the list's scrolling
 * and to the back key.
 */
package com.welmenia.scfocus.ui.utils;

import android.support.v7.widget.RecyclerView;

/**
 * A player floating over a list (BaseCanPlayActivity.floatVideoUtils). No screen sets one yet, so
 * only what AnchorActivity asks of it is declared.
 */
public interface FloatVideoUtils {

    RecyclerView.OnScrollListener getRecyclerScrollListener();

    boolean isHasInited();

    /** True when it consumed back (it left full screen). */
    boolean onBackPress();
}
