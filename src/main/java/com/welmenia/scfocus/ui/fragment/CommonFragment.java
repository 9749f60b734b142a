package com.welmenia.scfocus.ui.fragment;

/**
 * Column "11" 活动 and "7" 系列节目 (and any unknown type): the news of its channelUrl.
 */
public class CommonFragment extends ColumnListFragment {
}
