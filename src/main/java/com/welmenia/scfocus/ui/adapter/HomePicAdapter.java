/*
 * Shows up to nine image thumbnails and, on a tap, opens the picture library's external preview
 * over every image in the data, starting at the tapped one.
 */
package com.welmenia.scfocus.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.luck.picture.lib.PictureExternalPreviewActivity;
import com.luck.picture.lib.entity.LocalMedia;
import com.briberen.generalibrary.ui.adapter.BaseHolderAbsAdapter;
import com.welmenia.scfocus.R;
import com.welmenia.scfocus.beans.ImageUr;
import com.welmenia.scfocus.ui.adapter.holder.HomePicHolder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HomePicAdapter extends BaseHolderAbsAdapter<ImageUr,HomePicHolder> {


    public HomePicAdapter(Context context, List<ImageUr> data) {
        super(context, data);
    }

    @Override
    public HomePicHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.home_anchor_pic_item,parent,false);
        return new HomePicHolder(context,view);
    }

    @Override
    public int getItemCount() {
        // The list stops at nine rows, though the preview built on a tap still covers the whole
        // data list.
        if(data.size()>9)return 9;
        return data.size();
    }

    @Override
    public void onBindViewHolder(final HomePicHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        holder.img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<LocalMedia> selectMedias = new ArrayList<>();
                // Rebuilt on each tap from all of data in the same order, so the bound position 0
                // to 8 is also the tapped image's index in the preview; each path is the fixed
                // media host followed by the stored image URL.
                for (ImageUr image: data) {
                    LocalMedia media = new LocalMedia();
                    media.setPath("http://media.example/"+image.getImageUrl());
                    selectMedias.add(media);
                }
                Intent intent = new Intent(context, PictureExternalPreviewActivity.class);
                intent.putExtra("type",1);
                intent.putExtra("previewSelectList", (Serializable) selectMedias);
                intent.putExtra("position", position);
                context.startActivity(intent);
            }
        });
    }
}
