package com.welmenia.scfocus.ui.fragment;

import com.welmenia.scfocus.base.BaseFragment;
import com.welmenia.scfocus.ui.dialog.NetModeDiaFragment;
import com.welmenia.scfocus.ui.widget.BasePlayerView;

/**
 * Base of the home column pages (HomePagerAdapter): the column's url and pager slot, its name
 * ("tag") and activity flag, and the video player the page plays, paused when the page goes out
 * of sight. Views are set up in initViews; onFragmentShow/onFragmentUnShowed come from the base.
 */
public abstract class ColumnBaseFragment extends BaseFragment {

    protected String channelUrl;
    protected int indexInViewPager;
    /** Column name given by the pager (types "11", "12", "7"). */
    protected String tagName;
    /** True for the "11" 活动 column. */
    protected boolean isAct;
    protected String subscribeUrl;
    protected NetModeDiaFragment netModeDiaFragment;
    private BasePlayerView columnPlayer;

    public void setChannelUrl(String channelUrl) {
        this.channelUrl = channelUrl;
    }

    public void setIndexInViewPager(int indexInViewPager) {
        this.indexInViewPager = indexInViewPager;
    }

    public void setAct(boolean act) {
        isAct = act;
    }

    public void setTag(String tag) {
        this.tagName = tag;
    }

    public void setSubscribeUrl(String subscribeUrl) {
        this.subscribeUrl = subscribeUrl;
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
        if (columnPlayer != null) {
            columnPlayer.onVideoPause();
        }
        super.onFragmentUnShowed(isPause);
    }

    @Override
    public void onDestroyView() {
        if (columnPlayer != null) {
            columnPlayer.release();
            columnPlayer = null;
        }
        super.onDestroyView();
    }
}
