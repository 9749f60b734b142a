/*
 * Shows a paged list of order records for the logged-in user in a RecyclerView inside a
 * pull-to-refresh layout. onCreate starts an automatic refresh. A refresh fetches page 1 and a
 * load-more fetches the page after indexs through getOrderList. The callback then creates the
 * adapter or appends or replaces rows, toggles the empty view and ends whichever gesture was
 * running. indexs is the only paging state.
 */
package com.welmenia.scfocus.ui.activities;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.canyinghao.canrefresh.CanRefreshLayout;
import com.briberen.generalibrary.utils.DateUtils;
import com.briberen.generalibrary.utils.ListUtils;
import com.welmenia.scfocus.R;
import com.welmenia.scfocus.base.BaseActivity;
import com.welmenia.scfocus.beans.ConvertRecordBean;
import com.welmenia.scfocus.beans.FUsers;
import com.welmenia.scfocus.http.AbsListNetCallback;
import com.welmenia.scfocus.http.NetUtils;
import com.welmenia.scfocus.ui.adapter.ConvertRecordAdapter;
import com.welmenia.scfocus.ui.utils.TitleUtils;
import com.welmenia.scfocus.utils.ListTypeUtils;
import com.welmenia.scfocus.utils.UserManager;

import java.sql.Date;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * description 订单活动
 */
