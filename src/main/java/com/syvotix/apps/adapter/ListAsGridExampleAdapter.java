/*
 * Shows a list of Category entries as grid cells, each with a name and a cover image fetched from
 * a fixed host prefix joined to the category's cover path. Cell arrangement comes from
 * ListAsGridBaseAdapter, which calls getItemCount, getItem and getItemView. Besides displaying the
 * cover, each cell loads the same image a second time to derive a color swatch that tints the name
 * label. addItem replaces the list contents and addItemooter appends to them.
 */
package com.syvotix.apps.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.support.v7.graphics.Palette;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvotix.apps.bean.Category;
import com.syvotix.apps.utils.ImageUtils;
import com.syvotix.learnadulteninhand.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

public class ListAsGridExampleAdapter extends ListAsGridBaseAdapter {

    Activity mContext;
    List<Category> list = null;
    private LayoutInflater mInflater;
    private DisplayImageOptions options;

    /**
     * The list is kept by reference, so addItem and addItemooter modify the caller's list.
     */
    public ListAsGridExampleAdapter(Activity mContext,
                                    List<Category> list) {
        super(mContext);
        try {
            this.mContext = mContext;
            this.list = list;
            this.mInflater = LayoutInflater.from(mContext);
            options = ImageUtils.imageOptionsLoader(R.drawable.pic_syvotix);
        } catch (Exception e) {

        }
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    protected View getItemView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view;
        // A new cell inflates the category layout and keeps its image and text views in a
        // ViewHolder tag; a recycled cell reuses them.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_category_gridview, null, false);
            holder.mNetworkImageView = (ImageView) convertView.findViewById(R.id.gridview_iv);
            holder.mTextView = (TextView) convertView.findViewById(R.id.gridview_tv);
            convertView.setTag(holder);
            view = convertView;
        } else {
            holder = (ViewHolder) convertView.getTag();
            view = convertView;
        }
        // Exceptions thrown while binding, such as an index outside the list, are caught and
        // ignored, and the cell is returned as it stands.
        try {
            holder.mTextView.setText(list.get(position).getCatName());
            ImageLoader.getInstance().displayImage("http://video.example"
                    + list.get(position).getCoverImg(), holder.mNetworkImageView, options, null);
            final ViewHolder cachedHolder = holder;
            final String coverUrl = "http://video.example" + list.get(position).getCoverImg();
            // Each bind overwrites this tag, so it always holds the URL of the category the label
            // currently shows.
            holder.mTextView.setTag(coverUrl);
            // This second request only feeds the color extraction; the ImageView itself was filled
            // by the displayImage call above, and both requests use the same options.
            ImageLoader.getInstance().loadImage("http://video.example"
                    + list.get(position).getCoverImg(), options, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {
                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    try {
                        // A null bitmap skips palette generation, leaving the label's previous
                        // colors in place.
                        if (bitmap != null) {
                            // Palette runs off the UI thread; the result may arrive after this
                            // holder has been rebound to another position, so it is applied only
                            // if the cell still shows the same cover.
                            Palette.from(bitmap).generate(new Palette.PaletteAsyncListener() {
                                @Override
                                public void onGenerated(Palette palette) {
                                    Palette.Swatch vibrant = palette.getVibrantSwatch();
                                    Palette.Swatch darkVibrant = palette.getDarkVibrantSwatch();
                                    Palette.Swatch lightVibrant = palette.getLightVibrantSwatch();
                                    Palette.Swatch muted = palette.getMutedSwatch();
                                    Palette.Swatch darkMuted = palette.getDarkMutedSwatch();
                                    Palette.Swatch lightMuted = palette.getLightMutedSwatch();

                                    // Only the vibrant swatch is applied; if the image has none,
                                    // the label keeps whatever background and text color it had.
                                    if (null != vibrant && coverUrl.equals(cachedHolder.mTextView.getTag())) {
                                        vibrant.getBodyTextColor();
                                        vibrant.getTitleTextColor();
                                        int Rgb = vibrant.getRgb();
                                        cachedHolder.mTextView.setBackgroundColor(Rgb);
                                        cachedHolder.mTextView.setTextColor(vibrant.getTitleTextColor());
                                    }
                                }
                            });
                        }
                    } catch (Exception e) {

                    }
                }

                @Override
                public void onLoadingCancelled(String s, View view) {

                }
            });
        } catch (Exception e) {

        }
        return view;
    }

    private class ViewHolder {
        ImageView mNetworkImageView;
        TextView mTextView;
    }

    /**
     * 添加新项
     *
     * @param itemList
     */
    public void addItem(List<Category> itemList) {
        // Clearing then copying keeps the same list object; with three new categories the list
        // afterwards holds exactly those three. Observers are not notified here.
        list.clear();
        for (int i = 0; i < itemList.size(); i++) {
            list.add(itemList.get(i));
        }
    }

    public void addItemooter(List<Category> hotSearchbean) {
        // Appends after the existing entries, so two current categories plus three new ones give
        // five.
        for (int i = 0; i < hotSearchbean.size(); i++) {
            list.add(hotSearchbean.get(i));
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
