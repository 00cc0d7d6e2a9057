// Stand-in for OnekeyShare (not served by any registry): collects the share content, but no
// share sheet can run here, so show() reports the user cancelling and sends nothing.
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import cn.sharesdk.framework.PlatformActionListener;

public class OnekeyShare {
    private static final String TAG = "OnekeyShare";
    private static final int ACTION_SHARE = 9;

    private final HashMap<String, String> params = new HashMap<>();
    private final List<String> hiddenPlatforms = new ArrayList<>();
    private PlatformActionListener callback;
    private ShareContentCustomizeCallback customizeCallback;
    private boolean disableSSO;

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    public void disableSSOWhenAuthorize() {
        disableSSO = true;
    }

    public void setTitle(String title) {
        params.put("title", title);
    }

    public void setTitleUrl(String titleUrl) {
        params.put("titleUrl", titleUrl);
    }

    public void setText(String text) {
        params.put("text", text);
    }

    public void setImageUrl(String imageUrl) {
        params.put("imageUrl", imageUrl);
    }

    public void setUrl(String url) {
        params.put("url", url);
    }

    public void setSite(String site) {
        params.put("site", site);
    }

    public void setSiteUrl(String siteUrl) {
        params.put("siteUrl", siteUrl);
    }

    public void setComment(String comment) {
        params.put("comment", comment);
    }

    public void setAddress(String address) {
        params.put("address", address);
    }

    public void setVenueName(String venueName) {
        params.put("venueName", venueName);
    }

    public void setVenueDescription(String venueDescription) {
        params.put("venueDescription", venueDescription);
    }

    public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
        this.customizeCallback = callback;
    }

    /**
     * Only stored: hidden platforms and the customise callback affect nothing here, unlike
     * OnekeyShare, which applies them to its sheet.
     */
    public void addHiddenPlatform(String name) {
        hiddenPlatforms.add(name);
    }

    public void show(Context context) {
        Log.i(TAG, "no share sheet available; share of " + params.get("title") + " cancelled");
        final PlatformActionListener listener = callback;
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The platform passed is null, unlike OnekeyShare, which passes the one chosen;
                // this call runs on the main thread after show returns.
                listener.onCancel(null, ACTION_SHARE);
            }
        });
    }
}
