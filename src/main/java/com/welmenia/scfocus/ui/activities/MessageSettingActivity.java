/*
 * Lets a logged-in user mark all messages read or clear all messages. onCreate sends two requests,
 * one for the message-state count and one for page 1 of the message list, and their replies enable
 * or grey out the read and clear buttons. A click opens a ConfirmDiaFragment, and the shared
 * callBack handles its message: what 1 tracks an event and calls setReadAll, and what 2 tracks one
 * and calls cleanAllMsg. Every request sends the current user's phone number and token. A
 * successful reply to either action sets RESULT_OK and closes the screen.
 */
package com.welmenia.scfocus.ui.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.util.Pair;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alnonia.tracker.AlnoniaWebDissector;
import com.jiongbull.jlog.JLog;
import com.briberen.generalibrary.ui.dialog.BaseDialogFragment;
import com.briberen.generalibrary.ui.widget.CustomFontTextView;
import com.welmenia.scfocus.R;
import com.welmenia.scfocus.base.BaseActivity;
import com.welmenia.scfocus.beans.MessageListVo;
import com.welmenia.scfocus.beans.MessageStateBean;
import com.welmenia.scfocus.beans.SingleResult;
import com.welmenia.scfocus.http.AbsNetCallBack;
import com.welmenia.scfocus.http.NetUtils;
import com.welmenia.scfocus.ui.dialog.ConfirmDiaFragment;
import com.welmenia.scfocus.ui.utils.TitleUtils;
import com.welmenia.scfocus.utils.UserManager;

import java.util.ArrayList;

/**
 * 消息中心
 */

public class MessageSettingActivity extends BaseActivity {


    /**
     * Fragment tags for the two confirm dialogs.
     */
    public static final String SHOW_READ_TAG = "dia_Read_fragment";//消息全部以读确认Dialog
    public static final String SHOW_CLEAN_TAG = "dia_Clean_fragment";//清空消息确认Dialog

    @BindView(R.id.message_read)
    protected CustomFontTextView messageRead;
    @BindView(R.id.message_clean)
    protected CustomFontTextView messageClean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new TitleUtils(this).useAndSetTxTitle("消息设置");
        //检查消息数量
        requestMessageData();

