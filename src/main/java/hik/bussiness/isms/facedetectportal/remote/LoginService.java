package hik.bussiness.isms.facedetectportal.remote;

import g.b0;

import hik.bussiness.isms.facedetectportal.data.bean.LoginInfo;
import hik.common.isms.corewrapper.network.ApiResponse;

import j.b;
import j.s.a;
import j.s.e_2;
import j.s.i_2;
import j.s.m;
import j.s.r;

/**
 * 文 件 名: LoginService
 */

public interface LoginService {

    /**
     * Both logins post a b0 body built by the caller. Only this one declares JSON Content-Type and
     * Accept headers, so its body must be JSON.
     */
    @m("api/authService/v1/smsVerifyCodeLogin")
    @i_2({"Content-Type:application/json", "Accept:application/json"})
    b<ApiResponse<LoginInfo>> smsVerifyCodeLogin(@a b0 body);

    /**
     * 自动登录
     */
    @m("api/authService/v2/autoLogin")
    b<ApiResponse<LoginInfo>> autoLogin(@a b0 body);

    /**
     * 获取短信验证码
     */
    @e_2("api/userService/v1/smsVerifyCode")
    b<ApiResponse<String>> getSmsVerifyCode(@r("phoneNo") String phoneNo);
}
