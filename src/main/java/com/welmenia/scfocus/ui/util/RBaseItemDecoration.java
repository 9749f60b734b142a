/*
 * Draws separator lines between RecyclerView rows. getItemOffsets reserves space under each row
 * except the last, and onDraw paints a rectangle in that space under each visible child. Both
 * methods use the same height and the same position test, so the drawn line fills exactly the
 * reserved gap.
 */
package com.welmenia.scfocus.ui.util;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A light divider below every row but the last, dividerDp high (0 gives a one-pixel line).
 */
public class RBaseItemDecoration extends RecyclerView.ItemDecoration {

    private final int dividerDp;
    private final Paint paint = new Paint();

    public RBaseItemDecoration(int dividerDp) {
        this.dividerDp = dividerDp;
        paint.setColor(0xFFEEEEEE);
    }

    private int height(View v) {
        // Converts dp to pixels with the screen density, e.g. 1dp at density 2.0 gives 2px;
        // Math.max keeps the line at least one pixel high.
        return Math.max(1, (int) (dividerDp * v.getResources().getDisplayMetrics().density));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // A view being removed reports RecyclerView.NO_POSITION (negative) and gets no gap.
        int pos = parent.getChildAdapterPosition(view);
        outRect.set(0, 0, 0, pos >= 0 && pos < state.getItemCount() - 1 ? height(view) : 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int pos = parent.getChildAdapterPosition(child);
            if (pos >= 0 && pos < state.getItemCount() - 1) {
                // Adding translationY makes the line follow rows that are moving during an
                // animation.
                int top = child.getBottom() + (int) child.getTranslationY();
                c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(),
                        top + height(child), paint);
            }
        }
    }
}
