/*
 * Binds an ADynamicsItem into a timeline row and makes no decisions on clicks itself. Every click
 * on play, more, like or comment goes to playClick together with the row's adapter position.
 * getTvUp returns the same like view that setData fills. Every visibility is set on each bind,
 * because holders are recycled between items.
 */
package com.welmenia.scfocus.ui.adapter.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.briberen.generalibrary.ui.util.OnItemInternalClick;
import com.briberen.generalibrary.ui.widget.CustomFontTextView;
import com.briberen.generalibrary.utils.DateUtils;
import com.welmenia.scfocus.R;
import com.welmenia.scfocus.beans.ADynamicsItem;
import com.welmenia.scfocus.ui.util.IListShowData;
import com.welmenia.scfocus.ui.utils.GlideUtil;
import com.welmenia.scfocus.ui.utils.UIUtils;

/**
 * A timeline row of the anchor page: anchor, time, text, video cover with play, comment, like and
 * the more button on the last row of a page.
 */
public class AnchorHomeDynamicsHolder extends BaseAbsHolder<IListShowData> implements View.OnClickListener {

    private final TextView name, time, text;
    private final ImageView avatar, cover;
    private final View section, play, more;
    private final CustomFontTextView tvUp;
    private final OnItemInternalClick playClick;

    public AnchorHomeDynamicsHolder(Context context, View itemView, OnItemInternalClick playClick) {
        super(context, itemView);
        this.playClick = playClick;
        section = itemView.findViewById(R.id.item_anchor_section);
        avatar = itemView.findViewById(R.id.item_anchor_avatar);
        name = itemView.findViewById(R.id.item_anchor_name);
        time = itemView.findViewById(R.id.item_anchor_time);
        text = itemView.findViewById(R.id.item_anchor_text);
        cover = itemView.findViewById(R.id.item_anchor_cover);
        play = itemView.findViewById(R.id.item_anchor_home_dynamics_video_play);
        more = itemView.findViewById(R.id.tv_anchor_dynamics_home_page_more);
        tvUp = itemView.findViewById(R.id.tv_anchor_up);
        play.setOnClickListener(this);
        more.setOnClickListener(this);
        tvUp.setOnClickListener(this);
        itemView.findViewById(R.id.tv_anchor_comment).setOnClickListener(this);
    }

    public CustomFontTextView getTvUp() {
        return tvUp;
    }

    @Override
    public void setData(IListShowData data) {
        ADynamicsItem item = (ADynamicsItem) data;
        // The section header shows only for sticky items.
        section.setVisibility(item.isSticky() ? View.VISIBLE : View.GONE);
        name.setText(item.getAnchorName());
        // The time shows month, day, hours and minutes, with no year.
        time.setText(DateUtils.formatDate(DateUtils.getDataDate(item), "MM-dd HH:mm"));
        text.setText(item.getContentText());
        GlideUtil.loadAvatorDef(context, item.getAnchorAvatar(), avatar);
        // A video block needs both a non-empty video url and a cover object; if either is absent,
        // the cover and the play button hide together.
        boolean video = !TextUtils.isEmpty(item.getContentVideo()) && item.getVideoImage() != null;
        cover.setVisibility(video ? View.VISIBLE : View.GONE);
        play.setVisibility(video ? View.VISIBLE : View.GONE);
        if (video) {
            GlideUtil.loadImgLarge169Def(context, item.getVideoImage().getImageUrl(), cover);
        }
        UIUtils.showDigg(tvUp, item.getAttitudesStatus());
        // Example: 12 likes show "12"; a count of zero or less shows the anchor_up label instead.
        tvUp.setText(item.getAttitudesCount() > 0 ? item.getAttitudesCount() + "" : context.getString(R.string.anchor_up));
        // The button shows when either flag is set, and jump takes priority for the text: isJump
        // gives anchor_jump even when isMore is also true.
        more.setVisibility(item.isMore() || item.isJump() ? View.VISIBLE : View.GONE);
        ((TextView) more).setText(item.isJump() ? R.string.anchor_jump : R.string.anchor_more);
    }

    @Override
    public void onClick(View v) {
        // With a null playClick, every button in the row does nothing.
        if (playClick != null) {
            playClick.onItemInternalClick(itemView, v, getAdapterPosition());
        }
    }
}
