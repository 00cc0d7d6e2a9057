/*
 * Binds a ranked list of ChartsList entries to ListView rows, each showing a rank, nick, score,
 * finish time and round avatar. The constructor precomputes rank labels into lists from the size
 * of the list it is given. getView inflates a row once and keeps a ViewHolder in its tag; a reused
 * row is cleared by resetViewHolder before it is rebound. A row click writes the entry's user data
 * to VideoActivity and Constants.Extra, then opens VideoPalyVoiceOtherActivity.
 */
package com.syvotix.apps.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvotix.apps.activity.VideoActivity;
import com.syvotix.apps.activity.VideoPalyVoiceOtherActivity;
import com.syvotix.apps.activity.table.ScreenUtils;
import com.syvotix.apps.bean.ChartsList;
import com.syvotix.apps.media.PlayRecord;
import com.syvotix.apps.utils.Constants;
import com.syvotix.apps.utils.ImageUtils;
import com.syvotix.apps.view.RoundImageView;
import com.syvotix.learnadulteninhand.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ChartsAdapter extends BaseAdapter {

    /**
     * Rank is a counter used only while the constructor fills lists; itemPos is written by
     * setposition.
     */
    int Rank = 0, itemPos = -1;
    List<ChartsList> list = null;
    Activity mContext;
    public ImageLoader mImageLoader;
    DisplayImageOptions options;
    boolean isRefurbish = true, isClick = true;
    /**
     * Raw list of Integer rank labels indexed by row position: entry i holds i + 1, followed by
     * one trailing entry equal to the row count.
     */
    List lists = new ArrayList();
    public PlayRecord PlayRec;

    /**
     * The list must be non-null because its size is read here; rank labels reflect the size at
     * construction only.
     */
    public ChartsAdapter(Activity mContext, List<ChartsList> list) {
        this.mContext = mContext;
        this.list = list;
        Rank = 0;
        if (list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                // Pre-increment makes ranks 1-based, so for three entries lists becomes [1, 2, 3,
                // 3].
                lists.add(++Rank);
            }
            lists.add(list.size());
        }
        options = ImageUtils.imageOptionsLoader(R.drawable.pic_syvotix);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setposition(int position) {
        this.itemPos = position;
    }

    /**
     * Returning false makes the ListView ask isEnabled per position; each row still reports
     * enabled through BaseAdapter's default.
     */
    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public View getView(final int position, View view, ViewGroup arg2) {
        ViewHolder lHolder;
        if (view == null) {
            lHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(
                    R.layout.item_charts_listnew, null);
            lHolder.mNetworkImageView = (RoundImageView) view
                    .findViewById(R.id.iv_charts_logo);
            lHolder.mRankIv = (ImageView) view.findViewById(R.id.item_chart_score_iv);
            lHolder.mRankTv = (TextView) view.findViewById(R.id.item_chart_score_tv);
            lHolder.mTextView = (TextView) view
                    .findViewById(R.id.tv_detail_name_s);
            lHolder.mTime = (TextView) view.findViewById(R.id.charts_time_tv);
            lHolder.mScore = (TextView) view.findViewById(R.id.charts_score_tv);
            view.setTag(lHolder);
        } else {
            lHolder = (ViewHolder) view.getTag();
            // A reused row still carries the previous entry's image, texts and medal background;
            // clearing them first keeps, for example, a pic_no1 background off a rank-7 row.
            resetViewHolder(lHolder);
        }
        try {
            if (isRefurbish) {
                if (list != null) {
                    // 处理图片大小
                    ViewGroup.LayoutParams LogoParams = lHolder.mNetworkImageView
                            .getLayoutParams();
                    // One side length is derived from ROUNDIMAGE_PX_1 through ScreenUtils for this
                    // activity and used for both height and width, so the avatar stays square.
                    LogoParams.height = ScreenUtils.getSpaceWith(
                            Constants.ExtraPixel.ROUNDIMAGE_PX_1, mContext);
                    LogoParams.width = ScreenUtils.getSpaceWith(
                            Constants.ExtraPixel.ROUNDIMAGE_PX_1, mContext);
                    // Positions 0 to 2 get a medal drawable and no text; from position 3 on, the
                    // label comes from lists, so position 5 shows 6.
                    if (position == 0) {
                        lHolder.mRankTv.setBackgroundResource(R.drawable.pic_no1);
                    } else if (position == 1) {
                        lHolder.mRankTv.setBackgroundResource(R.drawable.pic_no2);
                    } else if (position == 2) {
                        lHolder.mRankTv.setBackgroundResource(R.drawable.pic_no3);
                    } else {
                        int TheNum = (Integer) lists.get(position);
                        lHolder.mRankTv.setText(TheNum + "");
                    }
                    ChartsList Charts = list.get(position);
					lHolder.mTextView.setText(list.get(position).Nick);
                    // Strips ".0" so a score such as "95.0" prints as "95".
                    String Totalscore = Charts.TotalScore.replace(".0", "");
                    lHolder.mScore.setText(Totalscore);
                    lHolder.mTime.setText(list.get(position).FinishedTime + " 完成了这个视频");
					// A non-empty picture path is appended to a fixed host; an empty path still
					// sends a display request with an empty URI and the same options.
					if (!TextUtils.isEmpty(list.get(position).UserPic)) {
						ImageLoader.getInstance().displayImage("http://video.learnsite.example" + list.get(position).UserPic, lHolder.mNetworkImageView, options, null);
                    } else {
                        ImageLoader.getInstance().displayImage("", lHolder.mNetworkImageView, options, null);
                    }
                }
            }

            // A new listener is attached on every bind so it captures this call's position; any
            // exception while reading the entry or starting the activity is swallowed, so a bad
            // row gives a click that does nothing.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        ChartsList chatlist = list.get(position);
                        // The next screen gets its data through the static otherVoice field and
                        // Constants.Extra rather than Intent extras, so both must be set before
                        // startActivity.
                        VideoActivity.otherVoice = chatlist.UserVoice;
                        Constants.Extra.setOtherUserId(mContext, String.valueOf(chatlist.UID), chatlist.UserPic, chatlist.Nick, chatlist.RecordId
                                , String.valueOf(chatlist.IsLike));

                        Intent intent = new Intent(mContext, VideoPalyVoiceOtherActivity.class);
                        mContext.startActivity(intent);
                    } catch (Exception e) {

                    }
                }
            });

        } catch (Exception e) {
        }
        return view;
    }
    /**
     * Holds the child views of item_charts_listnew and is kept as the row view's tag, so
     * findViewById runs only when a row is first inflated.
     */
    private class ViewHolder {
        private TextView myrankor, mTime, mScore, mRankTv;
        private RoundImageView mNetworkImageView;
        private TextView mTextView;
        private ImageView mRankIv;
    }

    /**
     * Clears every bound field with a null image request, null texts and zero background
     * resources, which removes any medal drawable from mRankTv and any background from mRankIv.
     */
    protected void resetViewHolder(final ViewHolder lHolder) {
        ImageLoader.getInstance().displayImage(null,
                lHolder.mNetworkImageView, options, null);
        lHolder.mTextView.setText(null);
        lHolder.mTime.setText(null);
        lHolder.mScore.setText(null);
        lHolder.mRankTv.setText(null);
        lHolder.mRankTv.setBackgroundResource(0);
        lHolder.mRankIv.setBackgroundResource(0);
    }

}
