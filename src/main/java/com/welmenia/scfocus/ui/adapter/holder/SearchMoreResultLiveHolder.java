/*
 * Shows one live item in a search result row and opens LivingActivity for it when the row is
 * tapped. setData stores the item in liveItem and fills the title, date, channel and image.
 * onClick reads liveItem, so a tap acts on the item most recently bound to this row. The mode
 * label still gets its text and background chosen before it is hidden, so showing it again needs
 * only a visibility change.
 */
package com.welmenia.scfocus.ui.adapter.holder;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.briberen.generalibrary.ui.widget.CustomEXImageView;
import com.briberen.generalibrary.ui.widget.CustomFontTextView;
import com.briberen.generalibrary.utils.DateUtils;
import com.welmenia.scfocus.R;
import com.welmenia.scfocus.beans.LiveItem;
import com.welmenia.scfocus.ui.activities.LivingActivity;
import com.welmenia.scfocus.ui.utils.GlideUtil;

public class SearchMoreResultLiveHolder extends BaseSearchReultHolder<LiveItem> implements View.OnClickListener {

    @BindView(R.id.item_live_item_img)
    protected CustomEXImageView img;
    @BindView(R.id.item_live_item_title)
    protected CustomFontTextView title;
    @BindView(R.id.item_live_label_channel)
    protected CustomFontTextView channel;
    @BindView(R.id.item_live_list_mode)
    protected CustomFontTextView mode;
    @BindView(R.id.item_live_label_date)
    protected CustomFontTextView date;

    /**
     * Set on each setData call and read by onClick; the holder itself is the row's click listener.
     */
    private LiveItem liveItem;

    public SearchMoreResultLiveHolder(Context context, View itemView) {
        super(context, itemView);
        itemView.setOnClickListener(this);
    }

    @Override
    protected void initInject() {
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void setData(LiveItem live) {
        this.liveItem = live;
        // Live items get the living label and its background, all others the retrospect ones.
        if (live.isLiving()) {
            mode.setBackgroundResource(R.drawable.live_labei_bg);
            mode.setText(R.string.livinging);
        } else {
            mode.setBackgroundResource(R.drawable.live_review_bg);
            mode.setText(R.string.retrospect);
        }
        // 隐藏直播状态显示
        mode.setVisibility(View.GONE);
        title.setText(live.getTitle());
        date.setText(DateUtils.formatDate(DateUtils.getDataDate(live), ""));
        channel.setText(live.getChannelName());
        // An empty image URL skips the load; the reused row drops any earlier load and shows the
        // default picture instead of whatever img last showed.
        if (!TextUtils.isEmpty(live.getLiveImg())) {
            GlideUtil.loadImgLarge169Def(context,live.getLiveImg(), img);
        } else {
            Glide.clear(img);
            img.setImageResource(R.mipmap.icon_def_16_9_l);
        }

    }

    @Override
    public void onClick(View v) {
        // The activity receives the content URL under ex_url and the image URL under ex_data.
        Intent intent = new Intent(context, LivingActivity.class);
        intent.putExtra("ex_url", liveItem.getLiveContentUrl());
        intent.putExtra("ex_data", liveItem.getLiveImg());
        context.startActivity(intent);
    }
}
