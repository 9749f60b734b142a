/*
 * Binds an AnchorRecommendItem that holds up to two programmes into two fixed cells. Each cell is
 * addressed by index 0 or 1 across parallel arrays of cells, images and names. The circle entry is
 * wired once in the constructor to doInternalClick, so it reports through the holder's
 * internal-click listener.
 */
package com.welmenia.scfocus.ui.adapter.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmenia.scfocus.R;
import com.welmenia.scfocus.beans.AnchorRecommendItem;
import com.welmenia.scfocus.beans.FProgramme;
import com.welmenia.scfocus.ui.util.IListShowData;
import com.welmenia.scfocus.ui.utils.GlideUtil;

/**
 * Two recommended programmes side by side; the first row carries the section title and the anchor
 * circle entry.
 */
public class AnchorRecommendHolder extends BaseAbsHolder<IListShowData> {

    private final View section;
    /**
     * The three arrays are parallel: index i holds the cell, image and name used for programme i.
     */
    private final View[] cells = new View[2];
    private final ImageView[] images = new ImageView[2];
    private final TextView[] names = new TextView[2];

    public AnchorRecommendHolder(Context context, View itemView) {
        super(context, itemView);
        section = itemView.findViewById(R.id.item_recommend_section);
        cells[0] = itemView.findViewById(R.id.item_recommend_cell1);
        cells[1] = itemView.findViewById(R.id.item_recommend_cell2);
        images[0] = itemView.findViewById(R.id.item_recommend_img1);
        images[1] = itemView.findViewById(R.id.item_recommend_img2);
        names[0] = itemView.findViewById(R.id.item_recommend_name1);
        names[1] = itemView.findViewById(R.id.item_recommend_name2);
        itemView.findViewById(R.id.item_recommend_circle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doInternalClick(v);
            }
        });
    }

    @Override
    public void setData(IListShowData data) {
        AnchorRecommendItem item = (AnchorRecommendItem) data;
        // The section shows only for an item flagged isStick.
        section.setVisibility(item.isStick() ? View.VISIBLE : View.GONE);
        FProgramme[] p = {item.getProgramme1(), item.getProgramme2()};
        for (int i = 0; i < 2; i++) {
            // A null programme leaves its cell INVISIBLE rather than GONE, so the cell keeps its
            // space in the row; its text and image are not updated.
            cells[i].setVisibility(p[i] == null ? View.INVISIBLE : View.VISIBLE);
            if (p[i] != null) {
                names[i].setText(p[i].getName());
                GlideUtil.loadImgWith11Def(context, p[i].getImage(), images[i]);
            }
        }
    }
}
