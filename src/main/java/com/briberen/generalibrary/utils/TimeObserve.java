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
    private static Handler handler;

    private TimeObserve() {
    }

    /**
     * Runs task on the main thread after delayMs, unless its key is removed first.
     */
    public static synchronized void addObser(final String key, final Runnable task, long delayMs) {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        List<Runnable> list = OBSERS.get(key);
        if (list == null) {
            list = new ArrayList<>();
            OBSERS.put(key, list);
        }
        final Runnable[] self = new Runnable[1];
        self[0] = new Runnable() {
            @Override
            public void run() {
                synchronized (TimeObserve.class) {
                    List<Runnable> l = OBSERS.get(key);
                    if (l == null || !l.remove(self[0])) {
                        return;
                    }
                    if (l.isEmpty()) {
                        OBSERS.remove(key);
                    }
                }
                task.run();
            }
        };
        list.add(self[0]);
        handler.postDelayed(self[0], delayMs);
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
            if (list != null && handler != null) {
                for (Runnable r : list) {
                    handler.removeCallbacks(r);
                }
            }
        }
    }
}
