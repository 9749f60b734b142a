/*
 * Turns an opened push notification into an activity launch. It stamps the current device time in
 * the default pattern, copies the alert text from the broadcast, and starts MessageInfoActivity in
 * a new task.
 */
package com.welmenia.scfocus.application;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.briberen.generalibrary.utils.DateUtils;
import com.welmenia.scfocus.ui.activities.MessageInfoActivity;

import java.util.Date;

import cn.jpush.android.api.JPushInterface;

/**
 * The push receiver, registered for the push SDK's opened notification only: shows its message in
 * MessageInfoActivity, timed when it arrives (the broadcast carries no time).
 */
public class PushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The empty pattern makes formatDate fall back to DEFAULT_PATTERN.
        Intent i = new Intent(context, MessageInfoActivity.class)
                .putExtra(MessageInfoActivity.MESSAGE_TIME, DateUtils.formatDate(new Date(), ""))
                .putExtra(MessageInfoActivity.MESSAGE_CONTENT, intent.getStringExtra(JPushInterface.EXTRA_ALERT));
        // NEW_TASK is required because a receiver's Context is not an Activity.
        context.startActivity(i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
