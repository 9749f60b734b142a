/*
 * A single row carrying two parallel groups, each made of a list of AFileItem, a more flag and a
 * jump flag. Every field has a setter, so the row is built piece by piece after construction.
 */
package com.welmenia.scfocus.beans;

import com.welmenia.scfocus.ui.util.IListShowData;

import java.util.List;

/**
 * The anchors page row holding both lists of anchor works (station anchors and others) with
 * their more/jump flags.
 */
public class AuthorFileItem implements IListShowData {

    /**
     * sctvFileItem, sctvMore and sctvJump form one group; otherFileItem, otherMore and ohterJump
     * mirror them for the second list.
     */
    private List<AFileItem> sctvFileItem;
    private boolean sctvMore;
    private boolean sctvJump;
    private List<AFileItem> otherFileItem;
    private boolean otherMore;
    private boolean ohterJump;
    private int viewType;

    public List<AFileItem> getSctvFileItem() {
        return sctvFileItem;
    }

    public void setSctvFileItem(List<AFileItem> sctvFileItem) {
        this.sctvFileItem = sctvFileItem;
    }

    public boolean isSctvMore() {
        return sctvMore;
    }

    public void setSctvMore(boolean sctvMore) {
        this.sctvMore = sctvMore;
    }

    public boolean isSctvJump() {
        return sctvJump;
    }

    public void setSctvJump(boolean sctvJump) {
        this.sctvJump = sctvJump;
    }

    public List<AFileItem> getOtherFileItem() {
        return otherFileItem;
    }

    public void setOtherFileItem(List<AFileItem> otherFileItem) {
        this.otherFileItem = otherFileItem;
    }

    public boolean isOtherMore() {
        return otherMore;
    }

    public void setOtherMore(boolean otherMore) {
        this.otherMore = otherMore;
    }

    public boolean isOhterJump() {
        return ohterJump;
    }

    public void setOhterJump(boolean ohterJump) {
        this.ohterJump = ohterJump;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    @Override
    public int getDataViewType() {
        return viewType;
    }

    /**
     * Always null; the row has no single title of its own.
     */
    @Override
    public String getDataTitle() {
        return null;
    }
}
