/*
 * Shows one multiple-choice question per row with up to nine radio options, keeps the picked
 * letter for each row in the parallel list lists, and records the picked option's text before its
 * first colon under the question id in mapItem. The constructor and addData keep lists as long as
 * choicelist. Each getView call restores the row's saved letter and attaches a listener that
 * updates lists, set1 and mapItem. While execute is true, every getView clears set1 and mapItem.
 * The first checked change sets execute to false, so later renders keep recorded answers, and
 * checkAnswer compares the number of answered rows with the number of questions.
 */
package com.syvotix.apps.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.syvotix.apps.bean.Exam;
import com.syvotix.apps.utils.MyLogUtil;
import com.syvotix.learnadulteninhand.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

@Deprecated
public class ExamAdapter extends android.widget.BaseAdapter {
    private Context mContext;
    /**
     * Positions of rows whose radio group has fired a change; being a set, tapping the same row
     * twice still counts once.
     */
    private Set<Integer> set1 = new HashSet<Integer>();
    /**
     * Question id as a decimal string mapped to the chosen option's text up to its first colon,
     * trimmed.
     */
    private Map<String, String> mapItem = new HashMap<String, String>();
    /**
     * While true, every getView wipes set1 and mapItem; the change listener turns it off on the
     * first selection.
     */
    private boolean execute = true;
    private JsonitemLisLener Jsonitem;
    /**
     * One RadioCheck per question, in the same order as choicelist; getView and the listener index
     * both lists with the same position.
     */
    ArrayList<RadioCheck> lists = new ArrayList<RadioCheck>();

    /**
     * The answer slots are built here from the initial list and extended by addData. getView reads
     * lists.get(position), so lists must hold one entry for every position that gets shown.
     */
    public ExamAdapter(Context mContext, ArrayList<Map<String, Object>> choicelist) {
        // The list is kept by reference, so addData appends into the caller's own list object.
        this.choicelist = choicelist;
        this.mContext = mContext;
        addAnswerProblem(choicelist);
    }

    public class RadioCheck {
        private String answer;

        public String getAnswer() {
            return answer;
        }

        public void setAnswer(String answer) {
            this.answer = answer;
        }
    }

    /**
     * Rebuilds lists from scratch with one unanswered slot per entry, discarding any recorded
     * letters; only the size of the argument is read.
     */
    public void addAnswerProblem(ArrayList<Map<String, Object>> choicelist2) {
        lists.clear();
        for (int i = 0; i < choicelist2.size(); i++) {
            RadioCheck check = new RadioCheck();
            // "8" matches none of the letters A to I, so getView takes its clearCheck branch for
            // this row.
            check.setAnswer("8");
            lists.add(check);
        }
    }

    /**
     * 选中的头ID和选择的答案
     *
     * @return
     */
    public Map<String, String> itemAnswerMap() {
        // Returns the live map, so later selections and the reset in getView change what the
        // caller holds.
        return mapItem;
    }

    /**
     * 记录当前选项
     *
     * @param executebol
     */
    public void setExecutePosition(boolean executebol) {
        // Passing true makes the next getView calls clear set1 and mapItem again.
        execute = executebol;
    }

