/*
 * Hosts the popular-videos block as a ViewPager of PlaceholderFragment pages run by the host
 * fragment's child FragmentManager. setData installs an adapter only when the list instance
 * changes and a host fragment is set. The adapter records the primary page, and after each pager
 * transaction hands that page its NewsItem, pausing the page it replaces. clear detaches
 * everything when the row is recycled, and onPause pauses the page being shown.
 */
package com.welmenia.scfocus.ui.adapter.holder;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welmenia.scfocus.R;
import com.welmenia.scfocus.beans.HomeListItem;
import com.welmenia.scfocus.beans.NewsItem;
import com.welmenia.scfocus.ui.fragment.PlaceholderFragment;
import com.welmenia.scfocus.ui.util.IListShowData;

import java.util.List;

/**
 * The popular videos block (view type 4): a pager of PlaceholderFragment video headers on the
 * host fragment's child manager. Only the current page gets its video (which then plays); the page
 * left is paused.
 */
public class HomePopularHolder extends BaseAbsHolder<IListShowData> {

    private ViewPager pager;
    private List<NewsItem> items;
    /**
     * primary is the page the pager last reported as current; shown is the page that last received
     * its video. They differ only between a page change and the next finishUpdate.
     */
    private PlaceholderFragment primary, shown;
    private int primaryPos;

    public HomePopularHolder(Context context, View itemView) {
        super(context, itemView);
    }

    @Override
    protected void initInject() {
        pager = (ViewPager) itemView.findViewById(R.id.home_popular_pager);
        ((TextView) itemView.findViewById(R.id.home_block_title)).setText(R.string.home_popular_title);
        // the child manager finds the pager by id, so each holder's pager needs its own
        pager.setId(View.generateViewId());
    }

    @Override
    public void setData(IListShowData data) {
        List<NewsItem> news = ((HomeListItem) data).getNewsItemList();
        // The same list instance means the pages already match, so rebinding the row does nothing;
        // without a host fragment there is no child manager to run the pages.
        if (news == items || fragment == null) {
            return;
        }
        items = news;
        // Reset so the new adapter's first primary page counts as unshown and receives its video.
        shown = null;
        pager.setAdapter(new FragmentStatePagerAdapter(fragment.getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Pages are built from their index alone; the NewsItem arrives later through
                // setVideoPlayerData.
                return PlaceholderFragment.newInstance(position);
            }

            @Override
            public int getCount() {
                // Reads the field at call time, so the count follows the list stored by the latest
                // setData.
                return items.size();
            }

            @Override
            public void setPrimaryItem(ViewGroup container, int position, Object object) {
                super.setPrimaryItem(container, position, object);
                primary = (PlaceholderFragment) object;
                primaryPos = position;
            }

            @Override
            public void finishUpdate(ViewGroup container) {
                super.finishUpdate(container);
                // the page's views exist only once the transaction has run
                if (primary != null && primary != shown && primary.getView() != null) {
                    // The old page is paused before the new one loads, so at most one video in the
                    // block plays; e.g. swiping from page 0 to 1 pauses page 0, then loads
                    // items.get(1) into page 1.
                    if (shown != null) {
                        shown.setVideoPlayerPause();
                    }
                    shown = primary;
                    shown.setVideoPlayerData(fragment.getActivity(), items.get(primaryPos));
                }
            }
        });
    }

    /** Removes the pages (the adapter calls this when the row is recycled). */
    public void clear() {
        // A null adapter makes the pager drop its pages, and items is cleared so the next setData
        // installs a new adapter even when it gets the same list.
        pager.setAdapter(null);
        items = null;
        primary = shown = null;
    }

    @Override
    public void onPause() {
        if (shown != null) {
            shown.setVideoPlayerPause();
        }
    }
}
