/*
 * A read-only anchor work that doubles as a list row; only the view type is set from outside, and
 * the row title is the anchor name.
 */
package com.welmenia.scfocus.beans;

import com.welmenia.scfocus.ui.util.IListShowData;

/**
 * A work (document) of an anchor.
 */
public class AFileItem implements IListShowData {

    private String anchorName;
    private String anchorImage;
    private String anchorDesc;
    private String programme;
    private int viewType;

    public String getAnchorName() {
        return anchorName;
    }

    public String getAnchorImage() {
        return anchorImage;
    }

    public String getAnchorDesc() {
        return anchorDesc;
    }

    public String getProgramme() {
        return programme;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    /**
     * Returns whatever setViewType last stored, or 0 if it was never called.
     */
    @Override
    public int getDataViewType() {
        return viewType;
    }

    /**
     * The title is the anchor name itself, so a null name gives a null title.
     */
    @Override
    public String getDataTitle() {
        return anchorName;
    }
}
