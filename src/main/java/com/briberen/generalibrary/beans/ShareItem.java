/*
 * Keeps fixed icon and label resource ids plus a mutable tag for one share channel cell.
 */
package com.briberen.generalibrary.beans;

import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;

/**
 * One cell of a share grid: icon, label and a tag naming the share channel.
 */
public class ShareItem {
    private final int iconRes;
    private final int nameRes;
    /**
     * Unlike the resource ids, the tag is set after construction and may stay null.
     */
    private String tag;

    public ShareItem(@DrawableRes int iconRes, @StringRes int nameRes) {
        this.iconRes = iconRes;
        this.nameRes = nameRes;
    }

    /**
     * Returns this so creation and tagging chain, as in new ShareItem(icon, name).setTag(tag).
     */
    public ShareItem setTag(String tag) {
        this.tag = tag;
        return this;
    }

    public String getTag() {
        return tag;
    }

    public int getIconRes() {
        return iconRes;
    }

    public int getNameRes() {
        return nameRes;
    }
}