        // The two requests run independently and each reply updates only its own button, so they
        // may arrive in either order.
        getMessageData();
    }

    @Override
    protected void initInject() {
        setContentView(R.layout.activity_message_setting);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.message_read, R.id.message_clean})
    protected void onclick(View view) {
        switch (view.getId()) {
            case R.id.message_read:
                // The 1 here and the 2 below match the msg.what values that callBack branches on.
                ConfirmDiaFragment readDialog = new ConfirmDiaFragment("请确认消息状态全部改为已读吗？", 1);
                // Both dialogs share the one callBack field.
                readDialog.setCallBack(callBack);
                readDialog.show(getSupportFragmentManager(), SHOW_READ_TAG);
                break;
            case R.id.message_clean:
                ConfirmDiaFragment cleanDialog = new ConfirmDiaFragment("请确认要清空所有消息吗？", 2);
                cleanDialog.setCallBack(callBack);
                cleanDialog.show(getSupportFragmentManager(), SHOW_CLEAN_TAG);
                break;
        }
    }

    /**
     * 全部消息已读
     */
    private void setReadAll() {
        // The toast is shown before the request is sent, so it appears whatever the reply is.
        Toast.makeText(this, "全部已读", Toast.LENGTH_LONG).show();
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("msgId", -1);
        params.put("userId", UserManager.getInstance().getUser().getPhoneNumber());
        params.put("token", UserManager.getInstance().getUser().getToken());
        NetUtils.getNetAdapter().postSetReadMessage(getOwnerName(), params, new AbsNetCallBack<SingleResult>(SingleResult.class) {
            @Override
            public void onSuc(SingleResult bean) {
                // Only a successful reply sets RESULT_OK and finishes; otherwise the screen stays
                // open.
                if (bean.isSuccess()) {
                    setResult(RESULT_OK);
                    finish();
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
     * 清除所有消息
     */
    private void cleanAllMsg() {
        Toast.makeText(this, "清空", Toast.LENGTH_LONG).show();
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("userId", UserManager.getInstance().getUser().getPhoneNumber());
        params.put("token", UserManager.getInstance().getUser().getToken());
        NetUtils.getNetAdapter().postCleanMessage(getOwnerName(), params, new AbsNetCallBack<SingleResult>(SingleResult.class) {
            @Override
            public void onSuc(SingleResult bean) {
                // Same rule as in setReadAll: only success finishes with RESULT_OK.
                if (bean.isSuccess()) {
                    setResult(RESULT_OK);
                    finish();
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
     * 获取是否有消息接口
     */
    private void requestMessageData() {
        ArrayMap<String, Object> params = new ArrayMap<>();
        // getUser() must return a user here, since its phone number and token are read directly
        // for the request.
        params.put("userId", UserManager.getInstance().getUser().getPhoneNumber());
        params.put("token", UserManager.getInstance().getUser().getToken());
        NetUtils.getNetAdapter().postGetMessageState(getOwnerName(), params, new AbsNetCallBack<MessageStateBean>(MessageStateBean.class) {

            @Override
            public void onSuc(MessageStateBean bean) {
                JLog.e("MessageData ", "count = " + bean.getCount());
                // A count above 0, say 3, enables the read button in black_2; a count of 0 or less
                // disables it and turns it gray.
                if (bean.getCount() > 0) {
                    messageRead.setTextColor(getResources().getColor(R.color.black_2));
                    messageRead.setEnabled(true);
                } else {
                    messageRead.setTextColor(Color.GRAY);
                    messageRead.setEnabled(false);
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

    private void getMessageData() {
        ArrayMap<String, Object> params = new ArrayMap<>();
        // Only page 1 is fetched; one or more messages on it is enough to enable the clear button,
        // and an empty page disables it.
        params.put("pageIndex", 1);
        params.put("userId", UserManager.getInstance().getUser().getPhoneNumber());
        params.put("token", UserManager.getInstance().getUser().getToken());
        NetUtils.getNetAdapter().postGetMessageList(getOwnerName(), params, new AbsNetCallBack<MessageListVo>(MessageListVo.class) {

            @Override
            public void onSuc(MessageListVo bean) {
                if (bean.getMsgList().size() > 0) {
                    messageClean.setTextColor(getResources().getColor(R.color.black_2));
                    messageClean.setEnabled(true);
                } else {
                    messageClean.setTextColor(Color.GRAY);
                    messageClean.setEnabled(false);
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
     * Dialog的回调接口
     */
    public BaseDialogFragment.ICallBack callBack = new BaseDialogFragment.ICallBack() {
        @Override
        public void onCallBackMsg(BaseDialogFragment dialog, Message msg) {
            // A new pairs list is built on every callback, with the page name first and the action
            // type added before the event is tracked.
            ArrayList<Pair<String, String>> pairs = new ArrayList<>();
            pairs.add(new Pair<String, String>("页面", "消息设置"));

            // Any what other than 1 or 2 does nothing.
            if (msg.what == 1) {
                //已读 逻辑
                pairs.add(new Pair<String, String>("行为类型", "点击"));
                AlnoniaWebDissector.getInstance().trackEvent(MessageSettingActivity.this, "", "消息全部已读", "", 200, pairs);
                setReadAll();
            } else if (msg.what == 2) {
                //清空 逻辑
                pairs.add(new Pair<String, String>("行为类型", "点击"));
                AlnoniaWebDissector.getInstance().trackEvent(MessageSettingActivity.this, "", "消息清空", "", 200, pairs);
                cleanAllMsg();
            }
        }
    };
}
