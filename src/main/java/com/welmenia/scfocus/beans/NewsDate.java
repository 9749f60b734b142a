/*
 * A timeline day whose list url can be replaced after loading, while its date stays as received.
 */
package com.welmenia.scfocus.beans;

/**
 * One day of a news timeline: its date ("isStick" for the pinned entry) and the url of its news list.
 */
public class NewsDate {

    private String newsDate;
    private String newsListUrl;

    public String getNewsDate() {
        return newsDate;
    }

    public String getNewsListUrl() {
        return newsListUrl;
    }

    public void setNewsListUrl(String newsListUrl) {
        this.newsListUrl = newsListUrl;
    }
}
