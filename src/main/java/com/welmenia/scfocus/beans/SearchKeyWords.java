/*
 * Wraps one search word.
 */
package com.welmenia.scfocus.beans;

/**
 * A search word (history or hot word).
 */
public class SearchKeyWords {

    private String keywords;

    /**
     * Gson uses this constructor when it parses hot words; the other one makes a word from a
     * string already in hand.
     */
    public SearchKeyWords() {
    }

    public SearchKeyWords(String keywords) {
        this.keywords = keywords;
    }

    public String getKeywords() {
        return keywords;
    }
}
