/*
 * A read-only county station. Every field, hotTag included, is a string, so its codes are compared
 * as strings rather than parsed.
 */
package com.welmenia.scfocus.beans;

/**
 * A county station of the 市州 column: its page url (a .json document) and hot tag ("0" high,
 * "1" mid, "2" low).
 */
public class FCityState {

    private String stateId;
    private String stateName;
    private String stateUrl;
    private String hotTag;

    public String getStateId() {
        return stateId;
    }

    public String getStateName() {
        return stateName;
    }

    public String getStateUrl() {
        return stateUrl;
    }

    public String getHotTag() {
        return hotTag;
    }
}
