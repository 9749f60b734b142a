/*
 * Sets each item's offsets from its adapter position and the grid's span count; any other layout
 * manager is treated as one column.
 */
package com.welmenia.scfocus.ui.widget;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Puts a gap of space px between the columns and between the rows of a list or grid, none at the
 * outer edges. Each cell of an n-column row gives up the same width.
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;

    public SpacesItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int pos = parent.getChildAdapterPosition(view);
        // NO_POSITION (-1), as for a view being removed, gets no offsets.
        if (pos < 0) {
            return;
        }
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        int spans = lm instanceof GridLayoutManager ? ((GridLayoutManager) lm).getSpanCount() : 1;
        int column = pos % spans;
        // With 3 spans and a space of 30: column 0 gets left 0 and right 20, column 1 left 10 and
        // right 10, and column 2 left 20 and right 0. So each cell gives up 20 px, and each gap is
        // 30.
        outRect.left = column * space / spans;
        outRect.right = space - (column + 1) * space / spans;
        // Only items after the first row get a top gap. This assumes each item takes one span.
        outRect.top = pos >= spans ? space : 0;
    }
}
