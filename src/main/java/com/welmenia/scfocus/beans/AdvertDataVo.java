/*
 * Holds only the advert list, returned as stored with no copy or null check.
 */
package com.welmenia.scfocus.beans;

import java.util.List;

/**
 * The advert document.
 */
public class AdvertDataVo {

    private List<AdvertBean> advertData;

    public List<AdvertBean> getAdvertData() {
        return advertData;
    }
}
