/*
 * A read-only popular block holding its news items and the url of the full list.
 */
package com.welmenia.scfocus.beans;

import java.util.List;

/**
 * The home page's popular block: its items and the url of the full list.
 */
public class HomePopular {

    private List<NewsItem> newsList;
    private String moreList;

    public List<NewsItem> getNewsList() {
        return newsList;
    }

    public String getMoreList() {
        return moreList;
    }
}
