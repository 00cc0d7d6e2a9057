/*
 * Declares a Retrofit GET that takes the full URL per call and, through Streaming, returns the
 * body unbuffered so large files can be written out progressively; the caller must close the
 * ResponseBody.
 */
package com.syvotix.apps.utils.retrofit;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface FileService {

	/**
	 * 由于不可能一次性全部加载进内存，需要使用 @Streaming注解
	 */
    @GET
    @Streaming
    Call<ResponseBody> downloadFile(@Url String fileUrl);
}
