/*
 * Fills a ListView leaderboard from a list of maps, one row per map, showing a rank, a name, a
 * time, a score and a round avatar. getView reuses rows through a holder kept in the view tag,
 * then reads the keys OtherUserName, OtherUserTime, OtherScore and face_pic from the map at that
 * position. Avatars load through the shared ImageLoader with display options built in the
 * two-argument constructor.
 */
package com.syvotix.apps.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvotix.apps.bean.Exam;
import com.syvotix.apps.utils.ImageUtils;
import com.syvotix.apps.view.RoundImageView;
import com.syvotix.learnadulteninhand.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Map;

public class BillboardAdapter extends android.widget.BaseAdapter {
    private Context mContext;
    DisplayImageOptions options;
    private ArrayList<Map<String, Object>> maps;

    public BillboardAdapter(Context context) {
        mContext = context;
    }

    public BillboardAdapter(Context context, ArrayList<Map<String, Object>> maps) {
        this.maps = maps;
        mContext = context;
        options = ImageUtils.imageOptionsLoaderCharhs();
    }

    @Override
    public int getCount() {
        return maps.size();
    }

    @Override
    public Exam getItem(int position) {
        // Returns null for every position; getView reads straight from maps instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated with a null parent, so the root layout params in the item layout are not
            // applied against the list.
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.item_billboard_view, null);
            holder.rank_tv = (TextView) convertView.findViewById(R.id.rank_tv);
            holder.mRoundImage = (RoundImageView) convertView.findViewById(R.id.cus_header);
            holder.name_tv = (TextView) convertView.findViewById(R.id.name_tv);
            holder.time_tv = (TextView) convertView.findViewById(R.id.time_tv);
            holder.score_tv = (TextView) convertView.findViewById(R.id.score_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The rank shown is offset by four: position 0 displays 4 and position 5 displays 9.
        int rank = position + 4;
        Map<String, Object> map = maps.get(position);
        holder.rank_tv.setText(rank + "");
        // Name and time are cast to String, so those values must be Strings or null. The score
        // goes through toString(), so it may be of any type but must not be null.
        holder.name_tv.setText((String) map.get("OtherUserName"));
        holder.time_tv.setText(((String) map.get("OtherUserTime")));
        holder.score_tv.setText(map.get("OtherScore").toString());
        if(TextUtils.isEmpty((String) map.get("face_pic"))){
            // A recycled row may have a photo loaded or loading, so this branch cancels it and
            // clears the image before setting the background.
            ImageLoader.getInstance().cancelDisplayTask(holder.mRoundImage);
            holder.mRoundImage.setImageDrawable(null);
            holder.mRoundImage.setBackgroundResource(R.drawable.head_round_bg);
        }else{
            // The face_pic path is appended to a fixed host prefix to build the image URL, and no
            // loading listener is passed.
            ImageLoader.getInstance().displayImage("https://www.school-host.example" + map.get("face_pic"),
                    holder.mRoundImage, options, null);
        }
        return convertView;
    }

    /**
     * Caches the row's child views so findViewById runs only once per inflated row.
     */
    private static class ViewHolder {
        TextView rank_tv, name_tv, time_tv, score_tv;
        RoundImageView mRoundImage;
    }

    /**
     * Starts the cls activity from mContext and attaches extras only when the bundle is non-null.
     */
    private void switchActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(mContext, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        mContext.startActivity(intent);
    }
}
