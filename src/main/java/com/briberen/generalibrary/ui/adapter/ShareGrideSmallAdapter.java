/*
 * Reuses the binding of ShareGrideAdapter and swaps in only the share_grid_item_small layout,
 * which has to hold the same icon and name ids.
 */
package com.briberen.generalibrary.ui.adapter;

import android.content.Context;

import com.briberen.generalibrary.R;
import com.briberen.generalibrary.beans.ShareItem;

import java.util.List;

/**
 * Share channels with a smaller cell, for a single-row grid of fixed-width columns.
 */
public class ShareGrideSmallAdapter extends ShareGrideAdapter {

    public ShareGrideSmallAdapter(Context context, List<ShareItem> items) {
        super(context, items);
    }

    @Override
    protected int getItemLayout() {
        return R.layout.share_grid_item_small;
    }
}
