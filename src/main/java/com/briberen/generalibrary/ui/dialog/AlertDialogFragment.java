/*
 * Builds a title-less dialog from a layout resource, fills the message view, and sends clicks on
 * the OK and cancel views to one handler. Layout and listeners take effect only if they are set
 * before the dialog is created, while the message can still change later while the view exists.
 * The OnViewClick result decides whether a click closes the dialog, and with no listener every
 * click closes it.
 */
package com.briberen.generalibrary.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.briberen.generalibrary.R;

/**
 * Message dialog with OK and cancel. The layout must hold the ids alert_dialog_msg,
 * alert_dialog_ok and (optional) alert_dialog_cancel.
 */
public class AlertDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    public interface OnViewInit {
        void onViewInit(Dialog dialog, Bundle savedInstanceState);
    }

    /**
     * Return true to close the dialog.
     */
    public interface OnViewClick {
        boolean onViewClick(View v, int viewId, int modeTag);
    }

    private int layoutRes = R.layout.fragment_alert_dialog_new;
    private OnViewInit onViewInit;
    private OnViewClick onViewClick;
    /**
     * A caller-chosen value passed back with every click, so one listener can tell dialogs apart.
     */
    private int modeTag;
    private String msgStr;
    private TextView msgView;
    private TextView okView;

    public AlertDialogFragment() {
    }

    public AlertDialogFragment setLayoutRes(@LayoutRes int res) {
        this.layoutRes = res;
        return this;
    }

    public void setOnViewInit(OnViewInit l) {
        this.onViewInit = l;
    }

    public void setOnViewClick(OnViewClick l) {
        this.onViewClick = l;
    }

    public void setModeTag(int tag) {
        this.modeTag = tag;
    }

    public void setMsgStr(String msg) {
        this.msgStr = msg;
        // Before the view exists only msgStr is stored, and onCreateDialog applies it later.
        if (msgView != null) {
            msgView.setText(msg);
        }
    }

    public TextView getOkView() {
        return okView;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View content = LayoutInflater.from(getActivity()).inflate(layoutRes, null, false);
        dialog.setContentView(content);
        msgView = content.findViewById(R.id.alert_dialog_msg);
        okView = content.findViewById(R.id.alert_dialog_ok);
        View cancel = content.findViewById(R.id.alert_dialog_cancel);
        if (msgView != null) {
            msgView.setText(msgStr);
        }
        if (okView != null) {
            okView.setOnClickListener(this);
        }
        if (cancel != null) {
            cancel.setOnClickListener(this);
        }
        // Called last, after the views and click listeners are in place, so the callback may
        // adjust or replace them.
        if (onViewInit != null) {
            onViewInit.onViewInit(dialog, savedInstanceState);
        }
        return dialog;
    }

    @Override
    public void onClick(View v) {
        // With no listener the dialog is dismissed at once; otherwise a false return keeps it
        // open. dismissAllowingStateLoss also works after state has been saved.
        if (onViewClick == null || onViewClick.onViewClick(v, v.getId(), modeTag)) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing these lets setMsgStr skip the views once they are destroyed.
        msgView = null;
        okView = null;
    }
}
