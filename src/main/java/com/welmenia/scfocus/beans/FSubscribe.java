/*
 * A scheduled live whose title and subscribe flag can change after loading, while its image, url
 * and start time stay as received.
 */
package com.welmenia.scfocus.beans;

import com.briberen.generalibrary.beans.IDataDate;

/**
 * A scheduled live the user can subscribe to; liveTime is its start.
 */
public class FSubscribe implements IDataDate {

    private String liveTitle;
    private String liveImage;
    private String liveUrl;
    private String liveTime;
    private boolean subscribe;

    public String getLiveTitle() {
        return liveTitle;
    }

    public void setLiveTitle(String liveTitle) {
        this.liveTitle = liveTitle;
    }

    public String getLiveImage() {
        return liveImage;
    }

    public String getLiveUrl() {
        return liveUrl;
    }

    public String getLiveTime() {
        return liveTime;
    }

    public boolean isSubscribe() {
        return subscribe;
    }

    /**
     * Changes only this object's flag; nothing here stores or sends it anywhere.
     */
    public void setSubscribe(boolean subscribe) {
        this.subscribe = subscribe;
    }

    /**
     * Returns the same string as getLiveTime, so IDataDate consumers date the entry by its start.
     */
    @Override
    public String getDateStr() {
        return liveTime;
    }
}
