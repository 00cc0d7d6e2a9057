/*
 * Feeds a RecyclerView from a list of maps, where each map becomes either a group row or a contact
 * row depending on whether it has an "IsMember" key. getItemViewType picks the type and
 * onCreateViewHolder inflates the matching layout, with the adapter itself as click handler.
 * onBindViewHolder fills the views and tags each row view with its map. onClick passes that tagged
 * map to the item listener, while a group row's button calls a separate listener only for groups
 * whose IsMember is 0.
 */
package com.syvotix.apps.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvotix.apps.utils.ImageUtils;
import com.syvotix.apps.utils.MyLogUtil;
import com.syvotix.learnadulteninhand.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Map;

public class ChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    Context mContext;
    ArrayList<Map<String, Object>> lists;

    /**
     * Only the ordinal serves as the RecyclerView view type: 0 for group rows, 1 for contact rows.
     */
    public enum ITEM_TYPE {
        ITEM_TYPE_IMAGE,
        ITEM_TYPE_TEXT
    }

    /**
     * options styles contact portraits and optionsGroup styles group logos; both come from
     * ImageUtils in the constructor.
     */
    DisplayImageOptions options, optionsGroup;

    public ChatAdapter(Context mContext, ArrayList<Map<String, Object>> lists) {
        this.mContext = mContext;
        this.lists = lists;
        options = ImageUtils.imageOptionsLoadersChat();
        optionsGroup = ImageUtils.imageOptionsLoadersChatGroup();
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return this.lists == null ? 0 : this.lists.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only the presence of the key decides the type, whatever its value.
        ITEM_TYPE type = lists.get(position).containsKey("IsMember") ? ITEM_TYPE.ITEM_TYPE_IMAGE
                : ITEM_TYPE.ITEM_TYPE_TEXT;
        return type.ordinal();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof GroupHolder) {
            try {
                // Numeric fields are held as Double and cast through double to int, so 0.0 means
                // not a member: the button reads 加入 (join) on green, otherwise 聊天 (chat) on blue.
                if ((int) ((double) lists.get(position).get("IsMember")) == 0) {
                    ((GroupHolder) holder).groupBtn.setText("加入");
                    ((GroupHolder) holder).groupBtn.setBackgroundColor(Color
                            .parseColor("#41D936"));

                } else {
                    ((GroupHolder) holder).groupBtn.setText("聊天");
                    ((GroupHolder) holder).groupBtn.setBackgroundColor(Color
                            .parseColor("#0099FF"));
                }

                ((GroupHolder) holder).groupName.setText("#"
                        + lists.get(position).get("GroupName") + "#");
                // The intro text is written when the value is non-empty and cleared otherwise.
                if (!TextUtils.isEmpty((String) lists.get(position).get("Introduction"))) {
                    ((GroupHolder) holder).groupIntro
                            .setText((String) lists.get(position).get(
                                    "Introduction"));
                } else {
                    ((GroupHolder) holder).groupIntro.setText("");
                }
                // The logo value is used as the image URI as it is; the count line below shows
                // GroupCount/GroupMax as ints, so 12.0 and 50.0 show "12/50".
                ImageLoader.getInstance().displayImage(
                        (String) lists.get(position).get("GroupLogo"),
                        ((GroupHolder) holder).grouplogo, optionsGroup, null);
                ((GroupHolder) holder).groupCount.setText((int) ((double) lists
                        .get(position).get("GroupCount"))
                        + "/"
                        + (int) ((double) lists.get(position).get("GroupMax")));
            } catch (Exception e) {
                // Any exception in this block, such as a missing key or a non-numeric value, is
                // rethrown as a NullPointerException, so a malformed group map stops the bind
                // instead of leaving a half-filled row.
                throw new NullPointerException();
            }
            // onClick passes this tag to the item listener, so it is set on every bind to match
            // the map now shown.
            holder.itemView.setTag(lists.get(position));
        } else if (holder instanceof ChatHolder) {
            ImageLoader.getInstance().displayImage((String) lists.get(position).get("portraitUri"),
                    ((ChatHolder) holder).imavPic, options, null);
            ((ChatHolder) holder).tvName.setText((String) lists.get(position).get("name"));
            // A status of 0 shows 离线 (offline) in dark text and makes the leave-a-message hint
            // visible; any other value shows 在线 (online) in green and hides the hint. This branch
            // has no try, so a missing status throws out of the bind.
            if ((int) ((double) lists.get(position).get("status")) == 0) {
                ((ChatHolder) holder).tvOnline.setText("离线");
                ((ChatHolder) holder).tvOnline.setTextColor(Color.parseColor("#262726"));
                ((ChatHolder) holder).tvchange.setText("离线请留言");
                ((ChatHolder) holder).tvchange.setVisibility(View.VISIBLE);
            } else {
                ((ChatHolder) holder).tvOnline.setText("在线");
                ((ChatHolder) holder).tvchange.setVisibility(View.GONE);
                ((ChatHolder) holder).tvOnline.setTextColor(Color.parseColor("#2AD6A6"));
            }

            holder.itemView.setTag(lists.get(position));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder hold = null;
        // Each branch registers the adapter as the row's click listener once, when the row is
        // created; the row's map is found later through its tag, so a reused row needs no new
        // listener.
        if (viewType == ITEM_TYPE.ITEM_TYPE_IMAGE.ordinal()) {
            View view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.rongyun_item_group, parent, false);
            view.setOnClickListener(this);
            hold = new GroupHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.item_chat_lay, parent, false);
            view.setOnClickListener(this);
            hold = new ChatHolder(view);
        }
        return hold;

    }

    @Override
    public void onClick(View v) {
        // Clicks before a listener is set are ignored; the cast expects the tag that
        // onBindViewHolder set.
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(v, (Map) v.getTag());
        }
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, Map<String, Object> info);
    }

    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    public void setOnItemClickListener(
            OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public interface OnRecyclerViewAddChatClickListener {
        void onItemChatClick(View view, Map<String, Object> info);
    }

    private OnRecyclerViewAddChatClickListener mOnItemCahtAddListener = null;

    public void setOnItemChatAddClickListener(
            OnRecyclerViewAddChatClickListener listener) {
        this.mOnItemCahtAddListener = listener;
    }

    /**
     * Null is ignored. Otherwise the current list object is emptied, which anyone else holding it
     * also sees, and is then replaced by the argument. No change is notified, so the caller must
     * refresh the adapter.
     */
    public void addItems(ArrayList<Map<String, Object>> lists) {
        if (lists == null) {
            return;
        }
        this.lists.clear();
        this.lists = lists;
    }

    public static class ChatHolder extends RecyclerView.ViewHolder {
        public ImageView imavPic;
        public TextView tvName;
        public TextView tvOnline;
        public TextView tvchange;

        public ChatHolder(View itemView) {
            super(itemView);
            this.imavPic = (ImageView) itemView.findViewById(R.id.item_day_iv);
            this.tvName = (TextView) itemView.findViewById(R.id.item_chat_name);
            this.tvchange = (TextView) itemView.findViewById(R.id.item_chat_change);
            this.tvOnline = (TextView) itemView.findViewById(R.id.item_chat_online);
        }
    }

    /**
     * Non-static so the join button can reach the adapter's lists and mOnItemCahtAddListener.
     */
    public class GroupHolder extends RecyclerView.ViewHolder {
        public TextView groupName;
        public Button groupBtn;
        public TextView groupCount;
        public TextView groupIntro;
        public ImageView grouplogo;

        public GroupHolder(View itemView) {
            super(itemView);
            this.groupName = (TextView) itemView
                    .findViewById(R.id.item_group_name);
            this.groupBtn = (Button) itemView.findViewById(R.id.item_chat_add);
            this.groupCount = (TextView) itemView
                    .findViewById(R.id.item_group_count);
            this.groupIntro = (TextView) itemView
                    .findViewById(R.id.item_group_introduction);
            this.grouplogo = (ImageView) itemView.findViewById(R.id.item_group_iv);
            this.groupBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Reads the holder's position when the click happens, so the map looked up is
                    // the one the row shows at that moment.
                    int num = GroupHolder.this.getPosition();
                    MyLogUtil.e(String.valueOf(num));
                    if (mOnItemCahtAddListener != null) {
                        if (lists != null && lists.size() > 0) {
                            MyLogUtil.e("lists" + lists.get(num).containsKey("IsMember"));
                            // Fires only for maps with IsMember equal to 0, so the button does
                            // nothing for groups already joined; this is separate from the
                            // row-level onClick.
                            if (lists.get(num).containsKey("IsMember")
                                    && (int) ((double) lists.get(num).get(
                                    "IsMember")) == 0) {
                                mOnItemCahtAddListener.onItemChatClick(v,
                                        lists.get(num));
                                MyLogUtil.e("ismember");
                            }
                        }
                    }

                }
            });

        }
    }
}
