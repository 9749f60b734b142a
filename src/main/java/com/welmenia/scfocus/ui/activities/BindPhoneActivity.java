/*
 * Links a third-party login to a phone number. The third-party details arrive as a serialized
 * extra, and the activity closes at once if they are missing. The code button checks the phone,
 * asks the server for a code, and on success starts a handler countdown that keeps the button
 * disabled. The login button sends the third-party details, phone and code, stores the returned
 * user, and finishes with RESULT_OK.
 */
package com.welmenia.scfocus.ui.activities;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.briberen.generalibrary.ui.widget.CustomFontEditText;
import com.briberen.generalibrary.ui.widget.CustomFontTextView;
import com.welmenia.scfocus.R;
import com.welmenia.scfocus.base.BaseActivity;
import com.welmenia.scfocus.beans.FUsers;
import com.welmenia.scfocus.beans.SerialThirdInfo;
import com.welmenia.scfocus.beans.SingleResult;
import com.welmenia.scfocus.http.AbsNetCallBack;
import com.welmenia.scfocus.http.NetUtils;
import com.welmenia.scfocus.ui.utils.TitleUtils;
import com.welmenia.scfocus.utils.UserManager;

/**
 * 绑定电话界面
 */
public class BindPhoneActivity extends BaseActivity {

    @BindView(R.id.login_et_phone)
    protected CustomFontEditText etPhone;
    @BindView(R.id.login_et_code)
    protected CustomFontEditText etCode;
    @BindView(R.id.login_btn_code)
    protected CustomFontTextView btnCode;
    @BindView(R.id.login_btn_login)
    protected CustomFontTextView btnLogin;

    /**
     * Intent extra key whose value must be a SerialThirdInfo; login reads all four of its open
     * fields.
     */
    public static final String EX_THIRD = "ex_third";
    private SerialThirdInfo thirdInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TitleUtils titleUtils = new TitleUtils(this);
        thirdInfo = (SerialThirdInfo) getIntent().getSerializableExtra(EX_THIRD);
        // Drives the resend countdown through delayed messages handled by parseMsg.
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                if (msg != null) parseMsg(msg);
            }
        };

        // The handler is created first, so onDestroy can still remove messages after this early
        // finish.
        if (thirdInfo == null){
            toast("错误的第三方登录信息");
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Drops any pending tick so the countdown does not update views after the activity is
        // destroyed.
        handler.removeMessages(WHAT_TIMW);
        super.onDestroy();
    }

    @Override
    protected void initInject() {
        setContentView(R.layout.activity_bind_phone);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.login_btn_code, R.id.login_btn_login,R.id.login_img_back})
    public void loginClick(View view) {
        switch (view.getId()){
            case R.id.login_btn_code:
                if (checkPhone()) getCode();
                break;
            case R.id.login_btn_login:
                if (checkPhone() && checkCode()) login();
                break;
            case R.id.login_img_back:
                finish();
                break;
        }
    }
    private boolean checkPhone() {
        // Accepts an optional leading 0, a prefix of 13, 14, 15, 17, 18 or 19, and nine more
        // digits: "13812345678" passes, while "16812345678" and a ten-digit number fail.
        if (TextUtils.isEmpty(etPhone.getText().toString())
                || !etPhone.getText().toString().matches("0?(13|14|15|17|18|19)[0-9]{9}")) {
            toast(R.string.please_input_valued_phone);
            return false;
        }
        return true;
    }

    private boolean checkCode() {
        if (TextUtils.isEmpty(etCode.getText().toString())) {
            toast(R.string.please_input_code);
            return false;
        }
        return true;
    }
    /**
     * Message codes for the countdown, and how many one-second ticks it runs.
     */
    private final int WHAT_TIMW = 901;
    private final int WHAT_TIMW_STOP = 902;
    private final int Time_Count = 60;
    private int time;

    private synchronized void getCode() {
        // The button stays disabled from the request until the countdown ends or the request
        // fails.
        btnCode.setEnabled(false);
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("phoneNumber", etPhone.getText().toString());
        NetUtils.getNetAdapter().postGetSingle(getOwnerName(), "getAuthCode", map, new AbsNetCallBack<SingleResult>(null) {
            @Override
            public void onSuc(SingleResult data) {
                // Resets the count and schedules the first tick one second later.
                time = 0;
                handler.sendEmptyMessageDelayed(WHAT_TIMW, 1000);
            }

            @Override
            public void onError(Throwable e, String errMsg) {
                super.onError(e, errMsg);
                toast(R.string.get_verification_failed);
                btnCode.setEnabled(true);
            }
        });
    }

    private synchronized void login() {
        btnLogin.setEnabled(false);
        // The button and progress dialog are restored on every path: success, a null user, or an
        // error.
        showProgress("正在登录中...");
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("isOpenLogin", true);
        map.put("openAvatar", thirdInfo.getOpenAvatar());
        map.put("openId", thirdInfo.getOpenId());
        map.put("openName", thirdInfo.getOpenName());
        map.put("openType", thirdInfo.getOpenType());
        map.put("authCode", etCode.getText().toString());
        map.put("phoneNumber", etPhone.getText().toString());
        NetUtils.getNetAdapter().postLogin(getOwnerName(), map, new AbsNetCallBack<FUsers>(null) {
            @Override
            public FUsers doInBackground(FUsers data) {
                return super.doInBackground(data);
            }

            @Override
            public void onSuc(FUsers data) {
                if (data != null) {
                    btnLogin.setEnabled(true);
                    toast(R.string.login_suc);
                    // A server user with no avatar takes the third-party avatar, if there is one.
                    if (TextUtils.isEmpty(data.getAvatar())
                            && !TextUtils.isEmpty(thirdInfo.getOpenAvatar())) {
                        data.setAvatar(thirdInfo.getOpenAvatar());
                    }
                    data.setBindType(thirdInfo.getOpenType());
                    // Saves the user, with the bind type set, before setting the result, so the
                    // caller sees the login once this activity finishes.
                    UserManager.getInstance().setUser(BindPhoneActivity.this, data);

                    closeProgress();

                    setResult(RESULT_OK);
                    finish();
                } else {
                    btnLogin.setEnabled(true);
                    closeProgress();
                    toast(R.string.bind_phone_failed);
                }
            }

            @Override
            public void onError(Throwable e, String errMsg) {
                super.onError(e, errMsg);
                btnLogin.setEnabled(true);
                closeProgress();
                toast(R.string.bind_phone_failed);
            }
        });
    }

    private Handler handler;

    private void parseMsg(Message msg) {
        switch (msg.what) {
            case WHAT_TIMW:
                // Removing first keeps at most one tick queued even if ticks overlap.
                handler.removeMessages(WHAT_TIMW);
                time++;
                // The count runs 1 to 60, one per second; on the 61st tick the button says to
                // resend and is enabled again.
                if (time > Time_Count) {
                    btnCode.setText(R.string.get_agin);
                    btnCode.setEnabled(true);
                } else {
                    handler.sendEmptyMessageDelayed(WHAT_TIMW, 1000);
                    btnCode.setText(String.format(getString(R.string.has_send_s), time));
                }
                break;
            case WHAT_TIMW_STOP:
                // Stops the countdown and re-enables the button but leaves its text as it was.
                handler.removeMessages(WHAT_TIMW);
                btnCode.setEnabled(true);
                break;
        }
    }
}
