/*
 * Holds one vote option with its id, name and count as parsed from the response; voteCount is 0
 * when the response omits it.
 */
package com.welmenia.scfocus.beans;

/**
 * An option of a vote, with the votes it has got.
 */
public class VoteOption {

    private String optionId;
    private String optionName;
    private int voteCount;

    public String getOptionId() {
        return optionId;
    }

    public String getOptionName() {
        return optionName;
    }

    public int getVoteCount() {
        return voteCount;
    }
}
