/*
 * Shows a main image with three star images beneath it in a RelativeLayout, inflated from one
 * layout and bound by ButterKnife in the constructor. The stars are collected into an array so
 * pass1 to pass3 can each switch one star between two images. setUrl replaces the default main
 * image with one loaded from a URL, and setLoc moves the whole view.
 */
package com.syvotix.apps.view.BCustomView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syvotix.apps.utils.BUtil.LoadImageUtil;
import com.syvotix.learnadulteninhand.R;

public class CheckpointView extends RelativeLayout{
    private Context mContext;

    public CheckpointView(Context context) {
        // Delegates so that inflation, binding and the default image are set up in one
        // constructor.
        this(context,null);
    }

    @BindView(R.id.cg_guide_gq_iv)
    ImageView mIv;
    @BindView(R.id.cg_guide_star_1)
    ImageView mCgGuideStar1;
    @BindView(R.id.cg_guide_star_2)
    ImageView mCgGuideStar2;
    @BindView(R.id.cg_guide_star_3)
    ImageView mCgGuideStar3;
    private ImageView[] mIvArr;

    public CheckpointView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext=context;
        View.inflate(context, R.layout.b_view_item_layer_gq,this);
        // Must run after inflate, because the fields are found among the inflated children; the
        // array is built after binding, otherwise it would hold nulls.
        ButterKnife.bind(this,this);
        mIvArr = new ImageView[]{mCgGuideStar1,mCgGuideStar2,mCgGuideStar3};
        mIv.setImageResource(R.mipmap.dkf);
    }
   // 第1关回答正确
    public void pass1(boolean state){
        // True shows cg_gq_1 and false shows cg_gq_2 on the first star.
        mIvArr[0].setImageResource(state?R.mipmap.cg_gq_1:R.mipmap.cg_gq_2);
    }
    // 第2关回答正确
    public void pass2(boolean state){
        mIvArr[1].setImageResource(state?R.mipmap.cg_gq_1:R.mipmap.cg_gq_2);
    }
    // 第3关回答正确
    public void pass3(boolean state){
        mIvArr[2].setImageResource(state?R.mipmap.cg_gq_1:R.mipmap.cg_gq_2);
    }

    public void setUrl(String url){
        LoadImageUtil.load(mContext,mIv,url);
    }

    public void setLoc(float x,float y){
        // Translation offsets the drawn position from where layout placed the view, in pixels,
        // without requesting a new layout.
        setTranslationX(x);setTranslationY(y);
    }

    public ImageView getIv(){
        return mIv;
    }

}
