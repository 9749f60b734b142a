/*
 * Binds one image of an anchor dynamic's picture grid, loading the ImageUr's url center-cropped
 * into img with a square placeholder; img is public so the owning adapter can attach the click to
 * it.
 */
package com.welmenia.scfocus.ui.adapter.holder;

import android.content.Context;
import android.view.View;

import com.briberen.generalibrary.ui.widget.CustomEXImageView;
import com.welmenia.scfocus.R;
import com.welmenia.scfocus.beans.ImageUr;
import com.welmenia.scfocus.ui.utils.GlideUtil;

/**
 * One cell of an anchor dynamic's image grid; HomePicAdapter sets the click on img.
 */
public class HomePicHolder extends BaseAbsHolder<ImageUr> {

    public CustomEXImageView img;

    public HomePicHolder(Context context, View itemView) {
        super(context, itemView);
    }

    @Override
    protected void initInject() {
        // Found once; every setData loads into this same view.
        img = (CustomEXImageView) itemView.findViewById(R.id.home_anchor_pic_img);
    }

    @Override
    public void setData(ImageUr data) {
        // relative urls load from the media host, as the preview does
        GlideUtil.getDynamicGlid(context, data.getImageUrl()).centerCrop()
                .placeholder(R.mipmap.icon_def_1_1).into(img);
    }
}
