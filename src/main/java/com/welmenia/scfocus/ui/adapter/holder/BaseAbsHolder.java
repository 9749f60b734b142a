/*
 * Extends the library holder with state that adapters push in through setters after creation: the
 * host activity or fragment, tracking pairs, a position mode and an image-click listener.
 * Subclasses read these protected fields while binding. They call doInternalClick to report a
 * click on any child view. The lifecycle callbacks are empty, so subclasses override only the ones
 * they need.
 */
package com.welmenia.scfocus.ui.adapter.holder;

import android.content.Context;
import android.util.Pair;
import android.view.View;

import com.briberen.generalibrary.ui.adapter.holder.BaseRecylerHolder;
import com.briberen.generalibrary.ui.util.IAndroidLittleLife;
import com.welmenia.scfocus.base.BaseActivity;
import com.welmenia.scfocus.base.BaseFragment;

import java.util.List;

/**
 * App holder base: the screen it is shown on (for tracking), the tracking pairs, the position mode and
 * the internal-click and image-click hooks.
 */
public abstract class BaseAbsHolder<T> extends BaseRecylerHolder<T> implements IAndroidLittleLife {

    public interface OnImageClickListener {
        void onClick(String url);
    }

    protected BaseActivity activity;
    protected BaseFragment fragment;
    protected List<Pair<String, String>> pairs;
    protected int itemMode;
    protected OnImageClickListener listener;

    public BaseAbsHolder(Context context, View itemView) {
        super(context, itemView);
    }

    public void setActivity(BaseActivity activity) {
        this.activity = activity;
    }

    public void setFragment(BaseFragment fragment) {
        this.fragment = fragment;
    }

    public void setPairs(List<Pair<String, String>> pairs) {
        this.pairs = pairs;
    }

    public void setItemMode(int mode) {
        this.itemMode = mode;
    }

    public void setOnImageClickListener(OnImageClickListener listener) {
        this.listener = listener;
    }

    protected void doInternalClick(View clicked) {
        if (internalClick != null) {
            // This passes the whole row, the clicked child and the adapter position at click time;
            // nothing is sent when no internal-click listener was set.
            internalClick.onItemInternalClick(itemView, clicked, getAdapterPosition());
        }
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onDestory() {
    }
}
