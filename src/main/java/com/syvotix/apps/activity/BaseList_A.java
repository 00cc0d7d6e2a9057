/*
 * Base paged list screen built on BaseActivityy. It shows a RecyclerView with an empty/error view
 * and asks the subclass for data through getDatas_notify, once at startup and again whenever the
 * user scrolls to the last item while canLoadmore is set. Subclasses report results through
 * notifyList, setLoadResult and disLoadResult. A tap on the empty view retries only after a
 * network error.
 */
package com.syvotix.apps.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.syvotix.apps.adapter.BaseAdapter;
import com.syvotix.learnadulteninhand.R;

public abstract class BaseList_A extends BaseActivityy {

	protected abstract void getDatas_notify();

	protected abstract BaseAdapter getAdapter();

	/**
	 * True only while the empty view shows the network error text, which enables tap-to-retry.
	 */
	boolean reload;

	protected TextView loadResult;

	protected RecyclerView mRecyclerView;
	protected BaseAdapter mHomeAdapter;
	protected boolean canLoadmore;
	protected int indexPage , top = 10;

	protected View emptyView;

	protected int getLayoutId() {
		return R.layout.recyclerviewmatchparentwithempty;
	}

	/**
	 * The scroll listener casts to LinearLayoutManager, so an override must return that type or a
	 * subclass of it.
	 */
	protected RecyclerView.LayoutManager getLayoutManager() {
		return new LinearLayoutManager(this);
	}

	/**
	 * Shows the empty view and picks its text: hasere true means a network error and enables
	 * retry, false means no data and disables it.
	 */
	protected void setLoadResult(boolean hasere){
		if(!emptyView.isShown()) emptyView.setVisibility(View.VISIBLE);

		this.reload = hasere;

		if(hasere) loadResult.setText(R.string.neterrplz);
		else loadResult.setText(R.string.nodatanow);
	}

	protected void disLoadResult(){
		if(emptyView.isShown()) emptyView.setVisibility(View.GONE);
	}

	@Deprecated
	protected void hideLoadview(){
		progressDismiss();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// super.onCreate inflates getLayoutId into the container, so the views below exist only
		// after it returns. Its initViews and createP calls run before these fields are set.
		super.onCreate(savedInstanceState);
		mRecyclerView = (RecyclerView) findViewById(com.syvotix.common.R.id.recyclerView);
		emptyView = findView(R.id.emptyView);
		loadResult = (TextView) findView(R.id.loadResult);

		// The empty view uses BaseActivityy's click listener, which routes to this class's onClick
		// override.
		initListeners(emptyView);

		mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener()
		{

			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState)
			{
				if (!canLoadmore) return;
				LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
				int itemSize = recyclerView.getAdapter().getItemCount();
				int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
				// Fires when scrolling stops on the last item. For example, with 10 items, a last
				// visible position of 9 triggers the next page, while 8 does not.
				if (recyclerView.getChildCount() > 0 && newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem == itemSize - 1) {
					getDatas_notify();
				}
			}
		});

		mRecyclerView.setLayoutManager(getLayoutManager());

		// Initial load after the layout manager is set. No adapter exists yet; notifyList attaches
		// it on the first successful result.
		getDatas_notify();
	}

	protected void notifyList(){
		// Nothing happens while the empty view is visible, so disLoadResult must be called before
		// notifyList. The first call attaches getAdapter() and returns, because a new adapter
		// needs no change notification.
		if(!emptyView.isShown()){
			if(mHomeAdapter == null) {
				mHomeAdapter = getAdapter();
				mRecyclerView.setAdapter(mHomeAdapter);
				return;
			}
			mHomeAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v){
		super.onClick(v);
		// Retry runs only after an error, when no load is flagged. It then clears reload and sets
		// isLoading, so further taps are ignored until both flags are reset.
		if(reload && !isLoading && v.getId() == R.id.emptyView){
			getDatas_notify();
			reload = !reload;
			isLoading = !isLoading;
		}
	}

}
