/*
 * Fills a vote option row in two separate steps. setData writes the option name and the formatted
 * count. setState styles the row for the current selection and hides or shows the count depending
 * on whether the user has voted. The count text is always filled, but it is visible only after
 * voting.
 */
package com.welmenia.scfocus.ui.adapter.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.welmenia.scfocus.R;
import com.welmenia.scfocus.beans.VoteOption;

/**
 * Vote option row: its name (marked when chosen) and, once voted, its count.
 */
public class VoteHolder extends BaseAbsHolder<VoteOption> {

    private TextView name, count;

    public VoteHolder(Context context, View itemView) {
        super(context, itemView);
    }

    @Override
    protected void initInject() {
        name = itemView.findViewById(R.id.item_vote_name);
        count = itemView.findViewById(R.id.item_vote_count);
    }

    @Override
    public void setData(VoteOption data) {
        name.setText(data.getOptionName());
        count.setText(context.getString(R.string.vote_count, data.getVoteCount()));
    }

    /**
     * Kept apart from setData, so selection and vote state can change without rewriting the texts.
     */
    public void setState(boolean selected, boolean voted) {
        itemView.setSelected(selected);
        name.setTextColor(context.getResources().getColor(selected ? R.color.colorRedMain : R.color.black_2));
        count.setVisibility(voted ? View.VISIBLE : View.GONE);
    }
}
