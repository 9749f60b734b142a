/*
 * Shows one entry of a live-room feed. setData picks a layout from the entry's video URL and image
 * list, loads pictures with Glide, and fills in the time and text. setItemMode sets the divider
 * views by the item's position mode. The constructor tags each image view with its index. The
 * annotated image click handlers forward to imgClick1, which opens the picture preview on
 * imgsTemp, a LocalMedia list that setImages or setOnlyImage rebuilds on each bind. isVideo, set
 * in setData, stops the single cover image from opening the preview for video entries.
 */
package com.welmenia.scfocus.ui.adapter.holder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.jiongbull.jlog.JLog;
import com.luck.picture.lib.PictureExternalPreviewActivity;
import com.luck.picture.lib.entity.LocalMedia;
import com.briberen.generalibrary.ui.widget.CustomFontTextView;
import com.briberen.generalibrary.utils.DateUtils;
import com.briberen.generalibrary.utils.ListUtils;
import com.briberen.generalibrary.utils.UrlUtils;
import com.welmenia.scfocus.R;
import com.welmenia.scfocus.beans.ILiveDy;
import com.welmenia.scfocus.beans.ImageInfo;
import com.welmenia.scfocus.ui.utils.GlideUtil;
import com.welmenia.scfocus.ui.utils.ItemImagTarget;

import java.util.ArrayList;
import java.util.List;

public class LiveRoomDynamicHolder extends BaseAbsHolder<ILiveDy> {
    @BindView(R.id.item_live_room_time)
    protected CustomFontTextView time;
    @BindView(R.id.item_live_room_content)
    protected CustomFontTextView content;
    /**
     * top, up and bottom are divider views. setData and setItemMode both set top and up, so
     * whichever of the two runs last for a bind decides them.
     */
    @BindView(R.id.item_live_room_divider)
    protected View top;
    @BindView(R.id.item_live_room_dv_top)
    protected View up;
    @BindView(R.id.item_live_room_dv_bottom)
    protected View bottom;
    /**
     * Grid container used for two or more images. imgLay1 is shown only when there are more than
     * three images, and imgLay2 only when there are more than six.
     */
    @BindView(R.id.item_live_room_imgs_list)
    protected ViewGroup imgListLay;
    @BindView(R.id.item_live_room_imgs)
    protected ViewGroup imgLay;
    @BindView(R.id.item_live_room_imgs1)
    protected ViewGroup imgLay1;
    @BindView(R.id.item_live_room_imgs2)
    protected ViewGroup imgLay2;
    @BindView(R.id.item_live_room_play)
    protected ImageView playBtn;
    @BindView(R.id.item_live_room_img1)
    protected ImageView img1;
    @BindView(R.id.item_live_room_img2)
    protected ImageView img2;
    @BindView(R.id.item_live_room_img3)
    protected ImageView img3;
    @BindView(R.id.item_live_room_img4)
    protected ImageView img4;
    @BindView(R.id.item_live_room_img5)
    protected ImageView img5;
    @BindView(R.id.item_live_room_img6)
    protected ImageView img6;
    @BindView(R.id.item_live_room_img7)
    protected ImageView img7;
    @BindView(R.id.item_live_room_img8)
    protected ImageView img8;
    @BindView(R.id.item_live_room_img9)
    protected ImageView img9;
    /**
     * Large single picture: either the only image of a one-image entry or the cover of a video
     * entry.
     */
    @BindView(R.id.iv_item_live_room_single)
    protected ImageView ivSingle;

    // Initialized after the super constructor has bound the views
    private ImageView[] imageViews = {img1, img2, img3, img4, img5, img6, img7, img8, img9};

    /**
     * Glide target for ivSingle. It is built once in the constructor and reused on every bind,
     * which is why setData clears it before showing the default cover.
     */
    private ItemImagTarget singleTarget;

