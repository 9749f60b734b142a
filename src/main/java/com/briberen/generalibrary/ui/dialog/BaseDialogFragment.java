/*
 * Base dialog fragment that reports results through an optional ICallBack by passing it a pooled
 * Message with only what set.
 */
package com.briberen.generalibrary.ui.dialog;

import android.os.Message;
import android.support.v4.app.DialogFragment;

/**
 * Dialog that reports its result to an ICallBack as a Message.
 */
public class BaseDialogFragment extends DialogFragment {

    public interface ICallBack {
        void onCallBackMsg(BaseDialogFragment dialog, Message msg);
    }

    protected ICallBack callBack;

    public void setCallBack(ICallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Sends a message with the given what to the callback, if one is set.
     */
    protected void sendCallBackMsg(int what) {
        if (callBack != null) {
            // Message.obtain reuses a pooled instance, and the callback receives it synchronously
            // on the calling thread.
            Message msg = Message.obtain();
            msg.what = what;
            callBack.onCallBackMsg(this, msg);
        }
    }
}
