/*
 * Callback for a tap on a child view inside a list row, passing the row view, the tapped view and
 * the row position.
 */
package com.briberen.generalibrary.ui.util;

import android.view.View;

/**
 * A click on a view inside a list row. The row's item is put on itemView under
 * R.id.adapter_item_data_key before the call.
 */
public interface OnItemInternalClick<T> {
    void onItemInternalClick(View itemView, View clickView, int position);
}
