/*
 * Shows one station's page: a header avatar, name and hot icon, then a list of news items loaded
 * page by page from the .json address passed in the intent, with pull-to-refresh and load-more.
 * initView reads the extras and starts a refresh. onRefresh and onLoadMore call getDetailList,
 * whose network callback stores the response in detail and posts message 1 to handler, which
 * applies it through setDetailData and ends the indicators in onNetFinish. currentPage and pageAll
 * are shared across these steps, and load-more stays enabled only while another page remains. The
 * activity also answers CanRefreshLayout's scroll questions from the list's position under the
 * touch.
 */
package com.welmenia.scfocus.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.canyinghao.canrefresh.CanRefreshLayout;
import com.jiongbull.jlog.JLog;
import com.briberen.generalibrary.ui.util.ViewUtils;
import com.briberen.generalibrary.ui.widget.CustomEXImageView;
import com.briberen.generalibrary.ui.widget.CustomFontTextView;
import com.briberen.generalibrary.ui.widget.CustomLinearLayout;
import com.briberen.generalibrary.utils.ListUtils;
import com.welmenia.scfocus.R;
import com.welmenia.scfocus.application.Cache;
import com.welmenia.scfocus.base.BaseDetailActivity;
import com.welmenia.scfocus.beans.FOrganDetail;
import com.welmenia.scfocus.beans.NewsItem;
import com.welmenia.scfocus.beans.RssFeed;
import com.welmenia.scfocus.http.AbsNetCallBack;
import com.welmenia.scfocus.http.NetUtils;
import com.welmenia.scfocus.ui.adapter.CityStaHomepageAdapter;
import com.welmenia.scfocus.ui.util.RBaseItemDecoration;
import com.welmenia.scfocus.ui.utils.GlideCircleTransform;
import com.welmenia.scfocus.ui.utils.GlideUtil;
import com.welmenia.scfocus.ui.utils.RssFeed_SAXParser;
import com.welmenia.scfocus.ui.utils.TitleUtils;