    /**
     * 返回该LIST是否答完题
     *
     * @return
     */
    public boolean checkAnswer() {
        // True only when every position has fired once, e.g. 5 questions and set1 {0,1,2,3,4}
        // gives true, {0,1,2} gives false; an empty question list always gives false.
        int size = choicelist.size();
        int size1 = set1.size();
        if (set1 != null && choicelist != null && !set1.isEmpty() && !choicelist.isEmpty()) {
            if (size == size1) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int getCount() {
        // lists must be at least this long, since getView reads lists.get(position).
        return choicelist.size();
    }

    private ArrayList<Map<String, Object>> choicelist;

    @Override
    public Exam getItem(int arg0) {
        // Always null; question data is read only from choicelist.
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // A new row is inflated on every call and convertView is not reused, so each render gets
        // fresh views and a fresh listener.
        convertView = inflater.inflate(R.layout.item_exam, null);
        final Holder holder = new Holder();
        holder.title = (TextView) convertView.findViewById(R.id.exam_title);
        holder.radioGroup = (RadioGroup) convertView.findViewById(R.id.rad_grp);
        holder.radioButton1 = (RadioButton) convertView.findViewById(R.id.A);
        holder.radioButton2 = (RadioButton) convertView.findViewById(R.id.B);
        holder.radioButton3 = (RadioButton) convertView.findViewById(R.id.C);
        holder.radioButton4 = (RadioButton) convertView.findViewById(R.id.D);
        holder.radioButton5 = (RadioButton) convertView.findViewById(R.id.E);
        holder.radioButton6 = (RadioButton) convertView.findViewById(R.id.F);
        holder.radioButton7 = (RadioButton) convertView.findViewById(R.id.G);
        holder.radioButton8 = (RadioButton) convertView.findViewById(R.id.H);
        holder.radioButton9 = (RadioButton) convertView.findViewById(R.id.I);
        // The reset runs before the listener is attached, so clearing the group here does not
        // reach set1.
        if (execute == true) {
            set1.clear();
            mapItem.clear();
            holder.radioGroup.check(-1);
        }
        // The group's id is replaced by the row position so the listener can turn group.getId()
        // back into an index into lists and choicelist.
        holder.radioGroup.setId(position);

        Map<String, Object> map = choicelist.get(position);
        // title
        holder.title.setText(position + 1 + ".  " + map.get("title"));
        // Option texts for this question; only the first nine get a button, and buttons past
        // item.size() keep the layout's own visibility.
        ArrayList<String> item = (ArrayList<String>) map.get("item");
        if (item.size() > 0) {
            holder.radioButton1.setVisibility(View.VISIBLE);
            holder.radioButton1.setText(item.get(0));
        }
        if (item.size() > 1) {
            holder.radioButton2.setVisibility(View.VISIBLE);
            holder.radioButton2.setText(item.get(1));
        }
        if (item.size() > 2) {
            holder.radioButton3.setVisibility(View.VISIBLE);
            holder.radioButton3.setText(item.get(2));
        }
        if (item.size() > 3) {
            holder.radioButton4.setVisibility(View.VISIBLE);
            holder.radioButton4.setText(item.get(3));
        }
        if (item.size() > 4) {
            holder.radioButton5.setVisibility(View.VISIBLE);
            holder.radioButton5.setText(item.get(4));
        }
        if (item.size() > 5) {
            holder.radioButton6.setVisibility(View.VISIBLE);
            holder.radioButton6.setText(item.get(5));
        }
        if (item.size() > 6) {
            holder.radioButton7.setVisibility(View.VISIBLE);
            holder.radioButton7.setText(item.get(6));
        }
        if (item.size() > 7) {
            holder.radioButton8.setVisibility(View.VISIBLE);
            holder.radioButton8.setText(item.get(7));
        }
        if (item.size() > 8) {
            holder.radioButton9.setVisibility(View.VISIBLE);
            holder.radioButton9.setText(item.get(8));
        }
        // Throws if lists is shorter than choicelist, e.g. after notifyDataSetChanged with a
        // longer list.
        RadioCheck radioCheck = lists.get(position);

        // 判断这9个ITEM中选中的是哪一个，在回显的时候
        if ("A".equals(radioCheck.getAnswer())) {
            holder.radioGroup.check(holder.radioButton1.getId());
        } else if ("B".equals(radioCheck.getAnswer())) {
            holder.radioGroup.check(holder.radioButton2.getId());
        } else if ("C".equals(radioCheck.getAnswer())) {
            holder.radioGroup.check(holder.radioButton3.getId());
        } else if ("D".equals(radioCheck.getAnswer())) {
            holder.radioGroup.check(holder.radioButton4.getId());
        } else if ("E".equals(radioCheck.getAnswer())) {
            holder.radioGroup.check(holder.radioButton5.getId());
        } else if ("F".equals(radioCheck.getAnswer())) {
            holder.radioGroup.check(holder.radioButton6.getId());
        } else if ("G".equals(radioCheck.getAnswer())) {
            holder.radioGroup.check(holder.radioButton7.getId());
        } else if ("H".equals(radioCheck.getAnswer())) {
            holder.radioGroup.check(holder.radioButton8.getId());
        } else if ("I".equals(radioCheck.getAnswer())) {
            holder.radioGroup.check(holder.radioButton9.getId());
        } else {
            holder.radioGroup.clearCheck();
        }

        final RadioGroup radioGroup = holder.radioGroup;
        final Holder itemList = holder;

        // 监听点击到哪一个ITEM
        holder.radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Same index as position, because the group id was set to the position above.
                RadioCheck radioCheck = lists.get(group.getId());

                // After the first selection, later getView calls stop clearing set1 and mapItem.
                setExecutePosition(false);
                // 选中的，做标记
                set1.add(position);
                if (group == radioGroup) {
                    Map<String, Object> map = choicelist.get(group.getId());
                    // 获取选择的答案
                    getradioBtnText(map, itemList.radioGroup, itemList.radioButton1, itemList.radioButton2,
                            itemList.radioButton3, itemList.radioButton4, itemList.radioButton5, itemList.radioButton6);
                    // For F to I, the text before the first colon is stored, e.g. text "F : 5" for
                    // question id 12.0 gives key "12" and value "F".
                    if (checkedId == R.id.F || checkedId == R.id.G || checkedId == R.id.H || checkedId == R.id.I) {
                        RadioButton checked = (RadioButton) group.findViewById(checkedId);
                        // The id must be stored as a Double; the double is truncated to int, so
                        // 12.0 becomes "12".
                        int qid = (int) (double) (Double) map.get("id");
                        mapItem.put(String.valueOf(qid), checked.getText().toString().split(":")[0].trim());
                    }
                    // Saves the letter so the row shows the same choice when it is rendered again.
                    switch (checkedId) {
                        case R.id.A:
                            radioCheck.setAnswer("A");
                            MyLogUtil.i("A==");
                            break;
                        case R.id.B:
                            radioCheck.setAnswer("B");
                            break;
                        case R.id.C:
                            radioCheck.setAnswer("C");
                            break;
                        case R.id.D:
                            radioCheck.setAnswer("D");
                            break;
                        case R.id.E:
                            radioCheck.setAnswer("E");
                            break;
                        case R.id.F:
                            radioCheck.setAnswer("F");
                            break;
                        case R.id.G:
                            radioCheck.setAnswer("G");
                            break;
                        case R.id.H:
                            radioCheck.setAnswer("H");
                            break;
                        case R.id.I:
                            radioCheck.setAnswer("I");
                            break;
                    }
                    // 打印
                    if (mapItem.size() > 0) {
                        Set<?> set = mapItem.entrySet();
                        for (Iterator<?> it = set.iterator(); it.hasNext(); ) {
                            @SuppressWarnings("rawtypes")
                            Map.Entry entry = (Map.Entry) it.next();
                            MyLogUtil.e("Key = " + (String) entry.getKey() + ", Value = "
                                    + (String) entry.getValue());
                        }
                    }
                }
            }

        });

