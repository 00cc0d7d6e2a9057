/*
 * Shows practice history rows with course name, time, score, a status button and a course image.
 * For each record whose QID is not yet cached, getView posts a GetUserPracticeRecord request, and
 * a successful reply is stored in keyQidMap under that QID. The status button and the row click
 * read that cache, write the video's details into ACache, SPUtil and static fields, and then start
 * a video activity. A click made before the reply arrives finds no entry, and the resulting
 * exception is caught.
 */
package com.syvotix.apps.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvotix.apps.activity.VideoActivity;
import com.syvotix.apps.activity.VideoPalyVoiceActivity;
import com.syvotix.apps.bean.GetUserPracticeRecordBean;
import com.syvotix.apps.bean.History;
import com.syvotix.apps.cache.ACache;
import com.syvotix.apps.utils.Constants;
import com.syvotix.apps.utils.ImageUtils;
import com.syvotix.apps.utils.MyLogUtil;
import com.syvotix.apps.utils.SPUtil;
import com.syvotix.apps.utils.ToastUtil;
import com.syvotix.apps.utils.retrofit.HttpUtil;
import com.syvotix.base.httpretrofit.URLUtils;
import com.syvotix.base.httpretrofit.callback.CallBackForRetrofitChild;
import com.syvotix.learnadulteninhand.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;

public class HistoryAdapter extends android.widget.BaseAdapter {
    Activity mContext;
    /**
     * Image options built once in the constructor, using pic_syvotix as the placeholder drawable.
     */
    DisplayImageOptions options;

    public HistoryAdapter(Activity mContext, List<History> list) {
        super();
        this.mContext = mContext;
        // Kept by reference, so addItemHistory and clearHistory change the caller's list as well.
        this.list = list;
        options = ImageUtils.imageOptionsLoader(R.drawable.pic_syvotix);
    }

    List<History> list = null;
    /**
     * Practice details per QID; filled only by onSucceed and never cleared, not even by
     * clearHistory.
     */
    private HashMap<Integer, GetUserPracticeRecordBean> keyQidMap = new HashMap<Integer, GetUserPracticeRecordBean>();

    @Override
    public int getCount() {

        return list.size();
    }

