/*
 * Shows one custom RadioButton per TeachTimeClick, labelled with its duration, and behaves as a
 * single-choice group. temp holds the last clicked button; a click calls ChageImage on the
 * previous button and then on the new one. It then passes the item's hour to the ClassTeachTime
 * listener so the screen can react. setTeachTimeListeneer must be called before any button is
 * clicked.
 */
package com.syvotix.apps.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syvotix.apps.member.bean.TeachTimeClick;
import com.syvotix.apps.utils.RadioButton;

import java.util.List;

/**
 * 选课组件里面的按钮
 */
public class RadioAdapter extends android.widget.BaseAdapter {

    List<TeachTimeClick> teach;
    /**
     * Last button the user picked, shared across all rows so only one is shown as chosen at a
     * time.
     */
    RadioButton temp;
    ClassTeachTime mClassTools;
    private Context context;
    private LayoutInflater inflater;


    public RadioAdapter(Context context, List<TeachTimeClick> teach) {
        super();
        this.context = context;
        this.teach = teach;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return teach.size();
    }

    @Override
    public Object getItem(int position) {
        return teach.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        RadioButton radioButton;
        if (convertView == null) {
            radioButton = new RadioButton(context);
        } else {
            // Recycled views are reused only as RadioButtons, because this adapter never inflates
            // any other view type.
            radioButton = (RadioButton) convertView;
        }
        // The listener is replaced on every call so a recycled button reports the hour of its
        // current position, not the one it was first built for.
        radioButton.setText(teach.get(position).duration);
        final RadioButton radioButton2 = radioButton;
        radioButton2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (temp != null) {
                    temp.ChageImage();
                }
                temp = radioButton2;
                temp.ChageImage();
                //数据传回到activity，实现联动效果
                mClassTools.TeachTimeText(teach.get(position).hour);
            }
        });
        return radioButton;
    }
    public interface ClassTeachTime {
        public void TeachTimeText(String teachTime);

    }
    public void setTeachTimeListeneer(ClassTeachTime classtool) {
        this.mClassTools = classtool;
    }
}
