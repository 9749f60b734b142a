/*
 * Drives a mixed home feed in which each item's type picks one of the block holders, except that
 * every NewsItem is forced to the news row. The item list is always the adapter's own copy, so
 * callers can keep changing theirs. resetDatasFroms replaces everything after the leading blocks
 * while leaving those blocks in place.
 */
package com.welmenia.scfocus.ui.adapter;

import android.content.Context;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.briberen.generalibrary.ui.adapter.BaseHolderAbsAdapter;
import com.briberen.generalibrary.ui.util.OnItemInternalClick;
import com.welmenia.scfocus.R;
import com.welmenia.scfocus.base.BaseFragment;
import com.welmenia.scfocus.beans.NewsItem;
import com.welmenia.scfocus.ui.adapter.holder.BaseAbsHolder;
import com.welmenia.scfocus.ui.adapter.holder.HomeAnchorEntranceHolder;
import com.welmenia.scfocus.ui.adapter.holder.HomeAnchorHolder;
import com.welmenia.scfocus.ui.adapter.holder.HomeBannerHolder;
import com.welmenia.scfocus.ui.adapter.holder.HomeDateTitleHolder;
import com.welmenia.scfocus.ui.adapter.holder.HomeLiveHolder;
import com.welmenia.scfocus.ui.adapter.holder.HomePopularHolder;
import com.welmenia.scfocus.ui.adapter.holder.HomeSpecialHolder;
import com.welmenia.scfocus.ui.adapter.holder.HomeTopListHolder;
import com.welmenia.scfocus.ui.adapter.holder.News24Holder;
import com.welmenia.scfocus.ui.util.IListShowData;

import java.util.ArrayList;
import java.util.List;

/**
 * The 精选 feed: pinned blocks (banner 1, express 2, live 3, popular 4, top news 10/11, special 12,
 * anchor 13), date titles (6/7) and 24-hour news rows. GreatestDataAddHelper places the items; the
 * setters must be called before the list is attached, as holders copy them when created.
 */
public class GreatestAdapter extends BaseHolderAbsAdapter<IListShowData, BaseAbsHolder<IListShowData>> {

    /** View type of the NewsItem rows, whatever their own view type. */
    private static final int VIEW_NEWS = 100;

    /**
     * Handed to every holder when it is created, along with pairs.
     */
    private BaseFragment fragment;
    private List<Pair<String, String>> pairs;
    /**
     * Only the banner holder receives this.
     */
    private OnItemInternalClick bannerActiveClick;
    private HomeAnchorHolder.OnAnchorSelectMoreListener anchorListener;
    private HomeSpecialHolder.OnSpecialSelectMoreListener specialListener;
    private HomeAnchorHolder.OnAnchorSelectItemListener anchorItemListener;
    /**
     * Shared by the banner and anchor holders.
     */
    private HomeAnchorEntranceHolder.OnEntranceClickListener entranceClickListener;

    /** datas is copied; null starts empty. */
    public GreatestAdapter(Context context, List<? extends IListShowData> datas, BaseFragment fragment) {
        super(context, datas == null ? null : new ArrayList<IListShowData>(datas));
        this.fragment = fragment;
    }

    public void setFragment(BaseFragment fragment) {
        this.fragment = fragment;
    }

    public void setPairs(List<Pair<String, String>> pairs) {
        this.pairs = pairs;
    }

    public void setBannerActiveClick(OnItemInternalClick bannerActiveClick) {
        this.bannerActiveClick = bannerActiveClick;
    }

    public void setAnchorListener(HomeAnchorHolder.OnAnchorSelectMoreListener anchorListener) {
        this.anchorListener = anchorListener;
    }

    public void setSpecialListener(HomeSpecialHolder.OnSpecialSelectMoreListener specialListener) {
        this.specialListener = specialListener;
    }

    public void setAnchorItemListener(HomeAnchorHolder.OnAnchorSelectItemListener anchorItemListener) {
        this.anchorItemListener = anchorItemListener;
    }

    public void setEntranceClickListener(HomeAnchorEntranceHolder.OnEntranceClickListener entranceClickListener) {
        this.entranceClickListener = entranceClickListener;
    }