    @Override
    public Object getItem(int arg0) {
        return list.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Recycled rows reuse the holder stored as the view tag, so every field shown must be set
        // again on each call.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.item_home_history, null, false);
            holder.mImageView = (ImageView) convertView
                    .findViewById(R.id.iv_detail_logo);
            holder.name = (TextView) convertView
                    .findViewById(R.id.tv_detail_name_s);
            holder.time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.score = (TextView) convertView.findViewById(R.id.tv_score);
            holder.tag = (Button) convertView.findViewById(R.id.btn_tag);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        try {
            // 每条记录只请求一次练习详情
            if (!keyQidMap.containsKey(list.get(position).QID)) {
                // Final copy so the callback stores the reply under the QID that was requested,
                // whatever position the row shows by then.
                final Integer qid = list.get(position).QID;
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("QID", String.valueOf(list.get(position).QID));
                params.put("appid", "YOUR_APP_ID");
                // params is replaced by the map addSign returns, cast back to HashMap.
                params = (HashMap<String, String>) URLUtils.addSign(params);
                HttpUtil.postKYX("GetUserPracticeRecord", params,
                        new CallBackForRetrofitChild<GetUserPracticeRecordBean>("ErrorCode", "Body", "Msg") {

                            @Override
                            public void onSucceed(GetUserPracticeRecordBean t) {
                                super.onSucceed(t);
                                // The reply is keyed by the QID of the record that was requested.
                                keyQidMap.put(qid, t);
                            }

                            // The remaining handlers are empty, so a failed or empty reply leaves
                            // no cache entry, and later clicks on this row fall into their catch
                            // blocks.
                            @Override
                            public void cantRequest(int... error_code) {

                            }

                            @Override
                            public void onFailur(String... errorMsg) {
                            }


                            @Override
                            public void onEnd() {

                            }

                            @Override
                            public void onNullData() {

                            }

                            @Override
                            public void onElseCode(int errorCode, String msg) {
                            }
                        });
            }

            if (list != null) {
                holder.name.setText(list.get(position).CrsName);
                holder.time.setText(list.get(position).LearnTime);
                // A score of 0 leaves the field blank; for example, 85 shows "成绩:85".
                if (list.get(position).TotalScore == 0) {
                    holder.score.setText("");
                } else {
                    holder.score.setText("成绩:" + list.get(position).TotalScore);
                }
                int status = list.get(position).Status;
                // Status 1 and 2 pick different button backgrounds and labels; any other status
                // leaves the button as the recycled row had it.
                if (status == 1) {
                    holder.tag.setBackgroundResource(R.drawable.history_continue_on);
                    holder.tag.setText("已学习");
                } else if (status == 2) {
                    holder.tag.setBackgroundResource(R.drawable.history_continue);
                    holder.tag.setText("继续学习");
                }

                // 加载图片
                if (!TextUtils.isEmpty(list.get(position).CrsImgUrl)) {
                    ImageLoader.getInstance().displayImage(
                            "https://www.course-host.example"
                                    + list.get(position).CrsImgUrl,
                            holder.mImageView, options, null);
                }
            }
        } catch (Exception e) {
        }
        // Listeners are set again on every call so a recycled view acts on the record at its
        // current position.
        holder.tag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // keyQidMap.get is null until the reply arrives, and the NullPointerException
                    // is caught here, so the click then does nothing.
                    ACache.get(mContext).put("video_url", keyQidMap.get(list.get(position).QID).VideoUrl);//保存当前视频的权限地址
                    SPUtil spUtil = SPUtil.getSpUtil("video_info", Context.MODE_PRIVATE);
                    spUtil.putSPValue("video_id", list.get(position).QID);
                    ACache.get(mContext).put("video_name", list.get(position).CrsName);//保存当前视频的名称
                    ACache.get(mContext).put("video_id", list.get(position).QID);//保存当前视频的ID
                    // Shared static path read elsewhere, set to the cached record's VideoSrt.
                    Constants.STR_PATH = keyQidMap.get(list.get(position).QID).VideoSrt;
                    mContext.startActivity(new Intent(mContext, VideoPalyVoiceActivity.class));
                } catch (Exception e) {
                }
            }
        });
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // body is null when no reply is cached; the first use inside the try throws, which
                // shows the toast and logs the error.
                GetUserPracticeRecordBean body = keyQidMap.get(list.get(position).QID);
                try {
                    // Copies the voice list into an array for the static VideoActivity.otherVoice.
                    String[] userVoice = new String[body.UserVoiceList.size()];
                    for (int i = 0; i < body.UserVoiceList.size(); i++) {
                        userVoice[i] = body.UserVoiceList.get(i);
                    }
                    VideoActivity.otherVoice = userVoice; // 用户的配音列表
                    // Sets the other-user fields to the current user's own id, picture and name.
                    Constants.Extra.setOtherUserId(mContext, String.valueOf(Constants.Extra.getUId()), Constants.Extra.getPic(), Constants.Extra.getName());

                    Intent intent = new Intent(mContext, VideoActivity.class);
                    SPUtil spUtil = SPUtil.getSpUtil("video_info", Context.MODE_PRIVATE);
                    // This path stores the reply's VideoID, while the status button stores the
                    // record's QID.
                    spUtil.putSPValue("video_id", body.VideoID);
                    ACache.get(mContext).put("video_name", body.VideoTitle);
                    ACache.get(mContext).put("video_id", body.VideoID);
                    mContext.startActivity(intent);
                } catch (Exception e) {
                    try {
                        ToastUtil.showLongToast(mContext, "该记录无效哦~");
                    } catch (Exception e2) {
                    }
                    MyLogUtil.e(e);
                }

            }
        });
        return convertView;
    }

    /**
     * Clears this.list and then copies the argument into it, so passing the same list object
     * leaves it empty.
     */
    public void addItemHistory(List<History> list) {
        this.list.clear();
        for (int i = 0; i < list.size(); i++) {
            this.list.add(list.get(i));
        }
    }

    /**
     * Only the rows are cleared; cached replies in keyQidMap are kept.
     */
    public void clearHistory() {
        list.clear();
    }

    /**
     * Views of one history row, created once per inflated view and stored as its tag.
     */
    private class ViewHolder {
        ImageView mImageView;
        TextView name;
        TextView time;
        TextView score;
        Button tag;
    }
}
