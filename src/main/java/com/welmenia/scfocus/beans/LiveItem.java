/*
 * A live that is both a list row and a dated item. liveTime arrives as text or is built from a
 * Date by setDataDate, and getDateStr returns it unchanged. Title, channel name, living flag and
 * view type can be changed after loading.
 */
package com.welmenia.scfocus.beans;

import com.briberen.generalibrary.beans.IDataDate;
import com.welmenia.scfocus.ui.util.IListShowData;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A live (running when living, else a review) of a channel; liveTime is its start.
 */
public class LiveItem implements IListShowData, IDataDate {

    private String title;
    private String channelName;
    private String liveImg;
    private String liveContentUrl;
    private String liveTime;
    private boolean living;
    private int viewType;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getLiveImg() {
        return liveImg;
    }

    public String getLiveContentUrl() {
        return liveContentUrl;
    }

    public String getLiveTime() {
        return liveTime;
    }

    /** Sets liveTime from date ("yyyy-MM-dd HH:mm:ss"). */
    public void setDataDate(Date date) {
        // Creates a new formatter on each call, because SimpleDateFormat keeps mutable state. It
        // formats in the default time zone, so nine minutes past five in the evening becomes
        // 17:09:00 in the time part, and a null date clears liveTime to null.
        liveTime = date == null ? null
                : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(date);
    }

    public boolean isLiving() {
        return living;
    }

    public void setLiving(boolean living) {
        this.living = living;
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
        return title;
    }

    @Override
    public String getDateStr() {
        return liveTime;
    }
}
