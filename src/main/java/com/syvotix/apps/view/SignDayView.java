/*
 * Sign-in day cell that inflates its layout into itself, fills the center image and two labels
 * from XML attributes, and starts disabled. Callers can then enable it, swap the center image by
 * reward type, or animate the extra label upward while its alpha rises to 1.
 */
package com.syvotix.apps.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvotix.apps.utils.Constants;
import com.syvotix.learnadulteninhand.R;

public class SignDayView extends RelativeLayout {
    public static final int TYPE_BEANS = -1;
    public static final int TYPE_REDBAG = -5;
    public static final int TYPE_GIFT = -7;

    private ImageView mIvCenter;
    private TextView mTvBody;
    private TextView mTvExtra;

    public SignDayView(Context context) {
        this(context, null);
    }

    public SignDayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        View view = View.inflate(context, R.layout.view_sign_day, this);
        mIvCenter = (ImageView) view.findViewById(R.id.iv_center);
        mTvBody = (TextView) view.findViewById(R.id.tv_body);
        mTvExtra = (TextView) view.findViewById(R.id.tv_extra);

        // Attributes are read by index, so 0, 1 and 2 must match the order in SignDayAttr; a
        // missing image falls back to the beans selector and missing texts come back null.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SignDayAttr);
        int img = typedArray.getResourceId(0, R.drawable.selector_item_signin_abean);
        String body = typedArray.getString(1);
        String extra = typedArray.getString(2);
        typedArray.recycle();
        mIvCenter.setBackgroundResource(img);
        mTvBody.setText(body);
        mTvExtra.setText(extra);
        // Every cell starts in the disabled look, with the extra text gray.
        setIvCenterEnable(false);
    }

    public void setIvCenterEnable(boolean enable) {
        mIvCenter.setEnabled(enable);
        // Only the center image's enabled flag and the extra text color change; the body text
        // keeps its color.
        mTvExtra.setTextColor(getResources().getColor(enable ? R.color.f7bd33 : R.color.gray_999999));
    }

    public void setCenterType(int giftTypeId) {
        int drawable;
        switch (giftTypeId) {
            case TYPE_BEANS:
                drawable = R.drawable.selector_item_signin_abean;
                break;
            case TYPE_REDBAG:
                drawable = R.drawable.selector_item_signin_redbag;
                break;
            case TYPE_GIFT:
                drawable = R.drawable.selector_item_signin_gift;
                break;
            // Any other id returns early, so the current drawable stays.
            default:
                return;
        }
        mIvCenter.setBackgroundResource(drawable);
    }

    public void startAnim() {
        // The lift scales with screen height against a 2560-pixel reference: windowHeight 2560
        // moves 400 pixels up, 1280 moves 200. The float literal keeps the math in float.
        ObjectAnimator translationAnim = ObjectAnimator.ofFloat(mTvExtra, "translationY", -400f * Constants.windowHeight / 2560);
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(mTvExtra, "alpha", 1f);

        AnimatorSet animSet = new AnimatorSet();
        animSet.setDuration(1000);
        animSet.playTogether(translationAnim, alphaAnim);
        animSet.setInterpolator(new DecelerateInterpolator());
        animSet.start();
    }

}
