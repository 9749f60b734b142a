/*
 * Adapts a list of news items into rows of the shared 24-hour news layout, using one holder type
 * for all of them.
 */
package com.welmenia.scfocus.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.briberen.generalibrary.ui.adapter.BaseHolderAbsAdapter;
import com.welmenia.scfocus.R;
import com.welmenia.scfocus.beans.NewsItem;
import com.welmenia.scfocus.ui.adapter.holder.News24Holder;

import java.util.List;

/**
 * A county station's news list, shown with the 24-hour news rows; a tap opens the item.
 */
public class CityStaHomepageAdapter extends BaseHolderAbsAdapter<NewsItem, News24Holder> {

    public CityStaHomepageAdapter(Context context, List<NewsItem> data) {
        super(context, data);
    }

    @Override
    public News24Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        News24Holder holder = new News24Holder(context,
                LayoutInflater.from(context).inflate(R.layout.item_news_24_cl, parent, false));
        // Routes the holder's taps back through the adapter's own internal click handling.
        holder.setInternalClick(this);
        return holder;
    }
}
