/*
 * Binds a MineFragment's view fields and click handlers to views found under a root view, and
 * later releases them. The constructor looks up each view by resource id in source and casts it to
 * the field's type. For clickable views it installs a DebouncingOnClickListener that forwards the
 * click to userLoginClick, itemClick, mineClick or loginClick on the fragment. Every view that
 * gets a listener is also kept in a field of this object, so unbind can detach the listener.
 * unbind works once: it nulls the fragment's fields and this object's references, and a second
 * call throws.
 */
package com.welmenia.scfocus.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.briberen.generalibrary.ui.widget.CustomFontTextView;
import com.welmenia.scfocus.R;

public class MineFragment_ViewBinding implements Unbinder {
    /**
     * Held from construction until unbind; a null here is what marks the bindings as cleared.
     */
    private MineFragment target;

    /**
     * These fields hold each view that was given a listener, including those with no fragment
     * field such as the points layout, because unbind needs them to remove the listeners.
     */
    private View viewMineIcon;
    private View viewMineUsername;
    private View viewMineShareAnchor;
    private View viewMineAnchorEdit;
    private View viewMineLiving;
    private View viewToSignIn;
    private View viewMineIntegralMall;
    private View viewMinePointsLayout;
    private View viewMineSetting;
    private View viewMineHelpCenter;
    private View viewMineTelephone;
    private View viewMessageCenterLayout;
    private View viewMineLoginSubscribe;
    private View viewMineLoginCollection;
    private View viewMineLoginInvitationNumber;
    private View viewMineLoginHistory;

