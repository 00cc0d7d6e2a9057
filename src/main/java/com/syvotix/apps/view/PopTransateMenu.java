/*
 * Shows a looked-up word, its two phonetic transcriptions and an explanation in a full-width
 * popup, and reports taps on the two pronunciation icons to a listener. The constructor inflates
 * the content, wires both icons to this object's onClick and builds the PopupWindow once. Callers
 * then fill the texts through the setters and show the popup with showPopWindow. onClick forwards
 * each icon tap to onUS or onUK of the registered TranaslateUS_UK, so the caller decides what a
 * tap does. Once popupWindowDismiss has cleared mPop, showPopWindow, dismiss and isShowing throw
 * until initPopWindow is given a view again.
 */
package com.syvotix.apps.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.syvotix.learnadulteninhand.R;

/**
 * 设置PopWindow 菜单
 * 翻译菜单
 *
 */

public class PopTransateMenu implements View.OnClickListener {
    private   Context context;
    private LayoutInflater inflater;
    private TextView mSource_Tv;//原词
    private TextView mUS_Tv;//美式音标
    private TextView mUK_Tv;//英式音标
    private TextView mExplains;//中文解释
    private ImageView mUS_Iv;
    private ImageView mUK_Iv;
    /**
     * Public and null only after popupWindowDismiss; showPopWindow, dismiss and isShowing
     * dereference it without a check.
     */
    public PopupWindow mPop = null;
    public PopTransateMenu(Context context) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null root, so the layout root's own layout attributes are not applied;
        // the size given to the PopupWindow in initPopWindow governs instead.
        View view = inflater.inflate(R.layout.popmenu, null);
        mSource_Tv=(TextView)view.findViewById(R.id.source_tv);
        mUS_Tv = (TextView)view.findViewById(R.id.us_phonetic_tv);
        mUS_Iv = (ImageView)view.findViewById(R.id.us_phonetic_iv);
        mUK_Tv = (TextView)view.findViewById(R.id.uk_phonetic_tv);
        mUK_Iv = (ImageView)view.findViewById(R.id.uk_phonetic_iv);
        mExplains= (TextView)view.findViewById(R.id.explains_phonetic_tv);
        // Both icons share this object as their listener; onClick tells them apart by view id.
        mUS_Iv.setOnClickListener(this);
        mUK_Iv.setOnClickListener(this);
        initPopWindow(view);
    }

    public void initPopWindow(View popView) {
        // The guard means later calls keep the first window and ignore the new popView.
        if (mPop == null) {
            mPop = new PopupWindow(popView,LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            mPop.setBackgroundDrawable(new BitmapDrawable());
            mPop.setAnimationStyle(R.style.PopupAnimation);// 设置动画
            // The fully transparent ColorDrawable replaces the BitmapDrawable set above, so the
            // window ends up with a transparent background.
            ColorDrawable dw = new ColorDrawable(0x00);
            mPop.setBackgroundDrawable(dw);
        }
        // If a window already exists and is showing, calling this again closes it.
        if (mPop.isShowing()) {
            mPop.dismiss();// 关闭
        }
    }

    /**
     *  释放popupWindow
     */
    public void popupWindowDismiss(){
        // Setting mPop to null makes a second call a no-op.
        if(mPop!=null){
            mPop.dismiss();
            mPop = null;
        }
    }
    /**
     * 显示popupWindow
     * @param parent
     */
    public void showPopWindow(View parent) {
        // Placed at the top of parent's window, 150 pixels down. Focus and outside touch are
        // changed after showing, so update() is needed to apply them to the window already on
        // screen.
        mPop.showAtLocation(parent, Gravity.TOP, 0, 150);
        mPop.setFocusable(true);
        mPop.setOutsideTouchable(true);
        mPop.update();
    }

    /* 源字*/
    public void setSourceTvPhonetic(String source){
        // Unlike the other setters, this one always forces the view visible.
        mSource_Tv.setVisibility(View.VISIBLE);
        mSource_Tv.setText(source);

    }
    /* 美音标*/
    public void setUSTvPhonetic(String phonetic,int visibility ){
        // visibility takes View.VISIBLE, INVISIBLE or GONE and is applied before the text; the
        // setters below follow the same pattern.
        mUS_Tv.setVisibility(visibility);
        mUS_Tv.setText(phonetic);
    }
    /*美音标按钮*/
    public void setUSIvVisibility(int visibility ){
        mUS_Iv.setVisibility(visibility);
    }
    /*英音标按钮*/
    public void setUKIvVisibility(int visibility ){
        mUK_Iv.setVisibility(visibility);
    }
    /* 英音标*/
    public void setUkTvPhonetic(String phonetic,int visibility ){
        mUK_Tv.setVisibility(visibility);
        mUK_Tv.setText(phonetic);
    }
    /* 中文解释*/
    public void setTvExplains(String translation,int visibility ){
        mExplains.setVisibility(visibility);
        mExplains.setText(translation);
    }


    public   void dismiss(){
        mPop.dismiss();
    }
    public  boolean isShowing(){
        return mPop.isShowing();
    }

    @Override
    public void onClick(View v) {
        // Taps come only from the two icons; with no listener registered they are ignored.
        switch (v.getId()){
            case R.id.us_phonetic_iv:
                if(Tranaslatesk != null){
                    Tranaslatesk.onUS();
                }
                break;
            case R.id.uk_phonetic_iv:
                if(Tranaslatesk != null){
                    Tranaslatesk.onUK();
                }
                break;
        }

    }
    /**
     * Callback for the two pronunciation icons: onUS for a tap on us_phonetic_iv, onUK for a tap
     * on uk_phonetic_iv.
     */
    public interface TranaslateUS_UK{
        void onUS();
        void onUK();
    }
    /**
     * Package-private and null until setOnTranaslateUS_UK is called; passing null there turns the
     * callbacks off again.
     */
    TranaslateUS_UK Tranaslatesk = null;
    public void setOnTranaslateUS_UK(TranaslateUS_UK translateUS_UK)
    {
        Tranaslatesk = translateUS_UK;
    }

}