    public LiveRoomDynamicHolder(Context context, View itemView) {
        super(context, itemView);
        // Tags each grid view with its index, 0 to 8. imgClick1 reads this tag as the preview's
        // start position, so tapping img5 opens the preview at position 4.
        for (int i = 0; i < imageViews.length; i++) {
            imageViews[i].setTag(R.id.item_news_mode_tag, i);
        }
        // The single image always opens the preview at the first picture.
        ivSingle.setTag(R.id.item_news_mode_tag, 0);
        singleTarget = new ItemImagTarget(ivSingle);

        // Waits for the first layout pass in which content has a nonzero width. It then hands that
        // width to singleTarget.setMxW and removes itself, so it runs only once per holder.
        content.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (content.getWidth() > 0) {
                    singleTarget.setMxW(content.getWidth());
                    content.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
    }

    @Override
    protected void initInject() {
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void setData(ILiveDy iLiveDy) {
        JLog.e(getAdapterPosition() + "  " + iLiveDy);
        // Data type 0 hides the top divider views, and any other type shows them.
        if (iLiveDy.getDataType() == 0) {
            top.setVisibility(View.GONE);
            up.setVisibility(View.GONE);
        } else {
            top.setVisibility(View.VISIBLE);
            up.setVisibility(View.VISIBLE);
        }
        int itemType;
        // With no video URL, the entry is a picture post. ivSingle and the play button start
        // hidden, and ivSingle is shown again only in the one-image case.
        if (TextUtils.isEmpty(iLiveDy.getDyVideoUrl())) {//非视频贴
            isVideo = false;
            ivSingle.setVisibility(View.GONE);
            playBtn.setVisibility(View.GONE);
            if (ListUtils.isListValued(iLiveDy.getContentImage())) {
                // A single image is shown large in ivSingle. If its URL is empty, setOnlyImage
                // returns false and neither the single view nor the grid is shown.
                if (iLiveDy.getContentImage().size() == 1) {
                    itemType = 111;
                    boolean have = setOnlyImage(iLiveDy.getContentImage().get(0));
                    if (!have) {
                        JLog.e("qqsq  pos=" + getAdapterPosition() + "   sigle url is null");
                        imgListLay.setVisibility(View.GONE);
                    } else {
                        ivSingle.setVisibility(View.VISIBLE);
                        imgListLay.setVisibility(View.GONE);
                        GlideUtil.getGlideWithMid169DefNoFit(context, iLiveDy.getContentImage().get(0).getImageUrl())
                                .into(singleTarget);
                    }
                } else {
                    itemType = 112;
                    // Rows follow the count. 2 or 3 images use only the first row, 4 to 6 add
                    // imgLay1, and 7 or more add imgLay2. For example, with 5 images imgLay1 is
                    // shown and imgLay2 is hidden.
                    int size = iLiveDy.getContentImage().size();
                    imgListLay.setVisibility(View.VISIBLE);
                    if (size > 3) {
                        imgLay1.setVisibility(View.VISIBLE);
                        if (size > 6) {
                            imgLay2.setVisibility(View.VISIBLE);
                        } else {
                            imgLay2.setVisibility(View.GONE);
                        }
                    } else {
                        imgLay1.setVisibility(View.GONE);
                        imgLay2.setVisibility(View.GONE);
                    }
                    setImages(iLiveDy.getContentImage());
                }
            } else {//无图片---> 视频贴
                // No video URL and no images: ivSingle, the grid and the play button are all
                // hidden and isVideo is set, so only the time and text remain.
                itemType = 12;
                isVideo = true;
                ivSingle.setVisibility(View.GONE);
                imgListLay.setVisibility(View.GONE);
                playBtn.setVisibility(View.GONE);
            }
        } else {//视频贴
            // Video entry: if there are images, the first one becomes the cover under the play
            // button; otherwise the cover is the default picture.
            itemType = 2;
            isVideo = true;
            ivSingle.setVisibility(View.VISIBLE);
            playBtn.setVisibility(View.VISIBLE);
            imgListLay.setVisibility(View.GONE);
            // When images are present, the first one is loaded into the shared target as the video
            // cover.
            if (ListUtils.isListValued(iLiveDy.getContentImage())) {
                itemType = 21;
                GlideUtil.getGlideWithMid169DefNoFit(context, iLiveDy.getContentImage().get(0).getImageUrl())
                        .into(singleTarget);
            } else {
                // Clearing the target cancels any load still pending from an earlier bind of this
                // recycled holder, so that load cannot replace the default cover set on the next
                // line.
                Glide.clear(singleTarget);
                ivSingle.setImageResource(R.mipmap.icon_def_16_9_m);
            }
        }
        // Shown as month-day and 24-hour time.
        time.setText(DateUtils.formatDate(DateUtils.getDataDate(iLiveDy), "MM-dd HH:mm"));
        if (TextUtils.isEmpty(iLiveDy.getContentText())) {
            content.setVisibility(View.GONE);
        } else {
            content.setVisibility(View.VISIBLE);
            content.setText(iLiveDy.getContentText());
        }
        JLog.e("qqsq   m=" + itemType + "   " + getAdapterPosition() + "   " + iLiveDy);
    }

    /**
     * Sets the dividers from the position mode. -11 hides bottom and shows top and up. -12 hides
     * all three. -10 shows only bottom. Any other value shows all three.
     */
    @Override
    public void setItemMode(int itemMode) {
        int itemT;
        if (itemMode == -11) {
            itemT = 1;
            bottom.setVisibility(View.GONE);
            top.setVisibility(View.VISIBLE);
            up.setVisibility(View.VISIBLE);
        } else if (itemMode == -12) {
            itemT = 21;
            bottom.setVisibility(View.GONE);
            top.setVisibility(View.GONE);
            up.setVisibility(View.GONE);
        } else {
            bottom.setVisibility(View.VISIBLE);
            if (itemMode == -10) {
                itemT = 221;
                top.setVisibility(View.GONE);
                up.setVisibility(View.GONE);
            } else {
                itemT = 222;
                top.setVisibility(View.VISIBLE);
                up.setVisibility(View.VISIBLE);
            }
        }
        JLog.e("qqsq x=" + itemT);
    }

    /**
     * Set by setData on each bind. It is true for entries with a video URL and for entries that
     * have neither a video nor images.
     */
    private boolean isVideo;
    /**
     * Pictures for the preview screen, rebuilt on each bind. Only images with a non-empty URL are
     * added, in list order.
     */
    private ArrayList<LocalMedia> imgsTemp;

    /**
     * Creates the list on first use and otherwise empties it, so a recycled holder does not carry
     * the previous entry's pictures into the preview.
     */
    private void resetImgsTemp() {
        if (imgsTemp == null) {
            imgsTemp = new ArrayList<>();
        } else {
            if (imgsTemp.size() > 0) {
                imgsTemp.clear();
            }
        }
    }

    private boolean setOnlyImage(ImageInfo imageInfo) {
        resetImgsTemp();
        LocalMedia localMedia = getLoMediaFromImage(imageInfo);
        if (localMedia == null) return false;
        imgsTemp.add(localMedia);
        return true;
    }

    /**
     * Returns null when the info or its URL is missing. Otherwise it joins the URL onto the fixed
     * image host and sets the mime type by suffix: a.gif gets image/gif, while a.png gets image.
     */
    private LocalMedia getLoMediaFromImage(ImageInfo imageInfo) {
        if (imageInfo == null || TextUtils.isEmpty(imageInfo.getImageUrl())) return null;
        String path = UrlUtils.linkUrls("http://img.example/", imageInfo.getImageUrl());
        String mimeType = "image";
        if (path.endsWith(".gif") || path.endsWith(".GIF")) {
            mimeType = "image/gif";
        }
        JLog.e("rrac  path=" + path + "\n info=" + imageInfo);
        return new LocalMedia(path, imageInfo.getImageTitle(), mimeType);
    }

    private void setImages(List<ImageInfo> imageInfoList) {
        resetImgsTemp();
        // Walks all nine grid views. Each view p below the list size is shown and filled, later
        // views are hidden, and images past the ninth are ignored. With 4 images, views 0 to 3 are
        // shown and views 4 to 8 are hidden.
        for (int p = 0; p < imageViews.length; p++) {
            if (p <= imageInfoList.size() - 1) {
                LocalMedia localMedia = getLoMediaFromImage(imageInfoList.get(p));
                if (localMedia != null) {
                    imgsTemp.add(localMedia);
                }

                String img = imageInfoList.get(p).getImageUrl();
                imageViews[p].setVisibility(View.VISIBLE);
                // A view whose URL is empty stays visible but gets no Glide load.
                if (!TextUtils.isEmpty(imageInfoList.get(p).getImageUrl())) {
                    GlideUtil.loadImgWith11Def(context, img, imageViews[p]);
                }
                // This listener replaces the one the view binding set on this grid view. After a
                // bind, a tap here is therefore reported to listener with the image URL and does
                // not reach imgClick1.
                imageViews[p].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onClick(img);
                        }
                    }
                });
            } else {
                imageViews[p].setVisibility(View.GONE);
            }
        }
    }

    /**
     * Opens the picture preview with the whole imgsTemp list, starting at the tapped view's tag
     * position. It needs a prepared list, a view and an Activity context; otherwise it only logs
     * the current state.
     */
    @OnClick({R.id.item_live_room_img1, R.id.item_live_room_img2, R.id.item_live_room_img3})
    public void imgClick1(View view) {
        if (imgsTemp != null && view != null && context instanceof Activity) {
            int pos = (int) view.getTag(R.id.item_news_mode_tag);
            Intent intent = new Intent(context, PictureExternalPreviewActivity.class);
            intent.putExtra("previewSelectList", imgsTemp);
            intent.putExtra("position", pos);
            intent.putExtra("type", 2);
            context.startActivity(intent);
        } else {
            JLog.e("imgsTemp=" + imgsTemp + "\n  view=" + view + "   context" + context);
        }
    }

    /**
     * Same behaviour as imgClick1, bound to grid images four to six.
     */
    @OnClick({R.id.item_live_room_img4, R.id.item_live_room_img5, R.id.item_live_room_img6})
    public void imgClick2(View view) {
        imgClick1(view);
    }

    /**
     * Same behaviour as imgClick1, bound to grid images seven to nine and to the
     * iv_item_live_room_only view.
     */
    @OnClick({R.id.item_live_room_img7, R.id.item_live_room_img8, R.id.item_live_room_img9, R.id.iv_item_live_room_only})
    public void imgClick3(View view) {
        imgClick1(view);
    }

    /**
     * On a video entry a cover tap does nothing here; the play button covers that case instead.
     */
    @OnClick(R.id.iv_item_live_room_single)
    public void singleClick(View view) {
        if (isVideo) return;
        imgClick1(view);
    }

    /**
     * Passes ivSingle rather than the button to doInternalClick, so a play tap is reported as a
     * tap on the cover view.
     */
    @OnClick(R.id.item_live_room_play)
    public void playCLick(View view) {
        if (view == playBtn) {
            doInternalClick(ivSingle);
        }
    }
}
