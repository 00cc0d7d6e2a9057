/*
 * Lists comments held as string-keyed maps, each row showing a round avatar, user name, comment
 * text and time. The two addItemDay overloads append or replace entries and then notify the
 * ListView. getView binds each view from the keys facePic, userName, CMContent and createTime.
 * Each field is bound in its own try, so a missing or mistyped value skips only that view while
 * the others still update.
 */
package com.syvotix.apps.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syvotix.apps.activity.table.ScreenUtils;
import com.syvotix.apps.utils.Constants;
import com.syvotix.apps.utils.ImageUtils;
import com.syvotix.apps.view.RoundImageView;
import com.syvotix.learnadulteninhand.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Map;

public class CommentAdapter extends BaseAdapter {

    Activity mContext;

    ArrayList<Map<String,Object>> list = null;

    DisplayImageOptions options;


    public CommentAdapter(Activity mContext, ArrayList<Map<String,Object>> list) {
        this.mContext = mContext;
        this.list = list;
        options = ImageUtils.imageOptionsLoader(R.drawable.pic_syvotix);
    }

    @Override
    public int getCount() {
        // A null list makes size() throw, which is caught and reported as zero rows.
        try {
            return list.size();
        } catch (Exception e) {
            return 0;
        }
    }

    public void addItemDay(ArrayList<Map<String,Object>> list) {
        try {
            // A null batch throws inside the try and is only logged, and an empty batch returns
            // early; neither changes the rows or triggers a refresh.
            if (!(list.size() > 0)) {
                return;
            }
            this.list.addAll(list);
            notifyDataSetChanged();
        }catch (Exception e){
            e.printStackTrace();
        }
    }    public void addItemDay(ArrayList<Map<String,Object>> list, boolean isclear) {

        // Works like the single-argument form, but isclear empties the current rows first; the
        // empty check comes first, so an empty batch never clears the list.
        try {
            if (!(list.size()>0)){return;}
            if(isclear){
                this.list.clear();
            }
            this.list.addAll(list);
            notifyDataSetChanged();
        }catch (Exception e){
            e.printStackTrace();
        }
    }



    @Override
    public Object getItem(int position) {
        // An out-of-range position or a null list gives null instead of throwing.
        try {
            return list.get(position);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }



    @Override
    public View getView(final int position,  View view, ViewGroup arg2) {
        ViewHolder lHolder = null;
        // With no data the incoming view is returned unchanged, and it is null when the ListView
        // has no row to reuse.
        if (list.isEmpty()) {
            return view;
        }
        if (view == null) {
            lHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(
                    R.layout.item_comment_listsnew, null);
            lHolder.mNetworkImageView = (RoundImageView) view
                    .findViewById(R.id.iv_charts_logo);
            lHolder.mtv_Title = (TextView) view
                    .findViewById(R.id.tv_detail_title);
            lHolder.mtv_Time = (TextView) view
                    .findViewById(R.id.tv_comment_time);
            lHolder.mtv_Name = (TextView) view
                    .findViewById(R.id.tv_comment_name);
            view.setTag(lHolder);
        } else {
            lHolder = (ViewHolder) view.getTag();
        }

        // 处理图片大小
        ViewGroup.LayoutParams LogoParams = lHolder.mNetworkImageView
                .getLayoutParams();
        // The avatar is set square at the ROUNDIMAGE_PX_1 size from ScreenUtils on every bind.
        LogoParams.height = ScreenUtils.getSpaceWith(Constants.ExtraPixel.ROUNDIMAGE_PX_1,
                mContext);
        LogoParams.width = ScreenUtils.getSpaceWith(Constants.ExtraPixel.ROUNDIMAGE_PX_1,
                mContext);
        try {
            // facePic is a path appended to a fixed host; a missing value throws from toString,
            // and then no image request is made for this row.
            ImageLoader.getInstance().displayImage(
                    "https://www.learnsite.example"+ list.get(position).get("facePic").toString(),
                    lHolder.mNetworkImageView, options, null);
        } catch (Exception e) {

        }

        try {
            lHolder.mtv_Name.setText((String) list.get(position).get("userName"));
        } catch (Exception e) {

        }
        try {
            lHolder.mtv_Title.setText((String) list.get(position).get("CMContent"));
        } catch (Exception e) {

        }
        try {
            // Each 'T' in the stored timestamp becomes a space, so an ISO-style date-time shows
            // its date and time separated by a blank.
            lHolder.mtv_Time.setText(list.get(position).get("createTime").toString().replace("T"," "));
        } catch (Exception e) {

        }
        return view;
    }

    /**
     * Kept as the row view's tag so child lookups happen only when the layout is inflated.
     */
    private static class ViewHolder {
		private TextView mtv_Title, mtv_Time, mtv_Name;
		private RoundImageView mNetworkImageView;
	}
}
