/*
 * Holds the three result lists of keywordOptionSearchFulltext. Gson leaves any list the response
 * omits as null, so check each one before use.
 */
package com.welmenia.scfocus.beans;

import java.util.List;

/**
 * A page of search results: topics, lives or anchor works, by the option asked for.
 */
public class SearchResult {

    private List<TopicItem> specialList;
    private List<LiveItem> liveList;
    private List<AFileItem> anchorList;

    public List<TopicItem> getSpecialList() {
        return specialList;
    }

    public List<LiveItem> getLiveList() {
        return liveList;
    }

    public List<AFileItem> getAnchorList() {
        return anchorList;
    }
}
