/*
 * Shows one purchasable plan as a card. The card inflates a fixed layout into itself once, at
 * construction, and setData then copies a MonthPlans entry into the title, course, details and
 * price texts. The plan kind is chosen from the title text, and that kind picks the icon and the
 * label and unit texts placed on either side of the course text.
 */
package com.syvotix.apps.view;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvotix.apps.bean.MonthPlans;
import com.syvotix.learnadulteninhand.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 购买卡片VIew
 */
public class PayCardView extends CardView {
    private TextView mIv_title;

    private ImageView mIv_icon;

    private TextView mTv_serviceType1;

    private TextView mTv_serviceType2;

    private TextView mTv_serviceType3;

    private TextView mTv_serviceDetails;

    private TextView mTv_oldPrice;
    private TextView mTv_sparePrice;
    private TextView mTv_finalPriceNum;

    /**
     * Public so the hosting screen can attach its own click handler; the card itself sets none.
     */
    public TextView mBtn_buy;

    public String titie;
    public String des;
    public String price;
    public String saveprice;
    public String course;
    public int id;
    /**
     * Compared with == in getType and setTypeData, so the two values must stay distinct.
     */
    public int TYPE_MONTH = 1;
    public int TYPE_TIME = 2;

    public PayCardView(Context context) {
        this(context, null);
    }

    public PayCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // With this as root, inflate attaches the layout to the card and returns the card itself,
        // so the lookups below search the card's own children.
        View v = inflate(context, R.layout.view_pay_plan_card, this);

        mIv_title = (TextView) v.findViewById(R.id.iv_title);

        mIv_icon = (ImageView) v.findViewById(R.id.iv_icon);

        mTv_serviceType1 = (TextView) v.findViewById(R.id.tv_service_type_1);
        mTv_serviceType2 = (TextView) v.findViewById(R.id.tv_service_type_2);
        mTv_serviceType3 = (TextView) v.findViewById(R.id.tv_service_type_3);

        mTv_serviceDetails = (TextView) v.findViewById(R.id.tv_service_details);

        mTv_oldPrice = (TextView) v.findViewById(R.id.tv_old_price);

        mTv_sparePrice = (TextView) v.findViewById(R.id.tv_spare_price);

        mTv_finalPriceNum = (TextView) v.findViewById(R.id.tv_final_price);

        mBtn_buy = (TextView) v.findViewById(R.id.btn_buy);
    }

    /**
     * Requires a non-null titie, because getType calls contains on it. price feeds both the
     * old-price text and, stripped to its digits, the final-price text.
     */
    public void setData(MonthPlans list) {

//      到底是时间的 还是非时间的类型
        int type = getType(list);

//        标题
        mIv_title.setText(list.titie);

//        图片 颜色等
        setTypeData(type);

        //        服务项目
        mTv_serviceType2.setText(list.course);

//            服务详情
        mTv_serviceDetails.setText(list.des);
        mTv_oldPrice.setText(list.price);
        mTv_sparePrice.setText(list.saveprice);

        // For a price of "128元", getInteger returns "128"; a null price would make the matcher
        // throw.
        mTv_finalPriceNum.setText(getInteger(list.price));
    }

    /**
     * Any title containing the substring "节课" yields TYPE_TIME; every other title, including an
     * empty one, yields TYPE_MONTH.
     */
    private int getType(MonthPlans list) {
        if (list.titie.contains("节课"))
            return TYPE_TIME;
        else
            return TYPE_MONTH;
    }

    /**
     * Both branches set the same three views, so reusing a card for another plan overwrites its
     * icon and texts; a type matching neither constant leaves them as they were.
     */
    private void setTypeData(int type) {
        if (type == TYPE_MONTH) {
            mIv_icon.setImageResource(R.drawable.month_orange);
            mTv_serviceType1.setText("有效课时: ");
            mTv_serviceType3.setText(" 节");
        }
        if (type == TYPE_TIME) {
            mIv_icon.setImageResource(R.drawable.time_blue);
            mTv_serviceType1.setText("有效期限: ");
            mTv_serviceType3.setText(" 月");
        }
    }

    /**
     * Removes every character that is not an ASCII digit, so "128元" becomes "128" and a string
     * with no digits becomes the empty string.
     */
    private String getInteger(String str) {
        Pattern p = Pattern.compile("[^0-9]");
        Matcher m = p.matcher(str);
        return m.replaceAll("").trim();
    }
}
