// Stand-in for hongyangAndroid's TagFlowLayout: a FlowLayout of adapter tags that can be selected.
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashSet;
import java.util.Set;

public class TagFlowLayout extends FlowLayout {
    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    private int maxSelect = -1;
    private final Set<Integer> selected = new HashSet<>();
    private OnTagClickListener onTagClickListener;

    /**
     * No attribute is read, so a max_select set in the layout does nothing here; hongyang's
     * TagFlowLayout reads it, defaulting to -1.
     */
    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public <T> void setAdapter(TagAdapter<T> a) {
        removeAllViews();
        selected.clear();
        for (int i = 0; i < a.getCount(); i++) {
            final View v = a.getView(this, i, a.getItem(i));
            final int position = i;
            v.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    toggle(v, position);
                    if (onTagClickListener != null) {
                        onTagClickListener.onTagClick(v, position, TagFlowLayout.this);
                    }
                }
            });
            addView(v);
        }
    }

    /** At most this many tags can be selected; -1 means no limit, 1 makes a new tap replace the choice. */
    public void setMaxSelectCount(int count) {
        maxSelect = count;
    }

    public void setOnTagClickListener(OnTagClickListener l) {
        onTagClickListener = l;
    }

    public Set<Integer> getSelectedList() {
        return new HashSet<>(selected);
    }

    private void toggle(View v, int position) {
        if (selected.remove(position)) {
            v.setSelected(false);
            return;
        }
        if (maxSelect == 1 && selected.size() == 1) {
            Integer old = selected.iterator().next();
            getChildAt(old).setSelected(false);
            selected.clear();
        } else if (maxSelect >= 0 && selected.size() >= maxSelect) {
            return;
        }
        selected.add(position);
        v.setSelected(true);
    }
}
