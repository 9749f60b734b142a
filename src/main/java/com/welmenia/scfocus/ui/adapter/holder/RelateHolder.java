/*
 * Shows one related news item in a list row: title, label, a small image, an optional media length
 * and a type badge. A tap anywhere on the row goes to the base holder's click path. The holder
 * registers itself as the row's click listener in the constructor, binds its fields through
 * ButterKnife in initInject, and sets every view in setData, so a reused row keeps nothing from an
 * earlier item.
 */
package com.welmenia.scfocus.ui.adapter.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.briberen.generalibrary.ui.widget.CustomEXImageView;
import com.briberen.generalibrary.ui.widget.CustomFontTextView;
import com.welmenia.scfocus.R;
import com.welmenia.scfocus.beans.NewsItem;
import com.welmenia.scfocus.ui.utils.GlideUtil;

public class RelateHolder extends BaseAbsHolder<NewsItem> implements View.OnClickListener {

    @BindView(R.id.item_relate_img)
    protected CustomEXImageView img;
    @BindView(R.id.item_relate_title)
    protected CustomFontTextView title;
    @BindView(R.id.item_relate_state)
    protected CustomFontTextView state;
    @BindView(R.id.item_relate_time)
    protected CustomFontTextView play_length;
    @BindView(R.id.item_reate_img_media)
    protected ImageView news_type;

    public RelateHolder(Context context, View itemView) {
        super(context, itemView);
        itemView.setOnClickListener(this);
    }

    @Override
    protected void initInject() {
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void setData(NewsItem data) {
        title.setText(data.getNewsTitle());
        state.setText(data.getLable());
        GlideUtil.loadImgSmall169Def(context,data.getNewsImage(), img);
        // TextUtils.isEmpty is true for null or an empty string, so either hides the length;
        // otherwise the length is made visible again, since a reused row may have hidden it
        // earlier.
        if (TextUtils.isEmpty(data.getNewsMediaLength())) {
            play_length.setVisibility(View.GONE);
        } else {
            play_length.setVisibility(View.VISIBLE);
            play_length.setText(data.getNewsMediaLength());
        }
        // Type 2 shows the listen icon and type 3 the play icon; any other value, for example 0 or
        // 1, hides the badge.
        if (data.getNewsType() == 2) {
            news_type.setImageResource(R.mipmap.icon_listen_one);
            news_type.setVisibility(View.VISIBLE);
        } else if (data.getNewsType() == 3) {
            news_type.setImageResource(R.mipmap.icon_play_one);
            news_type.setVisibility(View.VISIBLE);
        } else {
            news_type.setVisibility(View.GONE);
        }

    }

    /**
     * The clicked view is the whole row, handed to the base class's doInternalClick.
     */
    @Override
    public void onClick(View v) {
        doInternalClick(v);
    }

    @Override
    public void onDestory() {
        super.onDestory();
    }
}
