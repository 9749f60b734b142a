/*
 * Emptiness check for any Collection that accepts null, so callers need not test for null first.
 */
package com.briberen.generalibrary.utils;

import java.util.Collection;

public final class ListUtils {

    private ListUtils() {
    }

    /**
     * True when the collection is non-null and holds at least one element.
     */
    public static boolean isListValued(Collection<?> c) {
        return c != null && !c.isEmpty();
    }
}
