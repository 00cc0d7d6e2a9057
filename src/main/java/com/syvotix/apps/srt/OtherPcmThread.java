/*
 * Downloads each path in pcmLen, in order, on one background thread and hands the collected byte
 * arrays to the handler as message 4 once all have arrived. getPcmDate starts the thread, and
 * stopPcmThread interrupts it and drops the reference. Any exception ends the loop without sending
 * a message.
 */
package com.syvotix.apps.srt;

import android.os.Handler;

import com.syvotix.apps.utils.HandlerUtil;
import com.syvotix.apps.utils.HttpUtil;
import com.syvotix.apps.utils.MyLogUtil;

import java.util.ArrayList;
import java.util.List;

public class OtherPcmThread {
    Thread thread;
    int index = 0;
    int loopNum = 0;
    String[] pcmLen;
    Handler handler;

    public OtherPcmThread(String[] pcmLen, Handler handler) {
        this.pcmLen = pcmLen;
        this.handler = handler;
    }


    public void getPcmDate() {
        final List<byte[]> listPcm = new ArrayList<byte[]>();
        thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        while (true) {
                            synchronized (this) {
                                // Each path is appended to a fixed host. loopNum advances after
                                // every fetch, so with three paths the message goes out after the
                                // third one. An empty pcmLen makes the first index throw, which
                                // ends the thread without a message.
                                byte[] imageFromURL = HttpUtil.getImageFromURL("https://www.learnsite.example" + pcmLen[loopNum]);
                                listPcm.add(imageFromURL);
                                loopNum++;
                                MyLogUtil.e("synchronizedstopPcmThread");
                                if (loopNum == pcmLen.length) {
                                    HandlerUtil.sendMessage(handler, 4, listPcm);
                                    break;
                                }
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            });
        thread.start();
    }
    public void stopPcmThread() {
        if(thread!=null){
            thread.interrupt();
            thread=null;
            MyLogUtil.e("stopPcmThread");
        }
    }
}
