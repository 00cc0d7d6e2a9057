/*
 * Binds the shared paged list to the collected courses. It supplies the request action, the title
 * and message strings, the adapter and the parser, while PagedListActivity does the requesting,
 * paging and reloading.
 */
package com.syvotix.apps.activity;

import android.widget.BaseAdapter;

import com.syvotix.apps.adapter.CollectAdapter;
import com.syvotix.apps.bean.CentreCollect;
import com.syvotix.apps.bean.CentreCollectResult;
import com.syvotix.learnadulteninhand.R;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏: the collected courses, 20 a page; a tap opens the course (CollectAdapter).
 * The first page reloads on every resume, so a course un-collected in VideoActivity disappears.
 */
public class CollectActivity extends PagedListActivity<CentreCollect> {

    /**
     * Kept so setAdapterItems can reach the concrete adapter that createAdapter built.
     */
    private CollectAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_collect;
    }

    @Override
    protected int getTitleRes() {
        return R.string.collect_title;
    }

    @Override
    protected int getEmptyRes() {
        return R.string.collect_empty;
    }

    @Override
    protected int getNoMoreRes() {
        return R.string.collect_no_more;
    }

    @Override
    protected int getNetErrorRes() {
        return R.string.collect_net_error;
    }

    @Override
    protected String getAction() {
        return "GetCollectionList";
    }

    @Override
    protected BaseAdapter createAdapter() {
        // Starts empty; pages arrive later through setAdapterItems.
        adapter = new CollectAdapter(this, new ArrayList<CentreCollect>());
        return adapter;
    }

    @Override
    protected void setAdapterItems(List<CentreCollect> items) {
        // Hands each parsed page to the adapter; adding, rather than replacing, is the adapter's
        // own rule.
        adapter.addItemCollect(items);
    }

    @Override
    protected Page<CentreCollect> parse(String response) {
        CentreCollectResult result = new Gson().fromJson(response, CentreCollectResult.class);
        // Gson returns null for an empty answer. That case gives a null page, and the code,
        // message and list of any other answer are passed on unchanged.
        return result == null ? null : new Page<CentreCollect>(result.code, result.msg, result.data);
    }
}
