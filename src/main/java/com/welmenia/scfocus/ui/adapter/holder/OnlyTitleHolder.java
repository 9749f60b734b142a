/*
 * Shows only an item's title, bold across the whole string.
 */
package com.welmenia.scfocus.ui.adapter.holder;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.briberen.generalibrary.ui.widget.CustomFontTextView;
import com.welmenia.scfocus.R;
import com.welmenia.scfocus.ui.util.IListShowData;

public class OnlyTitleHolder extends BaseAbsHolder<IListShowData> {

    @BindView(R.id.item_only_title_title)
    protected CustomFontTextView title;

    public OnlyTitleHolder(Context context, View view) {
        super(context, view);
    }

    @Override
    protected void initInject() {
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void setData(IListShowData data) {
        // Read once for the empty check and the span length; the SpannableString reads
        // getDataTitle() again, so both reads must return the same text.
        String dataTitle = data.getDataTitle();
        // A null or empty title clears the text, so a recycled view does not keep its previous
        // title.
        if (!TextUtils.isEmpty(dataTitle)) {
            SpannableString spannableString = new SpannableString(data.getDataTitle());
            StyleSpan span = new StyleSpan(Typeface.BOLD);
            // The span runs from 0 to the full length; for a 10-character title it covers 0 to 10.
            // INCLUSIVE_INCLUSIVE also makes text inserted at either end bold.
            spannableString.setSpan(span, 0, dataTitle.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            title.setText(spannableString);
        } else {
            title.setText("");
        }
    }
}
