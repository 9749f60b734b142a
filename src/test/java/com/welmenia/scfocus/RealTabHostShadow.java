/*
 * Registers shadows for TabHost and TabHost.TabSpec that declare no methods of their own, so both
 * classes run their framework code in tests.
 */
package com.welmenia.scfocus;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Lets TabHost and its TabSpec run their real code in tests: Robolectric's own shadows put the tab
 * indicators outside the TabWidget, which the main screen's tab bar reads.
 */
@Implements(TabHost.class)
public class RealTabHostShadow extends ShadowViewGroup {

    /**
     * Declared so that TabSpec is also covered by a shadow that replaces nothing.
     */
    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }
}
