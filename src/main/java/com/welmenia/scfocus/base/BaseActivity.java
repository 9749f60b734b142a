/*
 * Base screen for the app that reports each lifecycle step to GeneraLifeObser, tracks whether the
 * screen is in the foreground, and forwards resume, pause, save and destroy to a
 * FragmentDialogShowHelper that shows dialog fragments. Login expiry reaches the screen through
 * UserManager's listener and is turned into a toast on the handler's thread. toLogin starts
 * LoginActivity, and its result comes back through onActivityResult to the onLoginSuc and
 * onLoginUnSuc hooks. Subclasses also get permission-dialog, progress-dialog and toast helpers,
 * plus a request that awards integral points and can finish the screen afterwards.
 */
package com.welmenia.scfocus.base;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.briberen.generalibrary.ui.dialog.AlertDialogFragment;
import com.briberen.generalibrary.ui.util.FragmentDialogShowHelper;
import com.briberen.generalibrary.utils.GeneraLifeObser;
import com.welmenia.scfocus.R;
import com.welmenia.scfocus.application.SiChuanFocusApplication;
import com.welmenia.scfocus.beans.IntegralAddBean;
import com.welmenia.scfocus.http.AbsNetCallBack;
import com.welmenia.scfocus.http.NetUtils;
import com.welmenia.scfocus.ui.activities.LoginActivity;
import com.welmenia.scfocus.utils.UserManager;

import org.xutils.x;

public class BaseActivity extends AppCompatActivity implements UserManager.OnUserLoginExpiredListener {

    /**
     * Shared string keys for passing values between screens.
     */
    public static final String EX_ID = "ex_id";


    public static final String EX_URL = "ex_url";

    public static final String EX_TYPE = "ex_type";

    public static final String EX_TYPE_NEWS = "ex_type_news";

    public static final String EX_COLLECT_ITEM = "ex_collect_item";

    public static final String EX_NEWS_ITEM = "ex_news_item";

    public static final String EX_COMMENT_TYPE = "ex_comment_type";


    public static final String EX_TITLE = "ex_title";

    public static final String EX_COLUMN_TYPE = "ex_column_type";

    public static final String DO_UP_POS = "do_up_pos";

    public static final String EX_JSON = "ex_json";

    public static final String EX_HTML = "ex_html";

    public static final String EX_DATA = "ex_data";


    public static String TAG_PERMISSION = "tag_permission";

    /**
     * Request code for toLogin; onActivityResult handles only results that carry this code.
     */
    protected static final int CODE_REQUEST_LOGIN = 0x12f;

    protected Unbinder mBaseUnbinder;

    protected SiChuanFocusApplication mApplication;

    protected int loginMode;//登录方式

    private ProgressDialog dialog;

    protected FragmentDialogShowHelper fragmentDialogShowHelper;

    /**
     * True only between onResume and onPause, so callers can tell whether this screen is in the
     * foreground.
     */
    protected boolean isThisShowing;

    /**
     * Last expiry code already reported; onUserExpired(int) compares against it to skip repeats,
     * and a successful login resets it to 0.
     */
    protected int userExpiredCode;

