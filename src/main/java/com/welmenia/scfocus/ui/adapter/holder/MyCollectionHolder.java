/*
 * Shows one saved item in a collection list. setData fills in the title, time, label and a
 * thumbnail from an FCollect. A tap anywhere on the row is passed to internalClick, with the item
 * from the latest setData call attached to the row view as a tag.
 */
package com.welmenia.scfocus.ui.adapter.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.briberen.generalibrary.ui.adapter.holder.BaseRecylerHolder;
import com.briberen.generalibrary.ui.widget.CustomEXImageView;
import com.briberen.generalibrary.ui.widget.CustomFontTextView;
import com.briberen.generalibrary.utils.DateUtils;
import com.welmenia.scfocus.R;
import com.welmenia.scfocus.beans.FCollect;
import com.welmenia.scfocus.ui.utils.GlideUtil;

public class MyCollectionHolder extends BaseRecylerHolder<FCollect> implements View.OnClickListener {
    @BindView(R.id.item_iv_img)
    protected CustomEXImageView ivImg;
    @BindView(R.id.item_tv_title)
    protected CustomFontTextView tvTitle;
    @BindView(R.id.item_tv_time)
    protected CustomFontTextView tvTime;
    @BindView(R.id.item_tv_type)
    protected CustomFontTextView tvType;

    /**
     * The most recently bound item; null until setData runs.
     */
    private FCollect mFCollect;

    public MyCollectionHolder(Context context, View itemView) {
        super(context, itemView);
        itemView.setOnClickListener(this);
    }

    @Override
    protected void initInject() {
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void setData(FCollect data) {
        mFCollect = data;
        tvTitle.setText(TextUtils.isEmpty(data.getTitle()) ? "" : data.getTitle());
        // The time field is only checked for emptiness. The displayed text comes from DateUtils
        // working on the whole item with an empty pattern.
        tvTime.setText(TextUtils.isEmpty(data.getTime()) ? "" : DateUtils.formatDate(DateUtils.getDataDate(data), ""));
        tvType.setText(TextUtils.isEmpty(data.getLable()) ? "" : data.getLable());
        // With no image URL, the small default picture is shown so the previous bind's image does
        // not remain.
        if (!TextUtils.isEmpty(data.getImg())) {
            GlideUtil.loadImgSmall169Def(context, data.getImg(), ivImg);
        } else {
            ivImg.setImageResource(R.mipmap.icon_def_16_9_s);
        }
    }

    @Override
    public void onClick(View v) {
        // Without an internalClick listener, a tap does nothing.
        if (internalClick != null) {
            itemView.setTag(R.id.adapter_item_data_key, mFCollect);
            internalClick.onItemInternalClick(itemView, v, getAdapterPosition());
        }
    }
}
