/*
 * Builds the rows of a live-home list in which each item names its own view type, choosing among a
 * banner, advance, title, live item and countdown holder. The pairs list, activity, fragment, item
 * listener and subscribe click are handed to holders only when those are created, so the setters
 * must run before the list first lays out. Objects registered through addLife are kept in a
 * LittleLifeManager, and the adapter's resume, pause and destroy calls are forwarded to it. The
 * last row is bound with a different item mode from all others.
 */
package com.welmenia.scfocus.ui.adapter;

import android.content.Context;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.briberen.generalibrary.ui.adapter.BaseHolderAbsAdapter;
import com.briberen.generalibrary.ui.util.IAndroidLittleLife;
import com.briberen.generalibrary.ui.util.LittleLifeManager;
import com.briberen.generalibrary.ui.util.OnItemInternalClick;
import com.welmenia.scfocus.R;
import com.welmenia.scfocus.base.BaseActivity;
import com.welmenia.scfocus.base.BaseFragment;
import com.welmenia.scfocus.ui.adapter.holder.BaseAbsHolder;
import com.welmenia.scfocus.ui.adapter.holder.LiveBannerHolder;
import com.welmenia.scfocus.ui.adapter.holder.LiveHomeAdvanceHolder;
import com.welmenia.scfocus.ui.adapter.holder.LiveHomeCountDownHolder;
import com.welmenia.scfocus.ui.adapter.holder.LiveHomeItemHolder;
import com.welmenia.scfocus.ui.adapter.holder.OnlyTitleHolder;
import com.welmenia.scfocus.ui.util.IListShowData;

import java.util.ArrayList;
import java.util.List;

public class LiveHomeAdapter extends BaseHolderAbsAdapter<IListShowData, BaseAbsHolder<IListShowData>> {

    public static final int VIEWTYPE_ADVANCE_BANNER = 1;
    public static final int VIEWTYPE_ADVANCE = 2;
    public static final int VIEWTYPE_TITLE = 3;
    public static final int VIEWTYPE_LIVE = 4;
    public static final int VIEWTYPE_ADVANCE_LIST = 5;
    /**
     * Given to banner, live and countdown holders by reference at creation; replacing it through
     * setPairs later does not reach holders that already exist.
     */
    private ArrayList<Pair<String, String>> pairs;
    private LittleLifeManager littleLifeManager = new LittleLifeManager();
    private LiveHomeItemHolder.LiveItemClickListener listener;
    private BaseActivity activity;
    private BaseFragment fragment;
    private OnItemInternalClick onItemSubscribeClick;

    public void setActivity(BaseActivity a) {
        this.activity = a;
    }

    public void setFragment(BaseFragment f) {
        this.fragment = f;
    }

    public void setPairs(ArrayList<Pair<String, String>> pairs) {
        this.pairs = pairs;
    }

    public OnItemInternalClick getOnItemSubscribeClick() {
        return onItemSubscribeClick;
    }

    public void setOnItemSubscribeClick(OnItemInternalClick onItemSubscribeClick) {
        this.onItemSubscribeClick = onItemSubscribeClick;
    }

    public void setListener(LiveHomeItemHolder.LiveItemClickListener listener) {
        this.listener = listener;
    }

    public LiveHomeAdapter(Context context, List<IListShowData> data) {
        super(context, data);
    }

    @Override
    public BaseAbsHolder<IListShowData> onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseAbsHolder holder;
        switch (viewType) {
            case VIEWTYPE_ADVANCE_BANNER:
                View bannerView = LayoutInflater.from(context).inflate(R.layout.item_live_banner, parent, false);
                holder = new LiveBannerHolder(context, bannerView);
                holder.setPairs(pairs);
                holder.setFragment(fragment);
                holder.setActivity(activity);
                break;
            case VIEWTYPE_ADVANCE:
                View advanceView = LayoutInflater.from(context).inflate(R.layout.item_live_advance, parent, false);
                holder = new LiveHomeAdvanceHolder(context, advanceView);
                // Only advance rows get the subscribe handler, and it is read here, so a handler
                // set after this row exists is not seen by it.
                holder.setInternalClick(onItemSubscribeClick);
                break;
            case VIEWTYPE_TITLE:
                View titleView = LayoutInflater.from(context).inflate(R.layout.item_live_title, parent, false);
                // Title rows get no collaborators.
                holder = new OnlyTitleHolder(context, titleView);
                break;
            case VIEWTYPE_LIVE:
                View liveView = LayoutInflater.from(context).inflate(R.layout.item_live_home_child, parent, false);
                // Live rows receive the listener and the fragment in the constructor, and the
                // fragment again through setFragment.
                holder = new LiveHomeItemHolder(context, liveView, listener, fragment);
                holder.setPairs(pairs);
                holder.setFragment(fragment);
                holder.setActivity(activity);
                break;
            case VIEWTYPE_ADVANCE_LIST:
                View listView = LayoutInflater.from(context).inflate(R.layout.item_live_home_count_down, parent, false);
                holder = new LiveHomeCountDownHolder(context, listView);
                holder.setPairs(pairs);
                holder.setFragment(fragment);
                holder.setActivity(activity);
                break;
            // Any unknown view type falls back to a live row built the same way as VIEWTYPE_LIVE.
            default:
                View view = LayoutInflater.from(context).inflate(R.layout.item_live_home_child, parent, false);
                holder = new LiveHomeItemHolder(context, view, listener, fragment);
                holder.setPairs(pairs);
                holder.setFragment(fragment);
                holder.setActivity(activity);
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // The type comes straight from each item, so an item returning a value outside the
        // VIEWTYPE constants is shown as a live row.
        return data.get(position).getDataViewType();
    }

    @Override
    public void onBindViewHolder(BaseAbsHolder<IListShowData> holder, int position) {
        super.onBindViewHolder(holder, position);
        // Only the final row gets -11 and every other row 0; with 5 items, position 4 gets -11 and
        // positions 0 to 3 get 0.
        int itemMode = 0;
        if(position == getItemCount()-1){
            itemMode = -11;
        }
        holder.setItemMode(itemMode);
    }

    @Override
    public void onResume() {
        littleLifeManager.onResume();
    }

    @Override
    public void onPause() {
        littleLifeManager.onPause();
    }

    @Override
    public void onDestory() {
        littleLifeManager.onDestory();
    }

    @Override
    protected void addLife(IAndroidLittleLife life) {
        littleLifeManager.addLifeInf(life);
    }

}
