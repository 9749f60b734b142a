/*
 * Shows the user's integral balance and a list of earn-integral rules whose buttons report to
 * onItemBtnClick. onCreate wires the back button and a main-thread Handler, builds the list, loads
 * user data, then requests the rules; initInject sets the layout and binds the fields those steps
 * read. Loading user data needs a logged-in user, otherwise toLogin is called. An expired-login
 * report from the server posts TO_LOGIN to the handler, which opens LoginActivity. After sign-in
 * returns, or after login returns RESULT_OK, the user data is loaded again.
 */
package com.welmenia.scfocus.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alnonia.tracker.AlnoniaWebDissector;
import com.jiongbull.jlog.JLog;
import com.briberen.generalibrary.ui.widget.CustomFontTextView;
import com.welmenia.scfocus.R;
import com.welmenia.scfocus.application.Cache;
import com.welmenia.scfocus.base.BaseActivity;
import com.welmenia.scfocus.beans.EarnIntegralRule;
import com.welmenia.scfocus.beans.InvitationRuleVo;
import com.welmenia.scfocus.beans.UserInfoBean;
import com.welmenia.scfocus.http.AbsNetCallBack;
import com.welmenia.scfocus.http.NetUtils;
import com.welmenia.scfocus.ui.adapter.EarnIntegralAdapter;
import com.welmenia.scfocus.ui.dialog.ShareFragmentView;
import com.welmenia.scfocus.utils.UserManager;

import java.util.ArrayList;
import java.util.List;

public class EarnIntegralActivity extends BaseActivity implements EarnIntegralAdapter.OnItemBtnClick{
    @BindView(R.id.user_integral)
    protected CustomFontTextView userIntegral;
    @BindView(R.id.title_top_back)
    protected ImageView backImg;
    @BindView(R.id.rule_content_view)
    protected  RecyclerView ruleRecycler;

    private EarnIntegralAdapter adapter;

    /**
     * Shared with the adapter; replaced whole when the rule request succeeds, then handed to
     * adapter.setDataList.
     */
    private List<EarnIntegralRule> ruleList=new ArrayList<>();

    /**
     * Relative path that requestRuleData appends to the mall host.
     */
    private static final String ruleUrl="sctv/scgcmall/rule/index.json";

