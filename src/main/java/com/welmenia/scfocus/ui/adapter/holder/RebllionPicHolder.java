/*
 * Binds a contribution (RebllionItem) row: author avatar and name, formatted time, optional type
 * and address labels, text, a media area, and the comment and like counts. setMedia hides every
 * media layout, then shows just one: the video cover when a video is present, otherwise one of
 * three picture layouts chosen by how many usable image urls there are. The medias list built
 * there feeds both the picture loads and every preview, so the click handlers index into it. Taps
 * on the video cover, play button, comment, report and like go to the internal click, while
 * picture taps open a preview starting at the tapped picture.
 */
package com.welmenia.scfocus.ui.adapter.holder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.briberen.generalibrary.ui.widget.CustomEXImageView;
import com.briberen.generalibrary.ui.widget.CustomFontTextView;
import com.briberen.generalibrary.utils.DateUtils;
import com.briberen.generalibrary.utils.ListUtils;
import com.briberen.generalibrary.utils.UrlUtils;
import com.luck.picture.lib.entity.LocalMedia;
import com.welmenia.scfocus.R;
import com.welmenia.scfocus.beans.ImageUr;
import com.welmenia.scfocus.beans.RebllionItem;
import com.welmenia.scfocus.ui.adapter.RebllionPicAdapter;
import com.welmenia.scfocus.ui.utils.GlideUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * A contribution row: author, time, type, text, place, then one picture, a 2x2 block of four, a grid
 * of the others (up to six) or a video cover; comment count and like. Picture taps preview them;
 * play, comment, report and like go to the adapter's internal click.
 */
public class RebllionPicHolder extends BaseAbsHolder<RebllionItem> {

    @BindView(R.id.item_rebllion_avatar)
    CustomEXImageView avatar;
    @BindView(R.id.item_rebllion_username)
    CustomFontTextView userName;
    @BindView(R.id.item_rebllion_time)
    CustomFontTextView time;
    @BindView(R.id.item_rebllion_type)
    CustomFontTextView type;
    @BindView(R.id.item_rebllion_pic_title)
    CustomFontTextView content;
    @BindView(R.id.item_rebllion_pic_address)
    CustomFontTextView address;
    @BindView(R.id.item_rebllion_pic_list)
    RecyclerView pic_list;
    @BindView(R.id.item_rebllion_video_img)
    ImageView video_img;
    @BindView(R.id.item_rebllion_video_play)
    ImageView play;
    @BindView(R.id.item_achor_single_temp)
    View singleTemp;
    @BindView(R.id.item_rebllion_pic_fl)
    ViewGroup video_rl;
    @BindView(R.id.item_rebllion_pic_ll_four)
    ViewGroup four_ll;
    @BindView(R.id.item_rebllion_coverImg)
    CustomEXImageView oneImg;
    @BindView(R.id.item_rebllion_pic_img1)
    CustomEXImageView img1;
    @BindView(R.id.item_rebllion_pic_img2)
    CustomEXImageView img2;
    @BindView(R.id.item_rebllion_pic_img3)
    CustomEXImageView img3;
    @BindView(R.id.item_rebllion_pic_img4)
    CustomEXImageView img4;
    @BindView(R.id.item_rebllion_pic_img5)
    CustomEXImageView img5;
    @BindView(R.id.item_rebllion_pic_img6)
    CustomEXImageView img6;
    @BindView(R.id.tv_anchor_comment)
    CustomFontTextView tv_anchor_comment;
    @BindView(R.id.tv_anchor_up)
    CustomFontTextView tv_anchor_up;
    @BindView(R.id.tv_comments_type)
    CustomFontTextView tv_comments_type;
    @BindView(R.id.item_anchor_dynamics_home_page_comment)
    LinearLayout llComment;
    @BindView(R.id.tv_report)
    CustomFontTextView tv_report;

    /**
     * Found outside ButterKnife; it is shown and hidden together with singleTemp for one-picture
     * posts.
     */
    private View single;
    private RebllionPicAdapter picAdapter;
    /**
     * Rebuilt by each setMedia and kept between binds because the click handlers read it; being
     * final, the same list is cleared and refilled rather than replaced.
     */
    private final List<LocalMedia> medias = new ArrayList<>();

    public RebllionPicHolder(Context context, View itemView) {
        super(context, itemView);
    }

    @Override
    protected void initInject() {
        ButterKnife.bind(this, itemView);
        single = itemView.findViewById(R.id.item_rebllion_img_single);
        // Three columns: five pictures, for example, fill one row of three and one row of two.
        pic_list.setLayoutManager(new GridLayoutManager(context, 3));
        pic_list.setNestedScrollingEnabled(false);
        // One adapter per holder; setMedia only feeds it new data.
        pic_list.setAdapter(picAdapter = new RebllionPicAdapter(context, false));
    }

