/*
 * A live block row that wraps a list of LiveItem. The view type stays 0 until setViewType runs,
 * and the title is always null.
 */
package com.welmenia.scfocus.beans;

import com.welmenia.scfocus.ui.util.IListShowData;

import java.util.List;

/**
 * The home page's live block (viewType 3).
 */
public class HomeLive implements IListShowData {

    private List<LiveItem> liveList;
    private int viewType;

    public List<LiveItem> getLiveList() {
        return liveList;
    }

    public void setLiveList(List<LiveItem> liveList) {
        this.liveList = liveList;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    @Override
    public int getDataViewType() {
        return viewType;
    }

    @Override
    public String getDataTitle() {
        return null;
    }
}
