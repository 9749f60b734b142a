package com.welmenia.scfocus.ui.fragment;

/**
 * Column "0" 高清: the news of its channelUrl.
 */
public class HighRiseFragment extends ColumnListFragment {
}
