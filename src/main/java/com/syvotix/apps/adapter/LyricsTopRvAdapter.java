/*
 * Lists ranking entries from the fourth place onward, one row each. The constructor keeps a
 * sublist of RankList that starts at index 3. Each bind reads the entry at the row position, shows
 * its rank, name, end time and score, and loads the profile image with options supplied by the
 * activity.
 */
package com.syvotix.apps.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvotix.apps.activity.LyricsTrainTopActivity;
import com.syvotix.apps.bean.lyrics.ScoreTopBean;
import com.syvotix.learnadulteninhand.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class LyricsTopRvAdapter extends RecyclerView.Adapter {

    private LyricsTrainTopActivity mActivity;
    /**
     * List.subList returns a view backed by RankList, not a separate list, so structural changes
     * to RankList after construction make this view unreliable. RankList needs at least three
     * entries, or subList throws IndexOutOfBoundsException; with exactly three, the adapter has no
     * rows.
     */
    private final List<ScoreTopBean.RankListBean> subList;

    public LyricsTopRvAdapter(LyricsTrainTopActivity activity, ScoreTopBean bean) {
        mActivity = activity;
        // the first three ranks are shown elsewhere
        subList = bean.RankList.subList(3, bean.RankList.size());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.item_lyrics_top_rv, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.setData(position);

    }

    @Override
    public int getItemCount() {
        return subList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView mTvRank,mTvName,mTvScore,mTvTime;
        ImageView mIvProfile;
        View view;
        ViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            mTvRank = (TextView) itemView.findViewById(R.id.tv_rank);
            mIvProfile = (ImageView) itemView.findViewById(R.id.iv_profile);
            mTvName = (TextView) itemView.findViewById(R.id.tv_name);
            mTvScore = (TextView) itemView.findViewById(R.id.tv_score);
            mTvTime = (TextView) itemView.findViewById(R.id.tv_time);
        }

        public void setData(int position) {
            ScoreTopBean.RankListBean rankListBean = subList.get(position);
            // Row position 0 holds RankList index 3 and is shown as rank 4, so the numbers
            // continue after the three ranks shown elsewhere.
            mTvRank.setText(String.valueOf(position+4));
            mTvName.setText(rankListBean.UserName);
            mTvTime.setText(rankListBean.EndTime);
            mTvScore.setText(String.valueOf(rankListBean.Score));
            // Image options come from the activity, so this list shares them with the rest of that
            // screen.
            ImageLoader.getInstance().displayImage(rankListBean.FaceImg,mIvProfile,mActivity.getSimpleOptions());

        }
    }

}
