/*
 * Stores serialisable values on disk, one file per key, each with an optional expiry, and reads
 * them back. get hands out one shared instance per cache directory, so every caller goes through
 * the same object and its synchronized put and getAsObject never overlap in this process. A value
 * with a lifetime is checked when it is read; once past its time, the read returns null and
 * deletes the file.
 */
package com.syvotix.apps.cache;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * A small disk cache under the app's cache dir ("ACache"): one file per key holding the time the
 * entry expires (0 = never) and the value. An expired entry is deleted when it is read.
 */
public class ACache {
    /**
     * Keyed by the directory's absolute path and guarded by synchronizing on the map itself.
     */
    private static final Map<String, ACache> INSTANCES = new HashMap<>();
    private final File dir;

    private ACache(File dir) {
        this.dir = dir;
        dir.mkdirs();
    }

    public static ACache get(Context context) {
        File dir = new File(context.getApplicationContext().getCacheDir(), "ACache");
        synchronized (INSTANCES) {
            ACache cache = INSTANCES.get(dir.getAbsolutePath());
            if (cache == null) {
                cache = new ACache(dir);
                INSTANCES.put(dir.getAbsolutePath(), cache);
            }
            return cache;
        }
    }

    public void put(String key, String value) {
        // The cast to Serializable picks the general overload instead of calling a String overload
        // again.
        put(key, (Serializable) value, 0);
    }

    /** Keeps value for saveTime seconds. */
    public void put(String key, String value, int saveTime) {
        put(key, (Serializable) value, saveTime);
    }

    public void put(String key, Serializable value) {
        put(key, value, 0);
    }

    /** Keeps value for saveTime seconds (0 = no expiry). */
    public synchronized void put(String key, Serializable value, int saveTime) {
        // Storing null removes the entry instead of writing it.
        if (value == null) {
            file(key).delete();
            return;
        }
        dir.mkdirs();
        // The 1000L keeps the multiplication in long; for saveTime 3600 the entry expires
        // 3,600,000 ms after now.
        long expires = saveTime > 0 ? System.currentTimeMillis() + saveTime * 1000L : 0;
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file(key)))) {
            out.writeLong(expires);
            out.writeObject(value);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** The stored value as text, or null if there is none or it expired. */
    public String getAsString(String key) {
        Object value = getAsObject(key);
        return value == null ? null : value.toString();
    }

    /** The stored value, or null if there is none or it expired. */
    public synchronized Object getAsObject(String key) {
        File file = file(key);
        if (!file.exists()) {
            return null;
        }
        long expires;
        Object value;
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            expires = in.readLong();
            value = in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        // Expiry is strict: a read at exactly the stored millisecond still returns the value.
        if (expires != 0 && System.currentTimeMillis() > expires) {
            file.delete();
            return null;
        }
        return value;
    }

    private File file(String key) {
        // The file name is the key's hash code in decimal, so for key "a" the file is "97" and the
        // key text never reaches the file system.
        return new File(dir, String.valueOf(key.hashCode()));
    }
}