        return convertView;
    }

    // 保存每一个ＩＴＥＭ的ＩＤ　Ｘ
    private String getradioBtnText(Map<String, Object> map, RadioGroup radioGroup, RadioButton radioButton1,
                                   RadioButton radioButton2,
                                   RadioButton radioButton3, RadioButton radioButton4, RadioButton radioButton5, RadioButton radioButton6) {
        // 验证第几个ITEM为选中
        String textContent = " ";
        String message = "";
        if (radioGroup.getCheckedRadioButtonId() == radioButton1.getId()) {
            message = radioButton1.getText().toString();
            textContent = message;
            // For id 7.0 and text "B: yes", split(":")[0].trim() stores key "7" with value "B".
            int qid = (int) (double) (Double) map.get("id");
            MyLogUtil.e(textContent + "id=" + qid);
            String[] split = textContent.split(":");
            mapItem.put(String.valueOf(qid), split[0].trim());
        }
        if (radioGroup.getCheckedRadioButtonId() == radioButton2.getId()) {
            message = radioButton2.getText().toString();
            textContent = message;
            int qid = (int) (double) (Double) map.get("id");
            String[] split = textContent.split(":");
            mapItem.put(String.valueOf(qid), split[0].trim());
        }
        if (radioGroup.getCheckedRadioButtonId() == radioButton3.getId()) {
            message = radioButton3.getText().toString();
            textContent = message;
            int qid = (int) (double) (Double) map.get("id");
            String[] split = textContent.split(":");
            mapItem.put(String.valueOf(qid), split[0].trim());
        }
        if (radioGroup.getCheckedRadioButtonId() == radioButton4.getId()) {
            message = radioButton4.getText().toString();
            textContent = message;
            int qid = (int) (double) (Double) map.get("id");
            String[] split = textContent.split(":");
            mapItem.put(String.valueOf(qid), split[0].trim());
        }
        if (radioGroup.getCheckedRadioButtonId() == radioButton5.getId()) {
            message = radioButton5.getText().toString();
            textContent = message;
            int qid = (int) (double) (Double) map.get("id");
            String[] split = textContent.split(":");
            mapItem.put(String.valueOf(qid), split[0].trim());
        }
        return textContent;
    }

    /**
     * Built fresh in every getView and never stored as a view tag.
     */
    private final class Holder {
        TextView title;
        RadioGroup radioGroup;
        RadioButton radioButton1, radioButton2, radioButton3, radioButton4, radioButton5, radioButton6, radioButton7, radioButton8, radioButton9;
    }

    /**
     * Replaces choicelist but not lists, so a longer list needs addAnswerProblem first to keep
     * getView in range.
     */
    public void notifyDataSetChanged(ArrayList<Map<String, Object>> choicelist) {
        this.choicelist = choicelist;
        this.notifyDataSetChanged();
    }

    public void addData(ArrayList<Map<String, Object>> data) {
        // Size taken before the append so exactly that many unanswered slots are added to lists,
        // keeping both lists the same length.
        int added = data.size();
        this.choicelist.addAll(data);
        for (int i = 0; i < added; i++) {
            RadioCheck check = new RadioCheck();
            check.setAnswer("8");
            lists.add(check);
        }
        this.notifyDataSetChanged();
    }

    /**
     * Intent跳转
     *
     * @param clz
     */
    private void switchActivity(Class<?> clz, Bundle extras) {
        // Extras are copied into the intent only when given; the activity starts from the
        // adapter's context.
        Intent intent = new Intent(mContext, clz);
        if (extras != null) {
            intent.putExtras(extras);
        }
        mContext.startActivity(intent);
    }

    public void setAnswerItemLisLener(JsonitemLisLener jsonitem) {
        Jsonitem = jsonitem;
    }

    /**
     * Callback receiving a message and a type; an instance is kept by setAnswerItemLisLener.
     */
    public interface JsonitemLisLener {
        public void item(String message, String type);
    }


}