    /**
     * TO_SIGN_IN is the sign-in request code. TO_LOGIN is only a handler message code. The login
     * request code is BaseActivity.CODE_REQUEST_LOGIN (303).
     */
    public static final int TO_SIGN_IN=1;
    private static final int TO_LOGIN=2;
    public static final String SHARE_TAG="share_fragment_view";
    private static final String DOWNLOAD_APP_ADDRESS="http://android.myapp.com/myapp/detail.htm?apkName=com.welmenia.scfocus";
    /**
     * Created in onCreate, so it delivers on the main looper and toLoginView runs on the UI thread
     * wherever the expired-login callback fires.
     */
    private Handler handler;
    private ShareFragmentView shareFragment;
    /**
     * Set only when the user picks a share target and passed to the sign-in tracking event, so
     * that event gets null or the last share choice.
     */
    private ArrayList<Pair<String,String>> pairs;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(backImg!=null){
            backImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        }
        handler=new Handler(){
            @Override
            public void handleMessage(Message msg) {
                if(msg==null){
                    return;
                }
                switch (msg.what){
                    case TO_LOGIN:
                        toLoginView();
                        break;
                        default:
                            break;
                }
            }
        };
        // initView must run before either request, because both callbacks use adapter or
        // userIntegral.
        initView();
        initUserData();
        requestRuleData();
    }

    @Override
    protected void initInject() {
        setContentView(R.layout.activity_earn_integral);
        ButterKnife.bind(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initView(){
        // Stays 0 if no user is logged in or the user request fails.
        userIntegral.setText("0");
        ruleRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false));
        ruleRecycler.setItemAnimator(new DefaultItemAnimator());
        adapter=new EarnIntegralAdapter(this,ruleList,this);
        ruleRecycler.setAdapter(adapter);
    }

    private void initUserData(){
        if(UserManager.getInstance().getUser()!=null){
            ArrayMap<String,Object> params=new ArrayMap<>();
            // The server takes the phone number as the userId.
            params.put("userId", UserManager.getInstance().getUser().getPhoneNumber());
            params.put("token",UserManager.getInstance().getUser().getToken());
            NetUtils.getNetAdapter().postGetUserData(getOwnerName(), params, new AbsNetCallBack<UserInfoBean>(UserInfoBean.class) {
                @Override
                public void onSuc(UserInfoBean info) {
                    // Caches the user info; the share branch of onItemBtnClick reads the
                    // invitation code from it.
                    Cache.getInstance().setUserInfo(info);
                    // Appending "" turns the value into text; an int passed straight to setText
                    // would be read as a resource id.
                    userIntegral.setText(info.getIntegral()+"");
                }

                @Override
                public void onEnd() {
                    super.onEnd();
                }

                @Override
                public void onError(Throwable e, String err) {
                    super.onError(e, err);
                }

                @Override
                public boolean whenLoginExpiredBackGround() {
                    // Login is opened through the handler, not directly, so the activity is
                    // started from the main thread.
                    Message msg=new Message();
                    msg.what=TO_LOGIN;
                    handler.sendMessage(msg);
                    return true;
                }
            });
        }else {
            toLogin();
        }
    }
    private void toLoginView(){
        Toast.makeText(this, "登录用户失效，请重新登录！", Toast.LENGTH_LONG).show();
        Intent intent = new Intent(EarnIntegralActivity.this, LoginActivity.class);
        // The result returns to onActivityResult with CODE_REQUEST_LOGIN, and RESULT_OK reloads
        // the user data.
        startActivityForResult(intent, CODE_REQUEST_LOGIN);
    }

    private void requestRuleData() {
        NetUtils.getNetAdapter().getInvitationRuleList(getOwnerName(), "http://mall.example/"+ruleUrl, new AbsNetCallBack<InvitationRuleVo>(InvitationRuleVo.class) {
            @Override
            public void onSuc(InvitationRuleVo vo) {
                // A response without a list keeps the current rules on screen.
                if(vo.getListInfo()!=null){
                    ruleList =vo.getListInfo();
                    adapter.setDataList(ruleList);
                }
            }

            @Override
            public void onEnd() {
                super.onEnd();
            }

            @Override
            public void onError(Throwable e, String err) {
                super.onError(e, err);
            }
        });
    }

    @Override
    public void onItemBtnClick(String key) {
        // "1": sign in, "6": share the app with the user's invitation code
        if("1".equalsIgnoreCase(key)){
            // Sign-in needs a logged-in user; otherwise toLogin is called instead.
            if(UserManager.getInstance().getUser()!=null){
                JLog.e("mineClick", "签到");
                AlnoniaWebDissector.getInstance().trackEvent(EarnIntegralActivity.this, "", "签到", "", 200, pairs);
                Intent intent = new Intent(EarnIntegralActivity.this, SignInActivity.class);
                // onActivityResult reloads user data for TO_SIGN_IN whatever the result code, so a
                // new balance shows after returning.
                startActivityForResult(intent,TO_SIGN_IN);
            }else {
                toLogin();
            }
        }else if("6".equalsIgnoreCase(key)){
                // Needs cached user info with an invitation code, which only a successful
                // initUserData stores; otherwise the click does nothing.
                if(Cache.getInstance().getUserInfo()!=null&&!TextUtils.isEmpty(Cache.getInstance().getUserInfo().getInvitationCode())) {
                    shareFragment = new ShareFragmentView("" + Cache.getInstance().getUserInfo().getInvitationCode(), null);
                    shareFragment.setOnShareAppClickListener(new ShareFragmentView.OnShareAppClickListener() {
                        @Override
                        public void onClick(Pair<String, String> pair) {
                            // A new list each time, so it holds only the latest share choice.
                            pairs = new ArrayList<Pair<String, String>>();
                            pairs.add(pair);
                            AlnoniaWebDissector.getInstance().trackEvent(EarnIntegralActivity.this, "", "分享APP", "", 200, pairs);
                        }
                    });
                    FragmentManager fragmentManager=getSupportFragmentManager();
                    shareFragment.setDownloadAppAddress(DOWNLOAD_APP_ADDRESS);
                    shareFragment.show(fragmentManager, SHARE_TAG);
                    // Runs the show transaction at once instead of waiting for the next loop pass.
                    fragmentManager.executePendingTransactions();
                }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // && binds tighter than ||: returning from sign-in reloads with any result code (for
        // example RESULT_CANCELED), while returning from login reloads only with RESULT_OK.
        if(requestCode==TO_SIGN_IN||resultCode==Activity.RESULT_OK&&requestCode == CODE_REQUEST_LOGIN){
            initUserData();
        }
    }
}
