/*
 * Sets up the search box, and the list of hot words and history shown under it, then loads the
 * column list once per view and builds the tab-strip pager from it. Each column's id is kept in
 * Cache by name, and the id of the visible page is kept there as the current channel on load and
 * on every page change. The column list is requested from onFragmentShow while no adapter exists.
 * The public setCurrent…Index methods then jump to a column by type, or open AnchorActivity with
 * the remembered type "5" url. Hiding or showing the tab is passed on to the visible column page.
 */
package com.welmenia.scfocus.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.briberen.generalibrary.ui.util.OnItemInternalClick;
import com.welmenia.scfocus.R;
import com.welmenia.scfocus.application.Cache;
import com.welmenia.scfocus.base.BaseFragment;
import com.welmenia.scfocus.beans.FocusColumn;
import com.welmenia.scfocus.beans.SearchKeyWords;
import com.welmenia.scfocus.http.AbsListNetCallback;
import com.welmenia.scfocus.http.NetUtils;
import com.welmenia.scfocus.ui.activities.AnchorActivity;
import com.welmenia.scfocus.ui.activities.MoreSearchActivity;
import com.welmenia.scfocus.ui.adapter.HomePagerAdapter;
import com.welmenia.scfocus.ui.adapter.SearchKeyWordsAdapter;
import com.welmenia.scfocus.ui.utils.SearchHistoryUtils;
import com.welmenia.scfocus.utils.ListTypeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Tab 首页: the search entry, then the home columns (sctv/index.json) as pages of a ViewPager
 * under a tab strip of their names. The shown column's id is kept in Cache.
 */
public class HomeFragment extends BaseFragment {

    private static final String COLUMNS_URL = "sctv/index.json";
    /** MoreSearchActivity "ex_type" of the home search: topics. */
    private static final int SEARCH_TYPE = 2;
    private static final String HOT_WORDS_URL = "sctv/search/hot.json";

