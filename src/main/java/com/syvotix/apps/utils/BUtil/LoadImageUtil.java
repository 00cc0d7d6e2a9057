/*
 * Shows a remote image in an ImageView through the shared Universal Image Loader singleton, using
 * one placeholder drawable for all states and caching results in memory and on disk.
 */
package com.syvotix.apps.utils.BUtil;

import android.content.Context;
import android.widget.ImageView;

import com.syvotix.learnadulteninhand.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class LoadImageUtil {

	public static void load(Context mContext, ImageView iv, String url) {
		// A new options object is built on every call; the same drawable appears while loading,
		// for an empty URI and on failure.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.pic_422)
				.showImageForEmptyUri(R.drawable.pic_422)
				// 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.pic_422)
				// 设置图片加载/解码过程中错误时候显示的图片
				.cacheInMemory(true)
				// 设置下载的图片是否缓存在内存中
				.cacheOnDisk(true)
				// 设置下载的图片是否缓存在SD卡中
				.considerExifParams(true)
				// 是否考虑JPEG图像EXIF参数（旋转，翻转）
				.build(); // 构建完成

		// The singleton must already be configured before this runs; the null listener means no
		// load callbacks.
		ImageLoader.getInstance().displayImage(
				url, iv, options, null);
	}
}
