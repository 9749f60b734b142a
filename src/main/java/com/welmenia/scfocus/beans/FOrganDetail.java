package com.welmenia.scfocus.beans;

import java.util.List;

/**
 * A county organisation's page: its image and a page of its news.
 */
public class FOrganDetail {

    private String institutionImage;
    private int pageAll;
    private List<NewsItem> dynamicList;

    public FOrganDetail() {
    }

    /** One page holding the given news (e.g. an RSS feed's items). */
    public FOrganDetail(List<NewsItem> dynamicList) {
        this.dynamicList = dynamicList;
        this.pageAll = 1;
    }

    public String getInstitutionImage() {
        return institutionImage;
    }

    public int getPageAll() {
        return pageAll;
    }

    public List<NewsItem> getDynamicList() {
        return dynamicList;
    }
}
