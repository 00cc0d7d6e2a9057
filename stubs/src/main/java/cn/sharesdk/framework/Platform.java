// Stand-in for ShareSDK's Platform (not served by any registry): a share target known only by
// its name; no client app for it is ever installed here.
package cn.sharesdk.framework;

public class Platform {
    private final String name;

    Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public boolean isClientValid() {
        return false;
    }

    public static class ShareParams {
        private String title;
        private String titleUrl;
        private String text;

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTitleUrl(String titleUrl) {
            this.titleUrl = titleUrl;
        }

        public void setText(String text) {
            this.text = text;
        }
    }
}
