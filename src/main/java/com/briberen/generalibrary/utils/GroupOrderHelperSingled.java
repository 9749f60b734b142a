/*
 * Synchronized set of pending request keys that refuses duplicates and reports when the last one
 * has finished.
 */
package com.briberen.generalibrary.utils;

import java.util.HashSet;
import java.util.Set;

/**
 * Pending requests keyed by int, so the same request is not started twice.
 */
public class GroupOrderHelperSingled {

    private final Set<Integer> keys = new HashSet<>();

    /**
     * False when key is already pending.
     */
    public synchronized boolean addOne(int key) {
        return keys.add(key);
    }

    /**
     * Removes key; true when nothing is pending any more.
     */
    public synchronized boolean removeOne(int key) {
        // Removing an unknown key changes nothing but still reports whether the set is empty, so
        // an unmatched call can return true.
        keys.remove(key);
        return keys.isEmpty();
    }

    public synchronized int getCount() {
        return keys.size();
    }
}
