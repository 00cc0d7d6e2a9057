/*
 * Shows the graded answers of a quiz, one row per question, each built from a map that carries the
 * title, the user's answer, the true answer and up to eight option strings. getView makes or
 * reuses a row through a Holder kept in the view tag. It numbers the title and hides all eight
 * option slots. It then shows one slot per option and colors it by comparing each option's first
 * letter with both answers. notifyDataSetChanged(ArrayList) swaps the whole list and addData
 * appends to it, and both redraw the list.
 */
package com.syvotix.apps.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syvotix.apps.bean.Exam;
import com.syvotix.learnadulteninhand.R;

import java.util.ArrayList;
import java.util.Map;

/**
 * 答题结果列表适配器
 * 
 */
public class MyResultItemAdapter extends BaseAdapter {
	private Context mContext; // 上下文
	/**
	 * Each map is read in getView under the keys ChoiceTitle, UserAnswer, TrueAnswer, Is_Correct
	 * and ChoiceItem. The list is kept by reference, so addData adds into the caller's list.
	 */
	private ArrayList<Map<String, Object>> choicelist;

	public MyResultItemAdapter(Context context, ArrayList<Map<String, Object>> choicelist) {
		this.choicelist = choicelist;
		mContext = context;
	}

	@Override
	public int getCount() {
		// The row count is the list size, so the list must not be null when the view asks for it.
		return choicelist.size();
	}

	@Override
	public Exam getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("unchecked")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder mHolder = null;
		if (convertView == null) {
			// The row is inflated with no parent, so the list view sizes it when the row is
			// attached.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_result_one_question, null);
			mHolder = new Holder();
			// 试题标题
			mHolder.title = (TextView) convertView.findViewById(R.id.question_title);
			// 试题选项
			mHolder.optionA = (TextView) convertView.findViewById(R.id.a_tv);
			mHolder.optionB = (TextView) convertView.findViewById(R.id.b_tv);
			mHolder.optionC = (TextView) convertView.findViewById(R.id.c_tv);
			mHolder.optionD = (TextView) convertView.findViewById(R.id.d_tv);
			mHolder.optionE = (TextView) convertView.findViewById(R.id.e_tv);
			mHolder.optionF = (TextView) convertView.findViewById(R.id.f_tv);
			mHolder.optionG = (TextView) convertView.findViewById(R.id.g_tv);
			mHolder.optionH = (TextView) convertView.findViewById(R.id.h_tv);

			// Keeping the holder in the tag lets a reused row skip the eight findViewById lookups.
			convertView.setTag(mHolder);
		} else {
			mHolder = (Holder) convertView.getTag();
		}
		// 试题标题
		mHolder.title.setText((position + 1) + ". " + choicelist.get(position).get("ChoiceTitle"));

