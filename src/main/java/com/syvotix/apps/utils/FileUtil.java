/*
 * Static helpers for the app's files on external storage. Reading goes through getPCMData, which
 * loads a whole file with readAll; readFile then decodes those bytes as UTF-8. Writing goes
 * through createNewFile, which first makes any missing parent folders. downLoadSrt joins the two
 * sides: it fetches a subtitle over HTTP into memory with readAll, then writes it under
 * Constants.CDCARD_SRT, named by getFileName. Failures are printed and turned into a return value
 * (null, "" or 0) or ignored; they are never thrown to the caller.
 */
package com.syvotix.apps.utils;

import android.content.Context;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Files on the SD card: the app's folders, recordings, scores, subtitles.
 */
public class FileUtil {

    /** Subtitle paths from the server are relative to this host. */
    private static final String SRT_HOST = "https://api.course.example";

    public static boolean isSdcardExist() {
        // Only MEDIA_MOUNTED counts, so storage mounted read-only reports false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean isFileExist(String dir, String name) {
        return new File(dir, name).exists();
    }

    public static void createDirFile(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            // mkdirs also creates any missing parent folders.
            dir.mkdirs();
        }
    }

    /**
     * The file at path, created (with its folders) when it is not there yet.
     */
    public static File createNewFile(String path) {
        File file = new File(path);
        try {
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            // createNewFile leaves an existing file untouched. On IOException the File is still
            // returned, so callers cannot assume it exists.
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    /**
     * Last part of a path or URL, without its query: ".../a/b.pdf?code=1" gives "b.pdf".
     */
    public static String getFileName(String url) {
        String path = url;
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        // Without a slash, lastIndexOf gives -1 and the whole string is kept, so "b.pdf?x=1" gives
        // "b.pdf". A path ending in '/' gives "".
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public static void deleteFile(String path) {
        DeleteFile(new File(path));
    }

    /**
     * Deletes the file, or the folder with everything in it.
     */
    public static void DeleteFile(File file) {
        // listFiles returns null for a plain file or an unreadable folder, so only folders are
        // descended into. Children are deleted first because a folder must be empty before delete
        // can remove it.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                DeleteFile(child);
            }
        }
        file.delete();
    }

    /**
     * Deletes the files directly in the folder; its sub-folders (videos, recordings) stay.
     */
    public static void delFileNames(String dirPath) {
        // null when the path is not a folder or cannot be listed, which makes the call a no-op.
        File[] files = new File(dirPath).listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isFile()) {
                file.delete();
            }
        }
    }

    /**
     * The whole file as UTF-8 text; "" when it cannot be read.
     */
    public static String readFile(String path) {
        byte[] data = getPCMData(path);
        // An unreadable file and an empty file both come back as "".
        return data == null ? "" : new String(data, java.nio.charset.Charset.forName("UTF-8"));
    }

    /**
     * The whole file as bytes (e.g. a PCM recording); null when it cannot be read.
     */
    public static byte[] getPCMData(String path) {
        try {
            InputStream in = new FileInputStream(path);
            try {
                return readAll(in);
            } finally {
                // The stream is closed even when reading throws. That IOException then reaches the
                // outer catch and becomes null.
                in.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Writes content (a sentence's score) as dir/fileName. Returns 1 when written, 0 when not.
     */
    public static int writeToXml(Context context, String content, String dir, String fileName) {
        try {
            // createNewFile makes dir if needed. FileOutputStream truncates, so an existing file
            // of that name is replaced rather than appended to.
            OutputStream out = new FileOutputStream(createNewFile(new File(dir, fileName).getPath()));
            try {
                out.write(content.getBytes("UTF-8"));
            } finally {
                out.close();
            }
            return 1;
        } catch (IOException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Downloads the subtitle file at path (relative to the subtitle host, or a full URL) into
     * Constants.CDCARD_SRT under its own name, byte for byte. Runs on the calling thread.
     */
    public static void downLoadSrt(Context context, String path) {
        HttpURLConnection conn = null;
        try {
            // Anything starting with "http" (which includes https) is used as is. Other paths get
            // SRT_HOST put in front, so they need their own leading slash.
            conn = (HttpURLConnection) new URL(path.startsWith("http") ? path : SRT_HOST + path).openConnection();
            // 10 s to connect and 20 s between reads. A timeout surfaces as an IOException, caught
            // below.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(20000);
            InputStream in = conn.getInputStream();
            byte[] data;
            try {
                // The whole body is read before any file is opened, so a failed download creates
                // no file.
                data = readAll(in);
            } finally {
                in.close();
            }
            createDirFile(Constants.CDCARD_SRT);
            // Named after the path's last segment with any query removed; a file with the same
            // name is overwritten.
            OutputStream out = new FileOutputStream(new File(Constants.CDCARD_SRT, getFileName(path)));
            try {
                out.write(data);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (conn != null) {
                // disconnect runs on every path, success or failure.
                conn.disconnect();
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Reads in 4 KB chunks until read returns -1. The whole content is held in memory, so the
        // file size is limited by the heap.
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
