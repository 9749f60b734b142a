/*
 * Tracks whether this fragment is currently shown, using visibility hints, hidden changes and
 * pause/resume. On resume it registers itself as UserManager's active fragment if it was showing.
 * It also posts a points-award request for a rule type and shows the returned award in a centred,
 * restyled toast. Login-expiry callbacks are filtered so that each new expiry code reaches the
 * subclass hook once.
 */
package com.welmenia.scfocus.base;

import android.content.res.Resources;
import android.graphics.Color;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.briberen.generalibrary.ui.fragment.BaseGeneraFragment;
import com.welmenia.scfocus.R;
import com.welmenia.scfocus.beans.IntegralAddBean;
import com.welmenia.scfocus.http.AbsNetCallBack;
import com.welmenia.scfocus.http.NetUtils;
import com.welmenia.scfocus.utils.UserManager;

public class BaseFragment extends  BaseGeneraFragment implements
        UserManager.OnUserLoginExpiredListener {

	/**
	 * Static, so one value is shared by every instance and outlives any single fragment.
	 */
	protected static String rebllionUrl;
	public static void setRebllionUrl(String rebllionUrl) {
		BaseFragment.rebllionUrl = rebllionUrl;
	}
	public static String getRebllionUrl() {
		return rebllionUrl;
	}
	/**
	 * Last expiry code forwarded. A repeat of the same code is ignored, and since it starts at 0,
	 * a code of 0 is ignored until another code has been seen.
	 */
	protected int userExpiredCode=0;

	/**
	 * Written by setUserVisibleHint, onHiddenChanged, onPause and setThisFragmentShowing;
	 * whichever runs last wins.
	 */
	protected boolean isThisShowing;
	/**
	 * Whether it was showing when it was last paused.
	 */
	private boolean showingAtPause;
	@Override
	public void onResume() {
		super.onResume();
		// Re-registers as the active fragment if it was showing before the pause, or a visibility
		// signal arrived since.
		if (isThisShowing || showingAtPause) {
			setThisFragmentShowing();
		}
	}

	@Override
	public void onPause() {
		// Not showing while paused; onResume makes it active again.
		showingAtPause = isThisShowing;
		isThisShowing = false;
		super.onPause();
	}

	public void willDoExit() {
	}

	public boolean hasShowPlayer() {
		return false;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		isThisShowing = isVisibleToUser;
	}

	/**
	 * Returns without a request when no user is logged in; otherwise it sends the rule type, the
	 * user's phone number as userId, and the token.
	 */
	protected void addInvitation(final int ruleTypeName){
		if(UserManager.getInstance().getUser()==null){
			return;
		}
		ArrayMap<String, Object> params = new ArrayMap<>();
		params.put("ruleType", ruleTypeName);
		params.put("userId", UserManager.getInstance().getUser().getPhoneNumber());
		params.put("token", UserManager.getInstance().getUser().getToken());
		NetUtils.getNetAdapter().postAddIntegral(getOwnerName(), params, new AbsNetCallBack<IntegralAddBean>(IntegralAddBean.class) {
			@Override
			public void onSuc(IntegralAddBean integralAddBean) {
				String msg="";
                // The message is built from the rule type the server returns, not the one sent;
                // for example type 2 with integral 5 gives " 评论成功，奖励5积分~".
                switch (integralAddBean.getRuleType()) {
				case 1:// 签到
					msg=" 签到成功"+"，奖励"+integralAddBean.getIntegral()+"积分~";
					break;
				case 2:// 评论
					msg=" 评论成功"+"，奖励"+integralAddBean.getIntegral()+"积分~";
					break;
				case 3:// 转发/分享
					msg=" 转发成功"+"，奖励"+integralAddBean.getIntegral()+"积分~";
					break;
				case 4:// 投稿
					msg=" 投稿成功"+"，奖励"+integralAddBean.getIntegral()+"积分~";
					break;
				case 5:// 投稿被采用
					msg=" 投稿被采用"+"，奖励"+integralAddBean.getIntegral()+"积分~";
					break;
				case 6:// 分享邀请码
					msg=" 分享邀请码成功"+"，奖励"+integralAddBean.getIntegral()+"积分~";
					break;
				case 7:// 注册
					msg=" 注册成功"+"，奖励"+integralAddBean.getIntegral()+"积分~";
					break;
				case 8:// 提交邀请码
					msg=" 提交邀请码成功"+"，奖励"+integralAddBean.getIntegral()+"积分~";
					break;
				case 9:// 点赞
					msg=" 点赞成功"+"，奖励"+integralAddBean.getIntegral()+"积分~";
					break;
				case 10:// 阅读新闻
					msg=" 阅读新闻"+"，奖励"+integralAddBean.getIntegral()+"积分~";
					break;
				}
                // Rule types outside 1 to 10 leave msg empty, so no toast appears.
                if(!TextUtils.isEmpty(msg)){
	               toastInCenter(msg);
                }
			}

			@Override
			public void onEnd() {
				super.onEnd();
			}

			@Override
			public void onError(Throwable e, String msg) {
				super.onError(e, msg);
			}
		});
	}

	/**
	 * Finds the platform toast's message TextView by its resource name to restyle it. If the view
	 * or the text view is missing, that styling is skipped, but the toast still shows centred.
	 */
	public void toastInCenter(String msg){
		Toast toast = Toast.makeText(getContext(),msg, Toast.LENGTH_SHORT);
		View view = toast.getView();
        if (view != null) {
            TextView message = (TextView) view.findViewById(Resources.getSystem().getIdentifier("message",
				"id","android"));
            if (message != null) {
                message.setTextColor(Color.WHITE);
                message.setTextSize(15);
            }
			view.setBackgroundResource(R.drawable.bg_corners_black_toast);
        }
        //居中显示
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Being hidden clears the flag and being shown sets it; it does not register the fragment
		// as active.
		isThisShowing = !hidden;
	}

	protected void setThisFragmentShowing() {
		isThisShowing = true;
		// This is the only place in the fragment that registers itself with UserManager as the
		// active fragment.
		UserManager.setActiveFragment(this);
	}
	public boolean isThisShowing() {
		return isThisShowing;
	}

	/**
	 * Calls the no-argument hook only when the code differs from the last one seen, then stores
	 * the new code.
	 */
	public void onUserExpired(int userExpiredCode) {
		if(this.userExpiredCode!=userExpiredCode){
			this.userExpiredCode=userExpiredCode;
			onUserExpired();
		}
	}

	@Override
	public void OnUserExpired() {
		toast(R.string.login_expired_please_relogin);
	}
	
	/**
	 * Empty hook for subclasses, called once per distinct expiry code.
	 */
	protected void onUserExpired(){
		
	}

}
