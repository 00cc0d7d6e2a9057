/*
 * Shows the received-record tab by reusing the parent's list, scroll paging and row layout. It
 * swaps only the adapter, which reads the activity's GetRecordData list and fills the count, date
 * and type fields.
 */
package com.syvotix.apps.fragment;

import android.widget.TextView;

import com.syvotix.apps.adapter.BaseAdapter;
import com.syvotix.apps.adapter.ViewHolder;
import com.syvotix.apps.model.AbeansGiveOr;
import com.syvotix.learnadulteninhand.R;

public class AbeanGetFragment extends AbeanGiveFragment {

    @Override
    protected void changeAdaper() {
        // The adapter goes both to the activity's adapterforget and to the inherited field that
        // afterViewCreated later attaches to the list.
        mMyAbeanActivity.adapterforget = adapterforabeanrecord
                = new BaseAdapter<AbeansGiveOr.GetRecordDataBean>(R.layout.itemabeanuseor, mMyAbeanActivity.GetRecordData, mMyAbeanActivity) {
            @Override
            public void convert(ViewHolder helper, AbeansGiveOr.GetRecordDataBean item, int position) {

                TextView count = helper.getView(R.id.count);
                count.setText(item.GetCount);
                count.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.abaenda,0);
                // GetTime must be at least ten characters long, since only its first ten
                // characters are shown as the date.
                helper.setText(R.id.time, item.GetTime.subSequence(0,10))
                        .setText(R.id.type, item.GetType);
            }
        };
    }
}
