/*
 * Shows a list of records held by MyAbeanActivity and asks the activity for more once scrolling
 * stops on the last row. Base_F inflates the layout and then calls afterViewCreated. That method
 * builds the list, installs the scroll hook and calls changeAdaper. Subclasses override only
 * changeAdaper to bind a different list and different row fields, so all tabs share one paging
 * path through loadMore.
 */
package com.syvotix.apps.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.syvotix.apps.activity.MyAbeanActivity;
import com.syvotix.apps.adapter.BaseAdapter;
import com.syvotix.apps.adapter.ViewHolder;
import com.syvotix.apps.model.AbeansGiveOr;
import com.syvotix.learnadulteninhand.R;

public class AbeanGiveFragment extends Base_F {
    protected RecyclerView recordgivelist;
    protected RecyclerView.LayoutManager mLayoutManager;
    protected BaseAdapter adapterforabeanrecord;
    protected MyAbeanActivity mMyAbeanActivity;

    @Override
    protected int getLayoutId() {
         // The cast runs here because onCreateView calls getLayoutId before afterViewCreated, so
         // the activity reference is ready before changeAdaper needs it. The host must be a
         // MyAbeanActivity.
         mMyAbeanActivity = (MyAbeanActivity) mActivity;
        return R.layout.fragment_abean;
    }

    @Override
    protected void afterViewCreated(View rootView, Bundle savedInstanceState) {
        recordgivelist=f(R.id.recordlist);
        recordgivelist.setLayoutManager(mLayoutManager = new LinearLayoutManager(mActivity));
        recordgivelist.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView rv, int stateend) {  //滑动状态发生改变

                AbeanGiveFragment.this.loadMore(rv,stateend);
            }
        });
        // changeAdaper must come before setAdapter, since it is what assigns
        // adapterforabeanrecord.
        changeAdaper();
        recordgivelist.setAdapter(adapterforabeanrecord);
    }

    protected void changeAdaper(){
        // In the give tab the row also makes objectname visible and fills it with the reward
        // target. The other tabs leave that view as the layout sets it.
        mMyAbeanActivity.adapterforgive = adapterforabeanrecord
        = new BaseAdapter<AbeansGiveOr.RewardDataBean>(R.layout.itemabeanuseor, mMyAbeanActivity.RewardData, mMyAbeanActivity) {
            @Override
            public void convert(ViewHolder helper, AbeansGiveOr.RewardDataBean item, int position) {

                TextView oname = helper.getView(R.id.objectname);
                oname.setVisibility(View.VISIBLE);
                oname.setText(item.RewardObject);
                TextView count = helper.getView(R.id.count);
                count.setText(item.RewardCount);
                count.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.abaenda,0);
                // RewardTime must have at least ten characters, because the date shown is its
                // first ten.
                helper.setText(R.id.time, item.RewardTime.subSequence(0,10))
                        .setText(R.id.type, item.RewardType);
            }
        };
    }

    protected void loadMore(RecyclerView recyclerView, int stateend){
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int maxsize = recyclerView.getAdapter().getItemCount();
        int lastPosition = layoutManager.findLastVisibleItemPosition();
        // This guard keeps an empty list from paging: with zero items maxsize - 1 is -1, the same
        // value findLastVisibleItemPosition returns when nothing is visible.
        if (recyclerView.getChildCount() > 0) {
            // For example, with 20 items, stopping with position 19 visible calls
            // getAbeansGiveandGet, while stopping at 18 or still flinging does not.
            if (stateend == RecyclerView.SCROLL_STATE_IDLE && lastPosition == (maxsize -1)) {//最后一个可见item的position等于解析器内存元素下标
                mMyAbeanActivity.getAbeansGiveandGet();
            }
        }
    }

    @Override
    protected void clickk(View v) {

    }
}
