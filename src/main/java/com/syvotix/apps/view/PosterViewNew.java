/*
 * A flat card variant of the home poster tile, inflated with elevation 0. setOpenClassData loads
 * the poster image from a fixed host plus the record's image path, then sets the title, presenter
 * and start time as plain texts. Unlike PosterView, it reads no XML attributes and adds no label
 * prefixes. setTextColor recolours all three texts from a bitmap's vibrant swatch.
 */
package com.syvotix.apps.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.graphics.Palette;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvotix.apps.model.OpenCsHome;
import com.syvotix.apps.utils.BUtil.LoadImageUtil;
import com.syvotix.learnadulteninhand.R;

/**
 * 首页课堂海报View<br>
 * 完全可定制 <br>
 * 图标 标题 子标题 边框颜色都可以设置 <br>
 */
public class PosterViewNew extends CardView
{
    private Context mContext;
    private ImageView mIvPosterImg;
    private ImageView mIvMedal;
    private ImageView mIvLive;
    private ImageView mIvTitle;
    private TextView  mTvTitle;
    private TextView  mTvSubTitle1;
    private TextView  mTvSubTitle2;
    /**
     * The same three TextViews as the title fields, in title, subtitle 1, subtitle 2 order, for
     * setTextColor.
     */
    private TextView  tvArr[] = new TextView[3];

    public PosterViewNew(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initView(context, attrs);
    }

    public PosterViewNew(Context context)
    {
        this(context, null);
    }

    private void initView(Context context, AttributeSet attrs)
    {
        mContext = context;
        // With this as root, View.inflate returns this card, so looking up from v or from the card
        // itself finds the same children.
        View v = View.inflate(context, R.layout.view_poster_black_new, this);
        // Elevation 0 removes the card's drop shadow.
        this.setCardElevation(0);
        mIvPosterImg = (ImageView) findViewById(R.id.view_poster_black_new_img);
        mIvMedal = (ImageView) v.findViewById(R.id.iv_medal);
        mIvLive = (ImageView)v.findViewById(R.id.iv_live);
        mIvTitle = (ImageView) v.findViewById(R.id.iv_title);
        mTvTitle = (TextView  ) v.findViewById(R.id.tv_name);
        mTvSubTitle1 = (TextView) v.findViewById(R.id.tv_sub_title_1);
        mTvSubTitle2 = (TextView) v.findViewById(R.id.tv_sub_title_2);
        tvArr[0] = mTvTitle;
        tvArr[1] = mTvSubTitle1;
        tvArr[2] = mTvSubTitle2;
    }

    public void setTextColor(Bitmap bitmap)
    {
        // The palette is computed synchronously; with no vibrant swatch the colours are left
        // unchanged.
        Palette.Swatch swatch = Palette.from(bitmap).generate().getVibrantSwatch();
        if (null != swatch)
        {
            tvArr[0].setTextColor(swatch.getRgb());
            tvArr[1].setTextColor(swatch.getRgb());
            tvArr[2].setTextColor(swatch.getRgb());
        }
    }

    public void setOpenClassData(OpenCsHome.OpenClassBean.DataBean data)
    {
        // data must be non-null. The path is joined to the host by plain concatenation, so PathImg
        // needs its own leading slash; the context is the one captured at construction.
        LoadImageUtil.load(mContext, mIvPosterImg, "http://video.media-host.example" + data.PathImg);
        mTvTitle.setText(data.Title);
        mTvSubTitle1.setText(data.FullName);
        mTvSubTitle2.setText(data.BeginLiveTime);
    }
}