    @UiThread
    public MineFragment_ViewBinding(final MineFragment target, View source) {
        this.target = target;

        // Scratch variable reused for each lookup; the listeners call the final target and never
        // read this variable.
        View view;
        target.homeLog = Utils.findRequiredViewAsType(source, R.id.title_top_logo, "field 'homeLog'", TextView.class);
        // mine_icon is both a field and a click source, so it is looked up once and cast
        // afterwards. The field and the listener then refer to the same View object.
        view = Utils.findRequiredView(source, R.id.mine_icon, "field 'mine_icon' and method 'userLoginClick'");
        target.mine_icon = Utils.castView(view, R.id.mine_icon, "field 'mine_icon'", ImageView.class);
        viewMineIcon = view;
        // The debouncing listener drops a repeated click that arrives before it re-enables itself,
        // so a double tap reaches the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.userLoginClick(v);
            }
        });
        // The username and the icon both go to userLoginClick; the handler gets the clicked view
        // v, which tells the two apart.
        view = Utils.findRequiredView(source, R.id.mine_username, "field 'mine_userName' and method 'userLoginClick'");
        target.mine_userName = Utils.castView(view, R.id.mine_username, "field 'mine_userName'", CustomFontTextView.class);
        viewMineUsername = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.userLoginClick(v);
            }
        });
        // anchorLay only gets a field and no listener, unlike the three anchor rows bound after
        // it.
        target.anchorLay = Utils.findRequiredViewAsType(source, R.id.mine_anchor_lay, "field 'anchorLay'", LinearLayout.class);
        // The share, edit and living rows all route to itemClick with the clicked view.
        view = Utils.findRequiredView(source, R.id.mine_share_anchor, "field 'shareSchorLay' and method 'itemClick'");
        target.shareSchorLay = Utils.castView(view, R.id.mine_share_anchor, "field 'shareSchorLay'", LinearLayout.class);
        viewMineShareAnchor = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.itemClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.mine_anchor_edit, "field 'anchorEditLay' and method 'itemClick'");
        target.anchorEditLay = Utils.castView(view, R.id.mine_anchor_edit, "field 'anchorEditLay'", LinearLayout.class);
        viewMineAnchorEdit = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.itemClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.mine_living, "field 'sendLiving' and method 'itemClick'");
        target.sendLiving = Utils.castView(view, R.id.mine_living, "field 'sendLiving'", LinearLayout.class);
        viewMineLiving = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.itemClick(v);
            }
        });
        // login is a plain field with no click handler. The login rows further down have their own
        // listeners.
        target.login = Utils.findRequiredViewAsType(source, R.id.mine_login, "field 'login'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.to_sign_in, "field 'signIn' and method 'mineClick'");
        target.signIn = Utils.castView(view, R.id.to_sign_in, "field 'signIn'", CustomFontTextView.class);
        viewToSignIn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.mineClick(v);
            }
        });
        target.messageCenter = Utils.findRequiredViewAsType(source, R.id.message_center, "field 'messageCenter'", ImageView.class);
        target.backImg = Utils.findRequiredViewAsType(source, R.id.title_top_back, "field 'backImg'", ImageView.class);
        // divider is kept as a plain View, so no cast is needed.
        target.divider = Utils.findRequiredView(source, R.id.mine_deivider, "field 'divider'");
        // The points layout has no fragment field. A click calls itemClick first and then
        // mineClick, both with the same view, so both handlers see every click on it.
        view = Utils.findRequiredView(source, R.id.mine_points_layout, "method 'itemClick' and method 'mineClick'");
        viewMinePointsLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.itemClick(v);
                target.mineClick(v);
            }
        });
        // The integral mall, setting, help center, telephone and message center rows all route to
        // mineClick.
        view = Utils.findRequiredView(source, R.id.mine_integral_mall, "method 'mineClick'");
        viewMineIntegralMall = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.mineClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.mine_setting, "method 'mineClick'");
        viewMineSetting = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.mineClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.mine_help_center, "method 'mineClick'");
        viewMineHelpCenter = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.mineClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.mine_telephone_ll, "method 'mineClick'");
        viewMineTelephone = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.mineClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.message_center_layout, "method 'mineClick'");
        viewMessageCenterLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.mineClick(v);
            }
        });
        // The subscribe, collection, invitation number and history rows all route to loginClick.
        view = Utils.findRequiredView(source, R.id.mine_login_subscribe, "method 'loginClick'");
        viewMineLoginSubscribe = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.loginClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.mine_login_collection, "method 'loginClick'");
        viewMineLoginCollection = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.loginClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.mine_login_invitation_number, "method 'loginClick'");
        viewMineLoginInvitationNumber = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.loginClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.mine_login_history, "method 'loginClick'");
        viewMineLoginHistory = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.loginClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copied to a local before the field is nulled, so the rest of the method can still reach
        // the fragment.
        MineFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fragment's view fields lets the views be collected while the fragment object
        // itself lives on.
        target.homeLog = null;
        target.mine_icon = null;
        target.mine_userName = null;
        target.anchorLay = null;
        target.shareSchorLay = null;
        target.anchorEditLay = null;
        target.sendLiving = null;
        target.login = null;
        target.signIn = null;
        target.messageCenter = null;
        target.backImg = null;
        target.divider = null;

        // Each listener holds the fragment through target, so the listeners are detached before
        // the references are dropped.
        viewMineIcon.setOnClickListener(null);
        viewMineIcon = null;
        viewMineUsername.setOnClickListener(null);
        viewMineUsername = null;
        viewMineShareAnchor.setOnClickListener(null);
        viewMineShareAnchor = null;
        viewMineAnchorEdit.setOnClickListener(null);
        viewMineAnchorEdit = null;
        viewMineLiving.setOnClickListener(null);
        viewMineLiving = null;
        viewToSignIn.setOnClickListener(null);
        viewToSignIn = null;
        viewMinePointsLayout.setOnClickListener(null);
        viewMinePointsLayout = null;
        viewMineIntegralMall.setOnClickListener(null);
        viewMineIntegralMall = null;
        viewMineSetting.setOnClickListener(null);
        viewMineSetting = null;
        viewMineHelpCenter.setOnClickListener(null);
        viewMineHelpCenter = null;
        viewMineTelephone.setOnClickListener(null);
        viewMineTelephone = null;
        viewMessageCenterLayout.setOnClickListener(null);
        viewMessageCenterLayout = null;
        viewMineLoginSubscribe.setOnClickListener(null);
        viewMineLoginSubscribe = null;
        viewMineLoginCollection.setOnClickListener(null);
        viewMineLoginCollection = null;
        viewMineLoginInvitationNumber.setOnClickListener(null);
        viewMineLoginInvitationNumber = null;
        viewMineLoginHistory.setOnClickListener(null);
        viewMineLoginHistory = null;
    }
}
