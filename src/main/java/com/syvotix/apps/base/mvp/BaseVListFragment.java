/*
 * Paged list fragment that loads the first page once its views exist. When scrolling stops with
 * the last item visible and canLoadmore is on, it asks getDatas_notify for the next page.
 * Subclasses supply the adapter and the fetching, and call notifyList after data arrives.
 * notifyList attaches the adapter the first time and refreshes it afterwards. Tapping the empty
 * view retries the load when canLoad allows it.
 */
package com.syvotix.apps.base.mvp;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.OnClick;

import com.syvotix.apps.adapter.BaseAdapter;
import com.syvotix.learnadulteninhand.R;
import com.blankj.utilcode.util.LogUtils;

/**
 * 列表页面
 */

public abstract class BaseVListFragment<T extends BaseP> extends BaseVFragment<T> {
    protected RecyclerView mRecyclerView;
    LinearLayout emptyView;
    TextView loadResult;
    protected int top = 10;// 每页多少
    private int indexPage;// 第一页
    /**
     * Starts false, so no further pages load until a subclass calls canLoadmore(true).
     */
    private boolean canLoadmore;// 能否加载更多
    protected BaseAdapter mHomeAdapter;

    protected abstract BaseAdapter getAdapter();

    protected abstract void getDatas_notify();

    /**
     * Returns the current page and then advances it: the first call gives 0, the second 1.
     */
    protected int getIndexPage() {
        return indexPage++;
    }

    protected boolean loadOncreate() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.recyclerviewmatchparentwithempty;
    }

    @Override
    public void onViewCreated(View view, final Bundle savedInstanceState) {
        // super runs first, so the views are bound and the presenter exists before the listener is
        // set and the first load starts.
        super.onViewCreated(view, savedInstanceState);
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                setIsslidingOr(newState == RecyclerView.SCROLL_STATE_DRAGGING);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        if (canLoadmore()) {
                            // The cast requires getLayoutManager to return a LinearLayoutManager
                            // or a subclass of it.
                            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                            int totalItemCount = recyclerView.getAdapter().getItemCount();
                            int lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                            // With 10 items and item 9 as the last visible one, the next page
                            // loads. The child count check stops an empty list from matching,
                            // because there the last visible position is -1 and the count minus
                            // one is -1 too.
                            if (recyclerView.getChildCount() > 0
                                    && lastVisibleItem == (totalItemCount - 1)) {
                                getDatas_notify();// 加载下一页
                            }
                        }
                        LogUtils.e(getClass().getName() + "::recyclerview已经停止滚动");
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        LogUtils.e(getClass().getName() + "::recyclerview正在被拖拽");
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        LogUtils.e(getClass().getName() + "::recyclerview正在依靠惯性滚动");
                        break;
                }
            }
        });
        mRecyclerView.setLayoutManager(getLayoutManager());
        if (loadOncreate())
            getDatas_notify();
    }

    private boolean isSliding;

    private void setIsslidingOr(boolean isSliding_a) {
        isSliding = isSliding_a;
    }

    protected boolean canLoadmore(boolean... bs) {
        if (null != bs&&bs.length>0)
            canLoadmore = bs[0];
        return canLoadmore;
    }

    @OnClick({R.id.emptyView})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.emptyView:
                if (canLoad()) {
                    getDatas_notify();
                }
                break;
        }
    }

    protected void disLoadResult() {
        emptyView.setVisibility(View.GONE);
    }

    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(mActivity);
    }

    protected void notifyList() {
        // Nothing changes while the empty view is visible. The first call attaches the adapter
        // from getAdapter; later calls only notify it.
        if (!emptyView.isShown()) {
            if (null == mHomeAdapter) {
                mRecyclerView.setAdapter(mHomeAdapter = getAdapter());
            } else {
                mHomeAdapter.notifyDataSetChanged();
            }
        }
    }

    protected void doElse() {
    }

    /**
     * The catch covers a host that is not a BaseVActivity.
     */
    public void hideLoadingOfA() {
        try {
            ((BaseVActivity) mActivity).progressDismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public boolean isSliding() {
        return isSliding;
    }
}
