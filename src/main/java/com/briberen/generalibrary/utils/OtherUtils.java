/*
 * Closes any number of Closeables in one call, swallowing an IOException from each one.
 */
package com.briberen.generalibrary.utils;

import java.io.Closeable;
import java.io.IOException;

public final class OtherUtils {

    private OtherUtils() {
    }

    /**
     * Closes each non-null stream; a failing close does not stop the others.
     */
    public static void close(Closeable... cs) {
        if (cs == null) {
            return;
        }
        for (Closeable c : cs) {
            if (c != null) {
                try {
                    // Only IOException is swallowed. A RuntimeException thrown by close still
                    // propagates and skips the remaining streams.
                    c.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
