/*
 * One page of an organisation: the image, that page's news, and pageAll, the total number of
 * pages.
 */
package com.welmenia.scfocus.beans;

import java.util.List;

/**
 * A county organisation's page: its image and a page of its news.
 */
public class FOrganDetail {

    private String institutionImage;
    private int pageAll;
    private List<NewsItem> dynamicList;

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
