/*
 * A serializable news item that plays three roles at once: a list row, a dated item and a share
 * source. Each role reads the same few fields through its own getters, so one setter changes what
 * the list shows and what gets shared together. Server data stays mostly read-only, while the digg
 * state, title, image, url, type and time can be changed after loading.
 */
package com.welmenia.scfocus.beans;

import com.briberen.generalibrary.beans.IDataDate;
import com.briberen.generalibrary.utils.IShares;
import com.welmenia.scfocus.ui.util.IListShowData;

import java.io.Serializable;

/**
 * A news item (article, audio, video or live). newsType 2 audio, 3 video; newsTime is its
 * publication time; subType is a banner item's tap (HomeListItem). viewType, afterTitleMode,
 * itemMode and luzhouShow are set by the app.
 */
public class NewsItem implements IListShowData, IDataDate, IShares, Serializable {

    /**
     * Fixed so that serialized items, including NewsDetail ones, stay readable after compatible
     * field changes.
     */
    private static final long serialVersionUID = 1L;

    private String newsId;
    private String newsTitle;
    private String newsImage;
    private String newsUrl;
    private String newsMediaUrl;
    private String newsMediaLength;
    private int newsType;
    private int subType;
    private String lable;
    /**
     * An int flag, not a boolean, so callers compare it with a number.
     */
    private int isBigPic;
    private int countDigg;
    private boolean digg;
    private boolean living;
    private String newsTime;

    private int viewType;
    private int afterTitleMode;
    private int itemMode;
    private boolean luzhouShow;

    /** A local item with id and title from id, and the given newsType. */
    public static NewsItem createTestInstance(int id, int newsType) {
        // Sets only id, title and type: with id 7 and type 3, newsId is "7", the title is the
        // fixed prefix followed by 7, and every other field keeps its default.
        NewsItem item = new NewsItem();
        item.newsId = String.valueOf(id);
        item.newsTitle = "新闻 " + id;
        item.newsType = newsType;
        return item;
    }

    public String getNewsId() {
        return newsId;
    }

    public String getNewsTitle() {
        return newsTitle;
    }

    public void setNewsTitle(String newsTitle) {
        this.newsTitle = newsTitle;
    }

    public String getNewsImage() {
        return newsImage;
    }

    public void setNewsImage(String newsImage) {
        this.newsImage = newsImage;
    }

    public String getNewsUrl() {
        return newsUrl;
    }

    public void setNewsUrl(String newsUrl) {
        this.newsUrl = newsUrl;
    }

    public String getNewsMediaUrl() {
        return newsMediaUrl;
    }

    public String getNewsMediaLength() {
        return newsMediaLength;
    }

    public int getNewsType() {
        return newsType;
    }

    public void setNewsType(int newsType) {
        this.newsType = newsType;
    }

    public int getSubType() {
        return subType;
    }

    public String getLable() {
        return lable;
    }

    public int getIsBigPic() {
        return isBigPic;
    }

    public int getCountDigg() {
        return countDigg;
    }

    public void setCountDigg(int countDigg) {
        this.countDigg = countDigg;
    }

    public boolean isDigg() {
        return digg;
    }

    /**
     * Changes only the flag; countDigg is not adjusted, so callers update the two together.
     */
    public void setDigg(boolean digg) {
        this.digg = digg;
    }

    public boolean isLiving() {
        return living;
    }

    public String getNewsTime() {
        return newsTime;
    }

    public void setNewsTime(String newsTime) {
        this.newsTime = newsTime;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public int getAfterTitleMode() {
        return afterTitleMode;
    }

    public void setAfterTitleMode(int afterTitleMode) {
        this.afterTitleMode = afterTitleMode;
    }

    public int getItemMode() {
        return itemMode;
    }

    public void setItemMode(int itemMode) {
        this.itemMode = itemMode;
    }

    public boolean isLuzhouShow() {
        return luzhouShow;
    }

    public void setLuzhouShow(boolean luzhouShow) {
        this.luzhouShow = luzhouShow;
    }

    /**
     * Reads the same field as getNewsImage and getShareImage, so setNewsImage changes all three.
     */
    public String getDataImg() {
        return newsImage;
    }

    /**
     * Returns newsType, so 2 and 3 mean audio and video here as well.
     */
    public int getDataType() {
        return newsType;
    }

    public String getDataMediaLength() {
        return newsMediaLength;
    }

    public String getDataTag() {
        return lable;
    }

    /**
     * Returns 0 until setViewType runs.
     */
    @Override
    public int getDataViewType() {
        return viewType;
    }

    @Override
    public String getDataTitle() {
        return newsTitle;
    }

    /**
     * Returns the same string as getNewsTime.
     */
    @Override
    public String getDateStr() {
        return newsTime;
    }

    /**
     * The share getters read the same fields as the list getters, so setNewsTitle, setNewsUrl and
     * setNewsImage also change what gets shared.
     */
    @Override
    public String getShareTitle() {
        return newsTitle;
    }

    @Override
    public String getShareURL() {
        return newsUrl;
    }

    @Override
    public String getShareImage() {
        return newsImage;
    }
}
