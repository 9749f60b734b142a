/*
 * Adds nothing to BaseAbsHolder; it only gives the search result holders a common type.
 */
package com.welmenia.scfocus.ui.adapter.holder;

import android.content.Context;
import android.view.View;

/**
 * Base of the search result rows.
 */
public abstract class BaseSearchReultHolder<T> extends BaseAbsHolder<T> {

    public BaseSearchReultHolder(Context context, View itemView) {
        super(context, itemView);
    }
}
