/*
 * Binds a date header row by writing the data's title into its single text view on every bind.
 */
package com.welmenia.scfocus.ui.adapter.holder;

import android.content.Context;
import android.view.View;

import com.briberen.generalibrary.ui.widget.CustomFontTextView;
import com.welmenia.scfocus.R;
import com.welmenia.scfocus.ui.util.IListShowData;

/**
 * Date header of the 24-hour list (Titles, view type 7 first day, 6 later days).
 */
public class HomeDateTitleHolder extends BaseAbsHolder<IListShowData> {

    private CustomFontTextView title;

    public HomeDateTitleHolder(Context context, View itemView) {
        super(context, itemView);
    }

    @Override
    protected void initInject() {
        // Looked up once here and reused by every later setData.
        title = (CustomFontTextView) itemView.findViewById(R.id.home_date_title);
    }

    @Override
    public void setData(IListShowData data) {
        title.setText(data.getDataTitle());
    }
}
