/*
 * Synchronized lookup of per-key version numbers held in a SparseIntArray; a key that was never
 * stored reads as 0.
 */
package com.briberen.generalibrary.utils;

import android.util.SparseIntArray;

/**
 * Version numbers of shared data sets, keyed by int, so a screen can tell whether data changed.
 */
public class DatasVersionManager {

    private final SparseIntArray versions = new SparseIntArray();

    public synchronized int getVersion(int key) {
        return versions.get(key, 0);
    }

}
