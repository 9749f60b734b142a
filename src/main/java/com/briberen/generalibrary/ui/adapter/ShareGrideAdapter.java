/*
 * Supplies GridView cells for a list of ShareItem. A cell is inflated from getItemLayout only when
 * there is no convertView to reuse, then its icon and name are filled from the item's resource
 * ids. Subclasses change only the cell layout.
 */
package com.briberen.generalibrary.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.briberen.generalibrary.R;
import com.briberen.generalibrary.beans.ShareItem;

import java.util.List;

/**
 * Share channels for a GridView: icon above name.
 */
public class ShareGrideAdapter extends BaseAdapter {

    protected Context context;
    protected List<ShareItem> items;

    public ShareGrideAdapter(Context context, List<ShareItem> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Override point; the layout has to contain share_grid_item_icon and share_grid_item_name,
     * which getView looks up.
     */
    protected int getItemLayout() {
        return R.layout.share_grid_item;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public ShareItem getItem(int position) {
        return items == null || position < 0 || position >= items.size() ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // parent is passed with attach set to false, so the cell gets the grid's layout params
            // but the grid still adds it itself.
            convertView = LayoutInflater.from(context).inflate(getItemLayout(), parent, false);
        }
        ImageView icon = convertView.findViewById(R.id.share_grid_item_icon);
        TextView name = convertView.findViewById(R.id.share_grid_item_name);
        ShareItem item = getItem(position);
        icon.setImageResource(item.getIconRes());
        name.setText(item.getNameRes());
        return convertView;
    }
}
