// Stand-in for canyinghao's CanRefreshLayout (the fork with IScrollView): pull-to-refresh and load-more.
package com.canyinghao.canrefresh;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.welmenia.scfocus.R;

/**
 * Hosts the child {@code can_content_view}. A pull down while the content (or {@code can_scroll_view}
 * inside it) is at its top refreshes; reaching the end of the content, or a pull up there, loads more
 * while load-more is enabled and no load runs. Refresh and load-more states are independent. Optional
 * children {@code can_refresh_header}/{@code can_refresh_footer} are shown while refreshing/loading;
 * small spinners are used when they are absent.
 */
public class CanRefreshLayout extends FrameLayout {
    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    /** Lets a content view answer, for the touch in progress, whether it can still scroll. */
    public interface IScrollView {
        boolean canScrollUp(MotionEvent event);

        boolean canScrollDown(MotionEvent event);
    }

    private View content, scrollTarget, header, footer;
    private AppBarLayout appBar;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean refreshing, loading, loadMoreEnabled = true;
    private final int touchSlop;
    private final float density;
    private float downY;
    private int dragMode; // 1 pulling down, -1 pulling up, 0 none
    private final Runnable loadMoreTask = new Runnable() {
        @Override
        public void run() {
            startLoadMore();
        }
    };

    public CanRefreshLayout(Context context) {
        this(context, null);
    }

    public CanRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CanRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        density = getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            if (c.getId() == R.id.can_content_view) content = c;
            else if (c.getId() == R.id.can_refresh_header) header = c;
            else if (c.getId() == R.id.can_refresh_footer) footer = c;
        }
        if (content == null && getChildCount() > 0) {
            content = getChildAt(0);
        }
        header = indicator(header, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        footer = indicator(footer, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        if (content == null) {
            return;
        }
        View sv = content.findViewById(R.id.can_scroll_view);
        scrollTarget = sv != null ? sv : content;
        if (content instanceof ViewGroup && ((ViewGroup) content).getChildCount() > 0
                && ((ViewGroup) content).getChildAt(0) instanceof AppBarLayout) {
            appBar = (AppBarLayout) ((ViewGroup) content).getChildAt(0);
        }
        View s = findScrollable(content);
        if (s instanceof RecyclerView) {
            ((RecyclerView) s).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView rv, int dx, int dy) {
                    if (dy >= 0 && atLastItem(rv)) {
                        post(loadMoreTask);
                    }
                }
            });
        } else if (s instanceof NestedScrollView) {
            ((NestedScrollView) s).setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                @Override
                public void onScrollChange(NestedScrollView v, int x, int y, int oldX, int oldY) {
                    if (y > oldY && !v.canScrollVertically(1)) {
                        post(loadMoreTask);
                    }
                }
            });
        }
    }

    /**
     * Any view is accepted as header or footer here, and only its visibility is switched. The
     * library's headers and footers implement its CanRefresh interface and are driven through it
     * as a pull goes on, which this stub never does.
     */
    private View indicator(View v, int gravity) {
        if (v == null) {
            v = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleSmall);
            int pad = (int) (8 * density);
            v.setPadding(pad, pad, pad, pad);
            addView(v, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, gravity));
        } else if (((LayoutParams) v.getLayoutParams()).gravity == LayoutParams.UNSPECIFIED_GRAVITY) {
            ((LayoutParams) v.getLayoutParams()).gravity = gravity;
        }
        v.bringToFront();
        v.setVisibility(GONE);
        return v;
    }

    private static View findScrollable(View v) {
        if (v instanceof RecyclerView || v instanceof NestedScrollView) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View s = findScrollable(((ViewGroup) v).getChildAt(i));
                if (s != null) return s;
            }
        }
        return null;
    }

    private static boolean atLastItem(RecyclerView rv) {
        RecyclerView.LayoutManager lm = rv.getLayoutManager();
        if (lm == null || lm.getItemCount() == 0 || lm.getChildCount() == 0) {
            return false;
        }
        return lm.getPosition(lm.getChildAt(lm.getChildCount() - 1)) >= lm.getItemCount() - 1;
    }

    public void setOnRefreshListener(OnRefreshListener l) {
        refreshListener = l;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener l) {
        loadMoreListener = l;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
    }

    /** Shows the refresh state and calls onRefresh() at once (also when a refresh is running). */
    public void autoRefresh() {
        if (refreshListener == null) {
            return;
        }
        refreshing = true;
        if (header != null) header.setVisibility(VISIBLE);
        refreshListener.onRefresh();
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public boolean isLoading() {
        return loading;
    }

    public void refreshComplete() {
        refreshing = false;
        if (header != null) header.setVisibility(GONE);
    }

    public void loadMoreComplete() {
        loading = false;
        if (footer != null) footer.setVisibility(GONE);
    }

    private void startLoadMore() {
        if (loading || !loadMoreEnabled || loadMoreListener == null) {
            return;
        }
        loading = true;
        if (footer != null) footer.setVisibility(VISIBLE);
        loadMoreListener.onLoadMore();
    }

    private boolean canPullDown() {
        return !refreshing && refreshListener != null && !scrollTarget.canScrollVertically(-1)
                && (appBar == null || appBar.getTop() >= 0);
    }

    private boolean canPullUp() {
        return !loading && loadMoreEnabled && loadMoreListener != null && !scrollTarget.canScrollVertically(1);
    }

    private boolean startDrag(MotionEvent ev) {
        float dy = ev.getY() - downY;
        if (dy > touchSlop && canPullDown()) dragMode = 1;
        else if (dy < -touchSlop && canPullUp()) dragMode = -1;
        return dragMode != 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (scrollTarget == null) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            dragMode = 0;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && dragMode == 0) {
            startDrag(ev);
        }
        return dragMode != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (scrollTarget == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragMode = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragMode != 0 || startDrag(ev)) {
                    float off = Math.min((ev.getY() - downY) / 2, 120 * density);
                    content.setTranslationY(dragMode > 0 ? Math.max(0, off) : Math.max(Math.min(0, off), -120 * density));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                float moved = content.getTranslationY() * dragMode;
                int mode = dragMode;
                dragMode = 0;
                content.animate().translationY(0).setDuration(200).start();
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && moved >= 40 * density) {
                    if (mode > 0 && !refreshing) autoRefresh();
                    else if (mode < 0) startLoadMore();
                }
                break;
        }
        return true;
    }
}
