/*
 * Shows a HomeListItem's news as a nested vertical list, installing a new HomeTopNewsListAdapter
 * on each bind.
 */
package com.welmenia.scfocus.ui.adapter.holder;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.welmenia.scfocus.R;
import com.welmenia.scfocus.beans.HomeListItem;
import com.welmenia.scfocus.ui.adapter.HomeTopNewsListAdapter;
import com.welmenia.scfocus.ui.util.IListShowData;

/**
 * A block of leading 24-hour news (view types 10 and 11) shown as News24Holder rows.
 */
public class HomeTopListHolder extends BaseAbsHolder<IListShowData> {

    private RecyclerView list;

    public HomeTopListHolder(Context context, View itemView) {
        super(context, itemView);
    }

    @Override
    protected void initInject() {
        list = (RecyclerView) itemView.findViewById(R.id.home_top_list);
        list.setLayoutManager(new LinearLayoutManager(context));
        // Nested scrolling is off so the inner list does not scroll by itself and the enclosing
        // list handles the scroll.
        list.setNestedScrollingEnabled(false);
    }

    @Override
    public void setData(IListShowData data) {
        // A new adapter on every bind replaces the old rows entirely.
        list.setAdapter(new HomeTopNewsListAdapter(context, ((HomeListItem) data).getNewsItemList()));
    }
}
