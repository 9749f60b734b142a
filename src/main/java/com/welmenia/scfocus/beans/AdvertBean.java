/*
 * An advert read through getters only. position and adType choose where it shows and what it
 * opens, and the news list or the product or content fields supply the target for that type.
 */
package com.welmenia.scfocus.beans;

import java.io.Serializable;
import java.util.List;

/**
 * An advert. position 1 float, 2 bottom; adType 1 news, 2 product ("1" commodity, "2" H5), 3 H5.
 */
public class AdvertBean implements Serializable {

    /**
     * Fixed so that serialized adverts stay readable after compatible field changes; changing it
     * makes older serialized forms fail with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    private int position;
    private int adType;
    private String imageUrl;
    private List<NewsItem> newsUrlList;
    /**
     * Held as a string, so its codes are compared as strings, not ints.
     */
    private String productType;
    private String productUrl;
    private String productJson;
    private String contentUrl;
    private int versionCode;
    private int showCount;

    public int getPosition() {
        return position;
    }

    public int getAdType() {
        return adType;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public List<NewsItem> getNewsUrlList() {
        return newsUrlList;
    }

    public String getProductType() {
        return productType;
    }

    public String getProductUrl() {
        return productUrl;
    }

    public String getProductJson() {
        return productJson;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public int getShowCount() {
        return showCount;
    }
}
