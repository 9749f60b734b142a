/*
 * Fills a container with one inflated row per work, taken from either the station list or the
 * other list of an AuthorFileItem, as showSctv selects. The tab state lives in the holder, not in
 * the item. A tab click only flips showSctv and reports the click to playClick; the rows change
 * only when setData runs again. The jump flag computed in setData decides in onClick whether the
 * more button goes to doInternalClick or to playClick.
 */
package com.welmenia.scfocus.ui.adapter.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.briberen.generalibrary.ui.util.OnItemInternalClick;
import com.welmenia.scfocus.R;
import com.welmenia.scfocus.beans.AFileItem;
import com.welmenia.scfocus.beans.AuthorFileItem;
import com.welmenia.scfocus.ui.util.IListShowData;
import com.welmenia.scfocus.ui.utils.GlideUtil;

import java.util.List;

/**
 * The anchors' works: a tab for the station's anchors and one for the others, the works of the
 * chosen tab, and a more button (tagged with the tab) while a full page came back; at the jump limit
 * it opens the anchor circle instead.
 */
public class AnchorFileHolder extends BaseAbsHolder<IListShowData> implements View.OnClickListener {

    private final ViewGroup list;
    private final TextView more;
    private final OnItemInternalClick playClick;
    /**
     * showSctv survives rebinds and recycling, so a holder reused for another item keeps the tab
     * last chosen in it. jump holds the value from the most recent setData.
     */
    private boolean showSctv = true, jump;
    private AuthorFileItem item;

    public AnchorFileHolder(Context context, View itemView, OnItemInternalClick playClick) {
        super(context, itemView);
        this.playClick = playClick;
        list = itemView.findViewById(R.id.item_anchor_file_list);
        more = itemView.findViewById(R.id.tv_anchor_file_more);
        more.setOnClickListener(this);
        itemView.findViewById(R.id.rb_auchor_file_sctv).setOnClickListener(this);
        itemView.findViewById(R.id.rb_auchor_file_other).setOnClickListener(this);
    }

    @Override
    public void setData(IListShowData data) {
        item = (AuthorFileItem) data;
        List<AFileItem> files = showSctv ? item.getSctvFileItem() : item.getOtherFileItem();
        // Rows are rebuilt from scratch on every bind, and a null list leaves the container empty.
        list.removeAllViews();
        if (files != null) {
            for (AFileItem f : files) {
                View row = LayoutInflater.from(context).inflate(R.layout.item_anchor_file_row, list, false);
                ((TextView) row.findViewById(R.id.item_anchor_file_name)).setText(f.getAnchorName());
                ((TextView) row.findViewById(R.id.item_anchor_file_desc)).setText(f.getProgramme() + " " + f.getAnchorDesc());
                GlideUtil.loadAvatorDef(context, f.getAnchorImage(), (ImageView) row.findViewById(R.id.item_anchor_file_img));
                list.addView(row);
            }
        }
        jump = showSctv ? item.isSctvJump() : item.isOhterJump();
        // Example: jump false with the more flag true shows More; jump true shows the circle text
        // even when the more flag is false; both false hide the button.
        more.setVisibility(jump || (showSctv ? item.isSctvMore() : item.isOtherMore()) ? View.VISIBLE : View.GONE);
        more.setText(jump ? R.string.anchor_circle_jump : R.string.anchor_more);
        // The tag records which tab the button belongs to: true for station works, false for the
        // others.
        more.setTag(showSctv);
    }

    @Override
    public void onClick(View v) {
        if (v == more && jump) { // the limit is reached: the rest is in the anchor circle
            doInternalClick(v);
            return;
        }
        // Tab clicks and a more click without jump all reach playClick with the clicked view, so
        // the listener has to tell them apart by view id and, for more, by its tag.
        if (v.getId() == R.id.rb_auchor_file_sctv) {
            showSctv = true;
        } else if (v.getId() == R.id.rb_auchor_file_other) {
            showSctv = false;
        }
        if (playClick != null) {
            playClick.onItemInternalClick(itemView, v, getAdapterPosition());
        }
    }
}
