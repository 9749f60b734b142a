/*
 * Renders one news item in the same row as either a big-picture layout or a normal layout. Each
 * setData swaps which container is visible, so a recycled row shows only the current one. Item
 * flags decide which dots, lines, dividers, media icons, live tags and length labels appear: the
 * big-picture flag, living, data type, item mode, after-title mode and news type. A tap on the row
 * logs a click event with the tracker through the attached activity or fragment. It then opens the
 * item through SkipUtil with the page labels.
 */
package com.welmenia.scfocus.ui.adapter.holder;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alnonia.tracker.AlnoniaWebDissector;
import com.briberen.generalibrary.ui.util.ViewUtils;
import com.briberen.generalibrary.ui.widget.CustomEXImageView;
import com.briberen.generalibrary.ui.widget.CustomFontTextView;
import com.briberen.generalibrary.utils.DateUtils;
import com.welmenia.scfocus.R;
import com.welmenia.scfocus.beans.NewsItem;
import com.welmenia.scfocus.ui.utils.GlideUtil;
import com.welmenia.scfocus.ui.utils.SkipUtil;
import com.welmenia.scfocus.utils.TimeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class News24Holder extends BaseAbsHolder<NewsItem> implements View.OnClickListener {

    @BindView(R.id.normal_layout)
    protected ConstraintLayout normalLayout;

    @BindView(R.id.item_news_dot)
    protected View dot;

    @BindView(R.id.item_news_line_top)
    protected View topLine;

    @BindView(R.id.item_news_line_bottom)
    protected View bottomLine;

    @BindView(R.id.item_news_divider)
    protected View divider;

    @BindView(R.id.item_news_image)
    protected CustomEXImageView img;

    @BindView(R.id.item_news_title)
    protected CustomFontTextView title;

    @BindView(R.id.item_news_24_time)
    protected CustomFontTextView time;

    @BindView(R.id.item_news_date)
    protected CustomFontTextView date;

    @BindView(R.id.item_news_mode_tag)
    protected CustomFontTextView liveTag;

    @BindView(R.id.item_news_tag)
    protected CustomFontTextView tag;

    @BindView(R.id.item_news_24_length)
    protected CustomFontTextView length;

    @BindView(R.id.item_news_24_media)
    protected ImageView media;

    @BindView(R.id.item_big_news)
    protected LinearLayout itemBigLayout;

    @BindView(R.id.item_news_big_dot)
    protected View bigDot;

    @BindView(R.id.item_news_line_big_top)
    protected View bigTopLine;

    @BindView(R.id.item_news_line_big_bottom)
    protected View bigBottomLine;

    @BindView(R.id.item_news_big_image)
    protected CustomEXImageView bigImg;

    @BindView(R.id.item_news_big_title)
    protected CustomFontTextView bigNewsTitle;

    @BindView(R.id.item_news_big_date)
    protected CustomFontTextView bigNewsDate;

    @BindView(R.id.item_news_24_big_media)
    protected ImageView bigMedia;

    @BindView(R.id.item_news_mode_big_tag)
    protected CustomFontTextView liveBigTag;

    @BindView(R.id.item_news_24_big_length)
    protected CustomFontTextView bigLength;

    @BindView(R.id.item_news_big_divider)
    protected View bigDivider;

    /**
     * Item from the last setData; onClick shows a short toast and returns while it is still null.
     */
    private NewsItem item;

    public News24Holder(Context context, View view) {
        super(context, view);
        // The whole row is the click target; onDestory detaches this listener.
        view.setOnClickListener(this);
    }

    @Override
    protected void initInject() {
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void setData(NewsItem data) {
        this.item = data;
        // Only the value 1 selects the big layout; 0 or any other value uses the normal layout.
        if (item.getIsBigPic() == 1) {
            normalLayout.setVisibility(View.GONE);
            itemBigLayout.setVisibility(View.VISIBLE);
            GlideUtil.loadImgSmall169Def(context, data.getDataImg(), bigImg);
            bigNewsTitle.setText(data.getDataTitle());
            bigNewsDate.setText(DateUtils.formatDate(DateUtils.getDataDate(data), ""));
            // A living item shows the live tag in place of the media icon and length.
            if (data.isLiving()) {
                ViewUtils.setViewsGone(bigLength, bigMedia);
                liveBigTag.setVisibility(View.VISIBLE);
            } else {
                liveBigTag.setVisibility(View.GONE);
                // Data types above 1 show the media icon. The length label shows only when the raw
                // length is non-empty and TimeUtils.formatTimeToHM returns non-empty text.
                if (data.getDataType() > 1) {
                    ViewUtils.setViewVisible(bigMedia);
                    if (TextUtils.isEmpty(data.getDataMediaLength())) {
                        bigLength.setVisibility(View.GONE);
                    } else {
                        // The formatted result is checked as well, so a length that formats to
                        // empty hides the label.
                        String time = TimeUtils.formatTimeToHM(data.getDataMediaLength());
                        if (!TextUtils.isEmpty(time)) {
                            bigLength.setVisibility(View.VISIBLE);
                            bigLength.setText(time);
                        } else {
                            bigLength.setVisibility(View.GONE);
                        }
                    }
                } else {
                    ViewUtils.setViewsGone(bigLength, bigMedia);
                }
            }

            // Mode 1 removes the divider and makes the top line INVISIBLE, which keeps its space.
            // Mode 2 removes only the divider. Other positive values change nothing here. Zero or
            // below shows the dot, divider and top line.
            if (item.getAfterTitleMode() > 0) {
                if (item.getAfterTitleMode() == 1) {
                    ViewUtils.setViewsGone(bigDivider);
                    bigTopLine.setVisibility(View.INVISIBLE);
                } else if (item.getAfterTitleMode() == 2) {
                    ViewUtils.setViewsGone(bigDivider);
                }
            } else {
                ViewUtils.setViewsVisible(bigDot, bigDivider, bigTopLine);
            }

            // news type 2 is audio, 3 is video
            if (data.getNewsType() == 2) {
                bigMedia.setImageResource(R.mipmap.icon_listen_one);
                bigMedia.setVisibility(View.VISIBLE);
            } else if (data.getNewsType() == 3) {
                bigMedia.setImageResource(R.mipmap.icon_play_one);
                bigMedia.setVisibility(View.VISIBLE);
            } else {
                // The news-type check runs after the living and data-type branches, so any type
                // other than 2 or 3 hides bigMedia even if it was just made visible.
                bigMedia.setVisibility(View.GONE);
            }
        } else {
            normalLayout.setVisibility(View.VISIBLE);
            itemBigLayout.setVisibility(View.GONE);
            // A positive item mode hides the dot and divider. The top line is hidden only for mode
            // 1 and shown for other positive modes.
            if (data.getItemMode() > 0) {
                dot.setVisibility(View.GONE);
                if (data.getItemMode() == 1) {
                    topLine.setVisibility(View.GONE);
                } else {
                    topLine.setVisibility(View.VISIBLE);
                }
                divider.setVisibility(View.GONE);
            } else if (dot.getVisibility() != View.VISIBLE) {
                dot.setVisibility(View.VISIBLE);
                topLine.setVisibility(View.VISIBLE);
                divider.setVisibility(View.VISIBLE);
            }

            if (data.isLiving()) {
                ViewUtils.setViewsGone(length, media);
                liveTag.setVisibility(View.VISIBLE);
            } else {
                liveTag.setVisibility(View.GONE);
                if (data.getDataType() > 1) {
                    ViewUtils.setViewVisible(media);
                    if (TextUtils.isEmpty(data.getDataMediaLength())) {
                        length.setVisibility(View.GONE);
                    } else {
                        length.setVisibility(View.VISIBLE);
                        // The formatted text is set without a check, unlike the big layout, so it
                        // may be empty while the label is visible.
                        length.setText(TimeUtils.formatTimeToHM(data.getDataMediaLength()));
                    }
                } else {
                    ViewUtils.setViewsGone(length, media);
                }
            }


            // This block runs after the item-mode block and overrides it. For example, item mode 1
            // hides the dot, divider and top line; after-title mode 0 then makes all three visible
            // again.
            if (data.getAfterTitleMode() > 0) {
                if (data.getAfterTitleMode() == 1) {
                    ViewUtils.setViewsGone(dot, divider, topLine);
                } else if (data.getAfterTitleMode() == 2) {
                    ViewUtils.setViewsGone(dot, divider);
                }
            } else {
                ViewUtils.setViewsVisible(dot, divider, topLine);
            }

            // Both labels read the same DateUtils.getDataDate(data): time gets the hour string,
            // and date gets formatDate with an empty pattern.
            String hour = DateUtils.getDateHourString(DateUtils.getDataDate(data));
            time.setText(hour);
            date.setText(DateUtils.formatDate(DateUtils.getDataDate(data), ""));
            title.setText(data.getDataTitle());
            // An empty tag clears the label, so a recycled row does not keep its previous text.
            if (!TextUtils.isEmpty(data.getDataTag())) {
                tag.setText(data.getDataTag());
            } else {
                tag.setText("");
            }
            GlideUtil.loadImgSmall169Def(context, data.getDataImg(), img);

            if (data.getNewsType() == 2) {
                media.setImageResource(R.mipmap.icon_listen_two);
                media.setVisibility(View.VISIBLE);
            } else if (data.getNewsType() == 3) {
                media.setImageResource(R.mipmap.icon_play_two);
                media.setVisibility(View.VISIBLE);
            } else {
                // As in the big layout, the news type decides media last and overrides the
                // data-type branch above.
                media.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void setItemMode(int mode) {
        // Any mode other than -11 makes the bottom line visible again, so a recycled row hidden
        // earlier gets it back.
        super.setItemMode(mode);
        // mode -11 hides the bottom line
        if (mode == -11) {
            bottomLine.setVisibility(View.GONE);
        } else {
            bottomLine.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestory() {
        super.onDestory();
        // Only the listener set in the constructor is removed; the base cleanup runs first.
        if (itemView != null) {
            itemView.setOnClickListener(null);
        }
    }

    @Override
    public void onClick(View v) {
        // Guards a tap that arrives before setData has stored an item.
        if (item == null) {
            Toast.makeText(context, "数据错误", Toast.LENGTH_SHORT).show();
            return;
        }
        // mapS holds only the page labels that go to SkipUtil. mapTemp copies them and adds the
        // action label for tracking, so the navigation map never carries the action entry.
        ArrayList<Pair<String, String>> mapS = new ArrayList<>();
        mapS.add(new Pair<>("页面", "首页"));
        mapS.add(new Pair<>("栏目", "精选"));
        mapS.add(new Pair<>("位置", "24小时"));
        ArrayList<Pair<String, String>> mapTemp = new ArrayList<>();
        mapTemp.addAll(mapS);
        mapTemp.add(new Pair<>("行为类型", "点击"));
        // The activity is preferred over the fragment. With neither set, no event is logged, but
        // the item still opens.
        if (activity != null) {
            AlnoniaWebDissector.getInstance().trackEvent(activity, "", item.getNewsTitle(), "", 200, mapTemp);
        } else if (fragment != null) {
            AlnoniaWebDissector.getInstance().trackEvent(fragment, "", item.getNewsTitle(), "", 200, mapTemp);
        }
        Map<String, String> map = new HashMap<>();
        for (Pair<String, String> p : mapS) {
            map.put(p.first, p.second);
        }
        SkipUtil.skipWithNewsItem(context, item, map);
    }
}