    @Override
    public void setData(RebllionItem data) {
        // An empty avatar url shows the default avatar image, which also replaces a recycled row's
        // old avatar.
        if (TextUtils.isEmpty(data.getAnchorAvatar())) {
            avatar.setImageResource(R.mipmap.icon_circle_avatar);
        } else {
            GlideUtil.loadAvatorDef(context, data.getAnchorAvatar(), avatar);
        }
        userName.setText(data.getAnchorName());
        time.setText(DateUtils.formatDate(DateUtils.getDataDate(data), "MM-dd HH:mm"));
        type.setText(data.getTypeName());
        // Type and address are hidden when empty so no blank label takes space.
        type.setVisibility(TextUtils.isEmpty(data.getTypeName()) ? View.GONE : View.VISIBLE);
        content.setText(data.getContentText());
        address.setText(data.getAddress());
        address.setVisibility(TextUtils.isEmpty(data.getAddress()) ? View.GONE : View.VISIBLE);
        setMedia(data);
        // A count of zero or less shows the label text instead of a number, e.g. 0 comments shows
        // rebllion_comment while 12 shows "12".
        tv_anchor_comment.setText(data.getCommentCount() > 0 ? String.valueOf(data.getCommentCount())
                : context.getString(R.string.rebllion_comment));
        boolean digg = data.getAttitudesStatus();
        // The liked state picks both the icon and the text color, so the two always agree.
        Drawable d = context.getResources().getDrawable(digg ? R.mipmap.icon_compere_btn_press : R.mipmap.icon_compere_btn_normal);
        // Bounds are set to the drawable's own minimum size before it is handed on as a compound
        // drawable.
        d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
        tv_anchor_up.setDrawables(d, null, null, null);
        tv_anchor_up.setTextColor(context.getResources().getColor(digg ? R.color.colorRedMain : R.color.colorOpinionSelectNo));
        tv_anchor_up.setText(data.getAttitudesCount() > 0 ? String.valueOf(data.getAttitudesCount())
                : context.getString(R.string.rebllion_up));
    }

    /** The video cover, or the pictures: one large, four in 2x2 (img3/img6 keep the cells), else a grid. */
    private void setMedia(RebllionItem data) {
        // Every media layout is reset first so a recycled row never keeps the previous post's
        // layout or pictures.
        medias.clear();
        video_rl.setVisibility(View.GONE);
        single.setVisibility(View.GONE);
        singleTemp.setVisibility(View.GONE);
        four_ll.setVisibility(View.GONE);
        pic_list.setVisibility(View.GONE);
        // A video takes precedence: when a video url exists, the images are ignored and medias
        // stays empty.
        if (!TextUtils.isEmpty(data.getContentVideo())) {
            video_rl.setVisibility(View.VISIBLE);
            // Without a cover url the placeholder is shown directly.
            if (data.getVideoImage() != null && !TextUtils.isEmpty(data.getVideoImage().getImageUrl())) {
                GlideUtil.getDynamicGlid(context, data.getVideoImage().getImageUrl()).centerCrop()
                        .placeholder(R.mipmap.icon_def_16_9_m).into(video_img);
            } else {
                video_img.setImageResource(R.mipmap.icon_def_16_9_m);
            }
            return;
        }
        if (!ListUtils.isListValued(data.getContentImage())) {
            return;
        }
        for (ImageUr img : data.getContentImage()) {
            // Null or empty urls are skipped and at most RebllionPicAdapter.MAX are kept, so the
            // layout choice below counts only usable pictures.
            if (medias.size() < RebllionPicAdapter.MAX && img != null && !TextUtils.isEmpty(img.getImageUrl())) {
                // Each url is joined to the media host prefix and wrapped as an image LocalMedia,
                // the form the picture preview takes.
                medias.add(new LocalMedia(UrlUtils.linkUrls("http://media.example/", img.getImageUrl()), null, "image"));
            }
        }
        // The layout follows the usable count: 1 shows the large single picture, 4 the two-by-two
        // block, 2, 3 or 5 and more the grid, and 0 shows nothing.
        if (medias.size() == 1) {
            single.setVisibility(View.VISIBLE);
            singleTemp.setVisibility(View.VISIBLE);
            load(0, oneImg);
        } else if (medias.size() == 4) {
            four_ll.setVisibility(View.VISIBLE);
            img3.setVisibility(View.INVISIBLE);
            img6.setVisibility(View.INVISIBLE);
            // Medias 0 to 3 go to img1, img2, img4 and img5, the first two cells of each row;
            // imgClick maps them back to the same indices.
            load(0, img1);
            load(1, img2);
            load(2, img4);
            load(3, img5);
        } else if (medias.size() > 1) {
            pic_list.setVisibility(View.VISIBLE);
            // The shared list itself is passed, so the grid shows it as filled at this bind.
            picAdapter.setData(medias);
        }
    }

    private void load(int i, ImageView into) {
        // Paths here already carry the host prefix added in setMedia.
        GlideUtil.getDynamicGlid(context, medias.get(i).getPath()).centerCrop().placeholder(R.mipmap.icon_def_1_1).into(into);
    }

    /** The video cover plays (as the play button); the single picture previews. */
    @OnClick({R.id.item_rebllion_video_img, R.id.item_rebllion_coverImg, R.id.item_rebllion_img_single})
    void onlyImgClick(View v) {
        if (v.getId() == R.id.item_rebllion_video_img) {
            // A tap on the cover is reported as if the play button were tapped, so the handler
            // sees play as the clicked view.
            doInternalClick(play);
        } else if (!medias.isEmpty()) {
            // The single picture opens the preview at index 0; the emptiness check keeps a tap on
            // a layout without pictures from opening it.
            RebllionPicAdapter.preview(context, medias, 0);
        }
    }

    @OnClick({R.id.item_rebllion_pic_img1, R.id.item_rebllion_pic_img2, R.id.item_rebllion_pic_img4, R.id.item_rebllion_pic_img5})
    void imgClick(View v) {
        // Maps the four cells to indices: img1 is 0, img2 is 1, img4 is 2 and anything else (img5)
        // is 3.
        int i = v == img1 ? 0 : v == img2 ? 1 : v == img4 ? 2 : 3;
        // Skips the preview when fewer pictures are bound than the tapped index needs.
        if (i < medias.size()) {
            RebllionPicAdapter.preview(context, medias, i);
        }
    }

    @OnClick({R.id.item_rebllion_video_play, R.id.tv_anchor_comment, R.id.tv_report, R.id.li_doup})
    void itemClick(View v) {
        // Each of these views is reported as itself, so the handler tells them apart by the view
        // it receives.
        doInternalClick(v);
    }
}
