/*
 * Replaces FragmentTabHost's tab switching with its own. addTab records each tab's fragment class
 * by tag. onTabChanged hides the fragment on show, then shows the one for the new tag, or creates
 * and adds it under that tag on the first visit. setup must run before the first tab change, since
 * it supplies the manager and the container id. The caller's tab listener is kept here and told
 * after each switch.
 */
package com.welmenia.scfocus.ui.widget;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;

import java.util.HashMap;

/**
 * The bottom-tab host of the main screen (a FragmentTabHost found as @android:id/tabhost). It keeps
 * its tab fragments and switches them by hide/show (their onHiddenChanged), not by detach/attach,
 * so a tab keeps its views and pages across a round trip.
 */
public class MyFragmentTabHost extends FragmentTabHost {

    /**
     * Maps a tab tag to its fragment class, filled by addTab; the class is needed to create a
     * tab's fragment on its first visit.
     */
    private final HashMap<String, Class<?>> tabClasses = new HashMap<>();
    private FragmentManager manager;
    private int containerId;
    private OnTabChangeListener listener;
    /**
     * The fragment currently visible, hidden on the next switch.
     */
    private Fragment shown;

    public MyFragmentTabHost(Context context) {
        super(context);
    }

    public MyFragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setup(Context context, FragmentManager manager, int containerId) {
        super.setup(context, manager, containerId);
        this.manager = manager;
        this.containerId = containerId;
    }

    @Override
    public void addTab(TabSpec tabSpec, Class<?> clss, Bundle args) {
        tabClasses.put(tabSpec.getTag(), clss);
        // super.addTab still runs, so the tab itself is added to the host.
        super.addTab(tabSpec, clss, args);
    }

    @Override
    public void setOnTabChangedListener(OnTabChangeListener l) {
        // Not passed to super, so tab changes keep reaching onTabChanged here, which calls this
        // listener after switching.
        listener = l;
    }

    @Override
    public void onTabChanged(String tabId) {
        // Does not call super, so the base class's detach and attach are not used.
        FragmentTransaction ft = manager.beginTransaction();
        if (shown != null) {
            ft.hide(shown);
        }
        // Looked up by tag, so a fragment added on an earlier visit, or restored by the
        // FragmentManager, is reused.
        shown = manager.findFragmentByTag(tabId);
        if (shown == null) {
            shown = Fragment.instantiate(getContext(), tabClasses.get(tabId).getName());
            ft.add(containerId, shown, tabId);
        } else {
            ft.show(shown);
        }
        // commit runs asynchronously, so the listener may be told before the fragment appears.
        ft.commit();
        if (listener != null) {
            listener.onTabChanged(tabId);
        }
    }
}
