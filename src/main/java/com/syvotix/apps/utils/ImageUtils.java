/*
 * Each public method starts from cached(), a builder with memory and disk caching and EXIF
 * handling. It then adds its placeholder or reset behaviour and builds a new DisplayImageOptions.
 * The named variants differ only in the drawable they pass as placeholder.
 */
package com.syvotix.apps.utils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.syvotix.learnadulteninhand.R;

/**
 * Display options for Universal Image Loader: every picture is cached in memory and on disk.
 */
public class ImageUtils {

    /**
     * Shows placeholder while loading and when the picture is missing or fails.
     */
    public static DisplayImageOptions imageOptionsLoader(int placeholder) {
        // One drawable serves all three states, so a failed load looks the same as one still in
        // progress.
        return cached().showImageOnLoading(placeholder)
                .showImageForEmptyUri(placeholder)
                .showImageOnFail(placeholder)
                .build();
    }

    /**
     * No placeholder: the view keeps what it shows until the picture is there.
     */
    public static DisplayImageOptions imageOptionsCache() {
        return cached().build();
    }

    /**
     * No placeholder, and the view is cleared before loading.
     */
    public static DisplayImageOptions imageOptionsLoaderNull() {
        // resetViewBeforeLoading blanks the view, so a reused view does not show its previous
        // picture while the new one loads.
        return cached().resetViewBeforeLoading(true).build();
    }

    /** User head pictures (rankings, personal centre). */
    public static DisplayImageOptions imageOptionsLoaderCharhs() {
        // Uses the same placeholder as imageOptionsLoadersChat, so both produce equal settings.
        return imageOptionsLoader(R.drawable.pict_user_icon);
    }

    /** Head pictures of chat partners. */
    public static DisplayImageOptions imageOptionsLoadersChat() {
        return imageOptionsLoader(R.drawable.pict_user_icon);
    }

    /** Logos of chat groups. */
    public static DisplayImageOptions imageOptionsLoadersChatGroup() {
        return imageOptionsLoader(R.drawable.pic_syvotix);
    }

    /**
     * considerExifParams makes the loader apply the EXIF orientation, so rotated camera photos
     * show upright.
     */
    private static DisplayImageOptions.Builder cached() {
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true);
    }
}
