/*
 * Launches other installed apps through intents. The main path asks the package manager whether a
 * fixed target package is installed. If it is not, it shows a toast and opens a download page in a
 * browser; if it is, it starts that package's main activity with login extras. The remaining
 * methods either start an app with a tel: URI built from a phone number or open a chat URI built
 * from a number. The class is a lazily created singleton and keeps no state between calls.
 */
package com.syvotix.apps.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Toast;

public class ApplLaunchUtil {
    /**
     * Created on the first getInstance call and reused afterwards; because the constructor is
     * private, getInstance is the only way to obtain an instance.
     */
    private static ApplLaunchUtil single;
    private final String appDownloadUrl = "http://joinclassroom" +
            ".quanshi.com/index/landingPage/";                //下载app页面
    private final String appDownloadUrla = " ";

    private ApplLaunchUtil() {

    }

    public static ApplLaunchUtil getInstance() {
        if (single == null) {
            single = new ApplLaunchUtil();
        }
        return single;
    }

    /**
     * 启动Classroom并传入用户名和密码，未安装时跳转到下载页
     *
     * @param context
     * @param name     用户名
     * @param password 密码
     */
    public void launchClassroomWithNameAndPassword(Context context, String name, String password) {
        // isAppInstalled returns false only when the package lookup throws NameNotFoundException,
        // so a missing package leads to the download page rather than to starting an activity that
        // could not be found.
        if (!isAppInstalled(context, "com.quanshi.classroom")) {
            Toast.makeText(context.getApplicationContext(), "未安装 Classroom", Toast.LENGTH_LONG).show();
            redirectToDownloadPage(context);
        } else {
            Intent intent = new Intent();
            intent.addCategory(Intent.CATEGORY_BROWSABLE);

            //指定启动分支
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(new ComponentName("com.quanshi.classroom",
                    "com.quanshi.classroom.MainActivity"));
            // An empty name leaves out the username extra, while the password extra is always
            // added, even when it is empty.
            if (!name.isEmpty()) {
                intent.putExtra("username", name);
            }
            intent.putExtra("password", password);
            intent.setAction(Intent.ACTION_MAIN);
            // A failure to start, such as the named activity not existing in the package, is only
            // printed, and the caller gets no signal.
            try {
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /***
     * 判断是否安装app
     *
     * @param packageName 应用的包名
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // Flags 0 ask for no extra package details, because only whether the lookup throws
            // matters here.
            context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return true;
    }

    //跳转到落地页让用户下载Classroom
    private void redirectToDownloadPage(Context context) {
        Uri uri = Uri.parse(appDownloadUrl);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void isAppSkypeMainPage(Context context, String phoneNumber) {
        try {
            PackageManager pk = context.getPackageManager();
            // When the package is not installed, the launch intent is null, so setData throws; the
            // catch below swallows that and any other failure silently.
            Intent skype = pk.getLaunchIntentForPackage("com.skype.raider");
            skype.setData(Uri.parse("tel:" + phoneNumber));
            context.startActivity(skype);

        } catch (Exception e) { //如果没安装skype
        }
    }

    public void isAppSkypeCall(Context context, String phoneNumber) {
        // This method has no try block, so a missing activity or a refused action throws to the
        // caller.
        Intent skypeintent = new Intent("android.intent.action.CALL_PRIVILEGED");
        skypeintent.setClassName("com.skype.raider", "com.skype.raider.Main");
        skypeintent.setData(Uri.parse("tel:" + phoneNumber));
        context.startActivity(skypeintent);
    }

    public void isAppQQ(Context context, String phoneNumber) {
        // 直接发消息
        String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + phoneNumber;
        // The number is used as the uin value of the chat URI, and the intent is started without a
        // check that any app handles that scheme.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

}
