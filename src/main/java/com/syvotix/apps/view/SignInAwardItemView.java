/*
 * Renders one sign-in prize record as a coupon-style row and routes its use button to the matching
 * screen. setData fills the fields in a fixed order: type2String sets currentType and content
 * visibility, praseDate builds the validity text and sets mIsOverdue, then setUseState and
 * setTitleColor read mIsOverdue, so praseDate must run before them. The click listener reads
 * mBean, mIsOverdue and currentType when clicked, so it acts on the record bound most recently.
 */
package com.syvotix.apps.view;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syvotix.apps.activity.GoodsAddressActivity;
import com.syvotix.apps.activity.PriceMenuActivity;
import com.syvotix.apps.activity.WebActivity;
import com.syvotix.apps.bean.GetRewardRecordBean;
import com.syvotix.learnadulteninhand.R;

import java.text.SimpleDateFormat;

public class SignInAwardItemView extends LinearLayout {
    private static final String TAG = "SignInAwardItemView";
    private static final int VIRTUAL_AWARD = -1;//虚拟奖品
    private static final int COUPON_AWARD = -3;//优惠券
    private static final int REALITY_AWARD = -2;//实物奖品
    private static final int ISOVERDUE_AWARD = -4;//已过期优惠券
    /**
     * The use-state codes reuse the award-type values, so -1, -2 and -3 mean unused, used and
     * expired only when passed to setUseState(int); they are never compared with currentType.
     */
    private static final int USE_TYPE_UNUSE = VIRTUAL_AWARD;//未使用
    private static final int USE_TYPE_USED = REALITY_AWARD;//已使用
    private static final int USE_TYPE_EXPIRED = COUPON_AWARD;//已过期

    /**
     * Set by type2String to one award category, then replaced by ISOVERDUE_AWARD in setTitleColor
     * when the record has expired; the click handler switches on it.
     */
    private int currentType;//当前奖品种类
    private TextView mPromptlyUsed;//立即使用
    private TextView mTvTime;
    private TextView mTvContent;
    private GetRewardRecordBean.LuckDrawPrizeListBean mBean;
    private final Context mContext;
    private TextView mTvTitle;
    private ImageView mUseState;
    private TextView mTvType;
    private LinearLayout mLeftBg;
    private View mLeftViewBg;
    /**
     * Written only by praseDate and not reset between bindings, so a record whose date fails to
     * parse keeps the value left by the previous record.
     */
    private boolean mIsOverdue = false;
    private View mDashView;

    public SignInAwardItemView(Context context) {
        this(context, null);
    }

