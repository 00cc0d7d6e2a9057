/*
 * Lists messages with title, content and time, and opens MsgDetailsActivity for a tapped row. The
 * click writes the adapter's read flag into the static Constants.Extra.MSG_ISREAD and passes the
 * message plus the isRead marker in the intent extras. addItemGroup appends a page or, for a head
 * refresh, replaces the list in place. It never calls notifyDataSetChanged, so the caller must do
 * so afterwards.
 */
package com.syvotix.apps.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvotix.apps.activity.MsgDetailsActivity;
import com.syvotix.apps.member.bean.ReadMsg;
import com.syvotix.apps.utils.Constants;
import com.syvotix.learnadulteninhand.R;

import java.io.Serializable;
import java.util.List;

public class ReadMsgAdapter extends android.widget.BaseAdapter {

    private Activity mContext;

    /**
     * Held by reference and changed in place by addItemGroup, so the caller's list must support
     * clear and add.
     */
    private List<ReadMsg> child;

    /**
     * Copied into the shared static flag on each tap so the detail screen can decide whether to
     * report the message as read.
     */
    private boolean read;

    /**
     * Sent as the "isread" extra.
     */
    private int isRead;
    public ReadMsgAdapter(Activity mContext, List<ReadMsg> child, int isRead,boolean read){
        this.mContext = mContext;
        this.child = child;
        this.read = read;
        this.isRead = isRead;
    }

    @Override
    public int getCount() {
        // A null list shows as empty.
        return child==null?0:child.size();
    }

    @Override
    public Object getItem(int position) {
        return child.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_read_mes, null, false);
            holder.title = (TextView) convertView.findViewById(R.id.msg_read_title);
            holder.content = (TextView) convertView.findViewById(R.id.msg_read_content);
            holder.time = (TextView) convertView.findViewById(R.id.msg_read_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (child!=null) {
            holder.title.setText(child.get(position).MsgTitle);
            holder.content.setText(child.get(position).MsgContent);
            holder.time.setText(child.get(position).MsgTime);
        }

        // Set on every call so a recycled row opens the message of its current position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //已读标志交给Activity判断是否发送已读状态
                Constants.Extra.MSG_ISREAD = read;
                Intent intent = new Intent(mContext, MsgDetailsActivity.class);
                Bundle budle = new Bundle();
                // The cast assumes ReadMsg implements Serializable.
                budle.putSerializable("read", (Serializable) child.get(position));
                budle.putInt("isread",isRead);  //未读的标示
                intent.putExtras(budle);
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * 刷新数据
     * @param otherGroup
     */
    public void addItemGroup(List<ReadMsg> otherGroup,boolean isHead) {
        // An empty page returns early, so a head refresh that brings no results keeps the old
        // messages instead of clearing them.
        if (otherGroup.size()<=0) {
            return;
        }
        if (isHead) {
            child.clear();
        }

        // Items are appended in the given order after any existing ones, so pages build up in the
        // order they are loaded.
        for (int i = 0; i < otherGroup.size(); i++) {
            child.add(otherGroup.get(i));
        }
    }

    private class ViewHolder {
        TextView title;
        TextView content;
        TextView time;
    }
}
