/*
 * Walks the user through three profile steps, one fragment each, in a single container, with a
 * back label showing the step as n/total. Each step uses its index in mFragments as its fragment
 * tag, so showSexF, showJobF and showInterestF map to tags 0, 1 and 2. showFragment creates a
 * step's fragment on first use and afterwards only hides the current one and shows the requested
 * one, so each fragment keeps its state. The back label picks the previous step from the current
 * fragment's tag.
 */
package com.syvotix.apps.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.syvotix.apps.base.BaseApp;
import com.syvotix.apps.fragment.Profile_User_Interest_Fragment;
import com.syvotix.apps.fragment.Profile_User_Job_Fragment;
import com.syvotix.apps.fragment.Profile_User_Sex_Fragment;
import com.syvotix.apps.utils.DensityUtils;
import com.syvotix.learnadulteninhand.R;

/**
 * @effect 个人信息
 */

public class ProfileUser_Activity extends BaseActivityy {

        TextView backtolastFragment;

        public String  textSelected="男生 ";//性别
        public int sex = 1;
        int  size_fragment;//fragment数量
        Class[] mFragments ;
        /**
         * The fragment now shown; null until the first showFragment succeeds.
         */
        Fragment  curFragment;
        public FragmentManager fm ;

    @Override
    protected int getLayoutId() {
        // Filled here rather than in onCreate; onCreate reads its length after super.onCreate
        // returns, so it relies on this method having been called by then.
        mFragments =new Class[]{
                Profile_User_Sex_Fragment.class,  Profile_User_Job_Fragment.class, Profile_User_Interest_Fragment.class
        };
        return R.layout.activity_profileuser;
    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // From tag 1 goes back to step one; from tag 0 shows step three only when BaseApp.isDebug
        // is set; any other tag, that is 2, goes back to step two.
        if (id == R.id.backtolastFragment) {
            String tag = curFragment.getTag();
            if(TextUtils.equals(tag, String.valueOf(1))) {
                showSexF();
            }else if(TextUtils.equals(tag, String.valueOf(0))){
                if (BaseApp.isDebug) {
                    showInterestF();
                }
            }else{
                showJobF();
            }
        }
        }

    public void showJobF() {
        backtolastFragment.setText("2/"+size_fragment);
        backtolastFragment.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.back),null,null,null);
        showFragment(String.valueOf(1), mFragments[1]);
    }

    public void showInterestF() {
        backtolastFragment.setText("3/"+size_fragment);
        backtolastFragment.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.back),null,null,null);
        showFragment(String.valueOf(2), mFragments[2]);
    }
    public void showSexF() {
        backtolastFragment.setText("1/"+size_fragment);
        // Step one clears the back arrow drawable, since there is no earlier step.
        backtolastFragment.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
        showFragment(String.valueOf(0), mFragments[0]);
    }


    @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            fm = getSupportFragmentManager();
            size_fragment = mFragments.length;
            titlebar.setVisibility(View.GONE);
            backtolastFragment = findView(R.id.backtolastFragment);
            initListeners(backtolastFragment);
            backtolastFragment.setPadding(DensityUtils.dp2px(this,16),DensityUtils.dp2px(this,16),0,0);
            container.setBackgroundResource(R.color.white);
            backtolastFragment.setBackgroundResource(R.color.white);
            showSexF();
        }

    @Override
    protected void initViews() {
        super.initViews();
    }
    protected void showFragment(String tag, Class<? extends Fragment> clazz) {

            // Reuses a fragment the manager already holds under this tag, so repeated calls never
            // add a second fragment for one tag.
            Fragment fragment = fm.findFragmentByTag(tag);
            if (fragment == null) {
                try {
                    // Needs a public no-argument constructor; on failure the stack trace is
                    // printed and nothing changes, curFragment included.
                    fragment = clazz.newInstance();
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
                // With no current fragment, any other tagged steps the manager already holds are
                // hidden so only the new one is visible.
                if(curFragment == null) {
                        hideOthers(fm.beginTransaction(), fragment).add(R.id.containe, fragment, tag).commit();
                }else{
                        fm.beginTransaction().hide(curFragment).add(R.id.containe, fragment, tag).commit();
                }
            }else{
                // Asking for the step already shown does nothing.
                if(curFragment == fragment){
                    return;
                }
                if(curFragment != null){
                        fm.beginTransaction().hide(curFragment).show(fragment).commit();
                }else{
                        hideOthers(fm.beginTransaction(), fragment).show(fragment).commit();
                }
            }
            curFragment = fragment;
        }

    /**
     * Hides every fragment found under tags 0 to length-1 except keep, and returns the same
     * transaction for chaining.
     */
    private FragmentTransaction hideOthers(FragmentTransaction ft, Fragment keep) {
        for (int i = 0; i < mFragments.length; i++) {
            Fragment f = fm.findFragmentByTag(String.valueOf(i));
            if (f != null && f != keep) {
                ft.hide(f);
            }
        }
        return ft;
    }

}
