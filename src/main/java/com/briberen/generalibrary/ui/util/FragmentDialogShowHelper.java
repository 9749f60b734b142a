/*
 * Follows the host's resume, pause, saved-state and destroy calls, and either shows a dialog at
 * once or parks it by tag until onResume replays the queue in insertion order.
 */
package com.briberen.generalibrary.ui.util;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Shows dialogs only while the host is resumed and its state is not saved; other requests wait
 * (one per tag, the last one wins) until the next onResume.
 */
public class FragmentDialogShowHelper {

    private final Map<String, DialogFragment> pending = new LinkedHashMap<>();
    private boolean resuming;
    private boolean stateSaved;

    public void onResume(FragmentManager fm) {
        resuming = true;
        // A resume means state is no longer saved, so later showDialog calls may show directly.
        stateSaved = false;
        if (fm == null || pending.isEmpty()) {
            return;
        }
        // Copied and cleared before showing, so the loop never iterates the map it could change.
        Map<String, DialogFragment> toShow = new LinkedHashMap<>(pending);
        pending.clear();
        for (Map.Entry<String, DialogFragment> e : toShow.entrySet()) {
            // A dialog that is already added is skipped, so it is not shown twice.
            if (!e.getValue().isAdded()) {
                e.getValue().show(fm, e.getKey());
            }
        }
    }

    public void onPause() {
        resuming = false;
    }

    public void onSaveStation() {
        stateSaved = true;
    }

    public void onDestory() {
        resuming = false;
        pending.clear();
    }

    public void showDialog(FragmentManager fm, DialogFragment df, String tag) {
        if (df == null) {
            return;
        }
        // The manager's own isStateSaved is checked as well, because show commits a transaction,
        // which throws IllegalStateException once state is saved.
        if (resuming && !stateSaved && fm != null && !fm.isStateSaved()) {
            df.show(fm, tag);
        } else {
            pending.put(tag, df);
        }
    }

    public boolean isResuming() {
        return resuming;
    }
}
