/*
 * Shows the user header and the entries that lead to the user's screens. On every show, and again
 * when login expires or LoginActivity returns RESULT_OK, showUser redraws the header from
 * UserManager: the login prompt, or the avatar, name, logged-in entries and anchor entries. Each
 * click handler that needs an account goes through checkLogin first. When nobody is logged in,
 * checkLogin opens LoginActivity for a result and the click does nothing more. The views are bound
 * with ButterKnife in onCreateView and unbound in onDestroyView, and showUser checks for a bound
 * view before drawing.
 */
package com.welmenia.scfocus.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.briberen.generalibrary.ui.widget.CustomFontTextView;
import com.briberen.generalibrary.utils.SharedPreferencesUtil;
import com.welmenia.scfocus.R;
import com.welmenia.scfocus.base.BaseFragment;
import com.welmenia.scfocus.beans.FUsers;
import com.welmenia.scfocus.ui.activities.EarnIntegralActivity;
import com.welmenia.scfocus.ui.activities.IntegralStoreActivity;
import com.welmenia.scfocus.ui.activities.LoginActivity;
import com.welmenia.scfocus.ui.activities.MessageSettingActivity;
import com.welmenia.scfocus.ui.activities.MySubscribeActivity;
import com.welmenia.scfocus.ui.activities.SignInActivity;
import com.welmenia.scfocus.ui.utils.GlideUtil;
import com.welmenia.scfocus.utils.UserManager;

/**
 * 我的: the user's header (login entry or avatar and name) and the entries to the user's screens.
 */
public class MineFragment extends BaseFragment {

    /** "ex_type" of MySubscribeActivity: 1 the subscribed lives (as LiveFragment), 2 the collections. */
    public static final int TYPE_SUBSCRIBE = 1;
    public static final int TYPE_COLLECTION = 2;
    /**
     * The request code that onActivityResult matches, so a finished login redraws the header.
     */
    private static final int REQUEST_LOGIN = 1;

    @BindView(R.id.title_top_logo)
    protected TextView homeLog;
    @BindView(R.id.mine_icon)
    protected ImageView mine_icon;
    @BindView(R.id.mine_username)
    protected CustomFontTextView mine_userName;
    @BindView(R.id.mine_anchor_lay)
    protected LinearLayout anchorLay;
    @BindView(R.id.mine_share_anchor)
    protected LinearLayout shareSchorLay;
    @BindView(R.id.mine_anchor_edit)
    protected LinearLayout anchorEditLay;
    @BindView(R.id.mine_living)
    protected LinearLayout sendLiving;
    @BindView(R.id.mine_login)
    protected LinearLayout login;
    @BindView(R.id.to_sign_in)
    protected CustomFontTextView signIn;
    @BindView(R.id.message_center)
    protected ImageView messageCenter;
    @BindView(R.id.title_top_back)
    protected ImageView backImg;
    @BindView(R.id.mine_deivider)
    protected View divider;

