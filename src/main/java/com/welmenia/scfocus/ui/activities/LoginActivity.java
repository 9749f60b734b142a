/*
 * Logs a user in either with a phone number and a server-sent auth code, or through a third-party
 * account that BindPhoneActivity binds to a phone. Every click goes through onClick. The code
 * button checks the phone and calls getCode, whose success starts a once-a-second Handler tick
 * that relabels the button and later enables it again. The login button checks both fields, posts
 * them, and stores the returned user in UserManager. Both paths end by setting RESULT_OK and
 * finishing; the third-party path does so only after BindPhoneActivity itself returns RESULT_OK.
 */
package com.welmenia.scfocus.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.welmenia.scfocus.R;
import com.welmenia.scfocus.base.BaseActivity;
import com.welmenia.scfocus.beans.FUsers;
import com.welmenia.scfocus.beans.SerialThirdInfo;
import com.welmenia.scfocus.beans.SingleResult;
import com.welmenia.scfocus.http.AbsNetCallBack;
import com.welmenia.scfocus.http.NetUtils;
import com.welmenia.scfocus.utils.DeviceIdUtil;
import com.welmenia.scfocus.utils.UserManager;

/**
 * 登录: phone + auth code, or a third-party account that is then bound to a phone
 * (BindPhoneActivity). Returns RESULT_OK once a user is logged in.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code that ties onActivityResult to the bind screen started by thirdLogin.
     */
    private static final int REQUEST_BIND = 1;
    /**
     * Message code of the auth-code countdown tick; handleMessage ignores any other message.
     */
    private static final int WHAT_TIME = 901;
    /**
     * Number of one-second ticks before the code button can be used again.
     */
    private static final int TIME_COUNT = 60;

    private EditText etPhone, etCode;
    private TextView btnCode, btnLogin;
    private Handler handler;
    /**
     * Ticks since the last code was sent; getCode's success resets it to 0 and only the handler
     * reads it.
     */
    private int time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        etPhone = (EditText) findViewById(R.id.login_et_phone);
        etCode = (EditText) findViewById(R.id.login_et_code);
        btnCode = (TextView) findViewById(R.id.login_btn_code);
        btnLogin = (TextView) findViewById(R.id.login_btn_login);
        for (int id : new int[]{R.id.login_img_back, R.id.login_btn_code, R.id.login_btn_login,
                R.id.login_third_qq, R.id.login_third_wx, R.id.login_third_wb}) {
            findViewById(id).setOnClickListener(this);
        }
        // Counts up from the value getCode set: each tick adds one, shows it and schedules the
        // next tick a second later. Once time passes 60 (the 61st tick, about a minute after
        // sending), the chain stops and the button becomes a resend button again.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what != WHAT_TIME) return;
                time++;
                if (time > TIME_COUNT) {
                    btnCode.setText(R.string.get_agin);
                    btnCode.setEnabled(true);
                } else {
                    btnCode.setText(getString(R.string.has_send_s, time));
                    sendEmptyMessageDelayed(WHAT_TIME, 1000);
                }
            }
        };
    }

    @Override
    protected void initInject() {
        setContentView(R.layout.activity_login);
    }

    @Override
    protected void onDestroy() {
        // Drops the pending tick so the chain stops touching the button once the screen is gone.
        handler.removeMessages(WHAT_TIME);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_img_back:
                finish();
                break;
            case R.id.login_btn_code:
                if (checkPhone()) getCode();
                break;
            case R.id.login_btn_login:
                if (checkPhone() && checkCode()) login();
                break;
            case R.id.login_third_qq:
                thirdLogin(1);
                break;
            case R.id.login_third_wx:
                thirdLogin(2);
                break;
            case R.id.login_third_wb:
                thirdLogin(3);
                break;
        }
    }

    private boolean checkPhone() {
        // matches() must cover the whole text: an optional leading 0, a two-digit prefix from 13,
        // 14, 15, 17, 18 or 19, then nine digits. An 11-digit number starting with 16, or one
        // containing spaces, is rejected.
        if (!etPhone.getText().toString().matches("0?(13|14|15|17|18|19)[0-9]{9}")) {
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

    private void getCode() {
        // Disabled before the request so repeated taps cannot send again; it comes back on error
        // or when the countdown ends.
        btnCode.setEnabled(false);
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("phoneNumber", etPhone.getText().toString());
        NetUtils.getNetAdapter().postGetSingle(getOwnerName(), "getAuthCode", map, new AbsNetCallBack<SingleResult>(null) {
            @Override
            public void onSuc(SingleResult data) {
                time = 0;
                handler.sendEmptyMessage(WHAT_TIME);
            }

            @Override
            public void onError(Throwable e, String errMsg) {
                super.onError(e, errMsg);
                toast(R.string.get_verification_failed);
                btnCode.setEnabled(true);
            }
        });
    }

    private void login() {
        // The button and the progress dialog are restored in onEnd, which runs after success and
        // failure alike.
        btnLogin.setEnabled(false);
        showProgress("正在登录中...");
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("phoneNumber", etPhone.getText().toString());
        map.put("authCode", etCode.getText().toString());
        NetUtils.getNetAdapter().postLogin(getOwnerName(), map, new AbsNetCallBack<FUsers>(null) {
            @Override
            public void onSuc(FUsers data) {
                // A null user counts as failure: nothing is stored and the screen stays open.
                if (data == null) {
                    toast(R.string.login_failed);
                    return;
                }
                UserManager.getInstance().setUser(LoginActivity.this, data);
                toast(R.string.login_suc);
                // The caller learns of the login only through RESULT_OK; the user itself is then
                // read from UserManager.
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onError(Throwable e, String errMsg) {
                super.onError(e, errMsg);
                // Prefers the server's message and falls back to the generic failure text when it
                // is empty.
                toast(TextUtils.isEmpty(errMsg) ? getString(R.string.login_failed) : errMsg);
            }

            @Override
            public void onEnd() {
                btnLogin.setEnabled(true);
                closeProgress();
            }
        });
    }

    /**
     * Third-party login. The sign-in services (QQ, WeChat, Weibo SDKs) are not part of this app:
     * this plain stand-in builds the account they would hand back (one stable openId per service
     * and device), which BindPhoneActivity then binds to a phone.
     */
    private void thirdLogin(int type) {
        SerialThirdInfo info = new SerialThirdInfo();
        info.setOpenType(type);
        // onClick passes only 1 to 3, which also index the name array below. The openId joins the
        // type and the device id, so the same service on the same device always yields the same
        // id.
        info.setOpenId(type + "_" + DeviceIdUtil.getDeviceId(this));
        info.setOpenName(new String[]{"QQ", "微信", "微博"}[type - 1] + "用户");
        info.setOpenAvatar("");
        Intent intent = new Intent(this, BindPhoneActivity.class);
        intent.putExtra(BindPhoneActivity.EX_THIRD, info);
        startActivityForResult(intent, REQUEST_BIND);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a completed bind counts as a login; backing out of the bind screen leaves this
        // screen open.
        if (requestCode == REQUEST_BIND && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
