/*
 * Shows a paged image carousel for a HomeListItem's news list, with a title line that follows the
 * selected page, and hands the entrance strip beneath it to its own holder. initInject finds the
 * pager and title and attaches the page listener once. setData then installs a fresh adapter for
 * each bound item and sets the title for the first page. A tap on a page copies that news item's
 * subType onto the shared item, stores the item as the row tag under adapter_item_data_key and
 * forwards the tap with the page index to the internal click.
 */
package com.welmenia.scfocus.ui.adapter.holder;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.briberen.generalibrary.ui.util.OnItemInternalClick;
import com.briberen.generalibrary.ui.widget.CustomEXImageView;
import com.briberen.generalibrary.ui.widget.CustomFontTextView;
import com.welmenia.scfocus.R;
import com.welmenia.scfocus.beans.HomeListItem;
import com.welmenia.scfocus.beans.NewsItem;
import com.welmenia.scfocus.ui.util.IListShowData;
import com.welmenia.scfocus.ui.utils.GlideUtil;

import java.util.List;

/**
 * The banner (view type 1): a pager of the block's news images with the current title, and the
 * entrance strip below it. A page tap gives the block that page's subType, tags itemView with the
 * block and reports the page index.
 */
public class HomeBannerHolder extends BaseAbsHolder<IListShowData> {

    private ViewPager pager;
    private CustomFontTextView title;
    private HomeListItem item;

    public HomeBannerHolder(Context context, View itemView, OnItemInternalClick activeClick,
                            HomeAnchorEntranceHolder.OnEntranceClickListener entranceListener) {
        super(context, itemView);
        setInternalClick(activeClick);
        // The entrance holder is not kept in a field; it binds the views under
        // home_entrance_layout to the listener given here, once, when this holder is built.
        new HomeAnchorEntranceHolder(context, itemView.findViewById(R.id.home_entrance_layout), entranceListener);
    }

    @Override
    protected void initInject() {
        pager = (ViewPager) itemView.findViewById(R.id.home_banner_pager);
        title = (CustomFontTextView) itemView.findViewById(R.id.home_banner_title);
        // Added here rather than in setData, so rebinding never stacks a second listener;
        // showTitle reads item when it fires, so it always uses the latest bound block.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showTitle(position);
            }
        });
    }

    @Override
    public void setData(IListShowData data) {
        item = (HomeListItem) data;
        // The adapter captures this list, so its pages keep showing it until the next setData
        // installs a new adapter.
        final List<NewsItem> news = item.getNewsItemList();
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return news.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                // Each page is a new image view, and destroyItem removes it from the container, so
                // a page swiped back into range is built and loaded again.
                ImageView img = new CustomEXImageView(context);
                img.setScaleType(ImageView.ScaleType.CENTER_CROP);
                GlideUtil.loadImgLarge169Def(context, news.get(position).getNewsImage(), img);
                img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The subType is written onto the shared item just before the click is
                        // reported, so the receiver sees the tapped page's value, e.g. the third
                        // news item's subType for a tap on page 2.
                        item.setSubType(news.get(position).getSubType());
                        itemView.setTag(R.id.adapter_item_data_key, item);
                        if (internalClick != null) {
                            internalClick.onItemInternalClick(itemView, v, position);
                        }
                    }
                });
                container.addView(img);
                return img;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // The title for the first page is set directly rather than waiting on the page listener.
        showTitle(0);
    }

    private void showTitle(int position) {
        List<NewsItem> news = item.getNewsItemList();
        // An index past the list's end, including any index on an empty list, clears the title
        // instead of throwing.
        title.setText(position < news.size() ? news.get(position).getNewsTitle() : "");
    }
}
