/*
 * Shows a tabbed pager whose adapter is given one DubHomeFragment and two tab titles, using
 * PriceMenuActivity's pager adapter and the host activity's fragment manager. After the tabs are
 * linked to the pager, reflex reshapes each tab so the indicator under it is as wide as its text,
 * with 23dp of margin on each side.
 */
package com.syvotix.apps.spokenpractice;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvotix.apps.activity.BaseFramentActivity;
import com.syvotix.apps.activity.PriceMenuActivity;
import com.syvotix.apps.fragment.Base_F;
import com.syvotix.apps.utils.DensityUtils;
import com.syvotix.learnadulteninhand.R;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class SpokenPracticeFragment extends Base_F {

    private PriceMenuActivity.SimpleFragmentPagerAdapter mAdapter;
    private ViewPager mViewPager;
    private TabLayout mTabLayout;

    @Override
    protected void afterViewCreated(View view, Bundle savedInstanceState) {
        mViewPager = f(R.id.vPager);
        mTabLayout = f(R.id.tab_layout);
        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(new DubHomeFragment());
        // The tabs are linked before the adapter is set. The reshaping in reflex is posted, so it
        // runs later on the UI thread.
        mTabLayout.setupWithViewPager(mViewPager);
        //反射TabLayout，设置滑动条宽度、位置和tab距离
        reflex(mTabLayout);
        // The cast requires the host activity to be a BaseFramentActivity.
        mAdapter = new PriceMenuActivity.SimpleFragmentPagerAdapter(((BaseFramentActivity) mActivity).getSupportFragmentManager(), fragments, new String[]{"配音课", "口语课"});
        mViewPager.setAdapter(mAdapter);

    }


    @Override
    protected void clickk(View v) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_spokenpractice;
    }

    @Override
    protected int getStatusColor() {
        return R.color.syvotix_1abc9c;
    }

    /**
     * Posting delays the work until the tab views exist.
     */
    public void reflex(final TabLayout tabLayout) {
        //线的宽度是根据 tabView的宽度来设置的
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                try {
                    //拿到tabLayout的mTabStrip属性
                    LinearLayout mTabStrip = (LinearLayout) tabLayout.getChildAt(0);

                    // Example: at a density of 3, dp23 is 69px, so a tab whose text is 120px wide
                    // takes 120px of width plus 138px of margins.
                    int dp23 = DensityUtils.dip2px(tabLayout.getContext(), 23);

                    for (int i = 0; i < mTabStrip.getChildCount(); i++) {
                        View tabView = mTabStrip.getChildAt(i);

                        //拿到tabView的mTextView属性  tab的字数不固定一定用反射取mTextView
                        Field mTextViewField = tabView.getClass().getDeclaredField("mTextView");
                        // The field is read by reflection, so setAccessible is needed if it is not
                        // public.
                        mTextViewField.setAccessible(true);

                        TextView mTextView = (TextView) mTextViewField.get(tabView);

                        // Padding is cleared so the tab view's width equals its text width.
                        tabView.setPadding(0, 0, 0, 0);

                        //线宽跟随文字宽度，所以测量mTextView的宽度
                        int width = mTextView.getWidth();
                        // A zero width means the text has not been laid out yet; measure(0, 0)
                        // passes UNSPECIFIED specs and gives its natural width.
                        if (width == 0) {
                            mTextView.measure(0, 0);
                            width = mTextView.getMeasuredWidth();
                        }

                        //设置tab左右间距为23dp  注意这里不能使用Padding 因为线的宽度是根据 tabView的宽度来设置的
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                        params.width = width;
                        params.leftMargin = dp23;
                        params.rightMargin = dp23;
                        tabView.setLayoutParams(params);

                        tabView.invalidate();
                    }

                } catch (NoSuchFieldException e) {
                    // A missing or inaccessible field ends the loop at that tab, so that tab and
                    // any later tabs keep their earlier layout.
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
