package hik.bussiness.isms.facedetectportal.remote;

import okhttp3.RequestBody;

import hik.common.isms.upmservice.bean.LoginInfo;
import hik.common.isms.corewrapper.network.ApiResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 文 件 名: LoginService
 */

public interface LoginService {

    /**
     * Both logins post a RequestBody built by the caller. Only this one declares JSON Content-Type and
     * Accept headers, so its body must be JSON.
     */
    @POST("api/authService/v1/smsVerifyCodeLogin")
    @Headers({"Content-Type:application/json", "Accept:application/json"})
    Call<ApiResponse<LoginInfo>> smsVerifyCodeLogin(@Body RequestBody body);

    /**
     * 自动登录
     */
    @POST("api/authService/v2/autoLogin")
    Call<ApiResponse<LoginInfo>> autoLogin(@Body RequestBody body);

    /**
     * 获取短信验证码
     */
    @GET("api/userService/v1/smsVerifyCode")
    Call<ApiResponse<String>> getSmsVerifyCode(@Query("phoneNo") String phoneNo);
}
