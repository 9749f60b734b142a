/*
 * Keeps the row list of a RecyclerView, binds each position to its holder, and edits the list with
 * the matching notify call so only the changed rows are rebound. Binding also registers holders
 * that implement IAndroidLittleLife with a LittleLifeManager. The adapter's own onResume, onPause
 * and onDestory forward to that manager, so the host has to call them for the rows to receive
 * them. Internal item clicks go on to the listener set by setItemInternalClick.
 */
package com.briberen.generalibrary.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.briberen.generalibrary.ui.adapter.holder.BaseRecylerHolder;
import com.briberen.generalibrary.ui.util.IAndroidLittleLife;
import com.briberen.generalibrary.ui.util.LittleLifeManager;
import com.briberen.generalibrary.ui.util.OnItemInternalClick;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list of T, with positional editing and lifecycle forwarding to
 * bound holders that are IAndroidLittleLife. data may be null until something is added.
 */
public abstract class BaseHolderAbsAdapter<T, H extends BaseRecylerHolder<T>> extends RecyclerView.Adapter<H>
        implements OnItemInternalClick<T>, IAndroidLittleLife {

    protected Context context;
    /**
     * This is either the caller's list or the copy made by setData; the edit methods change it in
     * place, so until setData runs they also change the caller's list.
     */
    protected List<T> data;
    /**
     * Reverse display order flag for subclasses (e.g. with a reversed layout manager).
     */
    protected boolean isReverse;
    protected boolean canSelector;
    protected OnItemInternalClick<T> itemInternalClick;
    private final LittleLifeManager lifeManager = new LittleLifeManager();

    /**
     * The list is kept as given (not copied); null is allowed.
     */
    public BaseHolderAbsAdapter(Context context, List<T> data) {
        this.context = context;
        this.data = data;
    }


    /**
     * When true, bound rows are clickable so their background selector shows the pressed state.
     */
    public void setCanSelector(boolean can) {
        this.canSelector = can;
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    public T getItem(int position) {
        // Out-of-range positions and a null list return null instead of throwing.
        if (data == null || position < 0 || position >= data.size()) {
            return null;
        }
        return data.get(position);
    }

    @Override
    public void onBindViewHolder(H holder, int position) {
        // The last-row flag compares against the current count, so with 5 items only position 4
        // gets true.
        holder.setData(getItem(position), position, position == getItemCount() - 1);
        if (canSelector) {
            holder.itemView.setClickable(true);
        }
        // Every bind of an IAndroidLittleLife holder calls addLife, so a recycled holder that is
        // bound again is passed to the manager again.
        if (holder instanceof IAndroidLittleLife) {
            addLife((IAndroidLittleLife) holder);
        }
    }

    public BaseHolderAbsAdapter<T, H> setItemInternalClick(OnItemInternalClick<T> l) {
        this.itemInternalClick = l;
        return this;
    }

    @Override
    public void onItemInternalClick(View itemView, View clickView, int position) {
        if (itemInternalClick != null) {
            itemInternalClick.onItemInternalClick(itemView, clickView, position);
        }
    }

    /* ---------------- data ---------------- */

    private List<T> ensureData() {
        // Creates the list on first use, because the add methods may start from a null data list.
        if (data == null) {
            data = new ArrayList<>();
        }
        return data;
    }

    /**
     * Replaces the data with a copy of list.
     */
    public BaseHolderAbsAdapter<T, H> setData(List<T> list) {
        // Copying detaches the adapter from the caller's list, and null becomes an empty list
        // rather than staying null.
        data = list == null ? new ArrayList<T>() : new ArrayList<>(list);
        notifyDataSetChanged();
        return this;
    }

    /**
     * Same as setData, for lists whose items were changed in place.
     */
    public void updateData(List<T> list) {
        setData(list);
    }

    public void updateItemData(T item, int pos) {
        if (data != null && pos >= 0 && pos < data.size()) {
            // An out-of-range pos is ignored silently; otherwise only the replaced row is rebound.
            data.set(pos, item);
            notifyItemChanged(pos);
        }
    }

    /**
     * Appends item; returns its index.
     */
    public int addData(T item) {
        List<T> d = ensureData();
        d.add(item);
        // This is the index of the appended item: with 3 items before the add, it is 3.
        int pos = d.size() - 1;
        notifyItemInserted(pos);
        return pos;
    }

    /**
     * Inserts item at pos (clamped to 0..size); returns the index it went to.
     */
    public int addData(T item, int pos) {
        List<T> d = ensureData();
        // With 4 items, pos -2 inserts at 0 and pos 9 appends at 4.
        pos = Math.max(0, Math.min(pos, d.size()));
        d.add(pos, item);
        notifyItemInserted(pos);
        return pos;
    }

    public void addData(List<T> list) {
        addDatas(list);
    }

    public void addDatas(List<T> list) {
        // Returns before notifying for an empty or null list, so no zero-length range is ever
        // reported.
        if (list == null || list.isEmpty()) {
            return;
        }
        List<T> d = ensureData();
        // start is the size before addAll, so 3 items plus 2 new ones gives
        // notifyItemRangeInserted(3, 2).
        int start = d.size();
        d.addAll(list);
        notifyItemRangeInserted(start, list.size());
    }

    /**
     * Replaces the item at pos; returns pos, or -1 when pos is out of range. notifyAll rebinds
     * every row instead of just this one.
     */
    public int setDataInPos(T item, int pos, boolean notifyAll) {
        if (data == null || pos < 0 || pos >= data.size()) {
            return -1;
        }
        data.set(pos, item);
        if (notifyAll) {
            notifyDataSetChanged();
        } else {
            notifyItemChanged(pos);
        }
        return pos;
    }

    /**
     * Removes the item at pos; false when pos is out of range.
     */
    public boolean removeByPostion(int pos) {
        if (data == null || pos < 0 || pos >= data.size()) {
            return false;
        }
        data.remove(pos);
        notifyItemRemoved(pos);
        return true;
    }

    /**
     * Removes the items from index from to the end.
     */
    public void removeFrom(int from) {
        if (data == null) {
            return;
        }
        // A negative from is treated as 0, which removes everything.
        from = Math.max(0, from);
        int size = data.size();
        if (from >= size) {
            return;
        }
        // Clearing the subList view removes the tail from the backing list in one step; from 2 of
        // 5 removes the 3 rows starting at 2.
        data.subList(from, size).clear();
        notifyItemRangeRemoved(from, size - from);
    }

    public void clean() {
        if (data != null) {
            data.clear();
        }
        notifyDataSetChanged();
    }

    /* ---------------- life ---------------- */

    /**
     * Called for every bound holder that is IAndroidLittleLife.
     */
    protected void addLife(IAndroidLittleLife life) {
        lifeManager.addLifeInf(life);
    }

    @Override
    public void onResume() {
        lifeManager.onResume();
    }

    @Override
    public void onPause() {
        lifeManager.onPause();
    }

    @Override
    public void onDestory() {
        lifeManager.onDestory();
    }
}
