/*
 * Lists the user's prize-draw records: onCreate sets up a vertical RecyclerView, then initData
 * requests the records for the current UID and, on success, attaches a new adapter over the
 * returned list. The adapter reverses that list in place and stores it in the activity's mDatas,
 * which it reads for every count and row bind.
 */
package com.syvotix.apps.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvotix.apps.bean.GetRewardRecordBean;
import com.syvotix.apps.utils.CallbackForasynchttp;
import com.syvotix.apps.utils.Constants;
import com.syvotix.apps.utils.HttpUtil;
import com.syvotix.apps.utils.UrlUtil;
import com.syvotix.learnadulteninhand.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * 抽奖 中奖记录
 */
public class AwardRecordActivity extends AppCompatActivity{
    /**
     * Starts empty and is replaced, not filled, by the adapter's constructor.
     */
    private List<GetRewardRecordBean.LuckDrawPrizeListBean> mDatas = new ArrayList<>();
    private RecyclerView mRecyclerView;
    AwardRecordAdapter mAwardRecordAdapter; //适配器
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_award_record);

        initView();
        initData();
    }

    private void initView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.rcv_record);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        //使RecyclerView保持固定的大小,这样会提高RecyclerView的性能
        mRecyclerView.setHasFixedSize(true);
    }

    protected void initData() {
        HashMap<String,String> map = new HashMap<>();
        map.put("Action","GetRewardRecord");
        map.put("AppUID", String.valueOf(Constants.Extra.getUId()));
        // The parameter map is turned into a string by UrlUtil.map2UrlString and appended directly
        // after the base URL, which already holds a query.
        HttpUtil.get("https://ies.service.example/ECI/kouyuxiu/ies_Base.ashx?AppKey=YOUR_APP_KEY"+UrlUtil.map2UrlString(map), new CallbackForasynchttp<GetRewardRecordBean>() {

            @Override
            protected void onSucceed(GetRewardRecordBean data) {
                // A new adapter is built on each success; the null-data and failure callbacks do
                // nothing, so the list simply stays blank.
                mAwardRecordAdapter = new AwardRecordAdapter(AwardRecordActivity.this,data.LuckDrawPrizeList);
                mRecyclerView.setAdapter(mAwardRecordAdapter);
            }

            @Override
            protected void onNullData() {

            }

            @Override
            protected void onFailur() {

            }
        });
    }
    /** 对应的Adapter */
    class AwardRecordAdapter extends RecyclerView.Adapter<AwardRecordAdapter.MyViewHolder> {

        private Context mContext;

        public AwardRecordAdapter(Context context, List<GetRewardRecordBean.LuckDrawPrizeListBean> datas) {
            mContext = context;
            // Collections.reverse changes the reply's own list in place, so records A, B, C are
            // shown as C, B, A.
            Collections.reverse(datas);
            mDatas=datas;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Passing parent with false gives the row the parent's layout params without attaching
            // it, since RecyclerView attaches rows itself.
            MyViewHolder holder = new MyViewHolder(LayoutInflater.from(mContext).inflate(
                    R.layout.item_record,parent,false
            ));
            return holder;
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            GetRewardRecordBean.LuckDrawPrizeListBean data = mDatas.get(position);
            holder.mTvrecordtime.setText(data.CreateTime);
            holder.mTvrecordname.setText(data.Title);
        }

        @Override
        public int getItemCount() {
            // Counts the outer mDatas, which the constructor has already set to the reversed list.
            return mDatas.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            TextView mTvrecordtime, mTvrecordname;
            public MyViewHolder(View view) {
                super(view);
                mTvrecordtime = (TextView) view.findViewById(R.id.tv_record_time);
                mTvrecordname = (TextView) view.findViewById(R.id.tv_record_name);
            }
        }
    }
}
