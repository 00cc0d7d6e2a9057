// Stand-in for OnekeyShare's ShareContentCustomizeCallback (not served by any registry): lets the
// caller adjust the parameters per chosen platform.
package cn.sharesdk.onekeyshare;

import cn.sharesdk.framework.Platform;

public interface ShareContentCustomizeCallback {
    void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
