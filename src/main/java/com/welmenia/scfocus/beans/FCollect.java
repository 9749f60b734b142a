/*
 * A read-only collected item that exposes its time directly and also as its IDataDate string.
 */
package com.welmenia.scfocus.beans;

import com.briberen.generalibrary.beans.IDataDate;

import java.io.Serializable;

/**
 * A collected item; time is when it was published.
 */
public class FCollect implements IDataDate, Serializable {

    /**
     * Fixed so that serialized collected items stay readable after compatible field changes.
     */
    private static final long serialVersionUID = 1L;

    private String newsId;
    private String title;
    private String lable;
    private String img;
    private String url;
    private String time;

    public String getNewsId() {
        return newsId;
    }

    public String getTitle() {
        return title;
    }

    public String getLable() {
        return lable;
    }

    public String getImg() {
        return img;
    }

    public String getUrl() {
        return url;
    }

    public String getTime() {
        return time;
    }

    /**
     * Returns the same string as getTime, so date-based consumers see the publication time
     * unchanged.
     */
    @Override
    public String getDateStr() {
        return time;
    }
}
