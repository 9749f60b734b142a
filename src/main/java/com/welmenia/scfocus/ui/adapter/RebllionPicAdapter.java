/*
 * Keeps its own copy of the LocalMedia list and shows it as a grid, with at most one extra add
 * cell at the end when editable. getItemCount decides whether that cell exists, and
 * onBindViewHolder recognises it by position >= data.size(). The delete and preview clicks read
 * the live list through getAdapterPosition. setData, addData and deletions all end with
 * notifyDataSetChanged, so the count is recomputed, add cell included. The static isVideo and
 * preview helpers can also be called from outside the grid.
 */
package com.welmenia.scfocus.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.PictureExternalPreviewActivity;
import com.luck.picture.lib.entity.LocalMedia;
import com.welmenia.scfocus.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Picture grid of a contribution (LocalMedia with a file path or an http url). A tap on a cell
 * previews the list with PictureExternalPreviewActivity. When editable, each cell has a delete button
 * and an add cell follows while fewer than MAX pictures and no video are held.
 */
public class RebllionPicAdapter extends RecyclerView.Adapter<RebllionPicAdapter.Holder> {

    public interface OnAddClickListener {
        void onAddClick();
    }

    /**
     * This limit governs only the add cell: with five pictures there are five cells plus add, and
     * with six there are six cells and no add. addData itself does not enforce it.
     */
    public static final int MAX = 6;

    private final Context context;
    private final boolean editable;
    /**
     * setData copies into this owned list rather than keeping the caller's list, while getData
     * returns this same instance, so callers see later deletions.
     */
    private final List<LocalMedia> data = new ArrayList<>();
    private OnAddClickListener addListener;

    public RebllionPicAdapter(Context context, boolean editable) {
        this.context = context;
        this.editable = editable;
    }

    public void setAddListener(OnAddClickListener addListener) {
        this.addListener = addListener;
    }

    public List<LocalMedia> getData() {
        return data;
    }

    public void setData(List<LocalMedia> list) {
        data.clear();
        data.addAll(list);
        notifyDataSetChanged();
    }

    public void addData(LocalMedia media) {
        data.add(media);
        notifyDataSetChanged();
    }

    /**
     * Only the first item is checked, so a video at index 0 counts as filling the grid by itself
     * and no add cell is offered.
     */
    public boolean hasVideo() {
        return !data.isEmpty() && isVideo(data.get(0));
    }

    public static boolean isVideo(LocalMedia m) {
        // A null MIME type counts as not a video, so such items show no play badge.
        return m.getMimeType() != null && m.getMimeType().startsWith("video");
    }

    public static void preview(Context context, List<LocalMedia> medias, int position) {
        Intent intent = new Intent(context, PictureExternalPreviewActivity.class);
        // The list is copied into a new ArrayList, so later deletions in the grid do not change
        // what the preview was started with.
        intent.putExtra("previewSelectList", new ArrayList<>(medias));
        intent.putExtra("position", position);
        intent.putExtra("type", 1);
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK; an
        // Activity context starts it in its own task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        // Worked counts: editable with 3 pictures gives 3 + 1 = 4; editable with 6 pictures gives
        // 6; a video first gives 1 + 0; read-only always gives data.size().
        return data.size() + (editable && data.size() < MAX && !hasVideo() ? 1 : 0);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_rebllion_grid_pic, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder h, int position) {
        // Only the one position past the list reaches this branch, since getItemCount adds at most
        // one.
        if (position >= data.size()) { // the add cell
            // This cancels any Glide load left from when the recycled holder showed media, so a
            // late picture cannot replace the add icon.
            Glide.clear(h.img);
            h.img.setImageResource(R.drawable.icon_rebllion_add);
            h.play.setVisibility(View.GONE);
            h.del.setVisibility(View.GONE);
            h.img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (addListener != null) {
                        addListener.onAddClick();
                    }
                }
            });
            return;
        }
        LocalMedia m = data.get(position);
        // Paths starting with "http" (which also covers https) are loaded as urls; any other path
        // is read as a local File.
        String path = m.getPath();
        (path.startsWith("http") ? Glide.with(context).load(path) : Glide.with(context).load(new File(path)))
                .centerCrop().placeholder(R.mipmap.icon_def_1_1).into(h.img);
        // Play and delete visibility are set on every bind because one holder can move between add
        // cells and media cells.
        h.play.setVisibility(isVideo(m) ? View.VISIBLE : View.GONE);
        h.del.setVisibility(editable ? View.VISIBLE : View.GONE);
        h.del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time rather than captured at bind, because
                // deletions shift later items. The range check drops clicks from an unbound holder
                // (-1) and from the add cell.
                int pos = h.getAdapterPosition();
                if (pos >= 0 && pos < data.size()) {
                    // The full rebind also brings the add cell back once the count falls below
                    // MAX.
                    data.remove(pos);
                    notifyDataSetChanged();
                }
            }
        });
        h.img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = h.getAdapterPosition();
                if (pos >= 0 && pos < data.size()) {
                    // The live list is passed here; preview copies it before it builds the intent.
                    preview(context, data, pos);
                }
            }
        });
    }

    /**
     * Caches the three views of item_rebllion_grid_pic: the picture, the play badge and the delete
     * button.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final ImageView img, play, del;

        Holder(View v) {
            super(v);
            img = (ImageView) v.findViewById(R.id.rebllion_grid_img);
            play = (ImageView) v.findViewById(R.id.rebllion_grid_play);
            del = (ImageView) v.findViewById(R.id.rebllion_grid_del);
        }
    }
}
