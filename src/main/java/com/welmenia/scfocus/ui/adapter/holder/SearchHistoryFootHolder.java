/*
 * Footer row of the search history list: it reuses the history row's binding and click handling,
 * adds a bound clean text view, and sets only the keyword text from the given SearchKeyWords.
 */
package com.welmenia.scfocus.ui.adapter.holder;

import android.content.Context;
import android.view.View;

import butterknife.BindView;

import com.briberen.generalibrary.ui.widget.CustomFontTextView;
import com.welmenia.scfocus.R;
import com.welmenia.scfocus.beans.SearchKeyWords;

public class SearchHistoryFootHolder extends SearchHistoryHolder {

    /**
     * Bound by the subclass binding; setData never touches it.
     */
    @BindView(R.id.item_search_history_clean)
    protected CustomFontTextView claean;

    public SearchHistoryFootHolder(Context context, View itemView) {
        super(context, itemView);
    }

    @Override
    public void setData(SearchKeyWords keyWordSearch) {
        search_history.setText(keyWordSearch.getKeywords());

    }

}
