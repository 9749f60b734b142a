package com.welmenia.scfocus.ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * ImageView that judges each press after minTime ms: still held fires onLongClick, otherwise
 * onClick. A release (or a cancelled gesture) after a long press also fires onClickUp.
 */
public class VoiceLongPressView extends ImageView {


    private Runnable mLongPressRunnable = new Runnable() {
        @Override
        public void run() {
            // mCounter counts pending checks. Only the last pending check can report a long press,
            // so an earlier check reports onClick when a second press arrives before it runs.
            mCounter--;
            /**
             * 如果长按时间大于minTime的毫秒数, 并且button事件是按下的话, 就启动长按回调方法
             */
            if (mCounter <= 0 && !isReleased) {
                if (longClickListener != null) {
                    longClickListener.onLongClick();
                }
            } else {
                if (shortClickListener != null) {
                    shortClickListener.onClick();
                }
            }
        }
    };

    private OnLongVoiceClickListener longClickListener;
    private OnVoiceClickListener shortClickListener;
    /**
     * Delay in milliseconds before a press is judged long.
     */
    private int minTime = 100;//按住定义好的毫秒数后触发onLongClick事件

    public  int getMinTime() {
        return minTime;
    }

    public void setMinTime(int minTime) {
        this.minTime = minTime;
    }

    public OnVoiceClickListener getShortClickListener() {
        return shortClickListener;
    }

    public void setShortClickListener(OnVoiceClickListener shortClickListener) {
        this.shortClickListener = shortClickListener;
    }

    public OnLongVoiceClickListener getLongClickListener() {
        return longClickListener;
    }

    public void setLongClickListener(OnLongVoiceClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }


    public VoiceLongPressView(Context context) {
        this(context, null);
    }

    public VoiceLongPressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VoiceLongPressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    private int mCounter;
    private boolean isReleased;

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mCounter++;
                isReleased = false;
                // 在minTime毫秒后判断是长按还是短按
                postDelayed(mLongPressRunnable, minTime);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                isReleased = true;
                // A cancelled gesture ends the press like a release. onClickUp fires only when no
                // check is pending. A release before minTime gives no onClickUp, and the later
                // check reports onClick.
                if (mCounter <= 0 && longClickListener != null) {
                    longClickListener.onClickUp();
                }
                break;
            default:
                break;
        }
        // super is never called, so onTouchEvent and touch listeners never run. Returning true
        // keeps the later events of the gesture coming here.
        return true;
    }
    public interface OnLongVoiceClickListener {
        //长按
        void onLongClick();
        // 松开
        void onClickUp();
    }
    public interface OnVoiceClickListener {
        void onClick();
    }

    @TargetApi(21)
    public VoiceLongPressView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        this(context, attrs, defStyleAttr);
    }
}