    /**
     * Set when the views are bound and cleared after unbinding, so a second destroy does not
     * unbind again.
     */
    private Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine, container, false);
        // The views must be bound before the title bar below is changed; the bound fields are null
        // until then.
        unbinder = ButterKnife.bind(this, view);
        backImg.setVisibility(View.GONE);
        homeLog.setVisibility(View.VISIBLE);
        homeLog.setText("我的");
        return view;
    }

    @Override
    protected boolean onFragmentShow(boolean isFirstShow, boolean fromResume) {
        // The tab host shows/hides this fragment: it is now the active one for login expiry.
        setThisFragmentShowing();
        showUser();
        // Returns true straight away, without the base implementation, after redrawing the header
        // for whoever is logged in now.
        return true;
    }

    @Override
    protected void onUserExpired() {
        showUser();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled login leaves the header as it is; it is redrawn anyway on the next show.
        if (requestCode == REQUEST_LOGIN && resultCode == Activity.RESULT_OK) {
            showUser();
        }
    }

    @Override
    public void onDestroyView() {
        // The views are unbound after the base has handled the destroy, and showUser's null check
        // on mine_icon covers any later call.
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    /** Logged out: the login entry. Logged in: avatar, name and the user's entries (anchor ones for anchors). */
    private void showUser() {
        // mine_icon is null while the views are unbound, and then nothing is drawn.
        if (mine_icon == null) return;
        // A user counts only when UserManager also reports a login, so a stored user after logout
        // shows the login prompt.
        FUsers user = UserManager.getInstance().isLogin() ? UserManager.getInstance().getUser() : null;
        if (user == null) {
            mine_icon.setImageResource(R.mipmap.icon_circle_avatar);
            mine_userName.setText(R.string.mine_click_login);
        } else {
            if (TextUtils.isEmpty(user.getAvatar())) {
                mine_icon.setImageResource(R.mipmap.icon_circle_avatar);
            } else {
                GlideUtil.loadAvatorDef(getContext(), user.getAvatar(), mine_icon);
            }
            // A user without a nickname is shown by phone number.
            mine_userName.setText(TextUtils.isEmpty(user.getNickName()) ? user.getPhoneNumber() : user.getNickName());
        }
        // The logged-in entries show only with a user. The anchor entries and the divider show
        // only when that user is an anchor.
        login.setVisibility(user != null ? View.VISIBLE : View.GONE);
        boolean anchor = user != null && user.isAnchor();
        anchorLay.setVisibility(anchor ? View.VISIBLE : View.GONE);
        divider.setVisibility(anchor ? View.VISIBLE : View.GONE);
    }

    /** False (and opens LoginActivity) when nobody is logged in. */
    private boolean checkLogin() {
        if (UserManager.isLoginS()) return true;
        // The result comes back to onActivityResult under REQUEST_LOGIN, which redraws the header;
        // the click that asked for it is not repeated.
        startActivityForResult(new Intent(getContext(), LoginActivity.class), REQUEST_LOGIN);
        return false;
    }

    @OnClick({R.id.mine_icon, R.id.mine_username})
    public void userLoginClick(View v) {
        checkLogin();
    }

    @OnClick({R.id.mine_share_anchor, R.id.mine_anchor_edit, R.id.mine_living, R.id.mine_points_layout})
    public void itemClick(View v) {
        // The anchor entries have no screen in the app; mine_points_layout is handled by mineClick.
    }

    @OnClick({R.id.to_sign_in, R.id.mine_points_layout, R.id.mine_integral_mall, R.id.mine_setting,
            R.id.mine_help_center, R.id.mine_telephone_ll, R.id.message_center_layout})
    public void mineClick(View v) {
        // Ids that this switch does not handle (mine_setting, mine_help_center, mine_telephone_ll)
        // do nothing here.
        switch (v.getId()) {
            case R.id.to_sign_in:
                if (checkLogin()) startActivity(new Intent(getContext(), SignInActivity.class));
                break;
            case R.id.mine_points_layout:
                // EarnIntegralActivity asks for the login itself.
                startActivity(new Intent(getContext(), EarnIntegralActivity.class));
                break;
            case R.id.mine_integral_mall:
                if (checkLogin()) IntegralStoreActivity.startThis(getContext());
                break;
            case R.id.message_center_layout:
                if (checkLogin()) startActivity(new Intent(getContext(), MessageSettingActivity.class));
                break;
        }
    }

    @OnClick({R.id.mine_login_subscribe, R.id.mine_login_collection, R.id.mine_login_invitation_number,
            R.id.mine_login_history})
    public void loginClick(View v) {
        // Every entry in this group requires a login. When the user is not logged in, checkLogin
        // opens the login screen and the entry stops here.
        if (!checkLogin()) return;
        Intent intent = new Intent(getContext(), MySubscribeActivity.class);
        switch (v.getId()) {
            case R.id.mine_login_subscribe:
                // The subscribe list URL LiveFragment saved when it loaded its columns.
                String url = (String) SharedPreferencesUtil.getParam(getContext(), "subscribe_key", "");
                // A url that is empty or does not end in ".json" opens nothing and only shows a
                // short error toast.
                if (TextUtils.isEmpty(url) || !url.endsWith(".json")) {
                    Toast.makeText(getContext(), "url错误", Toast.LENGTH_SHORT).show();
                    return;
                }
                intent.putExtra("ex_type", TYPE_SUBSCRIBE);
                intent.putExtra("ex_url", url);
                startActivity(intent);
                break;
            case R.id.mine_login_collection:
                intent.putExtra("ex_type", TYPE_COLLECTION);
                startActivity(intent);
                break;
        }
    }
}
