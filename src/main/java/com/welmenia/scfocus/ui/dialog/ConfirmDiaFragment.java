/*
 * Asks the user to confirm a message with a dialog. The message and the what code are kept in the
 * arguments bundle instead of fields. The framework rebuilds the fragment with the no-arg
 * constructor and then restores the arguments, so a recreated dialog still shows the same text. It
 * also reports the same code. onCreateDialog reads that bundle when it builds the dialog.
 */
package com.welmenia.scfocus.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.briberen.generalibrary.ui.dialog.BaseDialogFragment;
import com.welmenia.scfocus.R;

/**
 * Asks to confirm a message. OK sends the callback a Message whose what is the one given to the
 * constructor, then closes; cancel just closes.
 */
public class ConfirmDiaFragment extends BaseDialogFragment {

    private static final String KEY_MSG = "confirm_msg";
    private static final String KEY_WHAT = "confirm_what";

    /**
     * Needed when the framework recreates the fragment; the arguments are restored afterwards.
     */
    public ConfirmDiaFragment() {
    }

    public ConfirmDiaFragment(String message, int what) {
        Bundle args = new Bundle();
        args.putString(KEY_MSG, message);
        args.putInt(KEY_WHAT, what);
        setArguments(args);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Without arguments, an empty bundle is used: the message view gets null and shows
        // nothing, and OK reports what 0.
        final Bundle args = getArguments() != null ? getArguments() : new Bundle();
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Inflated with no parent, because the dialog is given the view right after.
        View content = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_alert_dialog_new, null, false);
        dialog.setContentView(content);
        ((TextView) content.findViewById(R.id.alert_dialog_msg)).setText(args.getString(KEY_MSG));
        content.findViewById(R.id.alert_dialog_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendCallBackMsg(args.getInt(KEY_WHAT));
                dismissAllowingStateLoss();
            }
        });
        content.findViewById(R.id.alert_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        return dialog;
    }
}
