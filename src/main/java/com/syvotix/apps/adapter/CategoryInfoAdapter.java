/*
 * Fills AdapterView rows from a list of CategoryList items, each row showing a title, a difficulty
 * rating, a dubbing count, a new marker and a cover image. getView reuses row views through a
 * ViewHolder kept in the view tag. On every bind it attaches a click listener that records the
 * chosen video, opens VideoActivity and reports an analytics event through markClickEvent, which
 * takes a "vp" or "fp" event prefix from the VIP flag.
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
import android.widget.RatingBar;
import android.widget.TextView;

import com.syvotix.apps.activity.VideoActivity;
import com.syvotix.apps.bean.CategoryList;
import com.syvotix.apps.cache.ACache;
import com.syvotix.apps.utils.Constants;
import com.syvotix.apps.utils.ImageUtils;
import com.syvotix.apps.utils.MyLogUtil;
import com.syvotix.apps.utils.SPUtil;
import com.syvotix.learnadulteninhand.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.Map;

public class CategoryInfoAdapter extends BaseAdapter {

    List<CategoryList> list = null;
    Activity mContext;
    DisplayImageOptions options;

    public CategoryInfoAdapter(Activity mContext, List<CategoryList> list) {
        this.mContext = mContext;
        this.list = list;
        options = ImageUtils.imageOptionsLoader(R.drawable.pic_211);

    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are requested.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Child views are looked up once per inflated view; recycled views reuse the holder stored
        // in their tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_cate_gridview, null, false);
            holder.mImageView = (ImageView) convertView.findViewById(R.id.gridview_iv);
            holder.range = (RatingBar) convertView.findViewById(R.id.range);
            holder.mTextView = (TextView) convertView.findViewById(R.id.gridview_tv);
            holder.playcount = (TextView) convertView.findViewById(R.id.playcount);
            holder.newShowor = (View) convertView.findViewById(R.id.newShowor);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        if (list != null) {
            holder.mTextView.setText(list.get(position).VideoTitle);
            holder.range.setRating(list.get(position).Difficulty);
            holder.playcount.setText(String.valueOf(list.get(position).DubbingCount));
            // Only IsNew equal to 1 shows the marker. Any other value sets GONE, which also hides
            // a marker left on a recycled view.
            holder.newShowor.setVisibility(list.get(position).IsNew == 1 ? View.VISIBLE : View.GONE);
            // The cover path is appended to a fixed host prefix; any exception while starting the
            // load is printed, and the row still renders.
            if (!TextUtils.isEmpty(list.get(position).VideoImg)) {
                try {
                    String url = "http://video.media-host.example" + list.get(position).VideoImg;
                    ImageLoader.getInstance().displayImage(url, holder.mImageView, options, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


            // The listener is replaced on every bind and captures the final position, so a
            // recycled view opens the row it now shows.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The id goes to both the "video_info" SPUtil store and ACache, and the title
                    // to ACache, all before the activity is started.
                    SPUtil spUtil = SPUtil.getSpUtil("video_info", 0);
                    spUtil.putSPValue("video_id", list.get(position).VideoID);
                    MyLogUtil.e("video===>" + spUtil.getSPValue("video_id", 0));
                    ACache.get(mContext).put("video_name", list.get(position).VideoTitle);
                    ACache.get(mContext).put("video_id", list.get(position).VideoID);
                    Intent intent = new Intent();
                    intent.setClass(mContext, VideoActivity.class);
                    mContext.startActivity(intent);
                    markClickEvent("dubbing_encouragementrecord_click_Screen");
                }
            });
        }


        return convertView;
    }

    private static class ViewHolder {

        ImageView mImageView;
        TextView playcount;
        TextView mTextView;
        RatingBar range;
        public View newShowor;
    }

    /**
     * objects[0] is the event name and objects[1] an optional parameter map. When objects[1] is
     * missing or not a Map, the index or cast exception is caught and the event is sent without
     * parameters. The call in getView passes only a name, so it always takes that path.
     */
    public void markClickEvent(Object... objects) {
        if (Constants.Extra.isVip()) {
            try {
                MobclickAgent.onEvent(mContext, "vp" + objects[0], (Map<String, String>) objects[1]);
            } catch (Exception e) {
                MobclickAgent.onEvent(mContext, "vp" + objects[0]);
            }
        } else {
            try {
                MobclickAgent.onEvent(mContext, "fp" + objects[0], (Map<String, String>) objects[1]);
            } catch (Exception e) {
                MobclickAgent.onEvent(mContext, "fp" + objects[0]);
            }
        }
    }

}