    private ViewPager viewPager;
    private EditText searchKey;
    /** Hot words and history, shown while the search box has the focus. */
    private RecyclerView searchWords;
    private SearchKeyWordsAdapter wordsAdapter;
    /**
     * Starts empty, so the words list shows history alone until the hot-word request succeeds.
     */
    private List<SearchKeyWords> hotWords = new ArrayList<>();
    private HomePagerAdapter adapter;
    /** The pager's list (type "5" columns already taken out by the adapter). */
    private List<FocusColumn> columns;
    /** The url of the type "5" (主播) column. */
    private String anchorUrl;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    protected void initViews(View rootView, @Nullable Bundle savedInstanceState) {
        viewPager = rootView.findViewById(R.id.home_pager);
        ((TabLayout) rootView.findViewById(R.id.home_tabs)).setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                keepChannelId(position);
            }
        });
        searchKey = rootView.findViewById(R.id.home_search_key);
        searchKey.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    openSearch();
                    return true;
                }
                return false;
            }
        });
        rootView.findViewById(R.id.home_search_bt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSearch();
            }
        });
        initSearchWords(rootView);
    }

    private void initSearchWords(View rootView) {
        searchWords = rootView.findViewById(R.id.home_search_words);
        searchWords.setLayoutManager(new LinearLayoutManager(getContext()));
        wordsAdapter = new SearchKeyWordsAdapter(getContext());
        wordsAdapter.setItemInternalClick(new OnItemInternalClick<SearchKeyWords>() {
            @Override
            public void onItemInternalClick(View itemView, View clickView, int position) {
                SearchKeyWords word = wordsAdapter.getItem(position);
                if (word == null) {
                    return;
                }
                // The footer row of the words list clears the stored history and redraws the list.
                // Any other row puts its word into the search box and searches it.
                if (wordsAdapter.isFoot(position)) {
                    SearchHistoryUtils.clearHistory(getContext());
                    showWords();
                } else {
                    searchKey.setText(word.getKeywords());
                    openSearch();
                }
            }
        });
        searchWords.setAdapter(wordsAdapter);
        searchKey.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The words list shows only while the search box has the focus.
                searchWords.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
            }
        });
        showWords();
        NetUtils.getNetAdapter().getSearchHotWords(getOwnerName(), HOT_WORDS_URL,
                new AbsListNetCallback<SearchKeyWords>(SearchKeyWords.class) {
                    @Override
                    public void onSuc(List<SearchKeyWords> list) {
                        // hotWords is replaced even when the fragment is detached. Only the redraw
                        // needs the fragment to be attached.
                        hotWords = list;
                        if (isAdded()) {
                            showWords();
                        }
                    }
                });
    }

    private void showWords() {
        wordsAdapter.setWords(hotWords, SearchHistoryUtils.getHistory(getContext()));
    }

    @Override
    protected boolean onFragmentShow(boolean isFirstShow, boolean fromResume) {
        // The columns are requested on each show until an adapter exists, so a failed request is
        // tried again on the next show. A recreated view, which clears adapter, fetches them
        // again.
        if (adapter == null) {
            getColumns();
        }
        return super.onFragmentShow(isFirstShow, fromResume);
    }

    /** The tab host hides this tab whole: the page that shows is told, so its players and polling stop and start. */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Before the columns load there is no page to tell. Only the current page is told, because
        // the other pages are not visible anyway.
        ColumnBaseFragment page = adapter == null ? null : adapter.getFragmentByPos(viewPager.getCurrentItem());
        if (page != null) {
            page.onHiddenChanged(hidden);
        }
    }

    private void getColumns() {
        NetUtils.getNetAdapter().getChannelArray(getOwnerName(), COLUMNS_URL,
                new AbsListNetCallback<FocusColumn>(ListTypeUtils.FocusColums()) {
                    @Override
                    public void onSuc(List<FocusColumn> list) {
                        // A result that arrives after an earlier one already built the pager,
                        // after the view is destroyed, or while the fragment is detached is
                        // dropped.
                        if (adapter != null || viewPager == null || !isAdded()) {
                            return;
                        }
                        columns = new ArrayList<>(list);
                        for (FocusColumn c : list) {
                            // Every column's id is stored by name, including type "5" columns,
                            // which the pager does not show.
                            Cache.getInstance().setColumnId(c.getChannelName(), c.getChannelId());
                            if ("5".equals(c.getChannelType())) {
                                // If several columns have type "5", the last one's url is kept.
                                anchorUrl = c.getChannelUrl();
                            }
                        }
                        adapter = new HomePagerAdapter(getChildFragmentManager(), columns);
                        viewPager.setAdapter(adapter);
                        // Records the channel of the page that is visible as soon as the adapter
                        // is set, without waiting for a page change.
                        keepChannelId(viewPager.getCurrentItem());
                    }

                    @Override
                    public void onError(Throwable e, String msg) {
                        super.onError(e, msg);
                        toast(msg);
                    }
                });
    }

    private void keepChannelId(int position) {
        // Positions outside columns, or any position before the columns load, leave the cached
        // current channel as it was.
        if (columns != null && position >= 0 && position < columns.size()) {
            Cache.getInstance().setCurrentChannelId(columns.get(position).getChannelId());
        }
    }

    private void openSearch() {
        // Surrounding spaces are trimmed, so a key of only spaces counts as empty and is only
        // answered with a toast.
        String key = searchKey.getText().toString().trim();
        if (key.isEmpty()) {
            toast(R.string.home_search_empty);
            return;
        }
        Intent intent = new Intent(getContext(), MoreSearchActivity.class);
        intent.putExtra("ex_type", SEARCH_TYPE);
        intent.putExtra("ex_data", key);
        // The key joins the history and the words list is redrawn before the activity starts, so
        // it already shows the new entry on return.
        SearchHistoryUtils.addHistory(getContext(), key);
        showWords();
        startActivity(intent);
    }

    /** Shows the column of the given type, if the pager has one. */
    private void selectColumn(int type) {
        if (adapter != null) {
            // The type goes to the adapter as text; for example, TYPE_BTV is looked up as the
            // column type "3". A negative position means the pager has no such column, and the
            // page then stays where it is.
            int pos = adapter.getPosCurrentPage(String.valueOf(type));
            if (pos >= 0) {
                viewPager.setCurrentItem(pos);
            }
        }
    }

    /** 快讯: the 要闻 column. */
    public void setCurrentSelectIndex() {
        selectColumn(HomePagerAdapter.TYPE_NEWS);
    }

    /** The 主播 column: the adapter takes type "5" out of the pager, so it opens as AnchorActivity. */
    public void setCurrentAnchorIndex() {
        // Before the columns load, or when no type "5" column came, anchorUrl is null and the
        // activity gets a null url.
        startActivity(new Intent(getContext(), AnchorActivity.class).putExtra(AnchorActivity.CHANNEL_URL, anchorUrl));
    }

    public void setCurrentSpecialIndex() {
        selectColumn(HomePagerAdapter.TYPE_SPECIAL);
    }

    /** The TV and audio column, "3". */
    public void setCurrentTvAudioIndex() {
        selectColumn(HomePagerAdapter.TYPE_BTV);
    }

    @Override
    public void onDestroyView() {
        // Clearing both makes a pending columns request drop its result, and makes the next view
        // fetch the columns again.
        viewPager = null;
        adapter = null;
        super.onDestroyView();
    }
}
