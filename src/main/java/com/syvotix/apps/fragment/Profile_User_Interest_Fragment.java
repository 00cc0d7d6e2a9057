/*
 * Third profile step: shows a three-column grid of interest tags, chosen by the occupation text
 * stored on the hosting activity, and lets the user toggle at most three of them. It then posts
 * sex, occupation and the chosen tags to the InsertUserTagsAndUpdateUserInfo endpoint. It reuses
 * the parent's afterViewCreated and hooks in through getLayoutManager, getDatas_notify and
 * getAdapter. The selection lives in selecteds and sizeselected, which the tap handler, the submit
 * check and onHiddenChanged keep in step. A successful reply opens MainFragment and finishes the
 * activity.
 */
package com.syvotix.apps.fragment;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;

import com.syvotix.apps.adapter.BaseAdapter;
import com.syvotix.apps.adapter.ViewHolder;
import com.syvotix.apps.base.MainFragment;
import com.syvotix.apps.utils.DensityUtils;
import com.syvotix.apps.utils.retrofit.HttpUtil;
import com.syvotix.apps.view.RoundImageView;
import com.syvotix.base.httpretrofit.URLUtils;
import com.syvotix.base.httpretrofit.callback.CallBackForRetrofitChild;
import com.syvotix.learnadulteninhand.R;

import java.util.HashMap;
import java.util.Map;

public class Profile_User_Interest_Fragment extends Profile_User_Sex_Fragment {

	/**
	 * Called by the parent's afterViewCreated after it sets the default title and 60dp padding but
	 * before it applies the padding, so this title and the 48dp value are what take effect.
	 */
	@Override protected RecyclerView.LayoutManager getLayoutManager() {
		title_profileusersexor.setText("你最感兴趣的是\n（最多3个）");
		toHome.setVisibility(View.VISIBLE);
		paddingstartorend = DensityUtils.dp2px(mActivity, 48.0F);
		return new GridLayoutManager(mActivity, 3);
	}

