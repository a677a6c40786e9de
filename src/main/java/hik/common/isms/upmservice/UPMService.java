/*
 * Retrofit endpoint declarations for the authentication, user and privilege services. The paths
 * are relative, so Retrofit resolves them against the base URL of whichever Retrofit instance
 * creates this service. Each method returns an unexecuted Call whose body is wrapped in
 * ApiResponse, and the caller chooses whether to execute it or enqueue it. POST bodies arrive as
 * prebuilt RequestBody objects, so encoding them is left to the caller.
 */
package hik.common.isms.upmservice;

import okhttp3.RequestBody;

import hik.common.isms.corewrapper.network.ApiResponse;
import hik.common.isms.upmservice.bean.EncryptParam;
import hik.common.isms.upmservice.bean.LoginInfo;
import hik.common.isms.upmservice.bean.PlatformMenusList;
import hik.common.isms.upmservice.bean.UPMVerifyCode;
import hik.common.isms.upmservice.bean.UserAttr;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import java.util.Map;

/**
 * 用户权限 远程接口进行交互
 */
public interface UPMService {

    @POST("api/authService/v1/smsVerifyCodeLogin")
    Call<ApiResponse<LoginInfo>> smsVerifyCodeLogin(@Body RequestBody requestBody);

    @POST("api/authService/v1/autoLogin")
    Call<ApiResponse<LoginInfo>> autoLogin(@Body RequestBody requestBody);

    @GET("api/userService/v1/smsVerifyCode")
    Call<ApiResponse<String>> getSmsVerifyCode(@Query("phoneNo") String phone);

    /**
     * Shares the LoginInfo result type with the v1 autoLogin endpoint; here the two differ only by
     * path.
     */
    @POST("api/authService/v2/autoLogin")
    Call<ApiResponse<LoginInfo>> autoLoginV2(@Body RequestBody requestBody);

    @POST("api/authService/v1/clientLogin")
    Call<ApiResponse<LoginInfo>> clientLogin(@Body RequestBody requestBody);

    @GET("api/userService/v1/userType")
    Call<ApiResponse<UserAttr>> getUserType(@Query("userName") String userName);

    @GET("api/authService/v1/verifyCodeImage")
    Call<ApiResponse<UPMVerifyCode>> getVerifyCodeImage(@QueryMap Map<String, Object> fields);

    /**
     * Along with modifyPassword, this is the only call that sends a token header. Retrofit rejects
     * a null query map or any null key or value inside it.
     */
    @GET("api/privilegeService/v1/menus/list")
    Call<ApiResponse<PlatformMenusList>> getMenusList(@Header("token") String token,
            @QueryMap Map<String, Object> params);

    @GET("api/userService/v1/encryptParam")
    Call<ApiResponse<EncryptParam>> getEncryptParam(@Query("userName") String userName);

    @POST("api/userService/v1/modifyPassword")
    Call<ApiResponse<String>> modifyPassword(@Header("token") String token,
            @Body RequestBody requestBody);

}
