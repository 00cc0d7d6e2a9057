/*
 * Lists songs from a VideoListBean's QuestionList as RecyclerView rows showing poster, duration,
 * title, singer and play count. Tapping a row's click area records an analytics event with the
 * song title and opens LyricsTrainMVActivity for that song's QID.
 */
package com.syvotix.apps.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvotix.apps.activity.LyricsTrainListActivity;
import com.syvotix.apps.activity.LyricsTrainMVActivity;
import com.syvotix.apps.bean.lyrics.VideoListBean;
import com.syvotix.apps.utils.ImageUtils;
import com.syvotix.learnadulteninhand.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class LyricsListRvAdapter extends RecyclerView.Adapter {

    private VideoListBean mBean;
    private LyricsTrainListActivity mActivity;

    public LyricsListRvAdapter(VideoListBean mBean, LyricsTrainListActivity activity) {
        this.mBean = mBean;
        mActivity = activity;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(mActivity).inflate(R.layout.item_lyrics_home_rv, parent, false);
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder vh = (ViewHolder) holder;
        vh.setData(position);
    }

    @Override
    public int getItemCount() {
        // A null bean gives an empty list instead of an exception.
        if (mBean != null)
            return mBean.QuestionList.size();
        else
            return 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        View view;
        ImageView mIvPoster;
        TextView mTvTime;
        TextView mTvName;
        TextView mTvSinger;
        TextView mTvPlays;
        View mViewClick;

        /**
         * Views are looked up once per holder; setData only writes new values into them.
         */
        ViewHolder(View inflate) {
            super(inflate);
            view = inflate;
            mIvPoster = (ImageView) inflate.findViewById(R.id.iv_poster);
            mTvTime = (TextView) inflate.findViewById(R.id.tv_time);
            mTvName = (TextView) inflate.findViewById(R.id.tv_name);
            mTvSinger = (TextView) inflate.findViewById(R.id.tv_singer);
            mTvPlays = (TextView) inflate.findViewById(R.id.tv_plays);
            mViewClick = inflate.findViewById(R.id.view_click);
        }

        public void setData(int position) {
            // Captured as final so the click listener, which is replaced on every bind, refers to
            // the song at the holder's current position rather than a previous one.
            final VideoListBean.QuestionListBean indexBean = mBean.QuestionList.get(position);

            ImageLoader.getInstance().displayImage(indexBean.Video_Image, mIvPoster, ImageUtils.imageOptionsCache());
            mTvTime.setText(indexBean.getMinute());
            mTvName.setText(indexBean.Title);
            mTvSinger.setText(indexBean.SingerName);
            // The count is shown with a plain suffix, so 1200 becomes 1200 plays.
            mTvPlays.setText(indexBean.PlayerCount + " plays");
            mViewClick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Map<String, String> hashMap = new HashMap<>();
                    hashMap.put("歌曲名", indexBean.Title);
                    // The event carries the song title under the map's single key and a value of
                    // 1, and is sent before the activity starts.
                    MobclickAgent.onEventValue(mActivity, "LyricsTrain_List_click_mv", hashMap, 1);

                    // String.valueOf turns the QID into text, so a QID of 42 is passed as 42.
                    LyricsTrainMVActivity.startActivity(mActivity, String.valueOf(indexBean.QID));
                }
            });
        }
    }
}
