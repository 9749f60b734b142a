/*
 * Base row holder for BaseHolderAbsAdapter: the adapter calls the three-argument setData, which by
 * default forwards to the item-only setData that subclasses implement.
 */
package com.briberen.generalibrary.ui.adapter.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.briberen.generalibrary.ui.util.OnItemInternalClick;

/**
 * Row holder: binds its views in initInject() (called from the constructor) and shows one item.
 */
public abstract class BaseRecylerHolder<T> extends RecyclerView.ViewHolder {

    protected Context context;
    protected OnItemInternalClick<T> internalClick;

    public BaseRecylerHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        // This runs inside the base constructor, before subclass field initializers, so an
        // override must not depend on subclass fields, and an initializer there would overwrite
        // what the override sets.
        initInject();
    }

    /**
     * Binds the views of itemView (e.g. ButterKnife.bind(this, itemView)).
     */
    protected void initInject() {
    }

    public abstract void setData(T data);

    /**
     * Called by the adapter; isLastData is true for the last row.
     */
    public void setData(T data, int position, boolean isLastData) {
        setData(data);
    }

    /**
     * Returns this for chaining; internalClick is kept for subclasses to report clicks inside the
     * row.
     */
    public BaseRecylerHolder<T> setInternalClick(OnItemInternalClick<T> internalClick) {
        this.internalClick = internalClick;
        return this;
    }
}
