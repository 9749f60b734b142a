/*
 * Shows the comment input and posts it. The setters must run before the view is created, because
 * onCreateView reads replayName once, when it builds the hint. send reads the fields at tap time.
 * onStart anchors the dialog at the bottom and opens the keyboard. send trims and checks the text,
 * asks the host, disables the button and posts the comment. The request callback closes the dialog
 * on success and re-enables the button in onEnd, where it also reports the outcome.
 */
package com.welmenia.scfocus.ui.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.briberen.generalibrary.ui.dialog.BaseDialogFragment;
import com.welmenia.scfocus.R;
import com.welmenia.scfocus.beans.SingleResult;
import com.welmenia.scfocus.http.AbsNetCallBack;
import com.welmenia.scfocus.http.NetUtils;
import com.welmenia.scfocus.http.ParamsEditor;
import com.welmenia.scfocus.ui.utils.KeyBoardUtils;
import com.welmenia.scfocus.utils.UserManager;

/**
 * Comment input at the bottom of the screen. Send checks the text and the host's veto, posts the
 * comment (addComment, or a_addComment for city news) and reports to SendComment; it closes on
 * success and stays open with the server's message on an error.
 */
public class CommentDiaFragment extends BaseDialogFragment {

    /**
     * Every callback receives types as requestCode, so one host can tell comment kinds apart.
     */
    public interface SendComment {
        void onCommentSendSuccess(int requestCode);

        void onCommentSendFinish(int requestCode, boolean isSucAdd);

        /**
         * Returning false cancels before anything is posted, and the send button stays enabled.
         */
        boolean onCommentSendPrepare(int requestCode);
    }

    private SendComment sendComment;
    private String newsId;
    private String replayName;
    /**
     * Written by both setCommentType and setTypes; whichever runs last wins.
     */
    private int types;
    /**
     * When true, the endpoint name gets the "a_" prefix.
     */
    private boolean isLuzhow;
    private EditText editText;
    private TextView sendBtn;

    public void setSendComment(SendComment sendComment) {
        this.sendComment = sendComment;
    }

    /** The comment type (3 = anchor dynamic), also the request code of the callbacks. */
    public void setCommentType(int type) {
        this.types = type;
    }

    public void setTypes(int types) {
        this.types = types;
    }

    public void setLuzhow(boolean luzhow) {
        isLuzhow = luzhow;
    }

    /**
     * An empty replayName leaves the default hint, but the value is still sent as replyName.
     */
    public void setInfo(String newsId, String replayName) {
        this.newsId = newsId;
        this.replayName = replayName;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle must run before the dialog is created, so it is called here and not in
        // onCreateView.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dia_comment_fragment, container, false);
        editText = v.findViewById(R.id.dia_comment_et);
        sendBtn = v.findViewById(R.id.dia_comment_send);
        if (!TextUtils.isEmpty(replayName)) {
            editText.setHint(getString(R.string.comment_reply_to, replayName));
        }
        sendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                send();
            }
        });
        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window w = getDialog().getWindow();
        if (w != null) {
            w.setGravity(Gravity.BOTTOM);
            // Applied in onStart, once the dialog's window exists: full width, content height, at
            // the bottom, with the soft input state set to visible.
            w.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            w.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
        KeyBoardUtils.openKeyboard(editText);
    }

    /**
     * Responses can arrive after the fragment is detached, so a missing context skips the toast;
     * empty messages are dropped as well.
     */
    private void toast(String s) {
        if (getContext() != null && !TextUtils.isEmpty(s)) {
            Toast.makeText(getContext(), s, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * getString needs an attached fragment, which the context check stands in for.
     */
    private void toast(int res) {
        if (getContext() != null) {
            toast(getString(res));
        }
    }

    private void send() {
        // Trimming makes whitespace-only input count as empty; for example "   " becomes "" and
        // shows comment_empty.
        String content = editText.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            toast(R.string.comment_empty);
            return;
        }
        if (sendComment != null && !sendComment.onCommentSendPrepare(types)) {
            return;
        }
        // Disabled before the request, so repeated taps cannot post twice; onEnd enables it again.
        sendBtn.setEnabled(false);
        ParamsEditor editor = new ParamsEditor();
        editor.put("newsId", newsId);
        editor.put("content", content);
        editor.put("replyName", replayName);
        editor.put("type", types);
        // Assumes a logged-in user, because getUser() is dereferenced without a check.
        editor.put("userId", UserManager.getInstance().getUser().getUserId());
        // The first argument is the activity's string form. The endpoint name is "addComment", or
        // "a_addComment" when isLuzhow is set.
        NetUtils.getNetAdapter().postAddComment(String.valueOf(getActivity()), (isLuzhow ? "a_" : "") + "addComment",
                editor.getEncryptedParams(UserManager.getInstance().getToken()),
                new AbsNetCallBack<SingleResult>(SingleResult.class) {
                    // Stays false unless onSuc sees a successful result, so onEnd reports false
                    // for errors and for rejected results.
                    private boolean suc;

                    @Override
                    public void onSuc(SingleResult result) {
                        suc = result != null && result.isSuccess();
                        if (!suc) {
                            toast(R.string.comment_failed);
                            return;
                        }
                        if (sendComment != null) {
                            sendComment.onCommentSendSuccess(types);
                        }
                        // The text is cleared and the keyboard closed before dismissing, so a
                        // reused instance does not show the sent comment again.
                        editText.setText("");
                        KeyBoardUtils.closeKeyboard(editText);
                        dismissAllowingStateLoss();
                    }

                    @Override
                    public void onError(Throwable e, String msg) {
                        super.onError(e, msg);
                        // The server's message is preferred; comment_failed is used only when it
                        // is empty.
                        if (TextUtils.isEmpty(msg)) {
                            toast(R.string.comment_failed);
                        } else {
                            toast(msg);
                        }
                    }

                    @Override
                    public void onEnd() {
                        // The button is restored even after a successful dismiss, and suc tells
                        // the host whether the comment was added.
                        sendBtn.setEnabled(true);
                        if (sendComment != null) {
                            sendComment.onCommentSendFinish(types, suc);
                        }
                    }
                });
    }
}
