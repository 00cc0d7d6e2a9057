/*
 * Shows a score ranking in which every entry of ScoreTopBean.RankList becomes one row, with the
 * first three rows styled apart from the rest. Each bind looks up the entry by position and sets
 * rank, name, score and end time, then loads the profile image through ImageLoader. The display
 * options for that image are built on first use and then reused for every row.
 */
package com.syvotix.apps.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvotix.apps.activity.LyricsTrainResultActivity;
import com.syvotix.apps.bean.lyrics.ScoreTopBean;
import com.syvotix.learnadulteninhand.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class LyricsResultTopRvAdapter extends RecyclerView.Adapter {
    private LyricsTrainResultActivity mActivity;
    private ScoreTopBean scoreTopBean;

    public LyricsResultTopRvAdapter(LyricsTrainResultActivity activity, ScoreTopBean bean) {
        mActivity = activity;
        scoreTopBean = bean;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.item_lyrics_result_top_rv, parent, false);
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
        // RankList must be non-null when the list asks for its size; an empty list yields no rows.
        return scoreTopBean.RankList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView mTvRank,mTvName,mTvScore,mTvTime,mTvConstantScore;
        ImageView mIvProfile, mIvMedal;
        View view;
        ViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            mTvRank = (TextView) itemView.findViewById(R.id.tv_rank);
            mIvProfile = (ImageView) itemView.findViewById(R.id.iv_profile);
            mIvMedal = (ImageView) itemView.findViewById(R.id.iv_medal);
            mTvName = (TextView) itemView.findViewById(R.id.tv_name);
            mTvScore = (TextView) itemView.findViewById(R.id.tv_score);

            mTvConstantScore = (TextView) itemView.findViewById(R.id.tv_constant_score);
            mTvTime = (TextView) itemView.findViewById(R.id.tv_time);
        }

        public void setData(int position) {
            // Positions 0 to 2 show a medal in place of the rank number and use the highlight
            // color for both score views; later positions reverse this. Both branches set all four
            // properties because recycled holders keep earlier values.
            if (position<=2) {
                mIvMedal.setVisibility(View.VISIBLE);
                mTvRank.setVisibility(View.INVISIBLE);
                mTvScore.setTextColor(0xfffc6269);
                mTvConstantScore.setTextColor(0xfffc6269);
            }else {
                mIvMedal.setVisibility(View.INVISIBLE);
                mTvRank.setVisibility(View.VISIBLE);
                mTvScore.setTextColor(0xff414040);
                mTvConstantScore.setTextColor(0xff414040);
            }
            // Only the top three positions change the medal image; from position 3 on, the old
            // image stays but is hidden by the INVISIBLE setting above.
            if (position==0){
                mIvMedal.setImageResource(R.drawable.lyrics_gold_medal);
            }else if (position==1){
                mIvMedal.setImageResource(R.drawable.lyrics_silver_medal);
            }else if (position==2){
                mIvMedal.setImageResource(R.drawable.lyrics_bronze_medal);
            }

            ScoreTopBean.RankListBean listBean = scoreTopBean.RankList.get(position);
            ImageLoader.getInstance().displayImage(listBean.FaceImg,mIvProfile,imageOptionsCache());
            // Position 0 shows rank 1. The rank text is set even for medal rows, where it stays
            // invisible.
            mTvRank.setText(String.valueOf(position+1));
            mTvName.setText(listBean.UserName);
            mTvScore.setText(String.valueOf(listBean.Score));
            mTvTime.setText(listBean.EndTime);

        }
    }

    DisplayImageOptions options;

    /**
     * Built lazily once and cached in the field, so every row shares one options object. An empty
     * image URI or a failed load both show the placeholder profile drawable, and loaded images are
     * cached in memory and on disk.
     */
    public DisplayImageOptions imageOptionsCache(){
        if (options!=null)return options;
        options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.lyrics_null_profile)
                .showImageOnFail(R.drawable.lyrics_null_profile)
                .cacheInMemory(true).cacheOnDisk(true).build();
        return options;
    }

}
