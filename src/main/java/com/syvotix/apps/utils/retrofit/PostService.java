/*
 * Declares a Retrofit interface in which each method describes one HTTP POST call. A Retrofit
 * instance builds the implementation, and each call returns a Call that the caller executes. Form
 * methods send their map entries or fields as url-encoded body fields, and multipart methods send
 * request-body parts. The last three methods build their requests only from query parameters, with
 * no body.
 */
package com.syvotix.apps.utils.retrofit;

import com.syvotix.apps.bean.BaseAesBean;
import com.syvotix.apps.bean.NewSIgnBean;
import com.syvotix.apps.bean.NewTeachClassTimeBean;
import com.syvotix.apps.bean.PrimarySchool_V_3_2_UpdateUserInfo;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Query;

public interface PostService {
	/**
	 * Absolute URLs such as this one override the Retrofit base URL. The relative paths on the
	 * last three methods are resolved against that base URL instead.
	 */
	@POST("https://api.example/api/Common/SendSmsMessageCode")
	@Headers("Authorization: Authorization")
	@FormUrlEncoded
	Call<BaseAesBean> getSMSCode(@FieldMap Map<String, String> params);

	@POST("https://api.example/api/UserBase/UserBase_SendSms")
	@Headers("Authorization: Authorization")
	@FormUrlEncoded
	Call<BaseAesBean> getSMSCodeFast(@FieldMap Map<String, String> params);

	/**
	 * Unlike the other form calls, the map values are Objects, and Retrofit turns each into a
	 * string through its converter. A null value in any field map makes Retrofit throw when the
	 * request is built.
	 */
	@POST("https://api.example/api/PrimarySchool/PrimarySchool_UserSignIn")
	@Headers("Authorization: Authorization")
	@FormUrlEncoded
	Call<NewSIgnBean> singed(@FieldMap Map<String, Object> params);

	@POST("https://api.example/api/PrimarySchool/PrimarySchool_GetTutorSelfTime")
	@Headers("Authorization: Authorization")
	@FormUrlEncoded
	Call<NewTeachClassTimeBean> teacherFirstTimeSecond(@FieldMap Map<String, String> params);

	// Multipart
	@POST("https://api.example/api/KouYuXiu/SumbitMyVoice")
	@Headers({"Authorization: Authorization"})
	@Multipart
	Call<com.syvotix.base.httpretrofit.callback.response.BaseResponse> sumbitMyVoice(@PartMap() Map<String, RequestBody> params);

	// Multipart
	@POST("https://api.example/api/PrimarySchool/PrimarySchool_PrimaryFeedBack")
	@Headers({"Authorization: Authorization"})
	@Multipart
	Call<com.syvotix.base.httpretrofit.callback.response.BaseResponse> uploadFiles(@PartMap() Map<String, RequestBody> params);

	// Multipart
	@POST("https://api.example/api/PrimarySchool/PrimarySchool_V_3_2_UpdateUserInfo")
	@Headers({"Authorization: Authorization"})
	@Multipart
	Call<PrimarySchool_V_3_2_UpdateUserInfo> PrimarySchool_V_3_2_UpdateUserInfo(@Part List<MultipartBody.Part> photo);

	/**
	 * The account and registration id go into the query, appended after the fixed Action, UVersion
	 * and Channel parameters. Only the password travels in the form body.
	 */
	@POST("https://portal.example/ECI/waijiao/User_Base.ashx?Action=VerifyUserLogin&UVersion=Version&Channel=1")
	@FormUrlEncoded
	Call<BaseResponse> login(@Query("UserAccount") String mobile, @Field("UserPwd") String pwd, @Query("RegId") String regId);

	// 是否走金力活动
	@POST("eci/PrimarySchool/PrimarySchool_Base.ashx?action=OM_CheckAction")
	Call<BaseResponse> getSwitchOfActivityJinli(@Query("CheckType") int checkType);

    // 获取弹窗Banner
	@POST("eci/PrimarySchool/PrimarySchool_Base.ashx?action=PrimarySchool_GetPopBanner&AppTagID=23")
	Call<BaseResponse> getPopBanner(@Query("UID") int uid, @Query("UserType") int userType);

	// 关闭弹窗Banner
	@POST("eci/PrimarySchool/PrimarySchool_Base.ashx?action=PrimarySchool_ClosePop")
	Call<BaseResponse> closePop(@Query("BID") int bid, @Query("UType") int uType, @Query("UID") int uid, @Query("CloseType") int closeType);

}
