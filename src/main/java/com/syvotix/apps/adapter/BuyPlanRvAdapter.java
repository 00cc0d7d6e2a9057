/*
 * Shows purchase plans in a RecyclerView built from the first DataBean of the given list: an
 * introduction row, a title row, the month packs, a second title row, then the second packs. The
 * constructor takes both pack lists once. getItemViewType turns a position into one of five row
 * kinds by comparing it with the month list size, and onCreateViewHolder inflates one of three
 * layouts for those kinds. onBindViewHolder then turns the position back into a list index before
 * CourseHolder.setData fills a course row.
 */
package com.syvotix.apps.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvotix.apps.bean.GetNewClassCourse;
import com.syvotix.learnadulteninhand.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BuyPlanRvAdapter extends RecyclerView.Adapter {
    private static final String TAG = "BuyMenuRecyclerAdapter";

    private List<GetNewClassCourse.DataBean> data;
    private Context mContext;
    private String type;

    public BuyPlanRvAdapter(List<GetNewClassCourse.DataBean> data, Context mContext, String type) {
        this.data = data;
        this.mContext = mContext;
        this.type = type;
        // data must be non-null. The field initializers run before this body, so these assignments
        // replace the empty defaults; with an empty data list the defaults stay, and the
        // introduction and both title rows still show.
        if (!data.isEmpty()) {
            monthList = data.get(0).Month_pack;
            secondList = data.get(0).Second_pack;
        }
    }

    private List<GetNewClassCourse.DataBean.MonthPackBean> monthList = new ArrayList<>();
    private List<GetNewClassCourse.DataBean.SecondPackBean> secondList = new ArrayList<>();

    /**
     * getItemViewType produces only these five codes, so the null fallback in onCreateViewHolder
     * is never reached.
     */
    private static final int INTRODUCE = 0;
    private static final int MONTH_TITLE = -1;
    private static final int MONTH_NORMAL = -2;
    private static final int SECOND_TITLE = -3;
    private static final int SECOND_NORMAL = -4;

    /**
     * Positions map as: 0 introduction, 1 month title, 2 through monthList.size()+1 month packs,
     * monthList.size()+2 second title, and everything after that second packs. With 2 month packs,
     * position 3 is the last month pack, 4 the second title and 5 the first second pack.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) return INTRODUCE;
        if (position == 1) return MONTH_TITLE;
        if (position <= monthList.size() + 1) return MONTH_NORMAL;
        if (position == monthList.size() + 2) return SECOND_TITLE;
        return SECOND_NORMAL;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        switch (viewType) {
            case INTRODUCE:
                itemView = LayoutInflater.from(mContext).inflate(R.layout.item_buy_plan_rv_introduce, parent, false);
                return new IntroduceHolder(itemView);
            case MONTH_TITLE:
            case SECOND_TITLE:
                itemView = LayoutInflater.from(mContext).inflate(R.layout.item_buy_plan_rv_title, parent, false);
                return new TitleHolder(itemView);
            case MONTH_NORMAL:
            case SECOND_NORMAL:
                itemView = LayoutInflater.from(mContext).inflate(R.layout.item_buy_plan_rv_course, parent, false);
                return new CourseHolder(itemView);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        String plan = "1".equals(type) ? "国际套餐" : "定制套餐";
        HashMap<String, Object> map = new HashMap<>();
        map.put("set_type_first", plan);
        switch (getItemViewType(position)) {
            case INTRODUCE:
                break;
            case MONTH_TITLE:
            case SECOND_TITLE:
                break;
            case MONTH_NORMAL:
                ((CourseHolder) holder).setData(monthList.get(position - 2));
                break;
            case SECOND_NORMAL:
                // Subtracts the introduction, both title rows and all month rows: with 2 month
                // packs, position 5 gives 5 - 3 - 2 = index 0.
                GetNewClassCourse.DataBean.SecondPackBean beanS = secondList.get(position - 3 - monthList.size());
                ((CourseHolder) holder).setData(beanS);
                ((CourseHolder) holder).btnBuy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                break;
        }
    }

    @Override
    public int getItemCount() {
        // Three fixed rows plus every pack; this must match the ranges in getItemViewType, or the
        // indexes in onBindViewHolder go out of range.
        return monthList.size() + secondList.size() + 3;
    }

    static class IntroduceHolder extends RecyclerView.ViewHolder {
        View view;

        public ImageView mImageView;

        IntroduceHolder(View view) {
            super(view);
            this.view = view;
            mImageView = view.findViewById(R.id.iv);
        }
    }

    static class TitleHolder extends RecyclerView.ViewHolder {
        View view;

        ImageView mImageView;

        TitleHolder(View view) {
            super(view);
            this.view = view;
            mImageView = view.findViewById(R.id.iv);
        }
    }

    /**
     * One holder serves both pack kinds; the two setData overloads fill the same views and differ
     * only in the icon drawable.
     */
    static class CourseHolder extends RecyclerView.ViewHolder {
        View view;

        TextView tvPlan;
        View line1;
        View line2;
        View line3;
        ImageView ivIcon;
        TextView tvCourseCount;
        TextView tvOneCourseCostRMB;
        TextView tvAllCourseRMB;
        TextView tvEarnMoney;
        TextView textView8;
        Button btnBuy;

        CourseHolder(View view) {
            super(view);
            this.view = view;
            tvPlan = view.findViewById(R.id.tvPlan);
            line1 = view.findViewById(R.id.line1);
            line2 = view.findViewById(R.id.line2);
            line3 = view.findViewById(R.id.line3);
            ivIcon = view.findViewById(R.id.ivIcon);
            tvCourseCount = view.findViewById(R.id.tvCourseCount);
            tvOneCourseCostRMB = view.findViewById(R.id.tvOneCourseCostRMB);
            tvAllCourseRMB = view.findViewById(R.id.tvAllCourseRMB);
            tvEarnMoney = view.findViewById(R.id.tvEarnMoney);
            textView8 = view.findViewById(R.id.textView8);
            btnBuy = view.findViewById(R.id.btnBuy);
        }

        public void setData(GetNewClassCourse.DataBean.MonthPackBean bean) {
            tvPlan.setText(bean.titie);
            tvCourseCount.setText(bean.course);
            tvOneCourseCostRMB.setText(bean.des);
            tvAllCourseRMB.setText(bean.price);
            tvEarnMoney.setText(bean.saveprice);
            // textView8 gets the price reduced to its digits, while tvAllCourseRMB keeps the raw
            // price text.
            textView8.setText(getInteger(bean.price));
            ivIcon.setImageResource(R.drawable.month_orange);
        }

        public void setData(GetNewClassCourse.DataBean.SecondPackBean bean) {
            tvPlan.setText(bean.titie);
            tvCourseCount.setText(bean.course);
            tvOneCourseCostRMB.setText(bean.des);
            tvAllCourseRMB.setText(bean.price);
            tvEarnMoney.setText(bean.saveprice);
            textView8.setText(getInteger(bean.price));
            ivIcon.setImageResource(R.drawable.time_blue);
        }

        /**
         * Removes every character that is not a digit 0-9, so "680元" becomes "680" and "1,299.00"
         * becomes "129900". A price with no digits yields an empty string, and a null price makes
         * matcher throw.
         */
        private String getInteger(String str) {
            Pattern p = Pattern.compile("[^0-9]");
            Matcher m = p.matcher(str);
            return m.replaceAll("").trim();
        }
    }


}
