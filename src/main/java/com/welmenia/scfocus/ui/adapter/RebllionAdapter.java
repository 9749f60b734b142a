/*
 * Builds the rows of a contribution list: each row is a RebllionPicHolder inflated from
 * item_rebllion_pic, while data storage and binding are left to BaseHolderAbsAdapter.
 */
package com.welmenia.scfocus.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.briberen.generalibrary.ui.adapter.BaseHolderAbsAdapter;
import com.welmenia.scfocus.R;
import com.welmenia.scfocus.beans.RebllionItem;
import com.welmenia.scfocus.ui.adapter.holder.RebllionPicHolder;

import java.util.List;

/**
 * The contributions of the 投稿 tab; row clicks go to the item-internal-click listener.
 */
public class RebllionAdapter extends BaseHolderAbsAdapter<RebllionItem, RebllionPicHolder> {

    public RebllionAdapter(Context context, List<RebllionItem> data) {
        super(context, data);
    }

    @Override
    public RebllionPicHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RebllionPicHolder holder = new RebllionPicHolder(context,
                LayoutInflater.from(context).inflate(R.layout.item_rebllion_pic, parent, false));
        // This runs once per holder at creation, so the holder already carries the adapter as its
        // click target every time it is recycled.
        holder.setInternalClick(this);
        return holder;
    }
}
