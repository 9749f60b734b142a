package com.welmenia.scfocus.ui.fragment;

/**
 * Column "12" 特色节目: the news of its channelUrl.
 */
public class SpecialFragment extends ColumnListFragment {
}
