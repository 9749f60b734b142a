/*
 * Static factory for random ids.
 */
package com.alnonia.tracker;

import java.util.UUID;

/** Makes page-view (and visit) ids. */
final class PvidGenerator {
    private PvidGenerator() {
    }

    /** A new random id of 32 hex digits. */
    static String generate() {
        // Removing the four dashes from the 36-character UUID text leaves its 32 hex digits.
        return UUID.randomUUID().toString().replace("-", "");
    }
}
