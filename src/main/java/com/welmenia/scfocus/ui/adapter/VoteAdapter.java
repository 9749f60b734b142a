/*
 * Keeps the chosen position in selected and the voted flag, and every bind passes both to
 * VoteHolder.setState. A row click stores that row's position and rebinds every row, so the
 * previous choice loses its highlight. Clicks are ignored once voted is set. setVoted also clears
 * the choice.
 */
package com.welmenia.scfocus.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.briberen.generalibrary.ui.adapter.BaseHolderAbsAdapter;
import com.welmenia.scfocus.R;
import com.welmenia.scfocus.beans.VoteOption;
import com.welmenia.scfocus.ui.adapter.holder.VoteHolder;

/**
 * Vote options with a single choice; after voting the counts show and choosing is off.
 */
public class VoteAdapter extends BaseHolderAbsAdapter<VoteOption, VoteHolder> {

    /**
     * A value of -1 means nothing is chosen.
     */
    private int selected = -1;
    private boolean voted;

    public VoteAdapter(Context context) {
        super(context, null);
    }

    public void setVoted(boolean voted) {
        this.voted = voted;
        selected = -1;
    }

    /** The chosen option, or null. */
    public VoteOption getSelected() {
        return getItem(selected);
    }

    @Override
    public VoteHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final VoteHolder holder = new VoteHolder(context, LayoutInflater.from(context).inflate(R.layout.item_vote, parent, false));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!voted) {
                    // The position is read at click time; a holder that is not bound yields -1,
                    // which reads as no choice.
                    selected = holder.getAdapterPosition();
                    notifyDataSetChanged();
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(VoteHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // This runs for every position on each rebind, because a click must restyle both the old
        // choice and the new one.
        holder.setState(position == selected, voted);
    }
}
