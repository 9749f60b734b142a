/*
 * One contract for every feed row, so posts, chat messages and the title row can share one list,
 * each also giving a date string.
 */
package com.welmenia.scfocus.beans;

import com.briberen.generalibrary.beans.IDataDate;
import com.welmenia.scfocus.ui.util.IListShowData;

import java.util.List;

/**
 * A row of a live room's feed: a post (view type 0) or the compere title (view type 1).
 */
public interface ILiveDy extends IListShowData, IDataDate {

    /**
     * Null for row kinds without pictures, as in ChatItem and LiveDyTitle.
     */
    List<ImageInfo> getContentImage();

    String getContentText();

    /** 0 hides the row's top dividers. */
    int getDataType();

    /** The post's video url; empty for a text or picture post. */
    String getDyVideoUrl();
}
