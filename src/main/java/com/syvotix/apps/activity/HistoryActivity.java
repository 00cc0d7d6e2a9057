/*
 * Binds the shared paged list to the user's practice history. It supplies the request action, the
 * title and message strings, the adapter and the parser, while PagedListActivity does the
 * requesting, paging and reloading.
 */
package com.syvotix.apps.activity;

import android.widget.BaseAdapter;

import com.syvotix.apps.adapter.HistoryAdapter;
import com.syvotix.apps.bean.History;
import com.syvotix.apps.bean.HistoryResult;
import com.syvotix.learnadulteninhand.R;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 练习记录: the courses the user has practised, 20 a page, with time, score and status
 * (HistoryAdapter: the row opens the lesson with the user's dub, its button continues practising).
 * The first page reloads on every resume, so a practice just finished shows up.
 */
public class HistoryActivity extends PagedListActivity<History> {

    /**
     * Kept so setAdapterItems can reach the concrete adapter that createAdapter built.
     */
    private HistoryAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_history;
    }

    @Override
    protected int getTitleRes() {
        return R.string.history_title;
    }

    @Override
    protected int getEmptyRes() {
        return R.string.history_empty;
    }

    @Override
    protected int getNoMoreRes() {
        return R.string.history_no_more;
    }

    @Override
    protected int getNetErrorRes() {
        return R.string.history_net_error;
    }

    @Override
    protected String getAction() {
        return "GetLearningHistory";
    }

    @Override
    protected BaseAdapter createAdapter() {
        // Starts empty; each loaded page is handed over through setAdapterItems.
        adapter = new HistoryAdapter(this, new ArrayList<History>());
        return adapter;
    }

    @Override
    protected void setAdapterItems(List<History> items) {
        // Passes each parsed page to HistoryAdapter; how the rows are merged is up to that
        // adapter.
        adapter.addItemHistory(items);
    }

    @Override
    protected Page<History> parse(String response) {
        HistoryResult result = new Gson().fromJson(response, HistoryResult.class);
        // Gson returns null for an empty answer. That case gives a null page, and any other
        // answer's code, message and list are passed on unchanged.
        return result == null ? null : new Page<History>(result.code, result.msg, result.data);
    }
}
