/*
 * Holds one page of a list reply: the page index, the page count, a comment count and the page's
 * items. The fields are package-private and have getters only, so they are filled from outside
 * this class.
 */
package com.welmenia.scfocus.http;

import java.util.List;

/**
 * Page object of a list response: {"pageIndex":n,"pageAll":n,"commentCount":n,"list":[...]}.
 */
public class PageData<T> {

    int pageIndex;
    int pageAll;
    int commentCount;
    List<T> list;

    public int getPageIndex() {
        return pageIndex;
    }

    public int getPageAll() {
        return pageAll;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public List<T> getList() {
        return list;
    }
}
