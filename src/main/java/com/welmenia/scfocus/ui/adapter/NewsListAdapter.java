/*
 * Maps a column's mixed list to two row kinds by class: Titles become date headers and everything
 * else becomes a news row. Every holder gets the fragment, pairs and the adapter as click target
 * when created, and each bind sets the item mode after the base bind.
 */
package com.welmenia.scfocus.ui.adapter;

import android.content.Context;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.briberen.generalibrary.ui.adapter.BaseHolderAbsAdapter;
import com.welmenia.scfocus.R;
import com.welmenia.scfocus.base.BaseFragment;
import com.welmenia.scfocus.beans.Titles;
import com.welmenia.scfocus.ui.adapter.holder.BaseAbsHolder;
import com.welmenia.scfocus.ui.adapter.holder.HomeDateTitleHolder;
import com.welmenia.scfocus.ui.adapter.holder.News24Holder;
import com.welmenia.scfocus.ui.util.IListShowData;

import java.util.List;

/**
 * News timeline of a column: date headers (Titles) and NewsItem rows (News24Holder). The last row
 * gets item mode -11 (no bottom line). Fragment and pairs go to holders when they are created.
 */
public class NewsListAdapter extends BaseHolderAbsAdapter<IListShowData, BaseAbsHolder<IListShowData>> {

    private static final int TYPE_NEWS = 0;
    private static final int TYPE_TITLE = 1;
    private BaseFragment fragment;
    private List<Pair<String, String>> pairs;

    public NewsListAdapter(Context context, List<IListShowData> data) {
        super(context, data);
    }

    public void setFragment(BaseFragment fragment) {
        this.fragment = fragment;
    }

    public void setPairs(List<Pair<String, String>> pairs) {
        this.pairs = pairs;
    }

    @Override
    public int getItemViewType(int position) {
        // Any item that is not Titles, whatever its class, is treated as news.
        return getItem(position) instanceof Titles ? TYPE_TITLE : TYPE_NEWS;
    }

    @SuppressWarnings("unchecked")
    @Override
    public BaseAbsHolder<IListShowData> onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Raw holder type so both holder classes fit one variable.
        BaseAbsHolder holder = viewType == TYPE_TITLE
                ? new HomeDateTitleHolder(context, inflater.inflate(R.layout.item_home_date_title, parent, false))
                : new News24Holder(context, inflater.inflate(R.layout.item_news_24_cl, parent, false));
        holder.setFragment(fragment);
        holder.setPairs(pairs);
        // Both row kinds route taps through the adapter.
        holder.setInternalClick(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseAbsHolder<IListShowData> holder, int position) {
        super.onBindViewHolder(holder, position);
        // Reset to 0 on other rows, because a holder that was last before recycling would
        // otherwise keep -11. Example: with 8 items, only row 7 gets -11.
        holder.setItemMode(position == getItemCount() - 1 ? -11 : 0);
    }
}
