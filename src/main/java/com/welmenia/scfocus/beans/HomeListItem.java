/*
 * A home block row: a news list plus the block's sub url, sub type and view type, all set after
 * construction.
 */
package com.welmenia.scfocus.beans;

import com.welmenia.scfocus.ui.util.IListShowData;

import java.util.List;

/**
 * A home page block of news (viewType 1 banner, 4 popular, 10/11 top news, 12 special).
 * subType (the tapped banner item's) 1 opens the express tab, 2 opens the tapped item; subUrl is
 * the block's full list.
 */
public class HomeListItem implements IListShowData {

    private List<NewsItem> newsItemList;
    private String subUrl;
    private int subType;
    private int viewType;

    public List<NewsItem> getNewsItemList() {
        return newsItemList;
    }

    public void setNewsItemList(List<NewsItem> newsItemList) {
        this.newsItemList = newsItemList;
    }


    public void setSubUrl(String subUrl) {
        this.subUrl = subUrl;
    }

    /**
     * Returns 0 until setSubType is called, and 0 is neither of the two documented codes.
     */
    public int getSubType() {
        return subType;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }


    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    @Override
    public int getDataViewType() {
        return viewType;
    }

    /**
     * Always null; the block has no title of its own.
     */
    @Override
    public String getDataTitle() {
        return null;
    }
}
