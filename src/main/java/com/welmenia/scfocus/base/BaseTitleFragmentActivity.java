/*
 * Wraps every subclass screen in a fixed title bar with a left area, a title and two kinds of
 * right area, and puts the subclass's own content in a frame below it. onCreate calls initViews,
 * which installs the frame layout and looks up the bar's views. The overridden setContentView and
 * setTitle methods then send subclass content and titles into those views. Clicks on the left area
 * reach onLeftBtnClick, and clicks on either right area reach onRightBtnClick. Subclasses must
 * call super.onCreate before setting content or a title, because the view fields stay null until
 * initViews has run.
 */
package com.welmenia.scfocus.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmenia.scfocus.R;

/**
 * 模板：顶部导航条+右侧功能按钮+中间内容主体
 */
public class BaseTitleFragmentActivity extends FragmentActivity {
    private TextView mTitleTextView;//导航的标题
    private FrameLayout mContentLayout;//内容容器
    private RelativeLayout mLayoutTitleBar, mLayoutLeft, mLayoutRight;//功能区域
    private TextView mLeftBackwardbButton;//左返回键
    private ImageButton mRightImgButton, mRightImgButton2;

    private TextView mRightForwardButton, mRightText;
    private LinearLayout mLayoutRight2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void initViews() {
        // Calls the superclass version on purpose: the overridden setContentView below would use
        // mContentLayout, which is still null at this point, and would throw.
        super.setContentView(R.layout.activity_base_title);
        mLayoutTitleBar = (RelativeLayout) findViewById(R.id.layout_titlebar);
        mLayoutLeft = (RelativeLayout) findViewById(R.id.button_backward_layout);
        mLayoutRight = (RelativeLayout) findViewById(R.id.button_forward_layout);
        mLayoutRight2 = (LinearLayout) findViewById(R.id.right_button_b_textlayout);
        mTitleTextView = (TextView) findViewById(R.id.text_title);
        mContentLayout = (FrameLayout) findViewById(R.id.layout_content);
        mLeftBackwardbButton = (TextView) findViewById(R.id.button_backward);

        mRightForwardButton = (TextView) findViewById(R.id.button_forward_text);
        mRightImgButton = (ImageButton) findViewById(R.id.right_button);
        mRightImgButton2 = (ImageButton) findViewById(R.id.right_button_topimg);
        mRightText = (TextView) findViewById(R.id.button_forward_bottom_text);

        // Listeners go on the surrounding layouts rather than on the inner buttons, so a tap
        // anywhere in each area counts as a click.
        mLayoutLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLeftBtnClick(v);
            }
        });
        mLayoutRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRightBtnClick(v);
            }
        });
        // Both right areas call the same hook; the View passed in is the layout that was tapped,
        // so a subclass can tell them apart by its id.
        mLayoutRight2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRightBtnClick(v);
            }
        });
    }

    /**
     * set Title bar background color
     *
     * @param color
     */
    public void setTitleBackgroundColor(int color) {
        mLayoutTitleBar.setBackgroundColor(color);
    }

    /**
     * set Title bar background resource id
     *
     * @param resid
     */
    public void setBackgroundResource(int resid) {
        mLayoutTitleBar.setBackgroundResource(resid);
    }

    /**
     * Show or hide the left button
     *
     * @param id
     * @param bool
     */
    public void isShowLeftView(int id, boolean bool) {
        if (mLeftBackwardbButton != null) {
            if (bool) {
                // The id is a string resource id, set as the text before the button is shown.
                mLeftBackwardbButton.setText(id);
                mLeftBackwardbButton.setVisibility(View.VISIBLE);
            } else {
                mLeftBackwardbButton.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Show or hide the left button
     *
     * @param bool
     */
    public void isShowLeftView(boolean bool) {
        if (mLeftBackwardbButton != null) {
            if (bool) {
                mLeftBackwardbButton.setVisibility(View.VISIBLE);
            } else {
                mLeftBackwardbButton.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Show or hide the Right button
     *
     * @param title
     * @param bool
     */
    public void isShowRightTextView(String title, boolean bool) {
        if (mRightForwardButton != null && mRightImgButton != null) {
            if (bool) {
                mRightForwardButton.setText(title);
                mRightForwardButton.setVisibility(View.VISIBLE);
                // The right text and the right image button share one slot, so showing the text
                // hides the image button.
                mRightImgButton.setVisibility(View.INVISIBLE);
            } else {
                mRightForwardButton.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Show or hide the Right button
     *
     * @param resid
     * @param bool
     */
    public void isShowRightButtonView(int resid, boolean bool) {
        if (mRightForwardButton != null && mRightImgButton != null) {
            if (bool) {
                mRightImgButton.setBackgroundResource(resid);
                mRightImgButton.setVisibility(View.VISIBLE);
                // This is the mirror of isShowRightTextView: showing the image button hides the
                // right text.
                mRightForwardButton.setVisibility(View.INVISIBLE);
            } else {
                mRightImgButton.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * 显示或隐藏右侧图片+文字按钮
     *
     * @param resid
     * @param title
     * @param bool
     */
    public void isShowRightButtonViewTwo(int resid, String title, boolean bool) {
        if (mLayoutRight != null && mRightImgButton2 != null && mLayoutRight2 != null && mRightText != null) {
            if (bool) {
                // The image-plus-text variant sets the whole first right area to GONE, so it takes
                // no space, and shows the second right layout in its place.
                mLayoutRight.setVisibility(View.GONE);
                mLayoutRight2.setVisibility(View.VISIBLE);
                mRightImgButton2.setBackgroundResource(resid);
                mRightText.setText(title);
            } else {
                mLayoutRight2.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Subclass of the left main menu button is clicked,
     * the default finishes the activity.
     * Subclass about the need to deal with this method to rewrite
     */
    protected void onLeftBtnClick(View v) {
        // By default a tap on the left area closes the activity, so it acts as a back button
        // unless a subclass overrides this.
        finish();
    }

    /**
     * Subclass of the right main menu button is clicked,
     * the default does nothing.
     * Subclass about the need to deal with this method to rewrite
     */
    protected void onRightBtnClick(View v) {
    }

    @Override
    public void setTitle(int titleId) {
        // The title goes into the custom bar's TextView, not the window title; calling this before
        // onCreate has run initViews hits a null field.
        mTitleTextView.setText(titleId);
    }

    @Override
    public void setTitle(CharSequence title) {
        mTitleTextView.setText(title);
    }

    @Override
    public void setTitleColor(int textColor) {
        mTitleTextView.setTextColor(textColor);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Clearing the frame first means each call replaces the earlier content instead of
        // stacking views on top of it.
        mContentLayout.removeAllViews();
        // Passing mContentLayout as the root attaches the inflated layout to it directly.
        View.inflate(this, layoutResID, mContentLayout);
        // onContentChanged is called by hand, as the platform's own setContentView does, so
        // subclass hooks still fire.
        onContentChanged();
    }

    @Override
    public void setContentView(View view) {
        mContentLayout.removeAllViews();
        mContentLayout.addView(view);
        onContentChanged();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        mContentLayout.removeAllViews();
        mContentLayout.addView(view, params);
        onContentChanged();
    }
}
