/*
 * Compound view for one home-page lyrics item. It inflates its layout into itself and caches the
 * child views in a ViewHolder. setData then fills those views from a Homedata.LyctListBean and
 * wires a click handler.
 */
package com.syvotix.apps.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvotix.apps.activity.LyricsTrainListActivity;
import com.syvotix.apps.activity.LyricsTrainMVActivity;
import com.syvotix.apps.bean.Homedata;
import com.syvotix.apps.utils.ImageUtils;
import com.syvotix.apps.view.BCustomView.RoundRectImageView;
import com.syvotix.learnadulteninhand.R;
import com.nostra13.universalimageloader.core.ImageLoader;

public class HomeLyricsView extends LinearLayout {
    private ViewHolder holder;
    private Context context;

    public HomeLyricsView(Context context) {
        // Chains to the two-argument constructor, so inflation happens on either path.
        this(context, null);
    }

    public HomeLyricsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        this.context = context;
        // Passing this as the root attaches the inflated layout as a child of this view.
        View view = View.inflate(context, R.layout.view_home_lyrics, this);
        holder = new ViewHolder(view);
    }

    public void setData(final Homedata.LyctListBean data) {
        ImageLoader.getInstance().displayImage(data.Video_Image, holder.mIvPoster, ImageUtils.imageOptionsCache());
        holder.mTvTime.setText(data.getMinute());
        holder.mTvTitle.setText(data.Title);
        holder.mTvSinger.setText(data.SingerName);
        // Converted to a String because TextView.setText with an int looks up a string resource.
        holder.mTvPlayCount.setText(String.valueOf(data.PlayerCount));

        // Each call replaces the previous listener, so clicks use the most recently bound data.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list screen starts first and the MV screen second, so the MV screen sits on
                // top with the list behind it.
                context.startActivity(new Intent(context, LyricsTrainListActivity.class));
                LyricsTrainMVActivity.startActivity(context, String.valueOf(data.QID));
            }
        });
    }

    class ViewHolder {
        RoundRectImageView mIvPoster;
        TextView mTvTime, mTvTitle, mTvSinger, mTvPlayCount;

        View view;

        ViewHolder(View view) {
            this.view = view;
            mIvPoster = (RoundRectImageView) view.findViewById(R.id.iv_poster);
            mTvTime = (TextView) view.findViewById(R.id.tv_time);
            // The title id comes from the com.syvotix.common module's R, not from this app's R.
            mTvTitle = (TextView) view.findViewById(com.syvotix.common.R.id.tv_title);
            mTvSinger = (TextView) view.findViewById(R.id.tv_singer);
            mTvPlayCount = (TextView) view.findViewById(R.id.tv_playCount);
        }
    }

}
