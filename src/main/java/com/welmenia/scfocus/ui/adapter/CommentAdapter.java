/*
 * Lays out comments in one list and decides on each bind whether the row starts the hot or the
 * newest section.
 */
package com.welmenia.scfocus.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.briberen.generalibrary.ui.adapter.BaseHolderAbsAdapter;
import com.welmenia.scfocus.R;
import com.welmenia.scfocus.beans.FComment;
import com.welmenia.scfocus.ui.adapter.holder.CommentHolder;

/**
 * Comment rows: the first hotCount rows are the hot comments, the rest the newest ones; the first
 * row of each part shows its section title. A row tap goes to the item internal click listener.
 */
public class CommentAdapter extends BaseHolderAbsAdapter<FComment, CommentHolder> {

    /**
     * Changing it triggers no notify, so set it before binding the data it describes.
     */
    private int hotCount;

    public CommentAdapter(Context context) {
        super(context, null);
    }

    public void setHotCount(int hotCount) {
        this.hotCount = hotCount;
    }

    @Override
    public CommentHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        CommentHolder holder = new CommentHolder(context, LayoutInflater.from(context).inflate(R.layout.item_comment, parent, false));
        holder.setInternalClick(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(CommentHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // 0 means no title. Example: hotCount 3 puts the hot title on row 0 and the new title on
        // row 3; with hotCount 0, row 0 gets the new title.
        int section = position == 0 && hotCount > 0 ? R.string.comment_hot : position == hotCount ? R.string.comment_new : 0;
        holder.setSection(section);
    }
}
