/*
 * Second profile step: reuses the sex step's grid with four occupation entries and its own title,
 * and after a tap opens the interest step. Its getDatas_notify does not call the parent's, so
 * colors stays unset.
 */
package com.syvotix.apps.fragment;

import com.syvotix.learnadulteninhand.R;

public class Profile_User_Job_Fragment extends Profile_User_Sex_Fragment {

	protected int[][] drawables = {{R.drawable.sex_m, R.drawable.sex_f},
			{R.drawable.abaenda, R.drawable.abc_adou_seek},};

	@Override protected void getDatas_notify() {
		title_profileusersexor.setText("你的身份是");
		datas = new TextAnd[]{
			new TextAnd(R.drawable.type_mediumminus,"中小学"),
			new TextAnd(R.drawable.type_college,"大学"),
			new TextAnd(R.drawable.type_worker,"上班族"),
			new TextAnd(R.drawable.type_workerfree,"自由派"),};
		drawables=new int[][]{{R.drawable.abc_btn__blue_bg, R.drawable.abc_course_share},};
		notifyList();
	}

	@Override protected void toNextFragment() {
		mProfileUser_activity.showInterestF();
	}
}