    public SignInAwardItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        // Inflating with this as root attaches the layout directly, so every lookup below finds
        // this view's own children; two ids come from the common module's R class.
        View itemView = View.inflate(context, R.layout.view_signin_award_item, this);
        mTvTitle = (TextView) itemView.findViewById(com.syvotix.common.R.id.tv_title);
        mTvType = (TextView) itemView.findViewById(R.id.tv_type);
        mTvContent = (TextView) itemView.findViewById(com.syvotix.common.R.id.tv_content);
        mTvTime = (TextView) itemView.findViewById(R.id.tv_time);
        mPromptlyUsed = (TextView) itemView.findViewById(R.id.promptly_used);
        mUseState = (ImageView) itemView.findViewById(R.id.use_state);
        mLeftBg = (LinearLayout) itemView.findViewById(R.id.left_bg);
        mLeftViewBg = itemView.findViewById(R.id.left_view_bg);
        mDashView = itemView.findViewById(R.id.dashView);
    }

    public void setData(GetRewardRecordBean.LuckDrawPrizeListBean bean) {
        parseDataBean(bean);
    }

    private void parseDataBean(final GetRewardRecordBean.LuckDrawPrizeListBean bean) {
        mBean = bean;
        mTvTitle.setText(bean.Title + mContext.getString(R.string.append_signin_award));
        // Must run before the content text below: type2String hides mTvContent and re-shows it
        // only for types 1 and 8, the same two types that get content text here.
        mTvType.setText(type2String(bean.PrizeType));
        switch (bean.PrizeType) {
            case 1:
                mTvContent.setText("在线支付满" + bean.MinimumConsumption + "可用");
                break;
            case 8:
                mTvContent.setText("话费码：" + bean.PhoneCode);
                break;
        }
        // praseDate sets mIsOverdue as a side effect, so it has to precede setUseState and
        // setTitleColor, which both read it.
        mTvTime.setText(praseDate(bean));
        setUseState(bean);
        setTitleColor();
        mPromptlyUsed.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Expired records and used ones (State 1) ignore clicks; in both cases setUseState
                // has also hidden the button.
                if (mIsOverdue || mBean.State == 1) {
                    return;
                }
                // Types 6, 8, 9 and unknown types land on COUPON_AWARD, type 5 on REALITY_AWARD,
                // and types 1 to 4 and 7 on VIRTUAL_AWARD.
                switch (currentType) {
                    case COUPON_AWARD:
                        // For a phone-credit code, copy it to the clipboard and report success or
                        // failure in a toast; a null or empty code skips the copy, and the web
                        // page opens either way.
                        if (!(bean.PhoneCode == null || bean.PhoneCode.isEmpty())) {
                            ClipboardManager clipboardManager = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                            try {
                                clipboardManager.setPrimaryClip(ClipData.newPlainText(null,
                                        bean.PhoneCode));
                                Toast.makeText(mContext, "话费码复制成功：" +
                                        bean.PhoneCode, Toast.LENGTH_LONG).show();
                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(mContext, "话费码复制失败：" +
                                        bean.PhoneCode, Toast.LENGTH_LONG).show();
                            }
                        }
                        // The web screen gets the prize title and PrizeUrl under the keys title
                        // and path.
                        Intent intent = new Intent(mContext, WebActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("title", mBean.Title);
                        bundle.putString("path", mBean.PrizeUrl);
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);
                        break;
                    case REALITY_AWARD:
                        Intent intent1 = new Intent(mContext, GoodsAddressActivity.class);
                        // LuckDrawId travels as a string extra, so the receiving screen must read
                        // it with getStringExtra.
                        intent1.putExtra("LuckDrawID", String.valueOf(mBean.LuckDrawId));//基本类型转对象
                        mContext.startActivity(intent1);
                        break;
                    case VIRTUAL_AWARD:
                        mContext.startActivity(new Intent(mContext, PriceMenuActivity.class));//跳转至选课界面
                        break;
                }
            }
        });
    }

    /**
     * Builds the line as prefix, start date, the 至 separator, then end date, both as yyyy/MM/dd,
     * where start is CreateTime parsed as yyyy-MM-dd HH:mm:ss in the default time zone. Parsing
     * happens before any append, so on failure the exception is swallowed and only the prefix is
     * returned.
     */
    private String praseDate(GetRewardRecordBean.LuckDrawPrizeListBean bean) {
        StringBuffer buffer = new StringBuffer("有效期：");
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            long time = format.parse(bean.CreateTime).getTime();
            SimpleDateFormat format1 = new SimpleDateFormat("yyyy/MM/dd");
            buffer.append(format1.format(time));
            buffer.append("至");
            // The 24L makes the product long: TermOfValidity 30 gives 30 × 86,400,000 =
            // 2,592,000,000 ms, which would overflow int (max 2,147,483,647).
            long timeMillis = time + bean.TermOfValidity * 24L * 60 * 60 * 1000;
            buffer.append(format1.format(timeMillis));
            //判断过期时间和当前时间
            mIsOverdue = (System.currentTimeMillis() > timeMillis);
        } catch (Exception e) {

        }
        return buffer.toString();
    }

    /**
     * Maps PrizeType to its label and, as side effects, sets currentType and the visibility of
     * mTvContent, which is hidden at the start of every call so a second setData does not keep the
     * previous record's content line.
     */
    private String type2String(int Type) {
        mTvContent.setVisibility(GONE);
        String str;
        switch (Type) {
            case 1:
                str = mContext.getString(R.string.lucky_red);
                mTvContent.setVisibility(VISIBLE);
                currentType = VIRTUAL_AWARD;
                break;
            case 2:
                str = mContext.getString(R.string.i18n_hour);
                currentType = VIRTUAL_AWARD;
                break;
            case 3:
                str = mContext.getString(R.string.custom_hour);
                currentType = VIRTUAL_AWARD;
                break;
            case 4:
                str = mContext.getString(R.string.validity);
                currentType = VIRTUAL_AWARD;
                break;
            case 5:
                str = mContext.getString(R.string.material_award);
                currentType = REALITY_AWARD;
                break;
            case 6:
                str = mContext.getString(R.string.discount_award);
                currentType = COUPON_AWARD;
                break;
            case 7:
                str = mContext.getString(R.string.ABean_award);
                currentType = VIRTUAL_AWARD;
                break;
            case 8:
                str = mContext.getString(R.string.callPhoneMoney_award);
                mTvContent.setVisibility(VISIBLE);
                currentType = COUPON_AWARD;
                break;
            // Type 9 and any unrecognised type both show the mystery label and act as coupons when
            // clicked.
            case 9:
            default:
                str = mContext.getString(R.string.mystery_award);
                currentType = COUPON_AWARD;
                break;
        }
        return str;
    }

    /**
     * State 1 counts as used whatever the date; otherwise the expiry computed by praseDate picks
     * expired or unused.
     */
    private void setUseState(GetRewardRecordBean.LuckDrawPrizeListBean bean) {
        if (bean.State == 1) {
            setUseState(USE_TYPE_USED);
        } else {
            int type = mIsOverdue ? USE_TYPE_EXPIRED : USE_TYPE_UNUSE;
            setUseState(type);
        }
    }

    /**
     * Only the unused state shows the use button and the dashed divider; used and expired hide
     * both and show a stamp image instead.
     */
    private void setUseState(int type) {
        if (type == USE_TYPE_UNUSE) {
            mUseState.setVisibility(GONE);
            mPromptlyUsed.setVisibility(VISIBLE);
            mPromptlyUsed.setText(mContext.getString(R.string.now_used));
            mDashView.setVisibility(View.VISIBLE);
        } else {
            mPromptlyUsed.setVisibility(GONE);
            mUseState.setVisibility(VISIBLE);
            mDashView.setVisibility(View.GONE);
            if (type == USE_TYPE_USED) {
                mUseState.setImageResource(R.drawable.used);
            } else {
                mUseState.setImageResource(R.drawable.expired);
            }
        }
    }

    private void setTitleColor() {
        // Expiry overrides the category and turns both backgrounds grey; overwriting currentType
        // here does not affect clicks, because the handler returns early for overdue records.
        if (mIsOverdue) {
            currentType = ISOVERDUE_AWARD;
        }
        switch (currentType) {
            case VIRTUAL_AWARD:
                mLeftBg.setBackground(getResources().getDrawable(R.drawable.bg_gradient_red));
                mLeftViewBg.setBackground(getResources().getDrawable(R.drawable.bg_gradient_red));
                break;
            // Coupon and physical prizes share the orange gradient; virtual prizes get red.
            case COUPON_AWARD:
                mLeftBg.setBackground(getResources().getDrawable(R.drawable.bg_gradient_orange));
                mLeftViewBg.setBackground(getResources().getDrawable(R.drawable.bg_gradient_orange));
                break;
            case REALITY_AWARD:
                mLeftBg.setBackground(getResources().getDrawable(R.drawable.bg_gradient_orange));
                mLeftViewBg.setBackground(getResources().getDrawable(R.drawable.bg_gradient_orange));
                break;
            case ISOVERDUE_AWARD:
                mLeftBg.setBackgroundColor(getResources().getColor(R.color.grey_ccc));
                mLeftViewBg.setBackgroundColor(getResources().getColor(R.color.grey_ccc));
                break;
        }
    }


}
