/*
 * Shows one hot search keyword in a list row and forwards taps on the row, with the row and its
 * adapter position, to internalClick when one is set.
 */
package com.welmenia.scfocus.ui.adapter.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.briberen.generalibrary.ui.adapter.holder.BaseRecylerHolder;
import com.briberen.generalibrary.ui.widget.CustomFontTextView;
import com.welmenia.scfocus.R;
import com.welmenia.scfocus.beans.SearchKeyWords;

public class SearchHotHolder extends BaseRecylerHolder<SearchKeyWords> implements View.OnClickListener {

    @BindView(R.id.search_item_order_name)
    protected CustomFontTextView hotWords;

    public SearchHotHolder(Context context, View itemView) {
        super(context, itemView);
        itemView.setOnClickListener(this);
    }

    @Override
    protected void initInject() {
        ButterKnife.bind(this, itemView);
    }
    @Override
    public void setData(SearchKeyWords keyWords) {
        // A null or empty keyword becomes an empty string, so a reused row never keeps the
        // previous keyword.
        hotWords.setText(TextUtils.isEmpty(keyWords.getKeywords()) ? "" : keyWords.getKeywords());
    }


    /**
     * The position can be NO_POSITION when the row no longer maps to an adapter item.
     */
    @Override
    public void onClick(View v) {
        if (internalClick != null) {
            internalClick.onItemInternalClick(itemView, v, getAdapterPosition());
        }
    }
}
