/*
 * Fetches an image over HttpURLConnection, decodes it and saves a JPEG copy as picture.jpg under
 * Constants.CDCARD_PATH_PICTRUE before returning the Bitmap. Any exception along the way, network,
 * decoding or file writing, is printed and turns into null, and the connection is always
 * disconnected.
 */
package com.syvotix.apps.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class GetBitmap {

    /**
     * Downloads the picture at url and keeps it as CDCARD_PATH_PICTRUE/picture.jpg (the head picture
     * sent with a third-party login). Returns the picture, or null when it could not be loaded.
     * Runs the network call on the calling thread.
     */
    public static Bitmap LoadBmFileDown(String url, Context context) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            Bitmap bitmap;
            InputStream in = conn.getInputStream();
            try {
                // decodeStream returns null for data that is not an image. That ends the method
                // before any folder or file is created.
                bitmap = BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
            if (bitmap == null) {
                return null;
            }
            File dir = new File(Constants.CDCARD_PATH_PICTRUE);
            dir.mkdirs();
            // The name is always the same, so each download replaces the previous picture.
            FileOutputStream out = new FileOutputStream(new File(dir, "picture.jpg"));
            try {
                // The picture is re-encoded as JPEG at quality 90 whatever the source format; the
                // Bitmap returned is the decoded one.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } finally {
                out.close();
            }
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
