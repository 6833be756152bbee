/*
 * Adds a text row as a non-selectable header and another as a non-selectable footer. onTouchEvent
 * drives the pull gestures: moves at the top of the list resize the header, and lifting the finger
 * either starts a refresh, collapses the header, or starts a load after an upward pull that ends
 * on the footer. The refreshing and loading flags keep each request single until stopRefresh or
 * stopLoadMore clears them.
 */
package com.weldatra.paysdk.view.xlist;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A list that refreshes when pulled down at its top and loads more when its footer is tapped or
 * pulled up at its end. Its header is the row at position 0, so data row i sits at position i + 1.
 */
public class XListView extends ListView {

    /**
     * Finger travel is divided by this rate, so a 90-pixel drag grows the header by 50 pixels.
     */
    private static final float PULL_RATE = 1.8f;

    private final TextView headerView;
    private final TextView footerView;
    /**
     * Both sizes are converted from dip at construction; at density 3, triggerHeight is 180 pixels
     * and rowHeight 144.
     */
    private final int triggerHeight;
    private final int rowHeight;
    private IXListViewListener listener;
    private boolean pullRefreshEnable = true;
    private boolean pullLoadEnable = true;
    private boolean refreshing;
    private boolean loading;
    /**
     * These are -1 until a gesture starts, and lastY goes back to -1 each time the finger lifts.
     */
    private float lastY = -1;
    private float downY = -1;

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        triggerHeight = (int) (60 * density);
        rowHeight = (int) (48 * density);
        headerView = row(context);
        // This runs before addHeaderView, so the header gets AbsListView params of height 0 and
        // starts out collapsed.
        setHeaderHeight(0);
        addHeaderView(headerView, null, false);
        footerView = row(context);
        footerView.setText("查看更多");
        footerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        addFooterView(footerView, null, false);
    }

    private static TextView row(Context context) {
        TextView row = new TextView(context);
        row.setGravity(Gravity.CENTER);
        row.setTextColor(Color.WHITE);
        return row;
    }

    public void setXListViewListener(IXListViewListener listener) {
        this.listener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
        if (!enable) {
            setHeaderHeight(0);
        }
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        footerView.setVisibility(enable ? VISIBLE : GONE);
        if (enable) {
            footerView.setText("查看更多");
        }
    }

    /**
     * Shows the header in its refreshing state, without asking the listener.
     */
    public void pullRefreshing() {
        refreshing = true;
        headerView.setText("正在刷新...");
        setHeaderHeight(rowHeight);
    }

    public void stopRefresh() {
        refreshing = false;
        setHeaderHeight(0);
    }

    public void stopLoadMore() {
        loading = false;
        footerView.setText("查看更多");
    }

    public void showFooterView() {
        footerView.setVisibility(VISIBLE);
    }

    public void hideFooterView() {
        footerView.setVisibility(GONE);
    }

    public void setNoMoreText() {
        footerView.setText("没有更多了");
    }

    public void setHeaderTextColorDark() {
        headerView.setTextColor(Color.parseColor("#333333"));
    }

    public void setFooterTextColorDark() {
        footerView.setTextColor(Color.parseColor("#333333"));
    }

    private void startLoadMore() {
        // loading blocks a second request until stopLoadMore, and no load can start during a
        // refresh.
        if (!pullLoadEnable || loading || refreshing || listener == null) {
            return;
        }
        loading = true;
        footerView.setText("正在加载...");
        listener.onLoadMore();
    }

    /**
     * Changes the header's own layout params, which keep the list's mark that it is a header: new
     * params would let the list recycle it as a data row.
     */
    private void setHeaderHeight(int height) {
        // The list marks the header's own params as a header's; new params would let it be
        // recycled as a data row.
        AbsListView.LayoutParams params = (AbsListView.LayoutParams) headerView.getLayoutParams();
        if (params == null) {
            params = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, 0);
        }
        // Negative heights from an upward drag are floored at 0.
        params.height = Math.max(height, 0);
        headerView.setLayoutParams(params);
        headerView.setVisibility(height > 0 ? VISIBLE : INVISIBLE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                downY = lastY;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                int height = headerView.getLayoutParams().height;
                // The move is taken over only when the header row is in view and the header is
                // either already open or being pulled down; an upward move on an open header
                // shrinks it.
                if (pullRefreshEnable && !refreshing && getFirstVisiblePosition() == 0 && (height > 0 || dy > 0)) {
                    setHeaderHeight(height + (int) (dy / PULL_RATE));
                    // The label uses the height from before this move, so it switches one event
                    // late.
                    headerView.setText(height > triggerHeight ? "松开刷新" : "下拉刷新");
                    // Returning true keeps the list from scrolling while the header is being
                    // resized.
                    return true;
                }
                break;
            // Every other action, including ACTION_UP and ACTION_CANCEL, ends the gesture here.
            default:
                // An upward pull counts once the finger ends more than half of triggerHeight above
                // where it went down, which is 90 pixels at density 3.
                boolean pulledUp = downY - ev.getRawY() > triggerHeight / 2f;
                lastY = -1;
                if (pullRefreshEnable && !refreshing && headerView.getLayoutParams().height > 0) {
                    // Without a listener, an over-pulled header simply collapses.
                    if (headerView.getLayoutParams().height > triggerHeight && listener != null) {
                        pullRefreshing();
                        listener.onRefresh();
                    } else {
                        setHeaderHeight(0);
                    }
                } else if (pulledUp && getLastVisiblePosition() == getCount() - 1 && footerView.getVisibility() == VISIBLE) {
                    // getCount includes the header and the footer, so the last position is the
                    // footer row.
                    startLoadMore();
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Told when the list is pulled down to refresh, or asks for its next page.
     */
    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }
}
