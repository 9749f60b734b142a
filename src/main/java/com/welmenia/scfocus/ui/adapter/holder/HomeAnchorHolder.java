/*
 * Binds the latest ADynamicsItem into a home block and routes its clicks to three listeners
 * supplied at construction. initInject finds the views, gives the image list a three-column grid,
 * and wires the title, more button, body and video cover to onClick. setData keeps the item, so a
 * tap on the body or the video can hand that item to the item listener. onClick sorts each tap by
 * view id.
 */
package com.welmenia.scfocus.ui.adapter.holder;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.briberen.generalibrary.ui.widget.CustomEXImageView;
import com.briberen.generalibrary.ui.widget.CustomFontTextView;
import com.briberen.generalibrary.utils.DateUtils;
import com.briberen.generalibrary.utils.ListUtils;
import com.welmenia.scfocus.R;
import com.welmenia.scfocus.beans.ADynamicsItem;
import com.welmenia.scfocus.ui.adapter.HomePicAdapter;
import com.welmenia.scfocus.ui.util.IListShowData;
import com.welmenia.scfocus.ui.utils.GlideUtil;

/**
 * The anchor block (view type 13): the latest anchor dynamic with its images or video cover. The
 * title opens the anchors (entrance 1), "more" asks the host for the anchor page and the dynamic
 * itself opens its comment detail.
 */
public class HomeAnchorHolder extends BaseAbsHolder<IListShowData> implements View.OnClickListener {

    public interface OnAnchorSelectMoreListener {
        void OnAnchorSelectMore();
    }

    public interface OnAnchorSelectItemListener {
        void OnAnchorSelectItem(ADynamicsItem item);
    }

    private final OnAnchorSelectMoreListener moreListener;
    private final OnAnchorSelectItemListener itemListener;
    private final HomeAnchorEntranceHolder.OnEntranceClickListener entranceListener;
    private CustomEXImageView avatar;
    private CustomFontTextView name, time, content;
    private RecyclerView pics;
    private View video;
    private ImageView videoImg;
    private ADynamicsItem item;

    public HomeAnchorHolder(Context context, View itemView, OnAnchorSelectMoreListener moreListener,
                            OnAnchorSelectItemListener itemListener,
                            HomeAnchorEntranceHolder.OnEntranceClickListener entranceListener) {
        super(context, itemView);
        this.moreListener = moreListener;
        this.itemListener = itemListener;
        this.entranceListener = entranceListener;
    }

    @Override
    protected void initInject() {
        avatar = (CustomEXImageView) itemView.findViewById(R.id.home_anchor_avatar);
        name = (CustomFontTextView) itemView.findViewById(R.id.home_anchor_name);
        time = (CustomFontTextView) itemView.findViewById(R.id.home_anchor_time);
        content = (CustomFontTextView) itemView.findViewById(R.id.home_anchor_content);
        pics = (RecyclerView) itemView.findViewById(R.id.home_anchor_pics);
        // The grid has three columns, and nested scrolling is off so the inner grid does not
        // scroll separately inside the outer list.
        pics.setLayoutManager(new GridLayoutManager(context, 3));
        pics.setNestedScrollingEnabled(false);
        video = itemView.findViewById(R.id.home_anchor_video);
        videoImg = (ImageView) itemView.findViewById(R.id.home_anchor_video_img);
        ((TextView) itemView.findViewById(R.id.home_block_title)).setText(R.string.home_anchor_title);
        itemView.findViewById(R.id.home_block_title).setOnClickListener(this);
        // The shared block header's more button is made visible here and routed to the same
        // onClick.
        itemView.findViewById(R.id.home_block_more).setVisibility(View.VISIBLE);
        itemView.findViewById(R.id.home_block_more).setOnClickListener(this);
        itemView.findViewById(R.id.home_anchor_body).setOnClickListener(this);
        video.setOnClickListener(this);
    }

    @Override
    public void setData(IListShowData data) {
        item = (ADynamicsItem) data;
        name.setText(item.getAnchorName());
        time.setText(DateUtils.formatDate(DateUtils.getDataDate(item), ""));
        content.setText(item.getContentText());
        GlideUtil.loadAvatorDef(context, item.getAnchorAvatar(), avatar);
        // A new HomePicAdapter is built on every bind from the item's image list; with no images
        // the grid is hidden.
        if (ListUtils.isListValued(item.getContentImage())) {
            pics.setVisibility(View.VISIBLE);
            pics.setAdapter(new HomePicAdapter(context, item.getContentImage()));
        } else {
            pics.setVisibility(View.GONE);
        }
        // Whether the video block shows depends only on the video url; the cover is loaded only
        // when a video image object is present.
        if (TextUtils.isEmpty(item.getContentVideo())) {
            video.setVisibility(View.GONE);
        } else {
            video.setVisibility(View.VISIBLE);
            if (item.getVideoImage() != null) {
                GlideUtil.loadImgLarge169Def(context, item.getVideoImage().getImageUrl(), videoImg);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // A title tap counts as entrance type 1, the same value HomeAnchorEntranceHolder reports
        // for its anchor button.
        if (id == R.id.home_block_title) {
            if (entranceListener != null) {
                entranceListener.onEntranceClick(1);
            }
        } else if (id == R.id.home_block_more) {
            if (moreListener != null) {
                moreListener.OnAnchorSelectMore();
            }
        } else if (itemListener != null && item != null) {
            itemListener.OnAnchorSelectItem(item);
        }
    }
}
