/*
 * Holds an action's success flag, which is false when the data omits it.
 */
package com.welmenia.scfocus.beans;

/**
 * Result of an action call.
 */
public class SingleResult {

    private boolean success;

    public boolean isSuccess() {
        return success;
    }
}
