/*
 * Shows one search category's results, using the live row for LiveItem entries and the plain
 * result row for everything else.
 */
package com.welmenia.scfocus.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.briberen.generalibrary.ui.adapter.BaseHolderAbsAdapter;
import com.welmenia.scfocus.R;
import com.welmenia.scfocus.beans.LiveItem;
import com.welmenia.scfocus.ui.adapter.holder.BaseAbsHolder;
import com.welmenia.scfocus.ui.adapter.holder.SearchMoreResultLiveHolder;
import com.welmenia.scfocus.ui.adapter.holder.SearchResultHolder;
import com.welmenia.scfocus.ui.util.IListShowData;

import java.util.List;

/**
 * Search results of one category: lives get the live row, topics and anchor works the plain row.
 */
public class MoreSearchResultAdapter extends BaseHolderAbsAdapter<IListShowData, BaseAbsHolder<IListShowData>> {

    private static final int TYPE_LIVE = 1;

    public MoreSearchResultAdapter(Context context, List<IListShowData> data) {
        super(context, data);
    }

    @Override
    public int getItemViewType(int position) {
        // Only the item's class decides; any item that is not live gets type 0.
        return getItem(position) instanceof LiveItem ? TYPE_LIVE : 0;
    }

    @SuppressWarnings("unchecked")
    @Override
    public BaseAbsHolder<IListShowData> onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == TYPE_LIVE) {
            // The raw cast lets the live holder be returned as the adapter's declared holder type;
            // the unchecked warning is suppressed above.
            return (BaseAbsHolder) new SearchMoreResultLiveHolder(context, inflater.inflate(R.layout.item_search_live, parent, false));
        }
        // Type 0, and any other value, gets the plain result row.
        return new SearchResultHolder(context, inflater.inflate(R.layout.item_search_result, parent, false));
    }
}
