/*
 * Process-wide singleton that ties a server timestamp to SystemClock.elapsedRealtime. That clock
 * keeps counting through sleep and is not affected by changes to the device clock.
 */
package com.briberen.generalibrary.utils;

import android.os.SystemClock;

/**
 * Server clock: the last known server time plus the time elapsed since it was received.
 */
public class ServerTime {

    private static ServerTime instance;

    private long serverTimeMil;
    private long elapsedAtSet;

    private ServerTime() {
    }

    /**
     * serverTimeMil greater than 0 sets a new base; 0 keeps the current one.
     */
    public static synchronized ServerTime getInstance(long serverTimeMil) {
        if (instance == null) {
            instance = new ServerTime();
        }
        if (serverTimeMil > 0) {
            instance.serverTimeMil = serverTimeMil;
            // The elapsed reading is taken together with the base, so later reads add only the
            // time since. A base of 1,000,000 set at elapsed 5,000 reads 1,003,000 at elapsed
            // 8,000.
            instance.elapsedAtSet = SystemClock.elapsedRealtime();
        }
        return instance;
    }

    /**
     * Current server time in ms; the device clock while no server time is known.
     */
    public synchronized long getServerRealTimeMilByEla() {
        if (serverTimeMil <= 0) {
            return System.currentTimeMillis();
        }
        return serverTimeMil + (SystemClock.elapsedRealtime() - elapsedAtSet);
    }
}