    /** Replaces all items with a copy of list. */
    public void setDatass(List<? extends IListShowData> list) {
        // A new list each time, so the adapter never keeps the caller's list.
        data = new ArrayList<IListShowData>(list);
        notifyDataSetChanged();
    }

    /** Keeps the first keepCount items (the pinned blocks) and replaces the rest with list. */
    public void resetDatasFroms(int keepCount, List<? extends IListShowData> list, boolean notify) {
        if (data == null) {
            data = new ArrayList<>();
        }
        // Clamped to 0..size so subList never gets an invalid range. Example: with 5 items,
        // keepCount 8 keeps all 5 and -1 keeps none.
        keepCount = Math.max(0, Math.min(keepCount, data.size()));
        // Clearing the sublist view removes the tail from data in place.
        data.subList(keepCount, data.size()).clear();
        data.addAll(list);
        // Passing false lets the caller send a narrower notification itself.
        if (notify) {
            notifyDataSetChanged();
        }
    }

    public void addDatass(List<? extends IListShowData> list) {
        // Copied so the base class gets its own list of the element type the adapter is declared
        // with.
        addDatas(new ArrayList<IListShowData>(list));
    }

    @Override
    public int getItemViewType(int position) {
        IListShowData item = data.get(position);
        // Overrides whatever type a NewsItem reports, so all news items share the news row.
        return item instanceof NewsItem ? VIEW_NEWS : item.getDataViewType();
    }

    @Override
    public BaseAbsHolder<IListShowData> onCreateViewHolder(ViewGroup parent, int viewType) {
        // Declared raw so every holder class can be assigned to it.
        BaseAbsHolder holder;
        // Type 2 shares the top-list holder with 10 and 11, types 6 and 7 share the date title,
        // and VIEW_NEWS or any unknown type falls through to the news row.
        switch (viewType) {
            case 1:
                holder = new HomeBannerHolder(context, inflate(R.layout.item_home_banner, parent),
                        bannerActiveClick, entranceClickListener);
                break;
            case 3:
                holder = new HomeLiveHolder(context, inflate(R.layout.item_home_live, parent));
                break;
            case 4:
                holder = new HomePopularHolder(context, inflate(R.layout.item_home_popular, parent));
                break;
            case 6:
            case 7:
                holder = new HomeDateTitleHolder(context, inflate(R.layout.item_home_date_title, parent));
                break;
            case 2:
            case 10:
            case 11:
                holder = new HomeTopListHolder(context, inflate(R.layout.item_home_top_list, parent));
                break;
            case 12:
                holder = new HomeSpecialHolder(context, inflate(R.layout.item_home_special, parent), specialListener);
                break;
            case 13:
                holder = new HomeAnchorHolder(context, inflate(R.layout.item_home_anchor, parent),
                        anchorListener, anchorItemListener, entranceClickListener);
                break;
            default:
                holder = new News24Holder(context, inflate(R.layout.item_news_24_cl, parent));
        }
        holder.setFragment(fragment);
        holder.setPairs(pairs);
        return holder;
    }

    private View inflate(int layout, ViewGroup parent) {
        // Inflated against the parent for its layout params but not attached; RecyclerView
        // attaches it.
        return LayoutInflater.from(context).inflate(layout, parent, false);
    }

    @Override
    public void onBindViewHolder(BaseAbsHolder<IListShowData> holder, int position) {
        // The base bind fills the row first. The item mode is then reset to 0 on every row except
        // the last, so a holder that was last before recycling does not keep -11.
        super.onBindViewHolder(holder, position);
        // the last row hides its bottom line (News24Holder)
        holder.setItemMode(position == getItemCount() - 1 ? -11 : 0);
    }

    @Override
    public void onViewRecycled(BaseAbsHolder<IListShowData> holder) {
        super.onViewRecycled(holder);
        // Only popular-block holders get a clear call when their row is recycled.
        if (holder instanceof HomePopularHolder) {
            ((HomePopularHolder) holder).clear();
        }
    }
}