public class RedemptionRecordActivity extends BaseActivity implements
		CanRefreshLayout.OnRefreshListener, CanRefreshLayout.OnLoadMoreListener {


	@BindView(R.id.redemption_record_refresh)
	protected CanRefreshLayout refreshLayout;
	@BindView(R.id.can_content_view)
	protected RecyclerView recyclerView;
	@BindView(R.id.record_lay_null)
	protected ViewGroup layNull;

	/**
	 * Created by setData from the first non-empty result. While it is null, the list counts as
	 * empty for the empty view.
	 */
	private ConvertRecordAdapter adapter;


	/**
	 * A test switch, off: a failed request clears the list and an expired login is handled as on
	 * every screen. When true, a failed request would show getTestData, and whenLoginExpiredBackGround
	 * would keep the expired user.
	 */
	private boolean isTested = false;
	/**
	 * Last page number taken from the server's reply. Load-more asks for indexs+1, so after page 2
	 * the next load requests page 3.
	 */
	private int indexs = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TitleUtils titleUtils = new TitleUtils(this);
		titleUtils.useAndSetTxTitle(R.string.convert_record);



		refreshLayout.setOnRefreshListener(this);
		refreshLayout.setOnLoadMoreListener(this);
		// Both listeners are set before autoRefresh, so the refresh it starts reaches onRefresh
		// and loads page 1.
		refreshLayout.autoRefresh();
	}

	@Override
	protected void initInject() {
		initButterknifeBiner(R.layout.activity_redemption_record);
	}


	@Override
	public void onLoadMore() {
		// A load-more that starts while a refresh is running is ended at once instead of fetching,
		// so page requests do not overlap.
		if (refreshLayout.isRefreshing())
			refreshLayout.loadMoreComplete();
		else getDatas(indexs+1);
	}

	@Override
	public void onRefresh() {
		if (refreshLayout.isLoading())
			refreshLayout.refreshComplete();
		else
			getDatas(1);
	}

	public void getDatas(final int pageIndex) {
		// Without a login no request is sent. The empty view follows the current rows, and the
		// gesture matching pageIndex is ended here because no callback will do it.
		if (!UserManager.isLoginS()){
			toast(R.string.please_login_first);
			setEmptyShowState(adapter==null||adapter.getItemCount()==0);
			if (pageIndex>1)refreshLayout.loadMoreComplete();
			else refreshLayout.refreshComplete();
			return;
		}
		FUsers user = UserManager.getInstance().getUser();
		// Pages start at 1. The handlers below treat a calledIndex above 1 as a load-more (append
		// rows, finish loading) and 1 as a refresh (replace rows, finish refreshing).
		NetUtils.getNetAdapter().getOrderList(getOwnerName(),user.getPhoneNumber(),pageIndex,user.getToken(),new AbsListNetCallback<ConvertRecordBean>(ListTypeUtils.ConvertRecord(),pageIndex) {
			@Override
			public void onSuc(List<ConvertRecordBean> datas) {
				setData(datas,calledIndex>1);
				// The page number comes from the server's reply, not from the request, so the next
				// load-more continues from what was actually returned.
				indexs = getPageResponse().getData().getPageIndex();
			}

			@Override
			public void onError(Throwable e, String message) {
				super.onError(e, message);
				if (isTested){
					setData(getTestData(),calledIndex>1);
					// The made-up rows stand for the page asked for; a refresh starts again at 1.
					indexs = calledIndex;
				}else {
					// A null list clears rows on a refresh but leaves them in place on a failed
					// load-more. A cleared list starts again at page 1.
					setData(null,calledIndex>1);
					if (calledIndex<=1) indexs = 1;
				}

			}

			@Override
			public boolean whenLoginExpiredBackGround() {
				return isTested;
			}

			@Override
			public void onEnd() {
				super.onEnd();
				// The empty view shows while no adapter exists or it has zero rows; after that,
				// the gesture that started this page is ended.
				setEmptyShowState(adapter==null||adapter.getItemCount()==0);
				if (calledIndex>1) refreshLayout.loadMoreComplete();
				else refreshLayout.refreshComplete();
			}
		});
	}

	/**
	 * With non-empty data, the first batch creates the adapter and wires the RecyclerView whatever
	 * append says, and later batches append or replace. Null or empty data only clears, and only
	 * when not appending, so an empty load-more keeps the existing rows.
	 */
	private void setData(List<ConvertRecordBean> data,boolean append){
		if (ListUtils.isListValued(data)){
			if (adapter==null){
				adapter=new ConvertRecordAdapter(this,data);

				recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
				recyclerView.setItemAnimator(new DefaultItemAnimator());
				recyclerView.setAdapter( adapter );
			}else if (append){
				adapter .addDatas(data);
			}else {
				adapter.setData(data);
			}
		}else{
			if (adapter!=null&&(!append))adapter.clean();
		}
	}

	private void setEmptyShowState(boolean isEmpty){
		layNull.setVisibility(isEmpty?View.VISIBLE:View.GONE);
	}

	private List<ConvertRecordBean> getTestData(){
		List<ConvertRecordBean> o = new ArrayList<>();
		// Gives between 2 and 7 rows: Math.random()*6+2 lies in [2,8) and the cast truncates.
		int length = (int)(Math.random()*6 +2);
		Calendar calendar = Calendar.getInstance();
		int addDay = 0;
		int addDayCount = calendar.get(Calendar.DAY_OF_MONTH);
		int addMonth = 0;
		Date date = new Date(calendar.getTimeInMillis());
		for (int i = 0 ;i < length ; i++){
			// The calendar moves forward by addDay days (0 for the first row), and after each row
			// it also adds 1 to 20 hours.
			calendar.add(Calendar.DAY_OF_MONTH,addDay);
			date.setTime(calendar.getTimeInMillis());
			ConvertRecordBean bean = new ConvertRecordBean();
			bean.setCommName("伊莱克斯不动牙刷");
			bean.setTime(DateUtils.formatDate(date,bean.getDatePattern()));
			// Points are multiples of 10 from 50 to 540, since (int)(r*50+5) gives 5 to 54.
			bean.setIntegral((int)(Math.random()*50+5) * 10);
			o.add(bean);
			addMonth +=addDay;
			addDay = (int)(Math.random()*3);
			calendar.add(Calendar.HOUR_OF_DAY,(int)(Math.random()*20 + 1));
			int total = addMonth + addDay;
			// When the running day total reaches addDayCount, the calendar steps back one month.
			// The overshoot becomes the next step, and addDayCount is reset to that month's
			// length.
			if (total>=addDayCount){
				addDay = total - addDayCount;
				calendar.add(Calendar.MONTH,-1);
				addDayCount = calendar.getActualMaximum(Calendar.DATE);
				addMonth = total;
			}
		}
		return o;
	}

}
