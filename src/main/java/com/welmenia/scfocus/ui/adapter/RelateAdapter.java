/*
 * Creates one RelateHolder per row from item_relate and leaves data storage, binding and click
 * dispatch to BaseHolderAbsAdapter.
 */
package com.welmenia.scfocus.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.briberen.generalibrary.ui.adapter.BaseHolderAbsAdapter;
import com.welmenia.scfocus.R;
import com.welmenia.scfocus.beans.NewsItem;
import com.welmenia.scfocus.ui.adapter.holder.RelateHolder;

/**
 * Related news rows of a detail screen; a row tap goes to the item internal click listener.
 */
public class RelateAdapter extends BaseHolderAbsAdapter<NewsItem, RelateHolder> {

    public RelateAdapter(Context context) {
        // Null is passed as the initial list, unlike the adapters here that take one in their
        // constructor.
        super(context, null);
    }

    @Override
    public RelateHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RelateHolder holder = new RelateHolder(context, LayoutInflater.from(context).inflate(R.layout.item_relate, parent, false));
        // The adapter is set as the click target once, at creation, so recycled holders keep it.
        holder.setInternalClick(this);
        return holder;
    }
}
