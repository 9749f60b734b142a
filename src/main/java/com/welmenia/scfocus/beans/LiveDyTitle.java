/*
 * The title row adapter: one type value serves as both view type and data type, and the title also
 * serves as the row text.
 */
package com.welmenia.scfocus.beans;

import java.util.List;

/**
 * The compere title row of a live room's feed; type is its view type (1).
 */
public class LiveDyTitle implements ILiveDy {

    private String title;
    private int type;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int getDataViewType() {
        return type;
    }

    @Override
    public String getDataTitle() {
        return title;
    }

    @Override
    public List<ImageInfo> getContentImage() {
        return null;
    }

    @Override
    public String getContentText() {
        return title;
    }

    /**
     * Same value as the view type, so a type of 0 would also hide the top dividers.
     */
    @Override
    public int getDataType() {
        return type;
    }

    @Override
    public String getDyVideoUrl() {
        return null;
    }

    /**
     * Always null; the title row has no date.
     */
    @Override
    public String getDateStr() {
        return null;
    }
}
