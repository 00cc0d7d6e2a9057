/*
 * Static helpers that wrap Activity, MediaStore, Context, View and Window calls so callers need
 * not check the platform version themselves. Three helpers pass straight through to the platform
 * call. The other three skip the call entirely on older API levels, so on those devices calling
 * them does nothing.
 */
package com.syvotix.apps.cache;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.os.Build;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;

import java.io.File;

/**
 * 针对新版本api的的兼容方案
 */
public class MethodsCompat {

  /**
   * 切换activity动画
   */
  public static void overridePendingTransition(Activity activity, int enterAnim, int exitAnim) {
    activity.overridePendingTransition(enterAnim, exitAnim);

  }

  public static Bitmap getThumbnail(ContentResolver cr, long origId, int kind,
      BitmapFactory.Options options) {
    return MediaStore.Images.Thumbnails.getThumbnail(cr, origId, kind, options);
  }

  public static File getExternalCacheDir(Context mContext) {
    return mContext.getExternalCacheDir();
  }

  /**
   * 重启activity
   */
  public static void recreate(Activity activity) {
    // Below Honeycomb nothing happens, so the activity is not rebuilt and keeps its current views
    // and state.
    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
      activity.recreate();
    }
  }

  public static void setLayerType(View view, int layerType, Paint paint) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
      view.setLayerType(layerType, paint);
    }
  }

  public static void setUiOptions(Window window, int normal) {
    // Below API level 14 setUiOptions is never called and the window keeps its default UI options.
    if (Build.VERSION.SDK_INT >= 14) {      // APILevel
      window.setUiOptions(normal);
    }
  }
}
