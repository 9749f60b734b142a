/*
 * Extends NewsItem, so a detail works wherever a news item, list row or share source is expected,
 * and it adds read-only body, vote and related fields.
 */
package com.welmenia.scfocus.beans;

import java.util.List;

/**
 * The detail of a news item (getNewsDetail): the item itself plus its body (HTML), source, reads,
 * editor, vote and related news.
 */
public class NewsDetail extends NewsItem {

    /**
     * Its own fixed value, separate from the one NewsItem declares.
     */
    private static final long serialVersionUID = 1L;

    private String source;
    private int clickCount;
    private String content;
    private String editor;
    private String voteTitle;
    private boolean voted;
    private List<VoteOption> voteList;
    private List<NewsItem> relateList;

    public String getSource() {
        return source;
    }

    public int getClickCount() {
        return clickCount;
    }

    public String getContent() {
        return content;
    }

    public String getEditor() {
        return editor;
    }

    public String getVoteTitle() {
        return voteTitle;
    }

    /**
     * Whether the user has already voted; this flag is kept apart from voteList.
     */
    public boolean isVoted() {
        return voted;
    }

    public List<VoteOption> getVoteList() {
        return voteList;
    }

    public List<NewsItem> getRelateList() {
        return relateList;
    }
}
