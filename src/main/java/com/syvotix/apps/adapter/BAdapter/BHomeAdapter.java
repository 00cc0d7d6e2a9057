/*
 * Binds category cards, starting from an empty list. Each card gets its name, a cover image whose
 * URL is completed when it is relative, and a click handler that opens BGuideAty carrying the
 * category id.
 */
package com.syvotix.apps.adapter.BAdapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.syvotix.apps.activity.Mainline.BGuideAty;
import com.syvotix.apps.adapter.BaseAdapter;
import com.syvotix.apps.adapter.ViewHolder;
import com.syvotix.apps.bean.BBean.GetCategoryInfoBean;
import com.syvotix.apps.utils.BUtil.LoadImageUtil;
import com.syvotix.apps.utils.UrlUtil;
import com.syvotix.learnadulteninhand.R;

import java.util.ArrayList;

/**
 * The game's categories as cards (cover and name); a tap opens that category's level map.
 */
public class BHomeAdapter extends BaseAdapter<GetCategoryInfoBean.CategoryListBean> {

    public BHomeAdapter(Context context) {
        super(R.layout.adapters_b_home_item, new ArrayList<GetCategoryInfoBean.CategoryListBean>(), context);
    }

    @Override
    protected void convert(ViewHolder helper, final GetCategoryInfoBean.CategoryListBean item, int position) {
        helper.setText(R.id.adapters_b_home_item_name, item.getCategory_Name());
        // The server gives the cover as a path on the game service's host.
        String img = item.getImgUrl();
        // Only relative paths get the base URL; a full http or https URL is used as is, and a null
        // URL goes to the loader unchanged.
        if (img != null && !img.startsWith("http")) {
            img = UrlUtil.getBaseUrl() + img;
        }
        LoadImageUtil.load(mContext, (ImageView) helper.getView(R.id.adapters_b_home_item_image), img);
        // The whole card is the click target. Because item is final, the listener opens the
        // category bound at this moment, and each rebind replaces the previous listener.
        helper.setOnClickListener(helper.itemView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, BGuideAty.class);
                // The id travels as an extra under the literal key "KEY_CATEGORY_ID".
                intent.putExtra("KEY_CATEGORY_ID", item.getCategory_Id());
                mContext.startActivity(intent);
            }
        });
    }
}
