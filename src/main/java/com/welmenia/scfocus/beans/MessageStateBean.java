/*
 * Holds only the unread count, where 0 means none are unread.
 */
package com.welmenia.scfocus.beans;

/**
 * The number of unread messages.
 */
public class MessageStateBean {

    private int count;

    public int getCount() {
        return count;
    }
}
