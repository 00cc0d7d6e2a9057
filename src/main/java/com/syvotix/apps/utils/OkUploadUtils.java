/*
 * Creates OkHttp MultipartBody.Part values: a picture file part typed by its extension, and plain
 * text fields added to a caller's list.
 */
package com.syvotix.apps.utils;

import java.io.File;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Builds the parts of an OkHttp multipart upload.
 */
public class OkUploadUtils {

    /**
     * @return a file part named name holding the picture at path.
     */
    public static MultipartBody.Part getPicPart(String name, String path) {
        File file = new File(path);
        // Lower-casing first makes ".PNG" count as PNG. Any other extension, or none, is sent as
        // image/jpeg.
        String type = path.toLowerCase().endsWith(".png") ? "image/png" : "image/jpeg";
        // The part's filename is the file's own name, while name is the form field name.
        return MultipartBody.Part.createFormData(name, file.getName(),
                RequestBody.create(MediaType.parse(type), file));
    }

    public static void addTextKeyValue(List<MultipartBody.Part> parts, String key, String value) {
        // A null value is sent as an empty field rather than left out. Parts keep the order in
        // which they are added.
        parts.add(MultipartBody.Part.createFormData(key, value == null ? "" : value));
    }
}
