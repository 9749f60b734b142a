/*
 * Adds how long the page was shown, as "dur", to a heartbeat query and sends it through the shared
 * tracker.
 */
package com.alnonia.tracker;

/**
 * Sends the heartbeat of a page when it is paused, adding how long the page was shown ("dur", ms).
 */
final class HeartbeatReporter {
    private final AlnoniaWebDissector tc;

    HeartbeatReporter(AlnoniaWebDissector tc) {
        this.tc = tc;
    }

    /** {@code query} is the "&k=v" heartbeat query, {@code time} its hit time in milliseconds. */
    void send(String query, long time) {
        long start = tc.pageStartMillis;
        // dur is 0 when no page start is known or when time is earlier than the start; for
        // example, start 1000 and time 4500 give dur=3500.
        long dur = start > 0 && time >= start ? time - start : 0;
        tc.sendQuery(query + "&dur=" + dur);
    }
}
