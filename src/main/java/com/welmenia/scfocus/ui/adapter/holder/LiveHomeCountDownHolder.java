package com.welmenia.scfocus.ui.adapter.holder;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.briberen.generalibrary.utils.DateUtils;
import com.briberen.generalibrary.utils.ServerTime;
import com.welmenia.scfocus.R;
import com.welmenia.scfocus.beans.FSubscribe;
import com.welmenia.scfocus.beans.LiveHomeAdvance;
import com.welmenia.scfocus.ui.util.IListShowData;

import java.util.Date;
import java.util.Locale;

/**
 * Count-down row (view type 5): the next scheduled live of a LiveHomeAdvance and the time left to
 * its start (server time), ticking every second while the page is resumed.
 */
public class LiveHomeCountDownHolder extends BaseAbsHolder<IListShowData> {

    private TextView title, time;
    private final Handler handler = new Handler();
    private FSubscribe next;
    private boolean paused;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            showLeft();
        }
    };

    public LiveHomeCountDownHolder(Context context, View itemView) {
        super(context, itemView);
        title = itemView.findViewById(R.id.item_live_count_down_title);
        time = itemView.findViewById(R.id.item_live_count_down_time);
    }

    @Override
    public void setData(IListShowData data) {
        next = null;
        long now = ServerTime.getInstance(0L).getServerRealTimeMilByEla();
        if (data instanceof LiveHomeAdvance && ((LiveHomeAdvance) data).getList() != null) {
            for (FSubscribe s : ((LiveHomeAdvance) data).getList()) {
                Date d = s == null ? null : DateUtils.getDataDate(s);
                if (d != null && d.getTime() > now && (next == null || d.before(DateUtils.getDataDate(next)))) {
                    next = s;
                }
            }
        }
        title.setText(next == null ? "" : next.getLiveTitle());
        showLeft();
    }

    private void showLeft() {
        handler.removeCallbacks(tick);
        Date d = next == null ? null : DateUtils.getDataDate(next);
        if (d == null) {
            time.setText("");
            return;
        }
        long left = Math.max(0, d.getTime() - ServerTime.getInstance(0L).getServerRealTimeMilByEla()) / 1000;
        time.setText(context.getString(R.string.live_count_down, String.format(Locale.CHINA, "%d天 %02d:%02d:%02d",
                left / 86400, left / 3600 % 24, left / 60 % 60, left % 60)));
        if (left > 0 && !paused) {
            handler.postDelayed(tick, 1000);
        }
    }

    @Override
    public void onResume() {
        paused = false;
        showLeft();
    }

    @Override
    public void onPause() {
        paused = true;
        handler.removeCallbacks(tick);
    }

    @Override
    public void onDestory() {
        onPause();
    }
}
