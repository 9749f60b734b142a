/*
 * A read-only feed post. Its view type is fixed at 0, while dataType from the data controls the
 * dividers on its own.
 */
package com.welmenia.scfocus.beans;

import java.util.List;

/**
 * A post of a live room's feed (view type 0); createTime is when it was posted.
 */
public class LiveDynamic implements ILiveDy {

    private String dynamicId;
    private String contentText;
    private List<ImageInfo> contentImage;
    private String dyVideoUrl;
    private int dataType;
    private String createTime;

    public String getDynamicId() {
        return dynamicId;
    }

    @Override
    public List<ImageInfo> getContentImage() {
        return contentImage;
    }

    @Override
    public String getContentText() {
        return contentText;
    }

    @Override
    public int getDataType() {
        return dataType;
    }

    @Override
    public String getDyVideoUrl() {
        return dyVideoUrl;
    }

    /**
     * Fixed at 0 whatever dataType holds, so every post uses one row type.
     */
    @Override
    public int getDataViewType() {
        return 0;
    }

    /**
     * Same field as getContentText, so a post's title is its text.
     */
    @Override
    public String getDataTitle() {
        return contentText;
    }

    @Override
    public String getDateStr() {
        return createTime;
    }
}
