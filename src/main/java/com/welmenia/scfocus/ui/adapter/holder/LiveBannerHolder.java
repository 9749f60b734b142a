/*
 * Binds the live page's head row by writing the item's title into one text view.
 */
package com.welmenia.scfocus.ui.adapter.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.welmenia.scfocus.R;
import com.welmenia.scfocus.ui.util.IListShowData;

/**
 * The banner row at the head of the live page (view type 1): shows the item's title.
 */
public class LiveBannerHolder extends BaseAbsHolder<IListShowData> {

    private TextView title;

    public LiveBannerHolder(Context context, View itemView) {
        super(context, itemView);
        title = itemView.findViewById(R.id.item_live_banner_title);
    }

    @Override
    public void setData(IListShowData data) {
        // A null item gives an empty title instead of a null dereference.
        title.setText(data == null ? "" : data.getDataTitle());
    }
}
