/*
 * A read-only column. channelType is a string while subChannelType is an int, so their codes are
 * compared in different ways.
 */
package com.welmenia.scfocus.beans;

/**
 * A column (channel) of the home tabs or of a channel document.
 */
public class FocusColumn {

    private String channelId;
    private String channelName;
    private String channelType;
    private int subChannelType;
    private String channelUrl;

    public String getChannelId() {
        return channelId;
    }

    public String getChannelName() {
        return channelName;
    }

    public String getChannelType() {
        return channelType;
    }

    public int getSubChannelType() {
        return subChannelType;
    }

    public String getChannelUrl() {
        return channelUrl;
    }
}
