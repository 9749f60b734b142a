/*
 * Shows one message's time and content on a detail screen. The caller puts both strings into the
 * Intent under MESSAGE_TIME and MESSAGE_CONTENT. onCreate reads them, and initView writes them
 * into the views bound in initInject, so those views must be bound before initView runs.
 */
package com.welmenia.scfocus.ui.activities;

import android.os.Bundle;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.briberen.generalibrary.ui.widget.CustomFontTextView;
import com.welmenia.scfocus.R;
import com.welmenia.scfocus.base.BaseActivity;
import com.welmenia.scfocus.ui.utils.TitleUtils;

/**
 * 消息详情页
 */

public class MessageInfoActivity extends BaseActivity {

    /**
     * Intent extra keys; a missing extra leaves the matching field null.
     */
    public static final String MESSAGE_TIME = "message_info_time";
    public static final String MESSAGE_CONTENT = "message_info_content";

    @BindView(R.id.message_time)
    protected CustomFontTextView messageTime;
    @BindView(R.id.message_content)
    protected CustomFontTextView messageContent;
    @BindView(R.id.message_img)
    protected ImageView messageimg;

    private String time, content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new TitleUtils(this).useAndSetTxTitle("消息详情页");
        time = getIntent().getStringExtra(MESSAGE_TIME);
        content = getIntent().getStringExtra(MESSAGE_CONTENT);
        initView();
    }

    @Override
    protected void initInject() {
        // The layout is set before ButterKnife.bind because binding looks the views up in the
        // activity's content.
        setContentView(R.layout.activity_message_info);
        ButterKnife.bind(this);
    }

    private void initView() {
        messageTime.setText(time);
        messageContent.setText(content);
    }
}
