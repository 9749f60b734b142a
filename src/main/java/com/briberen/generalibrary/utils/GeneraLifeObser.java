/*
 * Synchronized global map from a screen object to the last lifecycle code it reported. WeakHashMap
 * keys let an owner be garbage-collected without a removeLife call, and its entry goes with it.
 */
package com.briberen.generalibrary.utils;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Global record of the lifecycle state of each screen. States: 2 created, 4 started, 5 resumed,
 * 6 paused, 7 stopped, 9 destroyed.
 */
public final class GeneraLifeObser {

    public static final int STATE_UNKNOWN = -1;

    private static final Map<Object, Integer> STATES = new WeakHashMap<>();

    private GeneraLifeObser() {
    }

    public static synchronized void changeLifeState(Object owner, int state) {
        // A null owner is ignored, and a repeated call overwrites the earlier state.
        if (owner != null) {
            STATES.put(owner, state);
        }
    }

    public static synchronized void removeLife(Object owner) {
        if (owner != null) {
            STATES.remove(owner);
        }
    }

}
