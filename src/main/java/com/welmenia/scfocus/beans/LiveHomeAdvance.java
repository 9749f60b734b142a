/*
 * A block row that wraps the scheduled lives. The view type stays 0 until setViewType runs, and
 * the title is always null.
 */
package com.welmenia.scfocus.beans;

import com.welmenia.scfocus.ui.util.IListShowData;

import java.util.List;

/**
 * The live page's block of scheduled lives (viewType 2).
 */
public class LiveHomeAdvance implements IListShowData {

    private List<FSubscribe> list;
    private int viewType;

    public List<FSubscribe> getList() {
        return list;
    }

    public void setList(List<FSubscribe> list) {
        this.list = list;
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
