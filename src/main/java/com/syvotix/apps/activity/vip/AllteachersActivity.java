/*
 * Hosts a container that switches between a teacher-list fragment and a time-table fragment,
 * hiding the previous page rather than removing it. settitleBar reads the bundle, gets the
 * fragment manager and shows the teacher list. openAllTime and closeAlltime swap pages and set
 * showOr, which onBackPressed checks to return to the list instead of leaving.
 */
package com.syvotix.apps.activity.vip;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.syvotix.apps.activity.BaseActivityy;
import com.syvotix.apps.base.BaseApp;
import com.syvotix.apps.fragment.TimeTableChosen;
import com.syvotix.learnadulteninhand.R;

public class AllteachersActivity extends BaseActivityy
{
	public int coid;
	Fragment curFragment;
	public FragmentManager fm;
	public String selectedTime = "所有时间";
	public int showOr = 1;
	public int showBytime;

	@Override
	protected int getLayoutId()
	{
		return 0;
	}

	@Override
	protected void settitleBar()
	{
		super.settitleBar();
		// coid comes from the LID extra; a nonzero value under the second key adds 推荐 to the
		// title.
		coid = mBundle.getInt("LID");
		showBytime = mBundle.getInt("写作大题");
		
		// fm is assigned here, so showFragment can only run after settitleBar.
		fm = getSupportFragmentManager();
		showFragment(String.valueOf(5), AllteachersFragment.class);
		title.setText("所有" + (showBytime == 0 ? "" : "推荐") + "老师");
	}

	@Override
	public void onClick(View v)
	{
		super.onClick(v);
		switch (v.getId())
		{
			default:
				break;
		}
	}

	public void closeAlltime()
	{
		showOr = 1;
		showFragment(String.valueOf(5), AllteachersFragment.class);
		title.setText("所有老师");
	}

	public void openAllTime()
	{
		showOr = 0;
		if (BaseApp.inAllteachersOrPreClass != 0) BaseApp.inAllteachersOrPreClass = 0;
		showFragment(String.valueOf(R.id.title_activity_b), TimeTableChosen.class);
		title.setText("所有时间");
	}
	
	@Override
	protected void onStart()
	{
		super.onStart();
	}
	
	public void showFragment(String tag, Class<? extends Fragment> c)
    {
		Fragment frg = fm.findFragmentByTag(tag);
        // On first use a page is created by reflection, which needs a public no-arg constructor;
        // if that fails, the current page stays.
        if (frg == null)
        {
        	try {
                frg = c.newInstance();
            } catch (Exception e)
            {
                e.printStackTrace();
                return;
            }
        	
            if(this.curFragment == null) {
            	fm.beginTransaction().add(com.syvotix.common.R.id.container, frg, tag).commit();
            } else {
            	fm.beginTransaction().hide(this.curFragment).add(com.syvotix.common.R.id.container, frg, tag).commit();
            }
        }
        else if(this.curFragment == frg)
        {
            // This page is already showing, so nothing changes.
            return;
        }
        else
        {
        	if (this.curFragment != null)
            	fm.beginTransaction().hide(this.curFragment).show(frg).commit();
        	else {
        		// A page restored after re-creation may still be shown: every page is hidden first.
        		FragmentTransaction ft = fm.beginTransaction();
        		for (Fragment other : fm.getFragments()) if (other.getId() == com.syvotix.common.R.id.container) ft.hide(other);
        		ft.show(frg).commit();
        	}
        }
        
        // Remembered so the next switch knows which page to hide.
        this.curFragment = frg;
    }

	@Override
	protected void onResume()
	{
		// Closes this screen when ForeignteachersFragment.preSucceed is set.
		if (ForeignteachersFragment.preSucceed) finish();
		super.onResume();
	}

	@Override
	public void onBackPressed()
	{
		// Back from the time table returns to the teacher list instead of leaving the screen.
		if (showOr == 0) closeAlltime();
		else super.onBackPressed();
	}
}
