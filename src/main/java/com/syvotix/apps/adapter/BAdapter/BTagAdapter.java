/*
 * Binds tag strings to chip rows and hides the text view when a tag is null or empty, so blank
 * labels leave no visible chip.
 */
package com.syvotix.apps.adapter.BAdapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.syvotix.apps.adapter.BaseAdapter;
import com.syvotix.apps.adapter.ViewHolder;
import com.syvotix.learnadulteninhand.R;

import java.util.ArrayList;

/**
 * The level's tags, one chip each; an empty tag (a label without text) is not shown.
 */
public class BTagAdapter extends BaseAdapter<String> {

    public BTagAdapter(Context context) {
        super(R.layout.adapters_b_tag_item, new ArrayList<String>(), context);
    }

    @Override
    protected void convert(ViewHolder helper, String item, int position) {
        // TextUtils.isEmpty treats null and "" alike. Visibility is set on every bind, so a
        // recycled row that was hidden becomes visible again for a non-empty tag.
        helper.setText(R.id.adapters_b_tag_item_text, item)
                .setVisibility(R.id.adapters_b_tag_item_text, TextUtils.isEmpty(item) ? View.GONE : View.VISIBLE);
    }
}
