/*
 * Carries one row of the getRebllionList response. Gson fills the fields, and none of them has a
 * setter.
 */
package com.welmenia.scfocus.beans;

/**
 * A contribution (投稿) of the 投稿 tab: a dynamic of a user (anchorName/anchorAvatar are the author)
 * with its type, place and comment count.
 */
public class RebllionItem extends ADynamicsItem {

    private static final long serialVersionUID = 1L;

    private String typeName;
    private String address;
    /**
     * Stays 0 when the response omits the count.
     */
    private int commentCount;

    public String getTypeName() {
        return typeName;
    }

    public String getAddress() {
        return address;
    }

    public int getCommentCount() {
        return commentCount;
    }
}