    private Handler handler;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        isThisShowing = false;
        // Appends this instance's hash, in hex, to the static tag that the permission dialog is
        // shown under.
        TAG_PERMISSION = TAG_PERMISSION + Integer.toHexString(hashCode());
        super.onCreate(savedInstanceState);
        GeneraLifeObser.changeLifeState(this, 2);
        mApplication = (SiChuanFocusApplication) getApplication();
        initInject();
        fragmentDialogShowHelper = new FragmentDialogShowHelper();
        // A Handler built without a Looper uses the looper of the thread running onCreate, so
        // messages sent from other threads are handled on that thread.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Only message 1 is handled; OnUserExpired sends it so the expiry toast is shown
                // from the handler's thread.
                if (msg.what == 1) {
                    toast(R.string.login_expired_please_relogin);
                }
            }
        };
    }

    /***********
     * 生命周期
     **************/
    @Override
    public void onStart() {
        super.onStart();
        GeneraLifeObser.changeLifeState(this, 4);
    }

    @Override
    protected void onResume() {
        super.onResume();
        GeneraLifeObser.changeLifeState(this, 5);
        isThisShowing = true;
        // Registers this screen as the active one with UserManager each time it comes to the
        // foreground.
        UserManager.setActiveAC(this);
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        if (fragmentDialogShowHelper != null) {
            // Passes the fragment manager to the helper here, once fragments have resumed.
            fragmentDialogShowHelper.onResume(getSupportFragmentManager());
        }
    }

    @Override
    protected void onPause() {
        // Cleared first, so code running during the helper's pause already sees the screen as
        // hidden.
        isThisShowing = false;
        if (fragmentDialogShowHelper != null) {
            fragmentDialogShowHelper.onPause();
        }
        GeneraLifeObser.changeLifeState(this, 6);
        super.onPause();
    }

    @Override
    public void onStop() {
        GeneraLifeObser.changeLifeState(this, 7);
        super.onStop();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CODE_REQUEST_LOGIN) {
            if (resultCode == Activity.RESULT_OK) {
                onLoginSuc();
                // Resets the dedupe code after a successful login, so the same expiry code can be
                // reported again later.
                userExpiredCode = 0;
            } else
                onLoginUnSuc();
        }
    }

    @Override
    protected void onDestroy() {
        if (fragmentDialogShowHelper != null) {
            fragmentDialogShowHelper.onDestory();
            // Nulling the helper makes safeShowDialog and the lifecycle forwards do nothing after
            // destroy.
            fragmentDialogShowHelper = null;
        }
        if (mBaseUnbinder != null)
            mBaseUnbinder.unbind();
        GeneraLifeObser.changeLifeState(this, 9);
        GeneraLifeObser.removeLife(this);
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (fragmentDialogShowHelper != null) {
            fragmentDialogShowHelper.onSaveStation();
        }
        super.onSaveInstanceState(outState);
    }

    /**************
     * tools
     ******************/

    protected void initInject() {
        x.view().inject(this);
    }

    /**
     * Sets the layout before binding, because ButterKnife.bind looks up views in the current
     * content view; the Unbinder is released in onDestroy.
     */
    protected void initButterknifeBiner(int resId) {
        setContentView(resId);
        mBaseUnbinder = ButterKnife.bind(this);
    }

    /*************
     * Manager
     *****************/
    public boolean isThisShowing() {
        return isThisShowing;
    }

    public String getOwnerName() {
        // Returns the activity's toString(); addInvitation passes it to postAddIntegral to
        // identify this screen.
        return this + "";
    }

    /**
     * Reports each distinct code once. For example, code 3 arriving twice gives one hook call and
     * one toast; after a successful login resets the field to 0, code 3 is reported again.
     */
    public void onUserExpired(int code) {
        if (userExpiredCode != code) {
            userExpiredCode = code;
            onUserExpired();
            toast(R.string.login_expired_please_relogin);
        }
    }

    /**
     * Hook for subclasses; it runs before the expiry toast.
     */
    protected void onUserExpired() {

    }

    protected void toLogin() {
        Intent i = new Intent(this, LoginActivity.class);
        startActivityForResult(i, CODE_REQUEST_LOGIN);
    }


    @Override
    public void OnUserExpired() {
        // Called by UserManager; it only posts message 1, and the toast happens later when the
        // handler handles it.
        handler.sendEmptyMessage(1);
    }

    protected void onLoginSuc() {
    }

    protected void onLoginUnSuc() {
    }

    /*************
     * Implement
     **************/
    public void safeShowDialog(@NonNull DialogFragment df, @NonNull String tag) {
        // A fragment that is already added is not shown again, because adding the same
        // DialogFragment twice throws. After onDestroy there is no helper and nothing is shown.
        if (!df.isAdded() && fragmentDialogShowHelper != null) {
            fragmentDialogShowHelper.showDialog(getSupportFragmentManager(), df, tag);
        }
    }

    protected void showPermissionDialog(String msg, boolean isTagShow, int codeTag) {
        if (permissionDialog == null) {
            // Built once and reused; later calls only change the mode tag and message before
            // showing it again.
            permissionDialog = new AlertDialogFragment().setLayoutRes(R.layout.fragment_alert_dialog_new);
            permissionDialog.setOnViewInit(new AlertDialogFragment.OnViewInit() {
                @Override
                public void onViewInit(Dialog dialog, Bundle savedInstanceState) {
                    // Recolors the OK view each time the dialog's view is initialized.
                    permissionDialog.getOkView().setTextColor(ContextCompat.getColor(BaseActivity.this, R.color.colorRedMain));
                }
            });
            permissionDialog.setOnViewClick(new AlertDialogFragment.OnViewClick() {
                @Override
                public boolean onViewClick(View v, int viewId, int modeTag) {
                    // Delegates clicks to the overridable hook, which also receives the codeTag
                    // given to the latest showPermissionDialog call.
                    return onPermissionDialogViewClick(v, viewId, modeTag);
                }
            });
        }
        permissionDialog.setModeTag(codeTag);
        // With isTagShow true the message is shown as given; otherwise the need_permission string
        // is put in front of it.
        permissionDialog.setMsgStr(isTagShow ? msg : getString(R.string.need_permission) + msg);
        permissionDialog.show(getSupportFragmentManager(), TAG_PERMISSION);
    }

    protected AlertDialogFragment permissionDialog;

    /**
     * Default returns true; subclasses override it to act on the permission dialog's buttons.
     */
    protected boolean onPermissionDialogViewClick(View v, int viewId, int modeTag) {
        return true;
    }



    /********
     * Ui
     ************/
    protected void showProgress(String msg, boolean cancelable) {
        // A ProgressDialog is reused until closeProgress clears it, so a second call only updates
        // the message and cancelable flag.
        if (dialog == null) {
            dialog = new ProgressDialog(this);
        }
        if (msg == null) {
            // A null message is shown as an empty string.
            msg = "";
        }
        dialog.setMessage(msg);
        dialog.setCancelable(cancelable);
        if (!dialog.isShowing()) {
            // Shows the dialog only when it is not already showing and the activity is not
            // finishing or destroyed.
            if (!isFinishing() && !isDestroyed()) {
                dialog.show();
            }
        }
    }

    protected void showProgress(String msg) {
        showProgress(msg, true);
    }

    protected void closeProgress() {
        if (dialog != null) {
            dialog.dismiss();
            // Dropping the reference makes the next showProgress build a new dialog.
            dialog = null;
        }
    }

    public void toast(String s) {
        // Null or empty text shows nothing.
        if (TextUtils.isEmpty(s))
            return;
        Toast.makeText(this, s, Toast.LENGTH_SHORT).show();
    }

    public void toastLong(String s) {
        if (TextUtils.isEmpty(s))
            return;
        Toast.makeText(this, s, Toast.LENGTH_LONG).show();
    }

    public void toast(@StringRes int id) {
        // Unlike the String overloads, there is no empty check here.
        Toast.makeText(this, id, Toast.LENGTH_SHORT).show();
    }

    public void toastLong(@StringRes int id) {
        Toast.makeText(this, id, Toast.LENGTH_LONG).show();
    }

    public void toastInCenter(String str) {
        Toast toast = Toast.makeText(this, str, Toast.LENGTH_SHORT);
        View v = toast.getView();
        // Styling is applied only when the toast has a view to style.
        if (v != null) {
            // Looks up the platform's "message" text view inside the toast view; if it is not
            // found, only the background is changed.
            TextView msgView = (TextView) v.findViewById(Resources.getSystem().getIdentifier("message", "id", "android"));
            if (msgView != null) {
                msgView.setTextColor(0xffffffff);
                // TextView.setTextSize(float) uses sp units, so this is 15sp white text.
                msgView.setTextSize(15);
            }
            v.setBackgroundResource(R.drawable.bg_corners_black_toast);
        }
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * Sends the award request only when a user is logged in. Without a user nothing is sent, and
     * the screen is not finished even when isFinish is true.
     */
    protected void addInvitation(final int ruleType, final boolean isFinish) {

        if (UserManager.getInstance().getUser() != null) {
            ArrayMap<String, Object> map = new ArrayMap<>();
            map.put("ruleType", ruleType);
            // The user's phone number is sent as userId, together with the user's token.
            map.put("userId", UserManager.getInstance().getUser().getPhoneNumber());
            map.put("token", UserManager.getInstance().getUser().getToken());
            NetUtils.getNetAdapter().postAddIntegral(getOwnerName(), map,

                    new AbsNetCallBack<IntegralAddBean>(IntegralAddBean.class) {

                        @Override
                        public void onSuc(IntegralAddBean b) {
                            String p = "";
                            // The switch uses the rule type from the response, not the ruleType
                            // argument. For example, a response with type 3 and integral 10 shows
                            // the forward message containing 10, while type 4 uses the
                            // rebllion_publish_see string. Types outside 1 to 10 leave p empty, so
                            // no toast is shown.
                            switch (b.getRuleType()) {
                                case 1:
                                    p = " 签到成功，奖励" + b.getIntegral() + "积分~";
                                    break;
                                case 2:
                                    p = " 评论成功，奖励" + b.getIntegral() + "积分~";
                                    break;
                                case 3:
                                    p = " 转发成功，奖励" + b.getIntegral() + "积分~";
                                    break;
                                case 4:
                                    p = BaseActivity.this.getResources().getString(R.string.rebllion_publish_see);
                                    break;
                                case 5:
                                    p = " 投稿被采用，奖励" + b.getIntegral() + "积分~";
                                    break;
                                case 6:
                                    p = " 分享邀请码成功，奖励" + b.getIntegral() + "积分~";
                                    break;
                                case 7:
                                    p = " 注册成功，奖励" + b.getIntegral() + "积分~";
                                    break;
                                case 8:
                                    p = " 提交邀请码成功，奖励" + b.getIntegral() + "积分~";
                                    break;
                                case 9:
                                    p = " 点赞成功，奖励" + b.getIntegral() + "积分~";
                                    break;
                                case 10:
                                    p = " 阅读新闻，奖励" + b.getIntegral() + "积分~";
                                    break;
                            }
                            if (!TextUtils.isEmpty(p)) {
                                BaseActivity.this.toastInCenter(p);
                            }
                            // Finishes the screen only after a successful response; onError and
                            // onEnd only call the base callback.
                            if (isFinish) {
                                BaseActivity.this.finish();
                            }
                        }

                        @Override
                        public void onEnd() {
                            super.onEnd();
                        }

                        @Override
                        public void onError(Throwable ex, String info) {
                            super.onError(ex, info);
                        }
                    });
        }
    }

    /**
     * Default returns 0 for any message.
     */
    public int onOtherCallback(Message m) {
        return 0;
    }

}
