// Stand-in for Qiyu's ConsultSource (not served by any registry): where a customer-service chat
// was opened from.
package com.qiyukf.unicorn.api;

public class ConsultSource {
    public final String sourceUri;
    public final String sourceTitle;
    public final String custom;

    public ConsultSource(String sourceUri, String sourceTitle, String custom) {
        this.sourceUri = sourceUri;
        this.sourceTitle = sourceTitle;
        this.custom = custom;
    }

    @Override
    public String toString() {
        return "ConsultSource{uri=" + sourceUri + ", title=" + sourceTitle + ", custom=" + custom + "}";
    }
}
