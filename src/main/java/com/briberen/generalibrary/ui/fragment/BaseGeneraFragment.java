/*
 * Merges three signals into one showing flag: resume, the user-visible hint, and the hidden state
 * from show/hide. It calls onFragmentShow when all three allow it and onFragmentUnShowed when any
 * one ends it. Every path goes through checkShow and checkUnShow. The fragment also offers toasts
 * and a progress dialog that closes with the view.
 */
package com.briberen.generalibrary.ui.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

/**
 * Base fragment that reports when it becomes visible to the user (resumed, user-visible hint
 * set, and neither it nor its parent fragment hidden) and when it stops being visible.
 */
public class BaseGeneraFragment extends Fragment {

    /**
     * A show is reported only when this goes from false to true, and an unshow only when it goes
     * from true to false, so no transition fires twice.
     */
    private boolean fragmentShowing;
    /**
     * True until the first show after the view was created.
     */
    private boolean firstShow = true;
    private ProgressDialog progressDialog;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Reset on every new view, so a fragment whose view is recreated gets isFirstShow true
        // again.
        firstShow = true;
        initViews(view, savedInstanceState);
    }

    /**
     * Sets up the views of the fragment; called from onViewCreated.
     */
    protected void initViews(View rootView, @Nullable Bundle savedInstanceState) {
    }

    @Override
    public void onResume() {
        super.onResume();
        checkShow(true);
    }

    @Override
    public void onPause() {
        // Checked before super.onPause, so the unshow callback still runs while the fragment
        // counts as resumed.
        checkUnShow(true);
        super.onPause();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can be set before the fragment is resumed; checkShow then does nothing, and
        // onResume reports the show later.
        if (isVisibleToUser) {
            checkShow(false);
        } else {
            checkUnShow(false);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            checkUnShow(false);
        } else {
            checkShow(false);
        }
    }

    @Override
    public void onDestroyView() {
        closeProgress();
        super.onDestroyView();
    }

    private void checkShow(boolean fromResume) {
        Fragment parent = getParentFragment(); // a page of a hidden tab is not shown either
        // All the conditions must hold at once, so a fragment resumed while its hint is false
        // waits for setUserVisibleHint(true).
        if (!fragmentShowing && isResumed() && getUserVisibleHint() && !isHidden() && (parent == null || !parent.isHidden())) {
            fragmentShowing = true;
            // Read and then cleared, so only one show per view gets isFirstShow true.
            boolean first = firstShow;
            firstShow = false;
            onFragmentShow(first, fromResume);
        }
    }

    private void checkUnShow(boolean isPause) {
        if (fragmentShowing) {
            fragmentShowing = false;
            onFragmentUnShowed(isPause);
        }
    }

    /**
     * The fragment became visible. isFirstShow: first show since its view was created;
     * fromResume: the show came from onResume (not from the visible hint or onHiddenChanged).
     */
    protected boolean onFragmentShow(boolean isFirstShow, boolean fromResume) {
        return true;
    }

    /**
     * The fragment stopped being visible; isPause is true when this came from onPause.
     */
    protected void onFragmentUnShowed(boolean isPause) {
    }

    /**
     * Owner tag of this fragment's network requests.
     */
    public String getOwnerName() {
        return this + "";
    }

    public void toast(@StringRes int resId) {
        if (getContext() != null) {
            Toast.makeText(getContext(), resId, Toast.LENGTH_SHORT).show();
        }
    }

    public void toast(String s) {
        if (TextUtils.isEmpty(s) || getContext() == null) {
            return;
        }
        Toast.makeText(getContext(), s, Toast.LENGTH_SHORT).show();
    }

    protected void showProgress(String msg, boolean cancelable) {
        // Nothing is shown once the fragment is detached or its activity is finishing, since the
        // dialog needs a live activity window.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        // One dialog is reused per fragment; a call while it is showing only updates the message
        // and the cancelable flag.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
        }
        progressDialog.setMessage(msg == null ? "" : msg);
        progressDialog.setCancelable(cancelable);
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    protected void showProgress(String msg) {
        showProgress(msg, true);
    }

    protected void closeProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            // Cleared so that the next showProgress builds a dialog for the current activity.
            progressDialog = null;
        }
    }
}
