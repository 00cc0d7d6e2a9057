/*
 * Extends ListView with a pull-down header and a load-more footer, driven by two flags,
 * mPullRefreshing and mPullLoading, that keep each action from starting twice. Touch moves resize
 * the header's content view, and the release decides between starting a refresh and collapsing the
 * header; the host's stopRefresh or stopLoadMore clears the matching flag. The view registers
 * itself as its own scroll listener and forwards scroll events to any listener the caller sets, so
 * the end-of-list check keeps working.
 */
package com.syvotix.apps.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.syvotix.learnadulteninhand.R;

/**
 * ListView that pages. Pulling down at the top shows a header; released far enough it calls
 * IXListViewListener.onRefresh(). Once the screen has added the "load more" footer (addFootView),
 * reaching the end of the list, or tapping the footer, calls onLoadMore(). The screen ends either
 * state with stopRefresh() / stopLoadMore().
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {
    /**
     * The header grows by the finger distance divided by this value, so a 90 px pull adds 50 px.
     */
    private static final float PULL_RESISTANCE = 1.8f;

    private IXListViewListener mListener;
    private OnScrollListener mScrollListener;
    /**
     * -1 means no move has been seen yet in the current gesture.
     */
    private float mLastY = -1;

    private View mHeaderContent;
    private ProgressBar mHeaderProgress;
    private TextView mHeaderHint, mHeaderTime;
    private int mRefreshHeight;
    private boolean mEnablePullRefresh = true;
    private boolean mPullRefreshing;

    private View mFooter, mFooterContent;
    private ProgressBar mFooterProgress;
    private TextView mFooterHint;
    private boolean mEnablePullLoad;
    private boolean mFooterAdded;
    private boolean mPullLoading;

    public XListView(Context context) {
        super(context);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        super.setOnScrollListener(this);
        // The header must be taller than this for a release to refresh: 60 dp, which is 180 px at
        // density 3.
        mRefreshHeight = (int) (60 * getResources().getDisplayMetrics().density);

        View header = inflate(context, R.layout.views_xlistview_header, null);
        mHeaderContent = header.findViewById(R.id.views_xlv_header_content);
        mHeaderProgress = (ProgressBar) header.findViewById(R.id.views_xlv_header_progress);
        mHeaderHint = (TextView) header.findViewById(R.id.views_xlv_header_hint);
        mHeaderTime = (TextView) header.findViewById(R.id.views_xlv_header_time);
        // The header is added once as a row that cannot be selected; after that only its height
        // changes.
        addHeaderView(header, null, false);

        mFooter = inflate(context, R.layout.views_xlistview_footer, null);
        mFooterContent = mFooter.findViewById(R.id.views_xlv_footer_content);
        mFooterProgress = (ProgressBar) mFooter.findViewById(R.id.views_xlv_footer_progress);
        mFooterHint = (TextView) mFooter.findViewById(R.id.views_xlv_footer_hint);
        mFooterContent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        // Load more starts disabled, with the footer content hidden until setPullLoadEnable(true)
        // is called.
        setPullLoadEnable(false);
    }

    public void setXListViewListener(IXListViewListener listener) {
        mListener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
        mHeaderContent.setVisibility(enable ? VISIBLE : INVISIBLE);
        if (!enable) setHeaderHeight(0);
    }

    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        // Changing this setting also ends any load in progress and puts the footer back to its
        // idle text.
        mPullLoading = false;
        mFooterContent.setVisibility(enable ? VISIBLE : GONE);
        showFooterLoading(false);
    }

    /** Adds the "load more" footer; from now on the end of the list asks for the next page. */
    public void addFootView() {
        if (!mFooterAdded) {
            // The flag keeps the footer from being added twice.
            addFooterView(mFooter, null, false);
            mFooterAdded = true;
        }
    }

    public void stopRefresh() {
        if (mPullRefreshing) {
            mPullRefreshing = false;
            mHeaderProgress.setVisibility(GONE);
            mHeaderHint.setText("下拉刷新");
            setHeaderHeight(0);
        }
    }

    public void stopLoadMore() {
        if (mPullLoading) {
            mPullLoading = false;
            showFooterLoading(false);
        }
    }

    public void setRefreshTime(String time) {
        mHeaderTime.setText("最后更新：" + time);
    }

    private void setHeaderHeight(int height) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mHeaderContent.getLayoutParams();
        // Negative heights are clamped to 0, so pushing up on a collapsed header keeps it closed.
        lp.height = Math.max(0, height);
        mHeaderContent.setLayoutParams(lp);
    }

    private int getHeaderHeight() {
        return mHeaderContent.getLayoutParams().height;
    }

    private void showFooterLoading(boolean loading) {
        mFooterProgress.setVisibility(loading ? VISIBLE : GONE);
        mFooterHint.setText(loading ? "正在加载..." : "查看更多");
    }

    private void startRefresh() {
        mPullRefreshing = true;
        setHeaderHeight(mRefreshHeight);
        mHeaderProgress.setVisibility(VISIBLE);
        mHeaderHint.setText("正在刷新...");
        if (mListener != null) mListener.onRefresh();
    }

    private void startLoadMore() {
        // Loading is refused while it is disabled, before the footer is in the list, while a load
        // is already running, or during a refresh.
        if (!mEnablePullLoad || !mFooterAdded || mPullLoading || mPullRefreshing) return;
        mPullLoading = true;
        showFooterLoading(true);
        if (mListener != null) mListener.onLoadMore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // A move with no earlier down in this view starts measuring from here.
                if (mLastY == -1) mLastY = ev.getRawY();
                float dy = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                // The header changes only while the first row is shown and either the finger moves
                // down or the header is already open, so pulling up shrinks an open header.
                if (mEnablePullRefresh && !mPullRefreshing && getFirstVisiblePosition() == 0
                        && (getHeaderHeight() > 0 || dy > 0)) {
                    setHeaderHeight((int) (getHeaderHeight() + dy / PULL_RESISTANCE));
                    mHeaderHint.setText(getHeaderHeight() > mRefreshHeight ? "松开刷新数据" : "下拉刷新");
                    // Keeping the selection on row 0 holds the list at the top while the header
                    // grows.
                    setSelection(0);
                }
                break;
            default:
                // Up, cancel and any other action end the gesture; the header then either locks at
                // the refresh height and starts a refresh, or collapses.
                mLastY = -1;
                if (mEnablePullRefresh && !mPullRefreshing) {
                    if (getHeaderHeight() > mRefreshHeight) {
                        startRefresh();
                    } else {
                        setHeaderHeight(0);
                    }
                }
                break;
        }
        // The event still goes to ListView, so normal scrolling and clicks keep working.
        return super.onTouchEvent(ev);
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        // The caller's listener is only stored; the list keeps itself registered and forwards
        // scroll events to it.
        mScrollListener = l;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // When a scroll ends with the footer in view, the next page is requested.
        if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() >= getCount() - 1) {
            startLoadMore();
        }
        if (mScrollListener != null) mScrollListener.onScrollStateChanged(view, scrollState);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (mScrollListener != null) mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
    }

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }
}
