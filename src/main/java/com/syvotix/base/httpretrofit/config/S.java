package com.syvotix.base.httpretrofit.config;

import android.os.Environment;

import java.io.File;

/**
 * Storage paths.
 */
public class S {
    /** App folder on the external storage, ending with a separator. */
    public static final String SDCARD = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + "learnadulteninhand" + File.separator;
}
