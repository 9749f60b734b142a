package com.welmenia.scfocus.ui.fragment;

/**
 * Column "3" 电视: the news of its channelUrl.
 */
public class TvFragment extends ColumnListFragment {
}
