/*
 * Builds the rows of an anchor's page from a mixed list, choosing the holder from each item's own
 * view type. Every holder created gets the adapter as its internal click target plus the current
 * activity and pairs, and dynamics and works holders also get the play click. On bind, each row is
 * tagged for the sticky header and labelled with its section name.
 */
package com.welmenia.scfocus.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.briberen.generalibrary.ui.adapter.BaseHolderAbsAdapter;
import com.briberen.generalibrary.ui.util.OnItemInternalClick;
import com.welmenia.scfocus.R;
import com.welmenia.scfocus.beans.ADynamicsItem;
import com.welmenia.scfocus.beans.AnchorRecommendItem;
import com.welmenia.scfocus.ui.activities.AnchorActivity;
import com.welmenia.scfocus.ui.adapter.holder.AnchorFileHolder;
import com.welmenia.scfocus.ui.adapter.holder.AnchorHomeDynamicsHolder;
import com.welmenia.scfocus.ui.adapter.holder.AnchorRecommendHolder;
import com.welmenia.scfocus.ui.adapter.holder.BaseAbsHolder;
import com.welmenia.scfocus.ui.util.IListShowData;

import android.util.Pair;

import java.util.List;

/**
 * The anchor page: timeline rows (view type 5), recommended programme pairs (0) and the works block
 * (6). Each row carries its section name as content description and, for the sticky header, the tag
 * 2 when it starts a section and 3 otherwise.
 */
public class AnchorHomePageAdapter extends BaseHolderAbsAdapter<IListShowData, BaseAbsHolder<IListShowData>> {

    /**
     * Passed to dynamics and works holders when they are created, so set it before the list first
     * lays out.
     */
    private OnItemInternalClick playClick;
    private AnchorActivity activity;
    private List<Pair<String, String>> pairs;

    public AnchorHomePageAdapter(Context context, List<IListShowData> data) {
        super(context, data);
    }

    @Override
    public AnchorHomePageAdapter setItemInternalClick(OnItemInternalClick l) {
        super.setItemInternalClick(l);
        return this;
    }

    public void setPlayClick(OnItemInternalClick playClick) {
        this.playClick = playClick;
    }

    public void setActivity(AnchorActivity activity) {
        this.activity = activity;
    }

    /**
     * Like the other setters, it only reaches holders created after the call; existing holders
     * keep what they were given.
     */
    public void setPairs(List<Pair<String, String>> pairs) {
        this.pairs = pairs;
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).getDataViewType();
    }

    @Override
    public BaseAbsHolder<IListShowData> onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        BaseAbsHolder<IListShowData> holder;
        // Every type other than 5 and 6 falls through to the recommend holder.
        if (viewType == 5) {
            holder = new AnchorHomeDynamicsHolder(context, inflater.inflate(R.layout.item_anchor_dynamics, parent, false), playClick);
        } else if (viewType == 6) {
            holder = new AnchorFileHolder(context, inflater.inflate(R.layout.item_anchor_file, parent, false), playClick);
        } else {
            holder = new AnchorRecommendHolder(context, inflater.inflate(R.layout.item_anchor_recommend, parent, false));
        }
        holder.setInternalClick(this);
        holder.setActivity(activity);
        holder.setPairs(pairs);
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseAbsHolder<IListShowData> holder, int position) {
        super.onBindViewHolder(holder, position);
        IListShowData item = getItem(position);
        // Dynamics rows use isSticky and recommend rows use isStick; any other item, such as a
        // works block, always counts as a section start.
        boolean first = item instanceof ADynamicsItem ? ((ADynamicsItem) item).isSticky()
                : !(item instanceof AnchorRecommendItem) || ((AnchorRecommendItem) item).isStick();
        // Position 0 always gets 3. Example: a recommend item with isStick true at position 4 gets
        // 2, and the same item at position 0 gets 3.
        holder.itemView.setTag(first && position > 0 ? 2 : 3);
        // Chosen by the item's class, not its view type: anything that is neither dynamics nor
        // recommend is labelled as works.
        int section = item instanceof ADynamicsItem ? R.string.anchor_dynamics
                : item instanceof AnchorRecommendItem ? R.string.anchor_recommend : R.string.anchor_files;
        holder.itemView.setContentDescription(context.getString(section));
    }
}
