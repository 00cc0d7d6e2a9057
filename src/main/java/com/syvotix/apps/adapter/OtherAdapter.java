/*
 * Shows a grid of classmates' avatars, each with a button that downloads and plays that user's
 * voice clips in order. A click on a row's button resets the shared state and starts a playAudio
 * thread, which fetches every path in the user's UserVoice array into a fresh audiodata list. When
 * that thread finishes and is still current, it posts EVENT_PLAY_STAART to the handler, which
 * plays clip playNum through PlayRecord. Each EVENT_PLAY_OVER then stops that clip and plays the
 * next one. itemIndex marks the row drawn as playing, and isPlay is true when a click should start
 * playback. theadRun and thplay let a later click or stopAudio cut off an older download thread.
 */
package com.syvotix.apps.adapter;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.syvotix.apps.bean.Other;
import com.syvotix.apps.media.PlayRecord;
import com.syvotix.apps.utils.HandlerUtil;
import com.syvotix.apps.utils.HttpUtil;
import com.syvotix.apps.utils.ImageUtils;
import com.syvotix.apps.utils.MyLogUtil;
import com.syvotix.apps.utils.ToastUtil;
import com.syvotix.apps.view.RoundImageView;
import com.syvotix.learnadulteninhand.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 同堂同学适配器
 *
 */
