/*
 * Shows this column's list below views laid over the top of the page. The height of those views is
 * stored by setOtherHeight. It is applied once in initViews as top padding on the list built by
 * the parent class.
 */
package com.welmenia.scfocus.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

/**
 * Column "5" 主播: the items of its channelUrl, below otherHeight pixels of views laid over the
 * page's top (HomePagerAdapter.setTopHeight).
 */
public class AnchorFragment extends ColumnListFragment {

    private int otherHeight;

    /**
     * Returns this so it can be chained; it must run before initViews, which reads the value only
     * once.
     */
    public AnchorFragment setOtherHeight(int otherHeight) {
        this.otherHeight = otherHeight;
        return this;
    }

    @Override
    protected void initViews(View rootView, @Nullable Bundle savedInstanceState) {
        super.initViews(rootView, savedInstanceState);
        recyclerView.setPadding(0, otherHeight, 0, 0);
        // Without clipping at the padding, items scroll up under the overlaid views instead of
        // being cut off at the padding's edge.
        recyclerView.setClipToPadding(false);
    }
}
