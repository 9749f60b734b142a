/*
 * LinearLayout that keeps a copy of the latest touch event it dispatches. When an IScrollView is
 * set, canScrollVertically is answered by passing that event to it: a negative direction goes to
 * canScrollUp and a positive one to canScrollDown. Before any touch, without an IScrollView, or
 * for direction 0, the normal LinearLayout answer is used.
 */
package com.briberen.generalibrary.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.canyinghao.canrefresh.CanRefreshLayout;

/**
 * Content view of a CanRefreshLayout. When an IScrollView is set, the refresh layout's
 * canScrollVertically checks are answered by it with the latest touch event.
 */
public class CustomLinearLayout extends LinearLayout {

    private CanRefreshLayout.IScrollView iScrollView;
    private MotionEvent lastEvent;

    public CustomLinearLayout(Context context) {
        super(context);
    }

    public CustomLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setiScrollView(CanRefreshLayout.IScrollView iScrollView) {
        this.iScrollView = iScrollView;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (lastEvent != null) {
            // The previous copy is returned to the MotionEvent pool before it is replaced, so only
            // one copy is held at a time.
            lastEvent.recycle();
        }
        // The framework recycles ev after dispatch, so a copy is kept.
        lastEvent = MotionEvent.obtain(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean canScrollVertically(int direction) {
        // Direction 0, or the state before any touch has arrived, falls back to the layout's own
        // answer.
        if (iScrollView != null && lastEvent != null && direction != 0) {
            return direction < 0 ? iScrollView.canScrollUp(lastEvent) : iScrollView.canScrollDown(lastEvent);
        }
        return super.canScrollVertically(direction);
    }
}
