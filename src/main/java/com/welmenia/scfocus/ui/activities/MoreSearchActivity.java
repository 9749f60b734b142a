/*
 * Shows one category of full-text search results for a keyword passed in by Intent, paged into a
 * RecyclerView inside a pull-to-refresh layout. Refresh, load-more, the voice-search result and
 * the Enter key all lead to searchForPage, which sends the shared keyword, index, type and count
 * fields. setSeaechData then replaces or appends adapter data and toggles load-more, while
 * onNetFinish closes whichever spinner is running.
 */
package com.welmenia.scfocus.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.ArrayMap;
import android.view.KeyEvent;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.canyinghao.canrefresh.CanRefreshLayout;
import com.jiongbull.jlog.JLog;
import com.briberen.generalibrary.ui.widget.CustomFontEditText;
import com.briberen.generalibrary.ui.widget.CustomFontTextView;
import com.briberen.generalibrary.utils.ListUtils;
import com.welmenia.scfocus.R;
import com.welmenia.scfocus.base.BaseActivity;
import com.welmenia.scfocus.beans.AFileItem;
import com.welmenia.scfocus.beans.LiveItem;
import com.welmenia.scfocus.beans.SearchResult;
import com.welmenia.scfocus.beans.TopicItem;
import com.welmenia.scfocus.http.AbsNetCallBack;
import com.welmenia.scfocus.http.NetUtils;
import com.welmenia.scfocus.ui.adapter.MoreSearchResultAdapter;
import com.welmenia.scfocus.ui.util.IListShowData;
import com.welmenia.scfocus.ui.util.RBaseItemDecoration;
import com.welmenia.scfocus.ui.utils.KeyBoardUtils;
import com.welmenia.scfocus.ui.utils.TitleUtils;

import java.util.ArrayList;
import java.util.List;

public class MoreSearchActivity extends BaseActivity implements CanRefreshLayout.OnRefreshListener, CanRefreshLayout.OnLoadMoreListener {

    @BindView(R.id.search_key_ct)
    protected CustomFontEditText search_ct;
    @BindView(R.id.search_refresh)
    protected CanRefreshLayout refreshLayout;
    @BindView(R.id.can_content_view)
    protected RecyclerView search_result_list;
    @BindView(R.id.search_result_no_result)
    protected CustomFontTextView no_result;

    private String keyword;

    /**
     * Zero-based page number sent as "index". A refresh resets it to 0, each load-more adds 1 and a failed
     * one takes it back.
     */
    private int index=0;
    /**
     * Page size sent as "count". setSeaechData enables load-more only when a page holds at least
     * 10 items, the same number, so a full page is taken as a sign that another may follow.
     */
    private int count=10;

    /**
     * Category from the "ex_type" extra, sent as "option". A value of 0 closes the screen, and
     * setSeaechData reads only 2 (topic list), 3 (live list) and 4 (anchor list), so any other
     * value yields empty pages.
     */
    private int type = 0;

    private LinearLayoutManager searchResultManager;
    private MoreSearchResultAdapter searchResultAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new TitleUtils(this);
        // Both extras are required: an empty keyword, or a type left at 0, finishes the activity
        // before initView runs, so no request is sent.
        keyword = getIntent().getStringExtra("ex_data");
        if (TextUtils.isEmpty(keyword)) {
            finish();
            return;
        }
        type = getIntent().getIntExtra("ex_type", 0);
        if (0 == type) {
            finish();
            return;
        }

