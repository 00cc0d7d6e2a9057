/*
 * Wraps an HTML fragment in a full page whose images scale down to the screen width.
 */
package com.syvotix.apps.utils;

/**
 * Formats HTML for showing in a WebView.
 */
public class U_HtmlFormat {

    /**
     * Makes the images of the page fit the screen width: their own width and height attributes are
     * dropped and a style scales them to at most the page width, keeping their shape.
     */
    public static String setImgMatchwidth(String html) {
        // One pass removes only one size attribute per img tag, because scanning resumes after
        // each match. The second pass takes the other, so <img width="10" height="20"> loses both.
        String body = html.replaceAll("(<img[^>]*?)\\s(width|height)\\s*=\\s*(\"[^\"]*\"|'[^']*'|[^\\s>]+)", "$1")
                .replaceAll("(<img[^>]*?)\\s(width|height)\\s*=\\s*(\"[^\"]*\"|'[^']*'|[^\\s>]+)", "$1");
        return "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
                + "<style>img{max-width:100%;height:auto;}</style></head><body>" + body + "</body></html>";
    }
}
