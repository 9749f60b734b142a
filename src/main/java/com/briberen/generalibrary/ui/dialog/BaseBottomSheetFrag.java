/*
 * Base bottom sheet that inflates its content from getLayoutResId and then calls initView, which
 * finds its views through rootView.
 */
package com.briberen.generalibrary.ui.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

/**
 * Bottom sheet whose content is getLayoutResId(); initView() runs once rootView is inflated.
 */
public abstract class BaseBottomSheetFrag extends BottomSheetDialogFragment {

    protected View rootView;

    public abstract int getLayoutResId();

    public abstract void initView();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // container supplies only the layout params; attach is false because the fragment manager
        // adds the returned view itself.
        rootView = inflater.inflate(getLayoutResId(), container, false);
        // initView runs before the view is returned, so rootView is set but not yet attached.
        initView();
        return rootView;
    }

    /**
     * Short toast; empty text, or a sheet no longer attached, shows nothing.
     */
    public void toast(String msg) {
        if (TextUtils.isEmpty(msg) || getContext() == null) {
            return;
        }
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
