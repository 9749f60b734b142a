/*
 * Fans one host's lifecycle calls out to the objects registered with it. It implements the same
 * contract itself, so it can be registered inside another manager. The object list is owned here
 * and is emptied only by onDestory.
 */
package com.briberen.generalibrary.ui.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Forwards resume, pause and destroy to every registered life object.
 */
public class LittleLifeManager implements IAndroidLittleLife {

    private final List<IAndroidLittleLife> lifes = new ArrayList<>();

    public void addLifeInf(IAndroidLittleLife life) {
        // Null and already-registered objects are skipped, so each object gets every callback
        // once, in registration order.
        if (life != null && !lifes.contains(life)) {
            lifes.add(life);
        }
    }

    @Override
    public void onResume() {
        // Looping over a copy lets a callback register new objects without a
        // ConcurrentModificationException; those objects join from the next call.
        for (IAndroidLittleLife l : new ArrayList<>(lifes)) {
            l.onResume();
        }
    }

    @Override
    public void onPause() {
        for (IAndroidLittleLife l : new ArrayList<>(lifes)) {
            l.onPause();
        }
    }

    /**
     * Forwards the destroy, then forgets all objects.
     */
    @Override
    public void onDestory() {
        for (IAndroidLittleLife l : new ArrayList<>(lifes)) {
            l.onDestory();
        }
        // The list is cleared after the loop, so objects added during a destroy callback are
        // dropped as well.
        lifes.clear();
    }
}