	@Override public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.toHome:
				// Only 1 to 3 selections may be submitted; the tap handler already keeps
				// sizeselected from passing 3, so in practice this rejects an empty selection.
				if (sizeselected > 0 && sizeselected < 4) {
					submitProfileuser();
				} else {
					showToastlong("兴趣忘记选啦");
				}
				break;
		}
	}

	/**
	 * Shows the progress dialog and sends the form; dismissing the dialog is left to onEnd.
	 */
	private void submitProfileuser() {
		try {
			mProgressDialog.show();
		} catch (Exception e) {
		}
		// Each key mapped to true is appended with a comma, e.g. two picks give "练发音,考雅思," with a
		// trailing comma; order follows HashMap iteration, not tap order.
		StringBuilder stringBuilder = new StringBuilder();
		for (String key : selecteds.keySet()) {
			Boolean b = selecteds.get(key);
			// Deselected tags stay in the map as false, so the value must be checked, not just the
			// key.
			if (b) {
				stringBuilder.append(key + ",");
			}
		}
		HashMap<String, String> map = new HashMap<>();
		// Sex is the value taken from the tapped item in the sex step, 1 for "男生" and 0 for "女生";
		// IDCards carries the occupation text.
		map.put("Sex", "" + mProfileUser_activity.sex);
		map.put("IDCards", "" + mProfileUser_activity.textSelected);
		map.put("Tags", "" + stringBuilder);
		HttpUtil.postKYX("InsertUserTagsAndUpdateUserInfo", (HashMap<String, String>) URLUtils.addSign(map), new
				CallBackForRetrofitChild<String>(0) {
					@Override public void onFailur(String... errStr) {
						showToastlong(R.string.neterrplz);
					}

					// Success calls onNullData, which navigates home, so a normal reply and the
					// callback's own onNullData calls end the same way.
					@Override protected void onSucceedString(String s) {
						super.onSucceedString(s);
						onNullData();
					}

					// Run from onEnd, it records three events (sex, an occupation code, the tag
					// string) before dismissing the dialog; each report is wrapped so a failure
					// still lets the dialog close.
					protected void dismissProgress() {
						Map<String, String> submitClick = new HashMap<>();
						submitClick.put("1.性别", String.valueOf(mProfileUser_activity.sex));
						try {
							mProfileUser_activity.markClickEvent("Selected_sex",submitClick);
						} catch (Exception e) {
							e.printStackTrace();
						}

						Map<String, String> submitClickM = new HashMap<>();
						int userJob=0;
						// Maps the occupation text to a code, e.g. "上班族" gives 2; text matching no
						// case keeps 0, the same code as "中小学".
						switch (mProfileUser_activity.textSelected){
							case "中小学":
								userJob=0;
								break;
							case "大学":
								userJob=1;
								break;
							case "上班族":
								userJob=2;
								break;
							case "自由派":
								userJob=3;
								break;
						}
						submitClickM.put("2.职业", String.valueOf(userJob));
						try {
							mProfileUser_activity.markClickEvent("Selected_Occupation",submitClickM);
						} catch (Exception e) {
							e.printStackTrace();
						}
						Map<String, String> markClick = new HashMap<>();
						markClick.put("兴趣", stringBuilder.toString());
						try {
							mProfileUser_activity.markClickEven("click_Study_travel", markClick);
						} catch (Exception e) {
							e.printStackTrace();
						}
						try {
							mProgressDialog.dismiss();
						} catch (Exception e) {
						}
					}


					@Override public void onEnd() {
						dismissProgress();
					}

					// Opens MainFragment via toAty and finishes the profile activity, so back
					// navigation does not return to it.
					private void tohome() {
						toAty(MainFragment.class);
						mActivity.finish();
					}

					@Override public void onNullData() {
						tohome();

					}

					// Left empty, so this case neither shows a toast nor navigates.
					@Override public void cantRequest(int... errCode) {

					}

				});
	}

	/**
	 * Each time the fragment is shown again, the selection is reset and the tag list is rebuilt
	 * from the current occupation, since earlier picks may not exist in the new list.
	 */
	@Override public void onHiddenChanged(boolean hidden) {
		if (!hidden) {
			selecteds.clear();
			sizeselected = 0;
			getDatas_notify();
		}
		super.onHiddenChanged(hidden);
	}

	/**
	 * Chooses the tag array from the occupation text, then the parent fills colors and either
	 * creates the adapter or passes it the new array; text matching no branch leaves datas as it
	 * was.
	 */
	@Override protected void getDatas_notify() {

		if (TextUtils.equals(mProfileUser_activity.textSelected, "中小学")) {
			datas = new TextAnd[]{
					new TextAnd(R.drawable.type_practicepronouciation, "练发音"),
					new TextAnd(R.drawable.type_testieltes, "考雅思"),
					new TextAnd(R.drawable.type_tostudyabraod, "去留学"),
					new TextAnd(R.drawable.type_watchmovie, "看电影"),
					new TextAnd(R.drawable.type_goforeign, "出国游"),
					new TextAnd(R.drawable.type_speech, "学演讲"),
					new TextAnd(R.drawable.type_zero, "零基础课程"),
					new TextAnd(R.drawable.type_singenglish, "唱英文歌"),
					new TextAnd(R.drawable.type_lines, "影视台词"),
					new TextAnd(R.drawable.type_foreignteacheronetoone, "1对1外教"),};
		} else if (TextUtils.equals(mProfileUser_activity.textSelected, "上班族") ||
				TextUtils.equals(mProfileUser_activity.textSelected, "自由派")) {
			datas = new TextAnd[]{
					new TextAnd(R.drawable.type_practicepronouciation, "练发音"),
					new TextAnd(R.drawable.type_testieltes, "考雅思"),
					new TextAnd(R.drawable.type_tostudyabraod, "去留学"),
					new TextAnd(R.drawable.type_preschooleducatio, "教宝宝"),
					new TextAnd(R.drawable.type_goforeign, "出国游"),
					new TextAnd(R.drawable.type_speech, "学演讲"),
					new TextAnd(R.drawable.type_zero, "零基础课程"),
					new TextAnd(R.drawable.type_singenglish, "唱英文歌"),
					new TextAnd(R.drawable.type_lines, "影视台词"),
					new TextAnd(R.drawable.type_foreignteacheronetoone, "1对1外教"),
					new TextAnd(R.drawable.type_toforeigncompany, "进外企"),
					new TextAnd(R.drawable.type_businessenglis, "商务英语"),
			};
		} else if (TextUtils.equals(mProfileUser_activity.textSelected, "大学")) {
			datas = new TextAnd[]{
					new TextAnd(R.drawable.type_practicepronouciation, "练发音"),
					new TextAnd(R.drawable.type_testieltes, "考雅思"),
					new TextAnd(R.drawable.type_tostudyabraod, "去留学"),
					new TextAnd(R.drawable.type_watchmovie, "看电影"),
					new TextAnd(R.drawable.type_goforeign, "出国游"),
					new TextAnd(R.drawable.type_speech, "学演讲"),
					new TextAnd(R.drawable.type_zero, "零基础课程"),
					new TextAnd(R.drawable.type_singenglish, "唱英文歌"),
					new TextAnd(R.drawable.type_lines, "影视台词"),
					new TextAnd(R.drawable.type_foreignteacheronetoone, "1对1外教"),
					new TextAnd(R.drawable.type_toforeigncompany, "进外企"),
					new TextAnd(R.drawable.type_fourandsix, "四六级"),
			};
		}
		super.getDatas_notify();
	}

	/**
	 * Same binding as the parent but driven by selecteds: a tag shows the selected shade and
	 * highlight colour only when mapped to true, and a tap toggles it.
	 */
	@Override protected BaseAdapter getAdapter() {
		return new BaseAdapter<TextAnd>(R.layout.item_type_interest, datas, mActivity) {
			@Override
			protected void convert(ViewHolder holder, final TextAnd item, int positionInParent) {
				CheckBox cb_user = holder.getView(R.id.cb_profileuser);
				cb_user.setText(item.textbuttom);
				RoundImageView imageview = holder.getView(R.id.img);
				imageview.setBackgroundResource(item.imgtop);

				if (selecteds.get(item.textbuttom) != null && selecteds.get(item.textbuttom)) {
					imageview.setImageResource(R.drawable.shade_selected);
					cb_user.setTextColor(colors[1]);
				} else {
					imageview.setImageResource(0);
					cb_user.setTextColor(colors[0]);
				}

				holder.setOnClickListener(holder.itemView, new View.OnClickListener() {
					@Override public void onClick(View v) {
						// Deselecting decrements the count; selecting is allowed only while fewer
						// than 3 are chosen, otherwise a toast appears and nothing changes. The
						// click is logged either way.
						if (selecteds.get(item.textbuttom) != null && selecteds.get(item.textbuttom)) {
							sizeselected--;
							selecteds.put(item.textbuttom, false);
							notifyDataSetChanged();
						} else {
							if (sizeselected < 3) {
								sizeselected++;
								selecteds.put(item.textbuttom, true);
								notifyDataSetChanged();
							} else {
								showToast("最多选 3 个哦！");
							}
						}

						map.put("Selected_", item.textbuttom);
						mProfileUser_activity.markClickEven("Selected_", map);
					}
				});
			}
		};
	}

	/**
	 * Tag text to selected flag; entries remain after being cleared to false.
	 */
	public Map<String, Boolean> selecteds = new HashMap<>();
	/**
	 * Number of tags currently mapped to true, held between 0 and 3 by the tap handler and reset
	 * to 0 on show.
	 */
	int sizeselected;

}
