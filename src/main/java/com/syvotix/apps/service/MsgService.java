/*
 * Polls the server for the user's messages each time it is started and shows the first one
 * returned as a notification. onStartCommand calls requestData unless Constants.Extra.getPushMsg
 * returns true. The HTTP callback parses the reply and posts it to the handler, which runs
 * NetRespon on the handler's thread. NetRespon calls createNotification for a successful,
 * non-empty result. Tapping the notification sends a broadcast to ClickReceiver, which opens
 * WelcomeActivity.
 */
package com.syvotix.apps.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.widget.RemoteViews;

import com.syvotix.apps.activity.WelcomeActivity;
import com.syvotix.apps.member.bean.ReadMsg;
import com.syvotix.apps.member.bean.ReadMsgResult;
import com.syvotix.apps.utils.Constants;
import com.syvotix.apps.utils.HandlerUtil;
import com.syvotix.apps.utils.HttpUtil;
import com.syvotix.apps.utils.JsonParser;
import com.syvotix.apps.utils.MyLogUtil;
import com.syvotix.learnadulteninhand.R;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;

public class MsgService extends Service {
    /**
     * The no-argument constructor binds this handler to the looper of the thread that constructs
     * the service. Only what 0 is handled, and its obj must be a ReadMsgResult.
     */
    Handler handler=new Handler(){
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 0:
                    NetRespon((ReadMsgResult) msg.obj);
                    break;
            }
        }
    };
    @Override
    public void onCreate() {
        super.onCreate();

    }
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }
    @Override
    public int onStartCommand(Intent intent,int flags,int startid){

        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//设置日期格式
        String date = df.format(new Date());// new Date()为获取当前系统时间
        MyLogUtil.e(date);

        // When this returns true, no request is made, so that start produces no notification.
        if(!Constants.Extra.getPushMsg(getApplicationContext())) {
            requestData();
        }

        return super.onStartCommand(intent, flags, startid);
    }
    public void createNotification(List<ReadMsg> msglist) {
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager == null)
            return;
        Notification notification = null;
        // Notification.Builder exists only from API 11, so older devices build a bare Notification
        // and set the auto-cancel flag by hand. Both paths then fill in the same public fields.
        if (Build.VERSION.SDK_INT >= 11) {
            notification = new Notification.Builder(this).setAutoCancel(true).build();
        } else {
            notification = new Notification();
            notification.flags |= Notification.FLAG_AUTO_CANCEL;// 消息栏点击事件
        }
        notification.icon = R.drawable.n_ic_launcher;
        notification.tickerText = getString(R.string.app_name);
        notification.defaults |= Notification.DEFAULT_SOUND;
        notification.defaults |= Notification.DEFAULT_VIBRATE;
        notification.defaults |= Notification.DEFAULT_LIGHTS;
        RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.notification_item);
        // Only element 0 of the list is shown. An empty list would make get throw
        // IndexOutOfBoundsException here.
        contentView.setTextViewText(R.id.notificationTitle, msglist.get(0).MsgTitle);
        contentView.setTextViewText(R.id.notificationPercent, msglist.get(0).MsgContent);
        contentView.setTextViewText(R.id.notificationcount, msglist.get(0).MsgTime);

        notification.contentView = contentView;

        Intent realIntent = new Intent(this, WelcomeActivity.class);
        realIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Intent intent = new Intent(this, ClickReceiver.class);
        intent.putExtra("realIntent", realIntent);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its extras
        // on each call.
        PendingIntent contentIntent = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        realIntent.setAction(Intent.ACTION_MAIN);
        realIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        notification.contentIntent = contentIntent;
        // The fixed id 2 makes each new notification replace the one already shown instead of
        // stacking.
        notificationManager.notify(2, notification);// 发送通知
    }
    private void requestData() {
        HashMap<String, String> parmas = new HashMap<String, String>();
        // The request asks for one page of up to 20 messages, starting at offset 0, with RedFlag
        // 0.
        parmas.put("RedFlag", 0 + "");
        parmas.put("Start", String.valueOf(0));
        parmas.put("PageSize", "20");
        RequestParams p = new RequestParams(parmas);
        p.put("Action", "GetMyMessage");
        p.put("UID", Constants.Extra.getWaiJiaoUId());
        HttpUtil.get("https://api.example/ECI/waijiao/course_base.ashx?AppKey=YOUR_APP_KEY", p, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int arg0, Header[] headers, String arg2) {// 访问成功
                // A null body is ignored. A parse failure is logged with the raw body, and nothing
                // reaches the handler.
                if (arg2 == null)
                    return;
                try {
                    HandlerUtil.sendMessage(handler, 0, JsonParser.parseReadMsg(arg2));
                } catch (Exception e) {
                    Log.e("dzh", "口语秀异常"+arg2);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int arg0, Header[] headers, String arg2, Throwable arg3) {// 访问失败
            }
        });
    }
    void NetRespon(ReadMsgResult result){
        // Only code 0 counts as success. The size check keeps createNotification from reading
        // element 0 of an empty list, and any exception thrown there is only printed.
        if (result.code == 0) {
            try {
                if(result.data.size()>0){
                    createNotification(result.data);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
