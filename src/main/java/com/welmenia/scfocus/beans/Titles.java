/*
 * Serves as a header row in a mixed list. The list reads its view type and text through
 * IListShowData, and both are set after construction.
 */
package com.welmenia.scfocus.beans;

import com.welmenia.scfocus.ui.util.IListShowData;

/**
 * A title row of a list: a section title or a date header (viewType 3 live/review, 6 later date,
 * 7 first date).
 */
public class Titles implements IListShowData {

    private String title;
    private String dateString;
    private int viewType;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDateString(String dateString) {
        this.dateString = dateString;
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
        // A set title wins; otherwise the date string is shown, and the result is null when
        // neither was set.
        return title != null ? title : dateString;
    }
}