		// 用户 标准答案
		String UserAnswer = (String) choicelist.get(position).get("UserAnswer");
		String TrueAnswer = (String) choicelist.get(position).get("TrueAnswer");
		// The cast unboxes the value, so the map must hold a non-null Boolean under Is_Correct or
		// this line throws.
		boolean Is_Correct = (Boolean) choicelist.get(position).get("Is_Correct");
		// The cast is unchecked: the value must be an ArrayList of strings, and a missing key
		// makes the size checks below throw.
		ArrayList<String> Choicelist = (ArrayList<String>) choicelist.get(position).get("ChoiceItem");
		// 试题选项数量
		mHolder.optionA.setVisibility(View.GONE);
		mHolder.optionB.setVisibility(View.GONE);
		mHolder.optionC.setVisibility(View.GONE);
		mHolder.optionD.setVisibility(View.GONE);
		mHolder.optionE.setVisibility(View.GONE);
		mHolder.optionF.setVisibility(View.GONE);
		mHolder.optionG.setVisibility(View.GONE);
		mHolder.optionH.setVisibility(View.GONE);
		// Each block first resets the color because a reused row may keep a highlight. It then
		// matches the first character of the trimmed option text against both answers, ignoring
		// case, so " b. text" matches "B". The true-answer test runs last, so a correct pick ends
		// in the true-answer color. Option text that is empty after trimming makes substring
		// throw.
		if (Choicelist.size() > 0) {
			mHolder.optionA.setTextColor(Color.parseColor("#717171"));
			mHolder.optionA.setText(Choicelist.get(0));
			mHolder.optionA.setVisibility(View.VISIBLE);
			if (UserAnswer.equalsIgnoreCase(Choicelist.get(0).trim().substring(0, 1))) {
				mHolder.optionA.setTextColor(Color.parseColor("#d62d20"));
			}
			if (TrueAnswer.equalsIgnoreCase(Choicelist.get(0).trim().substring(0, 1))) {
				mHolder.optionA.setTextColor(Color.parseColor("#2AD6A6"));
			}
		}
		if (Choicelist.size() > 1) {
			mHolder.optionB.setTextColor(Color.parseColor("#717171"));
			mHolder.optionB.setText(Choicelist.get(1));
			mHolder.optionB.setVisibility(View.VISIBLE);
			if (UserAnswer.equalsIgnoreCase(Choicelist.get(1).trim().substring(0, 1))) {
				mHolder.optionB.setTextColor(Color.parseColor("#d62d20"));
			}
			if (TrueAnswer.equalsIgnoreCase(Choicelist.get(1).trim().substring(0, 1))) {
				mHolder.optionB.setTextColor(Color.parseColor("#2AD6A6"));
			}
		}
		if (Choicelist.size() > 2) {
			mHolder.optionC.setTextColor(Color.parseColor("#717171"));
			mHolder.optionC.setText(Choicelist.get(2));
			mHolder.optionC.setVisibility(View.VISIBLE);
			if (UserAnswer.equalsIgnoreCase(Choicelist.get(2).trim().substring(0, 1))) {
				mHolder.optionC.setTextColor(Color.parseColor("#d62d20"));
			}
			if (TrueAnswer.equalsIgnoreCase(Choicelist.get(2).trim().substring(0, 1))) {
				mHolder.optionC.setTextColor(Color.parseColor("#2AD6A6"));
			}
		}
		if (Choicelist.size() > 3) {
			mHolder.optionD.setTextColor(Color.parseColor("#717171"));
			mHolder.optionD.setText(Choicelist.get(3));
			mHolder.optionD.setVisibility(View.VISIBLE);
			if (UserAnswer.equalsIgnoreCase(Choicelist.get(3).trim().substring(0, 1))) {
				mHolder.optionD.setTextColor(Color.parseColor("#d62d20"));
			}
			if (TrueAnswer.equalsIgnoreCase(Choicelist.get(3).trim().substring(0, 1))) {
				mHolder.optionD.setTextColor(Color.parseColor("#2AD6A6"));
			}
		}
		if (Choicelist.size() > 4) {
			mHolder.optionE.setTextColor(Color.parseColor("#717171"));
			mHolder.optionE.setText(Choicelist.get(4));
			mHolder.optionE.setVisibility(View.VISIBLE);
			if (UserAnswer.equalsIgnoreCase(Choicelist.get(4).trim().substring(0, 1))) {
				mHolder.optionE.setTextColor(Color.parseColor("#d62d20"));
			}
			if (TrueAnswer.equalsIgnoreCase(Choicelist.get(4).trim().substring(0, 1))) {
				mHolder.optionE.setTextColor(Color.parseColor("#2AD6A6"));
			}
		}
		if (Choicelist.size() > 5) {
			mHolder.optionF.setTextColor(Color.parseColor("#717171"));
			mHolder.optionF.setText(Choicelist.get(5));
			mHolder.optionF.setVisibility(View.VISIBLE);
			if (UserAnswer.equalsIgnoreCase(Choicelist.get(5).trim().substring(0, 1))) {
				mHolder.optionF.setTextColor(Color.parseColor("#d62d20"));
			}
			if (TrueAnswer.equalsIgnoreCase(Choicelist.get(5).trim().substring(0, 1))) {
				mHolder.optionF.setTextColor(Color.parseColor("#2AD6A6"));
			}
		}
		if (Choicelist.size() > 6) {
			mHolder.optionG.setTextColor(Color.parseColor("#717171"));
			mHolder.optionG.setText(Choicelist.get(6));
			mHolder.optionG.setVisibility(View.VISIBLE);
			if (UserAnswer.equalsIgnoreCase(Choicelist.get(6).trim().substring(0, 1))) {
				mHolder.optionG.setTextColor(Color.parseColor("#d62d20"));
			}
			if (TrueAnswer.equalsIgnoreCase(Choicelist.get(6).trim().substring(0, 1))) {
				mHolder.optionG.setTextColor(Color.parseColor("#2AD6A6"));
			}
		}
		// The eighth slot is the last one, so any options after index 7 are not shown.
		if (Choicelist.size() > 7) {
			mHolder.optionH.setTextColor(Color.parseColor("#717171"));
			mHolder.optionH.setText(Choicelist.get(7));
			mHolder.optionH.setVisibility(View.VISIBLE);
			if (UserAnswer.equalsIgnoreCase(Choicelist.get(7).trim().substring(0, 1))) {
				mHolder.optionH.setTextColor(Color.parseColor("#d62d20"));
			}
			if (TrueAnswer.equalsIgnoreCase(Choicelist.get(7).trim().substring(0, 1))) {
				mHolder.optionH.setTextColor(Color.parseColor("#2AD6A6"));
			}
		}

		return convertView;
	}

	/**
	 * Replaces the list reference instead of copying into it, then redraws.
	 */
	public void notifyDataSetChanged(ArrayList<Map<String, Object>> Result) {
		this.choicelist = Result;
		this.notifyDataSetChanged();
	}

	public void addData(ArrayList<Map<String, Object>> Result) {
		// Appends into whichever list is current, which is the constructor's list or the last one
		// passed in, and so changes that list in place.
		this.choicelist.addAll(Result);
		this.notifyDataSetChanged();
	}

	/**
	 * Builds an explicit Intent for the target class and adds extras only when a bundle is given.
	 */
	private void switchActivity(Class<?> target, Bundle bundle) {
		Intent intent = new Intent(mContext, target);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		mContext.startActivity(intent);
	}

	/**
	 * Holds one TextView for the title and one for each of the eight option slots, found once per
	 * inflated row.
	 */
	private final class Holder {
		// 标题
		TextView title;
		// 选项A
		TextView optionA;
		// 选项B
		TextView optionB;
		// 选项C
		TextView optionC;
		// 选项D
		TextView optionD;
		// 选项E
		TextView optionE;
		// 选项F
		TextView optionF;
		// 选项G
		TextView optionG;
		// 选项H
		TextView optionH;
	}
}
