/*
 * Binds TestScore records to history rows, starting from an empty list. Each row shows the test
 * time as given, then the oral and listening scores, each formatted to at most one decimal place.
 */
package com.syvotix.apps.adapter.BAdapter;

import android.content.Context;

import com.syvotix.apps.adapter.BaseAdapter;
import com.syvotix.apps.adapter.ViewHolder;
import com.syvotix.apps.bean.BBean.GameGetVideoInfoBean;
import com.syvotix.learnadulteninhand.R;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * The user's earlier results on this level: test time, oral score and listening score per row.
 */
public class BHistoryAdapter extends BaseAdapter<GameGetVideoInfoBean.TestScore> {

    /**
     * Pattern "0.#" drops a zero fraction and keeps at most one decimal: 85.0 shows as "85", 85.26
     * as "85.3".
     */
    private final DecimalFormat mScoreFormat = new DecimalFormat("0.#");

    public BHistoryAdapter(Context context) {
        super(R.layout.adapters_b_history_item, new ArrayList<GameGetVideoInfoBean.TestScore>(), context);
    }

    @Override
    protected void convert(ViewHolder helper, GameGetVideoInfoBean.TestScore item, int position) {
        // The labels read 口语 (oral) and 听力 (listening), followed by the formatted score and 分
        // (points).
        helper.setText(R.id.adapters_b_history_item_time, item.getTestTime())
                .setText(R.id.adapters_b_history_item_oral, "口语：" + mScoreFormat.format(item.getOral_Score()) + "分")
                .setText(R.id.adapters_b_history_item_listening, "听力：" + mScoreFormat.format(item.getListening_Score()) + "分");
    }
}
