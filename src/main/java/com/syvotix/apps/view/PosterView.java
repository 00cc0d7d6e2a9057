/*
 * A home-screen poster tile. It inflates a fixed layout into itself and fills its icons and three
 * texts from XML attributes at construction. Afterwards, setOpenClassData can replace the texts
 * from an open-class record, and setTextColor can recolour all three texts at once from a bitmap's
 * vibrant colour. tvArr holds the same three TextViews as the title fields so that the recolouring
 * touches them together.
 */
package com.syvotix.apps.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.support.v7.graphics.Palette;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvotix.apps.model.OpenCsHome;
import com.syvotix.learnadulteninhand.R;

/**
 * 首页课堂海报View <br>
 * 完全可定制 <br>
 * 图标 标题 子标题 边框颜色都可以设置 <br>
 */
public class PosterView extends RelativeLayout
{
    private static final int MEDAL = 0;
    private static final int LIVE = 1;

    private ImageView       mIvMedal;
    private ImageView       mIvTitle;
    private TextView        mTvTitle;
    private TextView        mTvSubTitle1;
    private TextView        mTvSubTitle2;
    private ImageView       mRightBottomIcon;
    /**
     * Filled in initView in the order title, first subtitle, second subtitle; setTextColor relies
     * on all three slots being set.
     */
    private TextView[]      tvArr         = new TextView[3];

    public PosterView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initView(context, attrs);
    }

    public PosterView(Context context)
    {
        this(context, null);
    }

    private void initView(Context context, AttributeSet attrs)
    {
        View v = View.inflate(context, R.layout.view_poster_black, this);
        mIvMedal = (ImageView) v.findViewById(R.id.iv_medal);
        mIvTitle = (ImageView) v.findViewById(R.id.iv_title);
        mTvTitle = (TextView) v.findViewById(R.id.tv_name);
        mTvSubTitle1 = (TextView) v.findViewById(R.id.tv_sub_title_1);
        mTvSubTitle2 = (TextView) v.findViewById(R.id.tv_sub_title_2);
        mRightBottomIcon = (ImageView) v.findViewById(R.id.RightBottom_Icon);
        tvArr[0] = mTvTitle;
        tvArr[1] = mTvSubTitle1;
        tvArr[2] = mTvSubTitle2;

        // 按PosterViewAttr中的属性下标读取
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.PosterViewAttr);
        // The indices are positions within the PosterViewAttr styleable, so reordering its
        // attributes changes which value each line reads. A missing attribute gives 0 or null;
        // setImageResource(0) then leaves the image empty, and setText(null) shows empty text.
        // With the one-argument constructor attrs is null, so every value takes its default.
        int       icon              = ta.getResourceId(7, 0);
        String    title             = ta.getString(6);
        String    subTitle01        = ta.getString(4);
        String    subTitle02        = ta.getString(5);
        int       aroundBorderColor = ta.getResourceId(0, 0);
        int       icon_type         = ta.getResourceId(1, 0);
        // recycle must come after the last read, because the TypedArray is returned to a shared
        // pool.
        ta.recycle();

        mIvTitle.setImageResource(icon);
        mTvTitle.setText(title);
        mTvSubTitle1.setText(subTitle01);
        mTvSubTitle2.setText(subTitle02);
        // The resource read at index 0 is shown as the medal image.
        mIvMedal.setImageResource(aroundBorderColor);
        mRightBottomIcon.setImageResource(icon_type);
    }

    public void setTextColor(Bitmap bitmap)
    {
        // generate() runs synchronously on the calling thread, so a large bitmap blocks it. When
        // the bitmap has no vibrant swatch, the texts keep their current colours.
        Palette p      = Palette.from(bitmap).generate();
        Palette.Swatch swatch = p.getVibrantSwatch();
        if (swatch != null)
        {
            tvArr[0].setTextColor(swatch.getRgb());
            tvArr[1].setTextColor(swatch.getRgb());
            tvArr[2].setTextColor(swatch.getRgb());
        }
    }

    public void setOpenClassData(OpenCsHome.OpenClassBean.DataBean data)
    {
        mTvTitle.setText(data.Title);
        // data must be non-null. Both subtitles get fixed label prefixes, and these texts
        // overwrite the ones set from attributes in initView.
        mTvSubTitle1.setText("主讲人：" + data.FullName);
        mTvSubTitle2.setText("直播时间：" + data.BeginLiveTime);
    }
}
