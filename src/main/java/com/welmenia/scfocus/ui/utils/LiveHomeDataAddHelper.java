/*
 * Builds the live home list in one LiveHomeAdapter from three separate loads that may finish in
 * any order. The banner and advance setters insert their row the first time and replace it in
 * place afterwards. hasBanner and hasAdvance record which header rows exist, so head() gives the
 * index where live rows begin. Refreshes and removals cut the list at that index.
 */
package com.welmenia.scfocus.ui.utils;

import android.content.Context;
import android.util.Pair;

import com.welmenia.scfocus.base.BaseFragment;
import com.welmenia.scfocus.ui.adapter.LiveHomeAdapter;
import com.welmenia.scfocus.ui.util.IListShowData;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the live page's list in order: the banner (index 0, if any), then the advance block, then
 * the live rows. Whichever data arrives first creates the one adapter.
 */
public class LiveHomeDataAddHelper {

    private LiveHomeAdapter adapter;
    private BaseFragment fragment;
    /**
     * Both flags must match the adapter's rows, because head() and the advance position are
     * computed from them rather than read from the adapter.
     */
    private boolean hasBanner, hasAdvance;

    public void setFragment(BaseFragment fragment) {
        this.fragment = fragment;
    }

    public synchronized LiveHomeAdapter getAdapter(Context context) {
        return getAdapter(context, null);
    }

    /**
     * The fragment and a copy of trace are applied only when the adapter is first built, so
     * setFragment must come before the first data call, and later trace values are ignored.
     */
    private LiveHomeAdapter getAdapter(Context context, List<Pair<String, String>> trace) {
        if (adapter == null) {
            adapter = new LiveHomeAdapter(context, new ArrayList<IListShowData>());
            adapter.setFragment(fragment);
            adapter.setPairs(trace == null ? new ArrayList<Pair<String, String>>() : new ArrayList<>(trace));
        }
        return adapter;
    }

    /** Index of the first live row. */
    private int head() {
        return (hasBanner ? 1 : 0) + (hasAdvance ? 1 : 0);
    }

    public synchronized void setAdvanceBannerData(Context context, IListShowData banner, List<Pair<String, String>> trace) {
        if (banner == null) {
            return;
        }
        if (hasBanner) {
            getAdapter(context, trace).setDataInPos(banner, 0, false);
        } else {
            getAdapter(context, trace).addData(banner, 0);
            hasBanner = true;
        }
    }

    public synchronized void setAdvanceData(Context context, IListShowData advance, List<Pair<String, String>> trace) {
        if (advance == null) {
            return;
        }
        // The advance row sits under the banner when there is one: index 1 with a banner, index 0
        // without.
        int pos = hasBanner ? 1 : 0;
        if (hasAdvance) {
            getAdapter(context, trace).setDataInPos(advance, pos, false);
        } else {
            getAdapter(context, trace).addData(advance, pos);
            hasAdvance = true;
        }
    }

    /** Refresh: replaces every live row; otherwise appends. */
    public synchronized void addOrLiveDatas(Context context, List<IListShowData> datas, boolean isRefresh, List<Pair<String, String>> trace) {
        LiveHomeAdapter a = getAdapter(context, trace);
        if (isRefresh) {
            // Example: with both a banner and an advance row, head() is 2, so every row from index
            // 2 on is removed before the new rows are appended.
            a.removeFrom(head());
        }
        a.addDatas(datas);
    }

    public synchronized void removeLiveDatas() {
        if (adapter != null) {
            adapter.removeFrom(head());
        }
    }

    public synchronized void removeAdvance() {
        if (adapter != null && hasAdvance) {
            adapter.removeByPostion(hasBanner ? 1 : 0);
            hasAdvance = false;
        }
    }
}
