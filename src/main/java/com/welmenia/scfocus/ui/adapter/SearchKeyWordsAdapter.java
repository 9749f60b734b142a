/*
 * Shows one flat list built from two sources: the hot keywords first, then each history word
 * wrapped in SearchKeyWords, then one foot item when there is any history. setWords records
 * hotCount and hasFoot together with the list. getItemViewType combines those two values with the
 * position to pick the hot, history or foot holder in onCreateViewHolder. Data should therefore go
 * in through setWords; setting it on the base adapter directly would leave hotCount and hasFoot
 * describing the old list.
 */
package com.welmenia.scfocus.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.briberen.generalibrary.ui.adapter.BaseHolderAbsAdapter;
import com.briberen.generalibrary.ui.adapter.holder.BaseRecylerHolder;
import com.welmenia.scfocus.R;
import com.welmenia.scfocus.beans.SearchKeyWords;
import com.welmenia.scfocus.ui.adapter.holder.SearchHistoryFootHolder;
import com.welmenia.scfocus.ui.adapter.holder.SearchHistoryHolder;
import com.welmenia.scfocus.ui.adapter.holder.SearchHotHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * The hot words, then the search history with its clean row at the end.
 */
public class SearchKeyWordsAdapter extends BaseHolderAbsAdapter<SearchKeyWords, BaseRecylerHolder<SearchKeyWords>> {

    private static final int TYPE_HOT = 0;
    private static final int TYPE_HISTORY = 1;
    private static final int TYPE_FOOT = 2;

    private int hotCount;
    private boolean hasFoot;

    public SearchKeyWordsAdapter(Context context) {
        super(context, new ArrayList<SearchKeyWords>());
    }

    public void setWords(List<SearchKeyWords> hot, List<String> history) {
        List<SearchKeyWords> all = new ArrayList<>(hot);
        // This is the boundary between the sections: every position below hotCount is a hot word.
        hotCount = hot.size();
        for (String word : history) {
            all.add(new SearchKeyWords(word));
        }
        hasFoot = !history.isEmpty();
        if (hasFoot) {
            // This placeholder item only gives the clean row its own last position.
            all.add(new SearchKeyWords(""));
        }
        // The list is handed over after hotCount and hasFoot are updated, so any rebind it starts
        // sees the new layout.
        setData(all);
    }

    public boolean isFoot(int position) {
        return getItemViewType(position) == TYPE_FOOT;
    }

    @Override
    public int getItemViewType(int position) {
        if (position < hotCount) {
            return TYPE_HOT;
        }
        // Example: 2 hot words and 3 history words give 6 items, where positions 0-1 are hot, 2-4
        // are history and 5 is the foot. With no history, no position is a foot.
        return hasFoot && position == getItemCount() - 1 ? TYPE_FOOT : TYPE_HISTORY;
    }

    @Override
    public BaseRecylerHolder<SearchKeyWords> onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        BaseRecylerHolder<SearchKeyWords> holder;
        if (viewType == TYPE_HOT) {
            holder = new SearchHotHolder(context, inflater.inflate(R.layout.item_search_hot, parent, false));
        } else if (viewType == TYPE_FOOT) {
            holder = new SearchHistoryFootHolder(context, inflater.inflate(R.layout.item_search_history_foot, parent, false));
        } else {
            holder = new SearchHistoryHolder(context, inflater.inflate(R.layout.item_search_history, parent, false));
        }
        holder.setInternalClick(this);
        return holder;
    }
}
