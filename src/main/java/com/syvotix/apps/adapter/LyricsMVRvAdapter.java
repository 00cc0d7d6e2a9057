/*
 * Lists the subtitle lines of a lyrics video as rows and reports taps to a registered listener.
 * The constructor wraps each SRT in a SuperSrtBean. Binding stores the row position in the item
 * view's tag, and the shared click handler reads that tag back to find the bean and its begin
 * time. Row color comes from each bean's isCurrentSentence flag, which is read on every bind, so
 * the full refresh after a tap redraws the highlight.
 */
package com.syvotix.apps.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syvotix.apps.activity.LyricsTrainMVActivity;
import com.syvotix.apps.bean.lyrics.SuperSrtBean;
import com.syvotix.apps.srt.SRT;
import com.syvotix.apps.view.lyrics.KaraokeSimpleTextView;
import com.syvotix.learnadulteninhand.R;

import java.util.ArrayList;

public class LyricsMVRvAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    private static final String TAG = "LyricsMVRvAdapter";
    private LyricsTrainMVActivity mActivity;
    private ArrayList<SuperSrtBean> superSrtList = new ArrayList<>();
    /**
     * Returns the adapter's own list, so callers can change the isCurrentSentence flags that
     * setData reads on the next bind.
     */
    public ArrayList<SuperSrtBean> getSuperSrtList() {
        return superSrtList;
    }

    public LyricsMVRvAdapter(ArrayList<SRT> srtList, LyricsTrainMVActivity activity) {
        // A null list keeps the field's initial empty list, so the adapter shows zero rows instead
        // of failing.
        if (srtList != null) {
            ArrayList<SuperSrtBean> superSrtBeans = new ArrayList<>();
                for (SRT srt : srtList)
                        superSrtBeans.add(new SuperSrtBean(srt));
                this.superSrtList = superSrtBeans;
        }

        mActivity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.item_lyrics_mv_rv, parent, false);
        // The adapter is the one click listener for every row; rows are told apart only by the tag
        // set in onBindViewHolder.
        view.setOnClickListener(this);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            ViewHolder viewHolder = (ViewHolder) holder;
        // The tag is rewritten on each bind because recycled views move between positions; onClick
        // casts it back to Integer.
        viewHolder.itemView.setTag(Integer.valueOf(position));
            viewHolder.setData(position);

    }

    @Override
    public int getItemCount() {
            return (superSrtList!=null) ? superSrtList.size():0;
    }

    private OnItemClickListener mOnItemClickListener=null;
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
        void onItemSrtBeginTime(long beginTime);
    }
    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.mOnItemClickListener=onItemClickListener;
    }
    @Override
    public void onClick(View v) {
        // With no listener set, a tap does nothing, not even a refresh. With one, tapping row 5
        // reports position 5, then the begin time of superSrtList.get(5), then redraws every row.
        if (mOnItemClickListener!=null){
            mOnItemClickListener.onItemClick(v, (Integer) v.getTag());
            mOnItemClickListener.onItemSrtBeginTime(superSrtList.get((Integer) v.getTag()).srt.getBeginTime());
        notifyDataSetChanged();

        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        KaraokeSimpleTextView mTvSrt;
        View view;
        ViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            mTvSrt = (KaraokeSimpleTextView) itemView.findViewById(R.id.tv_srt);
        }

        public void setData(int position) {
                SuperSrtBean srtBean = superSrtList.get(position);
            mTvSrt.setText(srtBean.srt.getSrt1());
            // The current sentence gets the first color and every other line the second, so any
            // change to the flags shows only after a rebind.
            mTvSrt.setTextColor(srtBean.isCurrentSentence ?0xffffffff:0x33FFFFFF);
        }
    }
}
