/*
 * Single-choice list of teaching tools built from plain RadioButtons without a RadioGroup, so the
 * adapter enforces exclusivity. The checked position lives in the adapter, and every redraw checks
 * only that row. A click stores the position, redraws all rows, and reports the tool if a listener
 * is set.
 */
package com.syvotix.apps.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.syvotix.apps.member.bean.TeachOptionTool;

import java.util.List;

/**
 * 预约课程时的上课工具: one radio button per tool, at most one checked. A tap checks that tool and
 * hands its id and name to the ClassTools listener.
 */
public class ToolOptionAdapter extends android.widget.BaseAdapter {

    private List<TeachOptionTool> tools;
    private Context context;
    private ClassTools mClassTools;
    /**
     * Position of the checked tool; -1 until the user picks one.
     */
    private int checked = -1;

    public ToolOptionAdapter(Context context, List<TeachOptionTool> tools) {
        super();
        this.context = context;
        this.tools = tools;
    }

    @Override
    public int getCount() {
        return tools.size();
    }

    @Override
    public Object getItem(int position) {
        return tools.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Each row is the RadioButton itself, so a recycled convertView is cast back and
        // relabelled.
        RadioButton radioButton = convertView == null ? new RadioButton(context) : (RadioButton) convertView;
        radioButton.setText(tools.get(position).ClassToolsName);
        // Set on every bind, since a recycled button may still show the previous row's check.
        radioButton.setChecked(position == checked);
        // A fresh listener on each bind keeps the captured position equal to the row now shown.
        radioButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                checked = position;
                notifyDataSetChanged();
                TeachOptionTool tool = tools.get(position);
                if (mClassTools != null) {
                    // The tool's numeric id is sent as a String; with no listener set, the choice
                    // is still recorded in checked.
                    mClassTools.classToosId(String.valueOf(tool.ClassTools), tool.ClassToolsName);
                }
            }
        });
        return radioButton;
    }

    public interface ClassTools {
        public void classToosId(String classToosId, String toolName);
    }

    public void setClassToosListeneer(ClassTools classtool) {
        this.mClassTools = classtool;
    }
}
