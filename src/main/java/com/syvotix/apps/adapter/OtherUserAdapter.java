/*
 * Lists classmates in a RecyclerView with avatar and name, and reports taps to one registered
 * listener. The adapter itself is the click listener for every item view created in
 * onCreateViewHolder. onBindViewHolder stores the bound Other in the view's tag. onClick reads
 * that tag back, so a tap reports the item bound at that moment without attaching a listener on
 * each bind.
 */
package com.syvotix.apps.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvotix.apps.activity.table.ScreenUtils;
import com.syvotix.apps.bean.Other;
import com.syvotix.apps.utils.Constants;
import com.syvotix.apps.utils.ImageUtils;
import com.syvotix.apps.utils.MyLogUtil;
import com.syvotix.apps.view.RoundImageView;
import com.syvotix.learnadulteninhand.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 同堂同学列表适配器
 *
 */
public class OtherUserAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener{
    private Activity mContext;
    /**
     * Each instance keeps the list passed to its own constructor.
     */
    private List<Other> list = null;
    DisplayImageOptions options;
    public OtherUserAdapter(Activity mContext,List<Other> list) {
        this.mContext = mContext;
        this.list = list;
        options= ImageUtils.imageOptionsLoader(R.drawable.pic_syvotix);  //默认图片
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_other_gridview,parent,false);
        // One listener is attached when the view is created; recycling does not add more because
        // the data travels through the tag instead.
        view.setOnClickListener(this);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        final ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.mtv_name.setText(list.get(position).Name);
        if (list!=null) {
            // Logs the avatar size that ScreenUtils computes from the extra-pixel constant;
            // nothing here applies it to the view.
            MyLogUtil.e("--- -头像 ->"+ScreenUtils.getSpaceWith(Constants.ExtraPixel.ROUNDIMAGE_PX,mContext));

            if (!TextUtils.isEmpty(list.get(position).UserPic)) {
                // Avatar paths are relative and are prefixed with this adapter's own media base
                // address; an empty path still passes through the loader with the default-image
                // options.
                ImageLoader.getInstance().displayImage("http://video.edu-host.example" + list.get(position).UserPic, viewHolder.mRoundImage, options, null);
            }else {
                ImageLoader.getInstance().displayImage("", viewHolder.mRoundImage, options, null);
            }
        }
        // onClick depends on this tag holding an Other, and the tag is refreshed on every bind so
        // recycled views report their current item.
        viewHolder.itemView.setTag(list.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty rather than failing.
        return list==null?0:list.size();
    }

    @Override
    public void onClick(View view) {

        if (mOnItemClickListener != null) {
            // Taps are ignored until setOnItemClickListener has been called.
            mOnItemClickListener.onItemClick(view, (Other) view.getTag());

        }
    }


    private static class ViewHolder extends RecyclerView.ViewHolder {
        RoundImageView mRoundImage;
        TextView mtv_name;

        public ViewHolder(View view) {
            super(view);
            mRoundImage =  view.findViewById(R.id.other_round_iv);
            mtv_name =  view.findViewById(R.id.other_name);
        }
    }




    //define interface
    public static interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, Other other);
    }
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }



}
