/*
 * Shows saved course entries (CentreCollect) as rows with a name and an image fetched from a fixed
 * host plus the entry's relative path. getView keeps a ViewHolder in each row view's tag. A row
 * click stores the entry's QID and name through SPUtil and ACache, then starts VideoActivity, so
 * those values are written before that screen opens. addItemCollect and clearCollect change the
 * backing list in place and send no change notification.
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
import com.syvotix.apps.bean.CentreCollect;
import com.syvotix.apps.cache.ACache;
import com.syvotix.apps.utils.ImageUtils;
import com.syvotix.apps.utils.MyLogUtil;
import com.syvotix.apps.utils.SPUtil;
import com.syvotix.learnadulteninhand.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CollectAdapter extends BaseAdapter {
    List<CentreCollect> list = null;
    Activity mContext;
    DisplayImageOptions options;
    public CollectAdapter(Activity mContext, List<CentreCollect> list) {
        this.mContext = mContext;
        this.list = list;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        View view;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.item_home_collect, null ,false);
            viewHolder.mNetworkImageView = (ImageView) view.findViewById(R.id.iv_detail_logo);
            viewHolder.name= (TextView) view.findViewById(R.id.tv_detail_name_s);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder)convertView.getTag();
            view = convertView;

        }
        try {
            if (list!=null) {
                viewHolder.name.setText(list.get(position).CrsName);
                // The image is requested only when CrsImgUrl is non-empty; an empty value leaves
                // the view showing whatever it already had.
                if (!TextUtils.isEmpty(list.get(position).CrsImgUrl)) {
                    ImageLoader.getInstance().displayImage("https://www.learnsite.example" + list.get(position).CrsImgUrl,viewHolder.mNetworkImageView, options, null);
                }
            }
        } catch (Exception e) {
        }


        // The listener is rebuilt on each bind so a click reads the entry at this row's position.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The QID is written both to the video_info preferences and to ACache under
                // video_id, and the name goes to ACache under video_name.
                SPUtil spUtil =SPUtil.getSpUtil("video_info", 0);
                spUtil.putSPValue("video_id",list.get(position).QID);
                MyLogUtil.e("video===>"+spUtil.getSPValue("video_id", 0));
                ACache.get(mContext).put("video_name", list.get(position).CrsName);
                ACache.get(mContext).put("video_id", list.get(position).QID);

                Intent intent = new Intent();
                intent.setClass(mContext, VideoActivity.class);
                mContext.startActivity(intent);
            }
        });

        return view;
    }

    /**
     * Clears the list and copies entries one by one into the same list object the adapter already
     * holds; the caller must call notifyDataSetChanged itself.
     */
    public void addItemCollect(List<CentreCollect> list) {
        this.list.clear();
        for(int i=0;i<list.size();i++){
            this.list.add(list.get(i));
        }
    }

    public void clearCollect(){
        this.list.clear();
    }


    @Override
    public long getItemId(int position) {
        return position;
    }

    private class ViewHolder {
        ImageView mNetworkImageView;
        TextView name;
    }

}
