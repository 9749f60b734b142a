/*
 * Holds one searched topic and shows it as a list row through IListShowData.
 */
package com.welmenia.scfocus.beans;

import com.welmenia.scfocus.ui.util.IListShowData;

/**
 * A topic (special) found by search.
 */
public class TopicItem implements IListShowData {

    private String topicTitle;
    private String topicImage;
    private String topicUrl;
    /**
     * Read as the row's view type; it is 0 unless setViewType or the parsed data sets it.
     */
    private int viewType;

    public String getTitle() {
        return topicTitle;
    }

    public String getImage() {
        return topicImage;
    }

    public String getUrl() {
        return topicUrl;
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
        // Returns the same text as getTitle.
        return topicTitle;
    }
}
