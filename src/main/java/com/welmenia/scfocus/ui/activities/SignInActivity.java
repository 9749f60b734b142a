/*
 * Shows a sign-in button that calls addInvitation(1, true) for a logged-in user and sends anyone
 * without a user to login instead.
 */
package com.welmenia.scfocus.ui.activities;

import android.os.Bundle;
import android.view.View;

import com.welmenia.scfocus.R;
import com.welmenia.scfocus.base.BaseActivity;
import com.welmenia.scfocus.ui.utils.TitleUtils;
import com.welmenia.scfocus.utils.UserManager;

/**
 * Daily sign-in: the button awards rule 1 (once a day, checked by the server) and closes the screen
 * on success; the caller then shows the new total.
 */
public class SignInActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new TitleUtils(this).useAndSetTxTitle(R.string.points_sign_in);
        findViewById(R.id.sign_in_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserManager.getInstance().getUser() == null) {
                    toLogin();
                } else {
                    addInvitation(1, true);
                }
            }
        });
    }

    @Override
    protected void initInject() {
        // onCreate looks up sign_in_btn right after super.onCreate, so this layout must already be
        // set by then.
        setContentView(R.layout.activity_sign_in);
    }
}
