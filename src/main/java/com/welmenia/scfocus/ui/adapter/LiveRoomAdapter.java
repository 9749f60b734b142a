/*
 * Shows a live room's feed of posts, optionally under one title row at the top, and keeps a flat
 * list of every post image, each path once, for the full-screen preview. comperePos records the
 * title row: -1 when there is none, 0 once setCompere has put it first; addData inserts after it,
 * setData keeps it and setDatas drops it. Every way of changing data also runs hanleImages, and
 * clickImage opens the picture library's preview over the collected images at the tapped one.
 * onBindViewHolder gives first and last rows item modes that depend on the order flag and the
 * title position.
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
import com.briberen.generalibrary.ui.util.OnItemInternalClick;
import com.briberen.generalibrary.utils.ListUtils;
import com.briberen.generalibrary.utils.UrlUtils;
import com.welmenia.scfocus.R;
import com.welmenia.scfocus.beans.ILiveDy;
import com.welmenia.scfocus.beans.ImageInfo;
import com.welmenia.scfocus.beans.LiveDyTitle;
import com.welmenia.scfocus.ui.adapter.holder.BaseAbsHolder;
import com.welmenia.scfocus.ui.adapter.holder.LiveRoomDynamicHolder;
import com.welmenia.scfocus.ui.adapter.holder.OnlyTitleHolder;

import java.util.ArrayList;
import java.util.List;

public class LiveRoomAdapter extends BaseHolderAbsAdapter<ILiveDy, BaseAbsHolder<ILiveDy>> {

    public static final int VIEWTYPE_DYNAMIC = 0;
    public static final int VIEWTYPE_COMPERE = 1;
    private int comperePos = -1;
    /**
     * Built from post images in data order, each path once, with the post text as its description.
     */
    private ArrayList<LocalMedia> imags = new ArrayList<>();

    public LiveRoomAdapter(Context context, List<ILiveDy> data) {
        super(context, data);
        hanleImages();
    }

    @Override
    public BaseAbsHolder<ILiveDy> onCreateViewHolder(ViewGroup parent, final int viewType) {
        BaseAbsHolder holder;
        switch (viewType) {
            case VIEWTYPE_COMPERE:
                View dyView = LayoutInflater.from(context).inflate(R.layout.item_title_live_room, parent, false);
                holder = new OnlyTitleHolder(context, dyView);
                break;
            default:
                View liveView = LayoutInflater.from(context).inflate(R.layout.item_live_room2, parent, false);
                holder = new LiveRoomDynamicHolder(context, liveView);
                // Dynamic rows report internal clicks to this adapter and image taps to
                // clickImage.
                holder.setInternalClick(this);
                holder.setOnImageClickListener(new BaseAbsHolder.OnImageClickListener() {
                    @Override
                    public void onClick(String url) {
                        clickImage(url);
                    }
                });
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseAbsHolder<ILiveDy> holder, int position) {
        super.onBindViewHolder(holder, position);
        int itemMode = 0;
        // In reversed order the last row gets -10, or -12 if it is also row 0; otherwise row 0
        // gets -11, and all other rows 0.
        if (isReverse) {
            if (position == getItemCount() - 1) {
                if (position == 0) {
                    itemMode = -12;
                } else {
                    itemMode = -10;
                }
            } else {
                if (position == 0) {
                    itemMode = -11;
                }
            }
        } else {
            // Otherwise the row right below the title, or row 0 when comperePos is -1, gets -10,
            // or -12 if it is also last; any other last row gets -11. With a title and two posts,
            // position 0 gets 0, position 1 gets -10 and position 2 gets -11.
            if (position - comperePos == 1) {
                //主持人标题下第一条数据
                if (position == getItemCount() - 1) {
                    itemMode = -12;
                } else {
                    itemMode = -10;
                }
            } else {
                if (position == getItemCount() - 1) {
                    itemMode = -11;
                }
            }
        }
        holder.setItemMode(itemMode);
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).getDataViewType();
    }

    @Override
    public ILiveDy getItem(int position) {
        return super.getItem(position);
    }

    public LiveRoomAdapter setCompere(String title) {
        LiveDyTitle ld = new LiveDyTitle();
        ld.setTitle(title);
        ld.setType(VIEWTYPE_COMPERE);
        // An existing title at index 0 is swapped for the new one instead of stacking a second
        // title row.
        boolean replace = comperePos == 0;
        if (replace) {
            data.remove(0);
        } else {
            if (data == null) {
                data = new ArrayList<>();
            }
        }
        data.add(0, ld);
        comperePos = 0;
        // A replaced title is a changed row; a new one is an inserted row.
        if (replace) {
            notifyItemChanged(0);
        } else {
            notifyItemInserted(0);
        }
        return this;
    }

    /**
     * Puts the new items in front, under the title if there is one. Unlike setDatas and setData,
     * imags is not cleared before hanleImages runs here; images already in it are skipped.
     */
    public void addData(List<ILiveDy> data) {
        if (imags == null) {
            imags = new ArrayList<>();
        }
        if (ListUtils.isListValued(data)) {
            // With no title, comperePos + 1 is 0, so the batch goes to the very top; with a title
            // it starts at index 1, so [title, a, b] plus [c, d] becomes [title, c, d, a, b].
            this.data.addAll(comperePos + 1, data);
            notifyDataSetChanged();
            // The new posts' images go to the end of imags, after the ones already collected.
            hanleImages();
        }
    }

    /**
     * Replaces everything, including a title row, so comperePos goes back to -1. Null or empty
     * input is ignored.
     */
    public LiveRoomAdapter setDatas(List<? extends ILiveDy> datas) {
        if (ListUtils.isListValued(datas)) {
            if (ListUtils.isListValued(data)) {
                data.clear();
            } else {
                if (data == null) {
                    data = new ArrayList<>();
                }
            }
            data.addAll(datas);
            comperePos = -1;
            if (imags == null) {
                imags = new ArrayList<>();
            }
            imags.clear();
            hanleImages();
            notifyDataSetChanged();
        }
        return this;
    }

    @Override
    public int addData(ILiveDy data) {
        int pos = super.addData(data);
        hanleImages();
        // The row that was last before this addition is rebound, because its item mode depends on
        // being last; nothing is refreshed when the new item went in at position 0.
        if (pos > 0) {
            notifyItemChanged(pos - 1);
        }
        return pos;
    }

    @Override
    public LiveRoomAdapter setData(List<ILiveDy> list) {
        if (ListUtils.isListValued(list)) {
            ILiveDy compere = null;
            // The title row is carried into the new list only when comperePos is 0 and the old
            // list is not empty; comperePos itself keeps its value.
            if (comperePos == 0 && ListUtils.isListValued(data)) {
                compere = data.get(0);
            }
            data = new ArrayList<>();
            if (compere != null) {
                data.add(compere);
            }
            data.addAll(list);
            if (imags == null) {
                imags = new ArrayList<>();
            }
            imags.clear();
            hanleImages();
            notifyDataSetChanged();
        }
        return this;
    }

    @Override
    public LiveRoomAdapter setItemInternalClick(OnItemInternalClick onItemInternalClick) {
        super.setItemInternalClick(onItemInternalClick);
        return this;
    }

    private void hanleImages() {
        // Each image URL is joined to the fixed media host with UrlUtils.linkUrls and added only
        // when hasImage finds no entry with that exact path, so an image shared by two posts
        // appears once, described by the first post's text.
        if (data != null && ListUtils.isListValued(data)) {
            for (ILiveDy ld : data) {
                List<ImageInfo> ills = ld.getContentImage();
                String title = ld.getContentText();
                if (ListUtils.isListValued(ills)) {
                    for (ImageInfo anImg : ills) {
                        String url = UrlUtils.linkUrls("http://media.example/", anImg.getImageUrl());
                        if (!hasImage(url)) {
                            LocalMedia media = new LocalMedia();
                            media.setPath(url);
                            media.setDescribe(title);
                            imags.add(media);
                        }
                    }
                }
            }
        }
    }

    private boolean hasImage(String path) {
        for (LocalMedia media : imags) {
            if (path.equals(media.getPath())) return true;
        }
        return false;
    }

    private void clickImage(String url) {
        Intent intent = new Intent(context, PictureExternalPreviewActivity.class);
        intent.putExtra("previewSelectList", imags);
        // A stored path only has to contain the clicked URL; the loop does not stop at a match, so
        // the last matching index wins, and with no match no position extra is sent.
        for (int i = 0; i < imags.size(); i++) {
            String path = imags.get(i).getPath();
            if (path.contains(url)) intent.putExtra("position", i);
        }
        intent.putExtra("type", 1);
        context.startActivity(intent);
    }
}
