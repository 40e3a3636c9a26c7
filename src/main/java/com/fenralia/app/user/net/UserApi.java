/*
 * Declares the user service's HTTP endpoints for Retrofit: login, token refresh, profile lookup,
 * social login, sign-up, SMS captcha, IM signing and two IM statistics calls. Each method returns
 * an RxJava Observable of an org.json JSONObject, the same type the RxUtils transformers take as
 * input. Methods marked @FormUrlEncoded send their @Field values as a form body. The @GET methods
 * put their values in the query string instead.
 */
package com.fenralia.app.user.net;

import io.reactivex.Observable;

import org.json.JSONObject;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface UserApi {
    /**
     * Password login sends device details along with the credentials. The field names app_version,
     * device_model, device_flag, device_type, system_name and system_version match the fields of
     * DeviceInfo.Device4SeverInfo.
     */
    @FormUrlEncoded
    @POST("api/login")
    Observable<JSONObject> login(@Field("mobile") String phoneNumber,@Field("platform")String platform,@Field("password")String pwd,@Field("nickname")String username,@Field("avatar")String avatar,
                    @Field("app_version") String app_version,
                    @Field("device_model") String device_model,
                    @Field("device_flag") String device_flag,
                    @Field("device_type") String device_type,
                    @Field("system_name") String system_name,
                    @Field("system_version") String system_version
    );

    /**
     * Sends an existing token and user_id rather than a password, so the caller must already hold
     * both.
     */
    @FormUrlEncoded
    @POST("api/renovation-login")
    Observable<JSONObject> refreshLoginInfo(@Field("token") String token, @Field("user_id") String userid, @Field("platform") String platform,@Field("system_name")String system_name);



    /**
     * user_id is placed in the URL path, which Retrofit URL-encodes, while the token goes in the
     * form body.
     */
    @FormUrlEncoded
    @POST("api/member/{id}")
    Observable<JSONObject> getUserInfo(@Path("id") String user_id, @Field("token") String token);

    /**
     * Identifies the user by openid alone, with no password or device fields.
     */
    @FormUrlEncoded
    @POST("api/outward-login")
    Observable<JSONObject> socialLogin(@Field("avatar") String avatar,@Field("platform") String platform, @Field("openid") String openid, @Field("nickname") String nickname);


    /**
     * The Java parameter code is sent under the form name invitation_code.
     */
    @FormUrlEncoded
    @POST("api/register")
    Observable<JSONObject> signUp(@Field("platform")String platform,@Field("mobile") String mobile, @Field("verify") String verify,
                                  @Field("nickname") String nickname, @Field("password") String password,
                                  @Field("invitation_code")String code,@Field("device_flag")String device_flag);

    @GET("api/mobile-verify")
    Observable<JSONObject> getMobileCaptcha(@Query("mobile") String phoneNum,@Query("type")String type);

    @FormUrlEncoded
    @POST("api/im/info")
    Observable<JSONObject> imSign(@Field("user_chat_id")String user_chat_id);

    @GET("api/statistics/im-login")
    Observable<JSONObject> imLoginLog(@Query("mobile") String mobile,
                                      @Query("user_id") String user_id,
                                      @Query("message_id") String message_id,
                                      @Query("app_version") String app_version,
                                      @Query("device_flag") String device_flag,
                                      @Query("device_model") String device_model,

                                             @Query("system_name") String system_name,
                                      @Query("system_version") String system_version,
                                      @Query("device_type") String device_type);
    /**
     * Takes the same nine query parameters as imLoginLog and differs only in the path.
     */
    @GET("api/statistics/im-logout")
    Observable<JSONObject> imExitLog(@Query("mobile") String mobile,
                                      @Query("user_id") String user_id,
                                      @Query("message_id") String message_id,
                                      @Query("app_version") String app_version,
                                      @Query("device_flag") String device_flag,
                                      @Query("device_model") String device_model,

                                      @Query("system_name") String system_name,
                                      @Query("system_version") String system_version,
                                      @Query("device_type") String device_type);
}