        initView();
    }

    private void initView() {
        search_ct.setText(keyword);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);

        searchResultManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        search_result_list.setLayoutManager(searchResultManager);

        RBaseItemDecoration decoration = new RBaseItemDecoration(0);
        search_result_list.addItemDecoration(decoration);

        DefaultItemAnimator animator = new DefaultItemAnimator();
        search_result_list.setItemAnimator(animator);

        search_ct.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // keep the cursor at the end of the text
                if (s.length() > 0) {
                    search_ct.setSelection(s.length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The first search starts through the refresh layout's own refresh, which reaches
        // onRefresh with index reset to 0, rather than by calling searchForPage directly.
        refreshLayout.autoRefresh();
    }

    @Override
    protected void initInject() {
        // Binds the @BindView fields and @OnClick handlers through MoreSearchActivity_ViewBinding.
        // initView dereferences those fields, so the binding must be in place before it runs.
        setContentView(R.layout.activity_special_more_search);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.search_cancel, R.id.search_speak_iv, R.id.tv_type_menu, R.id.search_speak_ll})
    public void speakClick(View view) {
        // Both voice controls open SpeakActivity with request code 0, which onActivityResult
        // matches. tv_type_menu is routed here too but has no case, so its click does nothing.
        switch (view.getId()) {
            case R.id.search_cancel:
                finish();
                break;
            case R.id.search_speak_iv:
            case R.id.search_speak_ll:
                Intent intent_speak = new Intent(this, SpeakActivity.class);
                startActivityForResult(intent_speak, 0);
                break;
        }
    }

    @Override
    public void onLoadMore() {
        // A load-more that fires during a refresh is closed at once without advancing index,
        // because the refresh is reloading page 0.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.loadMoreComplete();
        } else {
            index++;
            searchForPage(keyword);
        }
    }

    @Override
    public void onRefresh() {
        // Page 0 makes setSeaechData replace the adapter contents instead of appending.
        index = 0;
        searchForPage(keyword);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a non-empty "search_key" replaces the keyword and reruns from page 0. resultCode is
        // not consulted.
        if (requestCode == 0 && data != null) {
            String search_str = data.getStringExtra("search_key");
            if (!TextUtils.isEmpty(search_str)) {
                search_ct.setText(search_str);
                keyword = search_str;
                onRefresh();
            }
        }
    }

    //按关键字检索
    private void searchForPage(String searchKeyword) {
        KeyBoardUtils.closeKeyboard(this);
        ArrayMap<String,Object> param=new ArrayMap<>();
        param.put("keyword",searchKeyword);
        param.put("siteNumber","1");
        param.put("index", index);
        param.put("option", type);
        param.put("count", count);

        NetUtils.getNetAdapter()
                .keywordOptionSearchFulltext(getOwnerName(), param, new AbsNetCallBack<SearchResult>(SearchResult.class) {
                    @Override
                    public void onSuc(SearchResult searchResult) {
                        // A null body hides the list and shows the no-result text. A non-null body
                        // whose chosen list is empty still shows the list, and on page 0 clears
                        // it.
                        if(searchResult!=null){
                            JLog.e("=====search=="+searchResult.toString());
                            no_result.setVisibility(View.GONE);
                            refreshLayout.setVisibility(View.VISIBLE);
                            setSeaechData(searchResult);
                        }else{
                            no_result.setVisibility(View.VISIBLE);
                            refreshLayout.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(Throwable e, String des) {
                        super.onError(e, des);
                        // A failed load-more asks for the same page again next time.
                        if (index > 0) {
                            index--;
                        }
                    }

                    @Override
                    public void onEnd() {
                        super.onEnd();
                        onNetFinish();
                    }
                });
    }

    private synchronized void onNetFinish(){
        // Both checks run, so a response closes whichever of the refresh or load-more started it,
        // and an idle layout is left alone.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.refreshComplete();
        }
        if(refreshLayout.isLoading()){
            refreshLayout.loadMoreComplete();
        }
    }

    private void setSeaechData(SearchResult searchResult){
        List<TopicItem> topicList=searchResult.getSpecialList();
        List<LiveItem> liveList=searchResult.getLiveList();
        List<AFileItem> anchorList=searchResult.getAnchorList();
        List<IListShowData> tmpData=new ArrayList<>();
        if(type==2){
            if(ListUtils.isListValued(topicList)){
                // Example with type 2: 10 topics keep load-more on, while 7 turn it off as a short
                // final page. An empty or null list leaves the setting as it was.
                if(topicList.size()>=10){
                    refreshLayout.setLoadMoreEnabled(true);
                }else{
                    refreshLayout.setLoadMoreEnabled(false);
                }
                tmpData.addAll(topicList);
            }
        }else if(type==3){
            if(ListUtils.isListValued(liveList)){
                if(liveList.size()>=10){
                    refreshLayout.setLoadMoreEnabled(true);
                }else{
                    refreshLayout.setLoadMoreEnabled(false);
                }
                tmpData.addAll(liveList);
            }
        }else if(type==4){
            if(ListUtils.isListValued(anchorList)){
                if(anchorList.size()>=10){
                    refreshLayout.setLoadMoreEnabled(true);
                }else{
                    refreshLayout.setLoadMoreEnabled(false);
                }
                tmpData.addAll(anchorList);
            }
        }

        // Later pages append and rely on page 0 having already created the adapter.
        if(index==0){
            if(null == searchResultAdapter){
                searchResultAdapter = new MoreSearchResultAdapter(this, tmpData);
                search_result_list.setAdapter(searchResultAdapter);
            }else{
                searchResultAdapter.setData(tmpData);
            }
        }else{
            // start is the row count before appending, so start - 1 is the row that was last and
            // is rebound afterwards. For example, with 10 rows shown and 10 appended, row 9 is
            // refreshed.
            int start = searchResultAdapter.getItemCount();
            searchResultAdapter.addDatas(tmpData);
            if (start > 0) {
                searchResultAdapter.notifyItemChanged(start - 1);
            }

        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent ke) {
        // Only the key-down half of Enter searches, so one press runs one search. An empty field
        // shows a toast and returns false without passing the event on. Otherwise the typed text
        // becomes keyword and a refresh reloads page 0.
        if (ke.getKeyCode() == KeyEvent.KEYCODE_ENTER && ke.getAction() == KeyEvent.ACTION_DOWN) {
            keyword = search_ct.getText().toString();
            if (TextUtils.isEmpty(keyword)) {
                toast("\u641c\u7d22\u5173\u952e\u8bcd\u4e0d\u80fd\u4e3a\u7a7a");
                return false;
            }
            refreshLayout.autoRefresh();
        }
        return super.dispatchKeyEvent(ke);
    }
}
