/*
 * Builds the network warning dialog and handles both buttons with one click listener. The id of
 * the tapped button picks the code sent to the callback. The dialog always closes after either
 * button.
 */
package com.welmenia.scfocus.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import com.briberen.generalibrary.ui.dialog.BaseDialogFragment;
import com.welmenia.scfocus.R;

/**
 * Warns that the network is not Wi-Fi before a video plays. Cancel sends what 101, continue sends
 * what 202 to the callback; both then close the dialog.
 */
public class NetModeDiaFragment extends BaseDialogFragment implements View.OnClickListener {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View content = LayoutInflater.from(getActivity()).inflate(R.layout.dia_net_mode_fragment, null, false);
        dialog.setContentView(content);
        content.findViewById(R.id.net_mode_cancel).setOnClickListener(this);
        content.findViewById(R.id.net_mode_continue).setOnClickListener(this);
        return dialog;
    }

    @Override
    public void onClick(View v) {
        // Only the continue button maps to 202; any other view routed here, which means cancel,
        // maps to 101.
        sendCallBackMsg(v.getId() == R.id.net_mode_continue ? 202 : 101);
        dismissAllowingStateLoss();
    }
}
