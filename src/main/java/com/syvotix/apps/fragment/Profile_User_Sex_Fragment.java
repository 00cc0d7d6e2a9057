/*
 * First profile step: shows a two-column grid of choices and highlights the one whose text equals
 * the activity's textSelected. A tap stores that choice on the activity, logs the click, and after
 * 500 ms calls toNextFragment. Subclasses reuse afterViewCreated and customise it through
 * getLayoutManager, getDatas_notify, getAdapter and toNextFragment, sharing datas, colors, map and
 * the adapter.
 */
package com.syvotix.apps.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvotix.apps.activity.ProfileUser_Activity;
import com.syvotix.apps.adapter.BaseAdapter;
import com.syvotix.apps.adapter.ViewHolder;
import com.syvotix.apps.utils.DensityUtils;
import com.syvotix.learnadulteninhand.R;

import java.util.HashMap;
import java.util.Map;

public class Profile_User_Sex_Fragment extends Base_F {

	@Override protected int getLayoutId() {
		return R.layout.fragment_profileofusersex;
	}

	protected RecyclerView list_sex;
	ProfileUser_Activity mProfileUser_activity;
	protected TextView toHome;
	protected BaseAdapter mAdapter;
	protected int[] colors;
	protected TextAnd[] datas = {new TextAnd(R.drawable.sex_m, "男生",1),
			new TextAnd(R.drawable.sex_f, "女生",0),};
	protected int shadeSelected = R.drawable.shade_selected;
	protected int paddingstartorend;

	TextView title_profileusersexor;

	/**
	 * colors[0] is the normal text colour and colors[1] the selected one; it is filled here before
	 * the items bind.
	 */
	protected void getDatas_notify() {
		colors = new int[]{getResources().getColor(R.color.f343434), getResources().getColor(R.color.syvotix_1abc9c)};
		notifyList();
	}

	/**
	 * The first call builds the adapter from datas; later calls pass the current datas to setData.
	 */
	protected void notifyList() {
		if (mAdapter == null) {
			list_sex.setAdapter(mAdapter = getAdapter());
		} else {
			mAdapter.setData(datas);
		}
	}

	@Override protected void clickk(View v) {
	}

	/**
	 * Order matters: padding and the title get their defaults before getLayoutManager runs so an
	 * override can replace them, and the data load needs list_sex and its layout manager in place.
	 */
	@Override protected void afterViewCreated(View v, Bundle savedInstanceState) {
		paddingstartorend = DensityUtils.dp2px(mActivity, 60.0F);
		itemlayout = R.layout.item_type;

		mProfileUser_activity = (ProfileUser_Activity) mActivity;
		title_profileusersexor = f(R.id.title_profileusersexor);
		toHome = f(R.id.toHome);
		title_profileusersexor.setText(R.string.title_profileusersex);
		list_sex = f(R.id.list_sex);
		list_sex.setLayoutManager(getLayoutManager());
		list_sex.setHasFixedSize(true);
		list_sex.setNestedScrollingEnabled(false);
		getDatas_notify();
		list_sex.setPadding(paddingstartorend, 0, paddingstartorend, 0);
		initListener(toHome);
	}

	protected int itemlayout;

	protected BaseAdapter getAdapter() {
		return new BaseAdapter<TextAnd>(itemlayout, datas, mActivity) {
			@Override
			protected void convert(ViewHolder holder, final TextAnd item, int positionInParent) {
				CheckBox cb_user = holder.getView(R.id.cb_profileuser);
				cb_user.setText(item.textbuttom);
				ImageView imageview = holder.getView(R.id.img);
				imageview.setBackgroundResource(item.imgtop);

				// The highlight follows the shared textSelected, so after a tap every bound item
				// is refreshed and only the match shows the shade.
				final boolean equals = TextUtils.equals(item.textbuttom, mProfileUser_activity.textSelected);
				if (equals) {
					imageview.setImageResource(shadeSelected);
				} else {
					imageview.setImageResource(0);
				}
				// colors is only filled by this class's getDatas_notify; where an override skips
				// it, the lookup throws and the catch leaves the checkbox's existing colour.
				try {
					cb_user.setTextColor(equals ? colors[1] : colors[0]);
				} catch (Exception e) {
				}

				holder.setOnClickListener(holder.itemView, new View.OnClickListener() {
					@Override public void onClick(View v) {
						mProfileUser_activity.textSelected = item.textbuttom;
						// Items created with the two-argument constructor leave sex at 0, so
						// only the sex step records sex.
						if (Profile_User_Sex_Fragment.this.getClass() == Profile_User_Sex_Fragment.class) {
							mProfileUser_activity.sex=item.sex;
						}
						notifyDataSetChanged();
						// The 500 ms delay lets the new highlight show before the next step
						// appears.
						toHome.postDelayed(new Runnable() {
							@Override public void run() {
								toNextFragment();
							}
						}, 500);

						// map is a shared field, so each click overwrites the same "Selected_" key
						// before logging.
						map.put("Selected_", item.textbuttom);
						mProfileUser_activity.markClickEvent("Selected_", map);
					}
				});
			}
		};
	}

	protected Map<String, String> map = new HashMap<>();

	protected void toNextFragment() {
		mProfileUser_activity.showJobF();
	}

	/**
	 * Grid entry pairing an image resource with its label; no constructor sets textcolor.
	 */
	class TextAnd {
		public int imgtop;
		public String textbuttom;
		public int textcolor;
		public int sex;
		public TextAnd(String textbuttom) {
			this.textbuttom=textbuttom;
		}
		public TextAnd(int imgtop, String textbuttom) {
			this.imgtop=imgtop;
			this.textbuttom=textbuttom;
		}
		public TextAnd(int imgtop, String textbuttom,int sex) {
			this.sex=sex;
			this.imgtop=imgtop;
			this.textbuttom=textbuttom;
		}
	}

	/**
	 * Two columns by default; the interest step overrides this with three.
	 */
	protected RecyclerView.LayoutManager getLayoutManager() {
		return new GridLayoutManager(mActivity, 2);
	}
}
