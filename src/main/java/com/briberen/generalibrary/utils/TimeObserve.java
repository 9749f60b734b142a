/*
 * Keeps pending main-thread Runnables in lists keyed by string, so a whole group can be cancelled
 * at once. removeObserS takes each key's list out of the map and removes its runnables from the
 * one shared Handler.
 */
package com.briberen.generalibrary.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Delayed tasks on the main thread, grouped by key so one screen can drop its own timers.
 */
public final class TimeObserve {

    private static final Map<String, List<Runnable>> OBSERS = new HashMap<>();
    /**
     * Shared by all keys, so cancelling one key's runnables leaves the others posted.
     */
    private static Handler handler;

    private TimeObserve() {
    }


    /**
     * Cancels every pending task of the given keys; unknown keys are ignored.
     */
    public static synchronized void removeObserS(String... keys) {
        if (keys == null) {
            return;
        }
        for (String key : keys) {
            List<Runnable> list = OBSERS.remove(key);
            // Without a Handler there are no callbacks to remove, but the key is still dropped
            // from the map.
            if (list != null && handler != null) {
                for (Runnable r : list) {
                    handler.removeCallbacks(r);
                }
            }
        }
    }
}