import java.io.IOException;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class CountyStatePageActivity extends BaseDetailActivity implements CanRefreshLayout.OnRefreshListener, CanRefreshLayout.OnLoadMoreListener,CanRefreshLayout.IScrollView {
    /**
     * When the activity returns with this request code, the page reloads from the start whatever
     * the result code was.
     */
    public static final int REQUEST_CODE_LOGIN = 101;
    public static final String INIT_SUBSCRIBE = "init_isSubscribe";
    public static final String CHANNEL_SUBSCRIBE = "channel_isSubscribe";
    public static final String HOT_TAG = "hot_tag";
    /**
     * Request code for the city chooser opened from the logo; an OK result from it closes this
     * page.
     */
    private static final int TO_CHOOSE_CITY = 1;

    /**
     * These fields are filled by ButterKnife.bind in initInject. initView dereferences them, so
     * binding must have happened before it runs.
     */
    @BindView(R.id.city_sta_home_page_icon)
    protected CustomEXImageView icon;
    @BindView(R.id.city_sta_home_page_channelName)
    protected CustomFontTextView channelName;
    @BindView(R.id.city_sta_home_page_isSubscribe)
    protected CustomFontTextView status;
    @BindView(R.id.title_top_layout_edit)
    protected CustomFontTextView share;
    @BindView(R.id.city_sta_home_page_hot)
    protected ImageView hot_icon;
    @BindView(R.id.city_sta_home_page_list)
    protected RecyclerView video_list;
    @BindView(R.id.city_sta_homepager_refreshLayout)
    protected CanRefreshLayout refreshLayout;
    @BindView(R.id.can_content_view)
    protected CustomLinearLayout layout;

    private RssFeed feed;
    /**
     * Handler created with no looper argument, so it runs on the thread that built it in onCreate.
     * It is how a network result gets applied to the views.
     */
    private Handler handler;

    /**
     * Zero-based page last requested. onLoadMore raises it before asking, and a failed request
     * lowers it back.
     */
    private int currentPage = 0;
    /**
     * Total page count, taken from the first successful response only and never reset afterwards.
     * While it is 0, onNetFinish computes currentPage+1<0 as false, so load-more stays off.
     */
    private int pageAll = 0;
    private String id;
    private LinearLayoutManager manager;
    private String detailUrl;
    /**
     * Latest response, written by the network callback and read when the handler's message
     * arrives.
     */
    private FOrganDetail detail;
    private CityStaHomepageAdapter adapter;
    private String title;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new TitleUtils(this);
        initView();
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Message 1 is the only one sent, by onSuc. Views are updated first, then the
                // refresh or load indicator is ended.
                if(msg.what==1){
                    setDetailData(detail);
                    onNetFinish();
                }
            }
        };
    }

    @Override
    protected void initInject() {
        setContentView(R.layout.activity_city_sta_homepage);
        ButterKnife.bind(this);
    }

    private void initView() {
        TextView logo = findViewById(R.id.title_top_logo);
        // The layout may lack this logo, so the chooser shortcut is only wired when it exists.
        if(logo!=null){
            logo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(CountyStatePageActivity.this,ChooseCityActivity.class);
                    intent.putExtra("title_key", Cache.getInstance().getChoosedCity());
                    CountyStatePageActivity.this.startActivityForResult(intent,TO_CHOOSE_CITY);
                }

            });
        }
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        // Load-more starts disabled; onNetFinish turns it on once pageAll shows a second page.
        refreshLayout.setLoadMoreEnabled(false);
        Intent intent = getIntent();
        id = intent.getStringExtra("ex_id");
        title = intent.getStringExtra("ex_title");
        detailUrl = intent.getStringExtra("ex_url");
        String hotTag = intent.getStringExtra(HOT_TAG);
        // The hot tag "0", "1" or "2" picks the high, mid or low icon. An empty or any other value
        // leaves the icon as the layout defines it.
        if(!TextUtils.isEmpty(hotTag)){
            if(hotTag.equals("0")){
                hot_icon.setImageResource(R.mipmap.icon_hot_high);
            }else if(hotTag.equals("1")){
                hot_icon.setImageResource(R.mipmap.icon_hot_mid);
            }else if(hotTag.equals("2")){
                hot_icon.setImageResource(R.mipmap.icon_hot_low);
            }
        }
        // The subscribe status and the share button are always hidden on this page.
        status.setVisibility(View.GONE);
        share.setVisibility(View.GONE);
        if(!TextUtils.isEmpty(title)){
            channelName.setText(title);
        }
        manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        video_list.setLayoutManager(manager);
        video_list.setItemAnimator(new DefaultItemAnimator());
        video_list.addItemDecoration(new RBaseItemDecoration(2));
        // Makes the layout ask canScrollUp and canScrollDown here before it starts a pull.
        layout.setiScrollView(this);
        refreshLayout.autoRefresh();
    }
    @Override
    public void onRefresh() {
        // A refresh always restarts at page 0, and setDetailData then replaces the adapter's items
        // instead of appending them.
        currentPage = 0;
        getDetailList(currentPage);
    }

    @Override
    public void onLoadMore() {
        // A load-more that arrives while a refresh is running is dismissed without changing the
        // page.
        if(refreshLayout.isRefreshing()){
            refreshLayout.loadMoreComplete();
        }else {
            // Example: with pageAll 3 and currentPage 1, the page becomes 2 and 2<3, so page 2 is
            // requested. With currentPage 2 it becomes 3 and no request is made.
            currentPage++;
            if(currentPage<pageAll){
                getDetailList(currentPage);
            }
        }
    }

    /**
     * The parameter shadows the field; the failure callback uses the parameter to work out the
     * page to fall back to.
     */
    private void getDetailList(int currentPage){
        // Only an address ending in ".json" is requested; anything else just shows the toast.
        if(!TextUtils.isEmpty(detailUrl)&&detailUrl.endsWith(".json")){
            // The station's document, "?page=N" added after the first page. The answer is handed
            // to the handler; a failure ends the indicators with a toast.
            NetUtils.getNetAdapter().getOrganDetail(getOwnerName(), detailUrl, currentPage, new AbsNetCallBack<FOrganDetail>(FOrganDetail.class) {
                @Override
                public void onSuc(FOrganDetail data) {
                    // onSuc does not touch views itself. It stores the result and lets the handler
                    // apply it.
                    detail = data;
                    handler.sendEmptyMessage(1);
                }

                @Override
                public void onError(Throwable e, String msg) {
                    super.onError(e, msg);
                    // A failed load-more asks for the same page again next time.
                    if (currentPage > 0) {
                        CountyStatePageActivity.this.currentPage = currentPage - 1;
                    }
                    toast("数据错误");
                    onNetFinish();
                }
            });
        }else {
            toast("数据错误");
        }
    }

    /**
     * Ends whichever indicator is active, then sets load-more from the pages left. Example:
     * pageAll 3 with currentPage 1 gives 2<3, so it is enabled; with currentPage 2 it gives 3<3,
     * so it is disabled.
     */
    private synchronized void onNetFinish(){
        if(refreshLayout.isRefreshing()){
            refreshLayout.refreshComplete();
        }
        if(refreshLayout.isLoading()){
            refreshLayout.loadMoreComplete();
        }
        refreshLayout.setLoadMoreEnabled(currentPage+1<pageAll);
    }
    private void setDetailData(FOrganDetail detail){
        if(pageAll==0){
            pageAll = detail.getPageAll();
        }
        initInfo(detail);
        List<NewsItem> list = detail.getDynamicList();
        // A null or empty list changes nothing, so on a refresh the adapter keeps its old items.
        if(ListUtils.isListValued(list)){
            for(int i=0;i<list.size();i++){
                list.get(i).setNewsType(7);
            }
            // Page 0 creates the adapter on first use and replaces its data afterwards. Later
            // pages append to the existing adapter.
            if(currentPage==0){
                if(adapter==null){
                    adapter = new CityStaHomepageAdapter(this,list);
                    video_list.setAdapter(adapter);
                }else {
                    adapter.setData(list);
                }
            }else {
                adapter.addDatas(list);
            }
        }
    }

    private void initInfo(FOrganDetail detail){
        // Loads the institution image as a circle, showing the default avatar while loading and
        // when loading fails.
        GlideUtil.getGlid(this,detail.getInstitutionImage())
                .error(R.mipmap.icon_circle_avatar)
                .placeholder(R.mipmap.icon_circle_avatar)
                .transform(new GlideCircleTransform(this))
                .into(icon);
    }

    @OnClick({R.id.title_top_layout_back,R.id.title_top_layout_edit,R.id.city_sta_home_page_isSubscribe})
    public void ItemClcik(View view){
        switch (view.getId()){
            case R.id.title_top_layout_back:
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // setResultes already sets RESULT_OK with the launching intent and calls finish before the
        // default back handling runs.
        setResultes();
        super.onBackPressed();
    }

    private void setResultes() {
        setResult(RESULT_OK, getIntent());
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After login the list reloads from page 0. A city chosen with OK closes this page, and
        // any other result from the chooser is ignored.
        if(requestCode==REQUEST_CODE_LOGIN){
            onRefresh();
        }else if(requestCode==TO_CHOOSE_CITY){
            if(resultCode==RESULT_OK){
                finish();
            }
        }
    }

    /**
     * Copy of the gesture's ACTION_DOWN event. MotionEvent.obtain is needed because the framework
     * reuses event objects. MOVE checks use where the gesture started rather than where the finger
     * is now.
     */
    private MotionEvent mCurrentMotion;
    @Override
    public boolean canScrollUp(MotionEvent event) {
        if (video_list == null) {
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mCurrentMotion = MotionEvent.obtain(event);
                return canScrolledUp(event);

            // A MOVE with no saved DOWN falls through to the ACTION_UP case, which clears the copy
            // and checks the current event.
            case MotionEvent.ACTION_MOVE:
                if (mCurrentMotion != null) {
                    return canScrolledUp(mCurrentMotion);
                }

            case MotionEvent.ACTION_UP:
                mCurrentMotion = null;
                return canScrolledUp(event);

            default:
                mCurrentMotion = null;
                return canScrolledUp(event);
        }
    }

    @Override
    public boolean canScrollDown(MotionEvent event) {
        if (video_list == null) {
            return false;
        }

        // True only when the touch is inside the list and the list can still scroll down
        // (direction 1). A touch anywhere else gives false.
        if (ViewUtils.isTouchPointInView(video_list, event.getRawX(), event.getRawY(), 0)) {

            return ViewCompat.canScrollVertically(video_list, 1);
        }

        if (ViewUtils.isTouchPointInView(video_list, event.getRawX(), event.getRawY(), 0)) {

            return ViewCompat.canScrollVertically(video_list, 1);
        }

        return false;
    }

    /**
     * Direction -1 asks whether the list can scroll up. A point outside the list always gives
     * false.
     */
    private boolean canScrolledUp(MotionEvent event) {
        if (ViewUtils.isTouchPointInView(video_list, event.getRawX(), event.getRawY(), 0)) {

            return ViewCompat.canScrollVertically(video_list, -1);
        }

        if (ViewUtils.isTouchPointInView(video_list, event.getRawX(), event.getRawY(), 0)) {

            return ViewCompat.canScrollVertically(video_list, -1);
        }

        return false;
    }
}