public class OtherAdapter extends android.widget.BaseAdapter {
    private Activity mContext;
    private List<Other> list = null;
    private int itemIndex = -1;
    public PlayRecord PlayRec;
    /**
     * Message codes for the main-thread handler: PLAY_OVER advances to the next clip, and
     * PLAY_STAART begins playing the downloaded list from playNum.
     */
    private final int EVENT_PLAY_OVER = 0X100;
    private final int EVENT_PLAY_STAART = 0X200;
    private int playNum = 0;    //播放第几个音频
    private String[] userVoce;  //语音数组
    private int voiceNum;       //正在下载第几个语音
    private List<byte[]> audiodata = null;  //语音数据
    DisplayImageOptions options;
    public boolean isPlay = true;
    /**
     * The download thread compares this field with itself, so replacing or clearing it makes any
     * older thread stop fetching and stay silent.
     */
    volatile playAudio thplay = null;
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Stops the finished clip, then advances; with 3 clips, the third PLAY_OVER makes
                // playNum 3, which equals the size, so itemIndex returns to -1, isPlay to true,
                // and the grid redraws every row as paused.
                case EVENT_PLAY_OVER:
                    try {
                        if (PlayRec != null) {
                            PlayRec.stop(audiodata.get(playNum));   //停止之前播放的语音
                            playNum++;
                            if (audiodata.size() == playNum) {
                                PlayRec.mThread = null;
                                itemIndex = -1;
                                isPlay = true;
                                notifyDataSetChanged();
                            } else {
                                PlayRec.play(audiodata.get(playNum)); //继续播放下一个语音
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case EVENT_PLAY_STAART:
                    try {
                        // Only downloads that returned bytes are in audiodata, so an empty list
                        // means no clip could be fetched and the row's highlight is cleared
                        // instead.
                        if (audiodata.size()>0) {
                            if (PlayRec == null) {
                                PlayRec = new PlayRecord(mContext, handler);
                            }
                            PlayRec.stop(audiodata.get(playNum));   //停止之前播放的语音
                            PlayRec.play(audiodata.get(playNum));
                        }else {
                            ToastUtil.showToast(mContext, "文件无法播放");
                            itemIndex = -1;
                            notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };

    public OtherAdapter(Activity mContext,List<Other> list) {
        this.mContext = mContext;
        this.list = list;
        options = ImageUtils.imageOptionsLoader(R.drawable.pic_syvotix);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    // 点击同堂同学界面时传入具体的位置信息
    public void setIsTag(int itemIndex) {
        // Lets the screen choose which row is drawn with the playing icon and progress bar on the
        // next redraw.
        this.itemIndex = itemIndex;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder hodler = null;
        if (convertView == null) {
            hodler = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_other_gridview, null, false);
            hodler.mRoundImage = (RoundImageView) convertView.findViewById(R.id.other_round_iv);
            hodler.mpb = (ProgressBar) convertView.findViewById(R.id.probar);
            hodler.mImageView = (ImageView) convertView.findViewById(R.id.other_pause);
            convertView.setTag(hodler);
        } else {
            hodler = (ViewHolder) convertView.getTag();
        }
        // 每次都绑定当前位置的数据
            hodler.mImageView.setBackgroundResource(R.drawable.other_pause_layer);
            // Avatar paths are relative and get the server base address prepared here; an empty
            // path still goes through the loader with the same options rather than leaving a
            // recycled view's old picture.
            if (list!=null&&!TextUtils.isEmpty(list.get(position).UserPic)) {
                    ImageLoader.getInstance().displayImage("https://www.edu-host.example" + list.get(position).UserPic, hodler.mRoundImage, options, null);
            } else {
                    ImageLoader.getInstance().displayImage("", hodler.mRoundImage, options, null);
            }
            // Both branches set the icon and progress bar explicitly because convertView may carry
            // the state of another row.
            if (itemIndex == position) {
                hodler.mImageView.setBackgroundResource(R.drawable.other_play_layer);
                hodler.mpb.setVisibility(View.VISIBLE);
            } else {
                hodler.mImageView.setBackgroundResource(R.drawable.other_pause_layer);
                hodler.mpb.setVisibility(View.GONE);
            }
            final ViewHolder holder = hodler;
            hodler.mImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clicking a different row while one is active stops that playback first and
                    // forces isPlay true, so the code below starts the new row.
                    if (itemIndex != position && itemIndex>=0) {
                        isPlay = true;
                        stopAudio();
                    }
                    if (isPlay) {
                        if (PlayRec == null) {
                            PlayRec = new PlayRecord(mContext, handler);
                        }
                        // audiodata is replaced before the thread is built because playAudio
                        // captures the list reference in its constructor; playNum and itemIndex
                        // reset so the handler starts at clip 0 of this row.
                        theadRun = true;
                        audiodata = null;   //重新语音
                        audiodata = new ArrayList<>();
                        playNum = 0;
                        itemIndex = position;
                        userVoce = list.get(position).UserVoice;
                        thplay = new playAudio(userVoce);
                        thplay.start();
                        isPlay = false;
                        notifyDataSetChanged();
                    } else {
                        // Clicking the active row again while it plays pauses the row's visuals
                        // immediately and tears down playback.
                        holder.mImageView.setBackgroundResource(R.drawable.other_pause_layer);
                        holder.mpb.setVisibility(View.GONE);
                        stopAudio();
                    }
                }
            });
        return convertView;
    }
    private boolean theadRun = true;

    /**
     * Removes queued messages so a pending start or next-clip event cannot restart sound after the
     * stop. Clearing theadRun and thplay makes the download loop exit without posting. Dropping
     * PlayRec makes the next click build a new player.
     */
    private void stopAudio() {
        handler.removeMessages(EVENT_PLAY_OVER);
        handler.removeMessages(EVENT_PLAY_STAART);
        isPlay = true;
        theadRun = false;
        try {
            if (thplay!=null) {
                thplay.interrupt();
                thplay = null;
            }
            if (PlayRec != null) {
                if (audiodata.size()>0) {
                    Log.e("dzh", "audiodata"+audiodata.size()+"=="+playNum);
                    PlayRec.stop(audiodata.get(playNum));   //停止之前播放的语音
                }
                PlayRec.stop(audiodata.get(playNum));
                audiodata.clear();
                PlayRec.mThread = null;
                PlayRec = null;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 停止语音播放并释放播放器
     */
    public void playAudioStop() {
        // Unlike stopAudio, this leaves queued handler messages, the download thread and itemIndex
        // alone; it only stops the current clip and releases the player.
        isPlay = true;
        theadRun = false;
        if (PlayRec == null) {
            return;
        }
        if (null != audiodata && audiodata.size() > 0) {
            PlayRec.stop(audiodata.get(playNum));   //停止之前播放的语音
        }
        PlayRec.playThread = null;
        PlayRec.mThread = null;
        PlayRec = null;
    }

    /**
     * 下载并播放该用户的语音
     */
    private class playAudio extends Thread {
        String[] voice;
        List<byte[]> data;
        public playAudio(String[] voice) {
            this.voice = voice;
            // Keeps the list that existed at construction, so downloads land in the list of the
            // click that started this thread even after audiodata is replaced.
            this.data = audiodata;
            voiceNum = 0;
        }

        @Override
        public void run() {
            super.run();
            int n = voice.length;
            int num = 0;
            // Fetches one path per pass while playback is still wanted, this thread is still the
            // current one and paths remain; an empty voice array skips straight to posting the
            // start.
            while (theadRun & thplay == this & num < n ) {
                try {
                    byte[] mData = HttpUtil.getImageFromURL("https://www.edu-host.example" + voice[num]);
                    MyLogUtil.e("audio" + "https://www.edu-host.example" + voice[num]);
                    // num is advanced even when the download fails, so a bad path is never
                    // retried.
                    num++;
                    if (null != mData && mData.length != 0) {
                        data.add(mData);   //将返回的语音存进队列播放
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // A thread that ran to completion and is still current triggers playback. One that was
            // stopped but never replaced clears thplay itself; a replaced thread does nothing.
            if (theadRun && thplay == this) {
                HandlerUtil.sendMessage(handler, EVENT_PLAY_STAART);
            }else if (thplay == this) {
                    if (thplay!=null) {
                        thplay.interrupt();
                        thplay = null;
                    }
            }
        }
    }

    private static class ViewHolder {
        RoundImageView mRoundImage;
        ProgressBar mpb;
        ImageView mImageView;
    }
}
