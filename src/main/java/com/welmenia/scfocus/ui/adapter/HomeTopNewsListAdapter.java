/*
 * Binds NewsItem rows to the 24-style news layout, wires each holder's internal clicks back to
 * this adapter, and narrows setItemInternalClick's return type so calls on this class can be
 * chained.
 */
package com.welmenia.scfocus.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.briberen.generalibrary.ui.adapter.BaseHolderAbsAdapter;
import com.briberen.generalibrary.ui.util.OnItemInternalClick;
import com.welmenia.scfocus.R;
import com.welmenia.scfocus.beans.NewsItem;
import com.welmenia.scfocus.ui.adapter.holder.News24Holder;

import java.util.List;

public class HomeTopNewsListAdapter extends BaseHolderAbsAdapter<NewsItem, News24Holder> {

    public HomeTopNewsListAdapter(Context context, List<NewsItem> data) {
        super(context, data);
    }

    @Override
    public News24Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_news_24_cl,parent,false);
        News24Holder holder = new News24Holder(context,view);
        // Each new holder reports internal clicks to the adapter itself, which is where a handler
        // given to setItemInternalClick is registered.
        holder.setInternalClick(this);
        return holder;
    }

    @Override
    public HomeTopNewsListAdapter setItemInternalClick(OnItemInternalClick onItemInternalClick) {
        super.setItemInternalClick(onItemInternalClick);
        return this;
    }

    @Override
    public void onBindViewHolder(News24Holder holder, int position) {
        super.onBindViewHolder(holder, position);
    }
}
