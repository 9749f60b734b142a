/*
 * A read-only comment record; the getters and toString are its only readers.
 */
package com.welmenia.scfocus.beans;

/**
 * A comment on a news item.
 */
public class FComment {

    private String commentId;
    private String nickName;
    private String avatar;
    private String content;
    private String replyName;
    private String commentTime;
    private int countDigg;


    public String getNickName() {
        return nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getContent() {
        return content;
    }

    /** The author of the comment this one replies to, or empty. */
    public String getReplyName() {
        return replyName;
    }

    public String getCommentTime() {
        return commentTime;
    }

    public int getCountDigg() {
        return countDigg;
    }

    /**
     * Prints only the nickname and the content, leaving out the avatar, reply name, time and digg
     * count.
     */
    @Override
    public String toString() {
        return "FComment{nickName=" + nickName + ", content=" + content + "}";
    }
}
