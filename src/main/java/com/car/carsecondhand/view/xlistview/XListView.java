/*
 * Adds pull-to-refresh and load-more to a ListView, using a text header and a text footer that it
 * creates itself. onTouchEvent tracks vertical drags to grow the header, and a release past the
 * threshold starts a refresh. A footer tap, or a scroll coming to rest on the last row, starts a
 * load. mPullRefreshing and mPullLoading block a repeat request until the owner calls stopRefresh
 * or stopLoadMore, and a load is not started while a refresh is running.
 */
package com.car.carsecondhand.view.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView with pull-down refresh (drag down at the top and let go) and a load-more footer
 * (tap it, or scroll to the end).
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {
    /**
     * Header height in dp past which a release starts a refresh. The header also holds this height
     * while the refresh runs.
     */
    private static final int PULL_TO_REFRESH_DP = 60;
    private final TextView mHeader;
    private final TextView mFooter;
    private IXListViewListener mListener;
    private boolean mPullLoading;
    private boolean mPullRefreshing;
    private boolean mEnablePullLoad;
    /**
     * -1 means no drag start is recorded; it is reset when each gesture ends.
     */
    private float mLastY = -1;
    /**
     * Mirrors the header's set height, so release handling can read it without measuring.
     */
    private int mHeaderHeight;

    public XListView(Context context) {
        this(context, null);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHeader = new TextView(context);
        mHeader.setGravity(Gravity.CENTER);
        mHeader.setText("下拉刷新");
        // Starts at height 0, so the header stays hidden until it is pulled.
        setHeaderHeight(0);
        // Added as a non-selectable header. Adapter positions seen by item clicks shift by one, so
        // the first data row reports position 1.
        addHeaderView(mHeader, null, false);
        mFooter = new TextView(context);
        mFooter.setGravity(Gravity.CENTER);
        mFooter.setPadding(dp(10), dp(10), dp(10), dp(10));
        mFooter.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        addFooterView(mFooter, null, false);
        // The footer stays hidden and inert until the owner enables load-more.
        setPullLoadEnable(false);
        setOnScrollListener(this);
    }

    public void setXListViewListener(IXListViewListener listener) {
        mListener = listener;
    }

    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        mFooter.setVisibility(enable ? VISIBLE : GONE);
        mFooter.setText("点击加载更多");
    }

    public void stopRefresh() {
        mPullRefreshing = false;
        mHeader.setText("下拉刷新");
        // Collapses the header back to 0, so the next pull starts from hidden.
        setHeaderHeight(0);
    }

    public void stopLoadMore() {
        mPullLoading = false;
        mFooter.setText("点击加载更多");
    }

    private void startLoadMore() {
        // Loading must be enabled, no load or refresh may be in progress, and a listener must be
        // set; otherwise the tap or scroll is ignored.
        if (mEnablePullLoad && !mPullLoading && !mPullRefreshing && mListener != null) {
            mPullLoading = true;
            mFooter.setText("正在加载...");
            mListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // A MOVE with no recorded DOWN starts measuring from this point instead.
                if (mLastY < 0) {
                    mLastY = ev.getRawY();
                }
                float deltaY = ev.getRawY() - mLastY;
                // Only counts downward pulls while position 0, the header, is the first visible
                // row. The distance is measured from the DOWN point, not the last MOVE, so deltaY
                // grows across the whole gesture.
                if (getFirstVisiblePosition() == 0 && deltaY > 0 && !mPullRefreshing) {
                    // The header grows at half the finger distance: a 200 px drag makes it 100 px
                    // tall.
                    setHeaderHeight((int) (deltaY / 2));
                    // At density 2 the threshold is 120 px, so the release label appears once the
                    // drag passes 240 px.
                    mHeader.setText(deltaY / 2 > dp(PULL_TO_REFRESH_DP) ? "松开刷新" : "下拉刷新");
                }
                break;
            default:
                // Any action other than DOWN or MOVE, such as UP or CANCEL, ends the gesture. A
                // header taller than the threshold starts a refresh, and a shorter one snaps back
                // to 0.
                if (!mPullRefreshing && mHeaderHeight > dp(PULL_TO_REFRESH_DP) && mListener != null) {
                    mPullRefreshing = true;
                    mHeader.setText("正在刷新...");
                    // The header is held at the threshold height until stopRefresh hides it.
                    setHeaderHeight(dp(PULL_TO_REFRESH_DP));
                    mListener.onRefresh();
                } else if (!mPullRefreshing) {
                    setHeaderHeight(0);
                }
                mLastY = -1;
                break;
        }
        // The event still reaches ListView, so normal scrolling and item clicks keep working.
        return super.onTouchEvent(ev);
    }

    private void setHeaderHeight(int height) {
        mHeaderHeight = height;
        mHeader.setHeight(height);
    }

    private int dp(int dp) {
        // Truncates rather than rounds, unlike DensityUtils.dp2px: 10 dp at density 1.33 gives 13.
        return (int) (dp * getResources().getDisplayMetrics().density);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // getCount includes the header and footer, so this fires when scrolling stops with the
        // footer row on screen.
        if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
            startLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    /**
     * Told when the list is pulled down to refresh and when more items are wanted.
     */
    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }
}
