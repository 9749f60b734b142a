/*
 * Shows one search-history keyword in a list row and reports taps on the row to a listener set
 * through setInternalClick. The constructor attaches the row click listener, initInject binds
 * search_history, and setData writes the keyword text. Without an internalClick listener, taps do
 * nothing.
 */
package com.welmenia.scfocus.ui.adapter.holder;

import android.content.Context;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.briberen.generalibrary.ui.adapter.holder.BaseRecylerHolder;
import com.briberen.generalibrary.ui.util.OnItemInternalClick;
import com.briberen.generalibrary.ui.widget.CustomFontTextView;
import com.welmenia.scfocus.R;
import com.welmenia.scfocus.beans.SearchKeyWords;

public class SearchHistoryHolder extends BaseRecylerHolder<SearchKeyWords> {
    @BindView(R.id.item_search_history)
    protected CustomFontTextView search_history;

    public SearchHistoryHolder(Context context, View itemView) {
        super(context, itemView);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clidk(v);
            }
        });
    }

    @Override
    protected void initInject() {
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void setData(SearchKeyWords keyWords) {
        search_history.setText(keyWords.getKeywords());
    }

    @Override
    public void setData(SearchKeyWords keyWords, int position, boolean isLastData) {
        super.setData(keyWords, position, isLastData);
    }

    /**
     * Returns this typed as SearchHistoryHolder, so a caller can chain the call after
     * construction.
     */
    @Override
    public SearchHistoryHolder setInternalClick(OnItemInternalClick<SearchKeyWords> internalClick) {
        super.setInternalClick(internalClick);
        return this;
    }

    /**
     * Passes itemView twice, since the listener sits on the row itself, together with
     * getAdapterPosition, which RecyclerView reports as NO_POSITION when the row no longer maps to
     * an adapter item.
     */
    private void clidk(View v) {
        if (internalClick != null) {
            internalClick.onItemInternalClick(itemView, v, getAdapterPosition());
        }
    }
}
