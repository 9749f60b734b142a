/*
 * Collects the news items of a parsed feed in the order they are added.
 */
package com.welmenia.scfocus.beans;

import java.util.ArrayList;
import java.util.List;

/**
 * An RSS feed read by RssFeed_SAXParser: each item becomes a NewsItem (title, link as newsUrl,
 * pubDate as newsTime).
 */
public class RssFeed {

    private List<NewsItem> list = new ArrayList<>();

    /**
     * Returns the list itself, not a copy, so changes made by a caller show up here.
     */
    public List<NewsItem> getList() {
        return list;
    }

    public void addItem(NewsItem item) {
        list.add(item);
    }
}
