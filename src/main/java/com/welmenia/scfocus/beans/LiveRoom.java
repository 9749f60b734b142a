/*
 * One page of a live room, read-only. The posts and the chats come as separate lists, so a caller
 * merges them itself if one feed is wanted.
 */
package com.welmenia.scfocus.beans;

import java.util.List;

/**
 * One page of a live room: its title and state, and the page's posts (list) and chat messages
 * (chats); pageIndex is 0-based, pageAll the number of pages.
 */
public class LiveRoom {

    private String title;
    private boolean living;
    private int pageIndex;
    private int pageAll;
    private List<LiveDynamic> list;
    private List<ChatItem> chats;

    public String getTitle() {
        return title;
    }

    public boolean isLiving() {
        return living;
    }

    /**
     * With pageAll 3 the valid indexes are 0, 1 and 2, so the last page has pageIndex equal to
     * pageAll minus 1.
     */
    public int getPageIndex() {
        return pageIndex;
    }

    public int getPageAll() {
        return pageAll;
    }

    public List<LiveDynamic> getList() {
        return list;
    }

    public List<ChatItem> getChats() {
        return chats;
    }
}
