/*
 * Shows the use-record tab through the parent's list and paging. It only replaces the adapter with
 * one over the activity's UseRecordData, filling the count, date and type of each row.
 */
package com.syvotix.apps.fragment;

import android.widget.TextView;

import com.syvotix.apps.adapter.BaseAdapter;
import com.syvotix.apps.adapter.ViewHolder;
import com.syvotix.apps.model.AbeansGiveOr;
import com.syvotix.learnadulteninhand.R;

public class AbeanUseFragment extends AbeanGiveFragment {

    @Override
    protected void changeAdaper() {
        // The adapter is kept on the activity as adapterforuse and in the inherited field that
        // gets attached to the list.
        mMyAbeanActivity.adapterforuse = adapterforabeanrecord
                = new BaseAdapter<AbeansGiveOr.UseRecordDataBean>(R.layout.itemabeanuseor, mMyAbeanActivity.UseRecordData, mMyAbeanActivity) {
            @Override
            public void convert(ViewHolder helper, AbeansGiveOr.UseRecordDataBean item, int position) {

                TextView count = helper.getView(R.id.count);
                count.setText(item.UseCount);
                count.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.abaenda,0);
                // UseTime needs at least ten characters, since the date column shows its first
                // ten.
                helper.setText(R.id.time, item.UseTime.subSequence(0,10))
                        .setText(R.id.type, item.UseType);
            }
        };
    }
}
