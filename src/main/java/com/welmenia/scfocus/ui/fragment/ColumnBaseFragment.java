/*
 * Gives each home column page its channel url and one video player that is paused whenever the
 * page goes out of sight and released with the view. A subclass hands the player over through
 * initVideoPlayer during its own setup, and the two lifecycle overrides act on it before deferring
 * to the base fragment.
 */
package com.welmenia.scfocus.ui.fragment;

import com.welmenia.scfocus.base.BaseFragment;
import com.welmenia.scfocus.ui.dialog.NetModeDiaFragment;
import com.welmenia.scfocus.ui.widget.BasePlayerView;

/**
 * Base of the home column pages (HomePagerAdapter): the column's url and the video player the page
 * plays, paused when the page goes out of sight. Views are set up in initViews;
 * onFragmentShow/onFragmentUnShowed come from the base. The pager also hands each page its slot,
 * name, 活动 flag and subscribe url, which no page reads.
 */
public abstract class ColumnBaseFragment extends BaseFragment {

    /**
     * The url the column loads its content from; ColumnListFragment makes no request while it is
     * empty.
     */
    protected String channelUrl;
    protected NetModeDiaFragment netModeDiaFragment;
    private BasePlayerView columnPlayer;

    public void setChannelUrl(String channelUrl) {
        this.channelUrl = channelUrl;
    }

    public void setIndexInViewPager(int indexInViewPager) {
    }

    public void setAct(boolean act) {
    }

    public void setTag(String tag) {
    }

    public void setSubscribeUrl(String subscribeUrl) {
    }

    /** Takes the player this page plays; it is paused when the page is no longer shown. */
    protected void initVideoPlayer(BasePlayerView player) {
        columnPlayer = player;
    }

    /** The net-mode dialog of the page's player; LiveFragment shows its own. */
    protected void showNetDialog() {
    }

    @Override
    protected void onFragmentUnShowed(boolean isPause) {
        // The player is paused before the base class handles the page hiding; a page that never
        // handed over a player skips this.
        if (columnPlayer != null) {
            columnPlayer.onVideoPause();
        }
        super.onFragmentUnShowed(isPause);
    }

    @Override
    public void onDestroyView() {
        // The player is released together with the views it lives in. The reference is then
        // cleared, so a later hide will not touch a released player, and a recreated view must
        // call initVideoPlayer again.
        if (columnPlayer != null) {
            columnPlayer.release();
            columnPlayer = null;
        }
        super.onDestroyView();
    }
}
