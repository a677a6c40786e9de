package hik.common.isms.upmservice;

import g.b0;

import hik.common.isms.corewrapper.network.ApiResponse;
import hik.common.isms.upmservice.bean.EncryptParam;
import hik.common.isms.upmservice.bean.LoginInfo;
import hik.common.isms.upmservice.bean.PlatformMenusList;
import hik.common.isms.upmservice.bean.UPMVerifyCode;
import hik.common.isms.upmservice.bean.UserAttr;

import j.s.e_2;
import j.s.h_2;
import j.s.m;
import j.s.r;
import j.s.s;

import java.util.Map;

/**
 * 用户权限 远程接口进行交互
 */
public interface UPMService {

    @m("api/authService/v1/smsVerifyCodeLogin")
    j.b<ApiResponse<LoginInfo>> smsVerifyCodeLogin(@j.s.a b0 requestBody);

    @m("api/authService/v1/autoLogin")
    j.b<ApiResponse<LoginInfo>> autoLogin(@j.s.a b0 requestBody);

    @e_2("api/userService/v1/smsVerifyCode")
    j.b<ApiResponse<String>> getSmsVerifyCode(@r("phoneNo") String phone);

    /**
     * Same relative path as autoLogin under v2. Both stay declared, and the caller picks one.
     */
    @m("api/authService/v2/autoLogin")
    j.b<ApiResponse<LoginInfo>> autoLoginV2(@j.s.a b0 requestBody);

    @m("api/authService/v1/clientLogin")
    j.b<ApiResponse<LoginInfo>> clientLogin(@j.s.a b0 requestBody);

    @e_2("api/userService/v1/userType")
    j.b<ApiResponse<UserAttr>> getUserType(@r("userName") String userName);

    /**
     * The fields travel as a map, so the caller chooses the key names, not this interface.
     */
    @e_2("api/authService/v1/verifyCodeImage")
    j.b<ApiResponse<UPMVerifyCode>> getVerifyCodeImage(@s Map<String, Object> fields);

    /**
     * Only this call and modifyPassword take a separate token. The login calls carry everything in
     * one request body.
     */
    @e_2("api/privilegeService/v1/menus/list")
    j.b<ApiResponse<PlatformMenusList>> getMenusList(@h_2("token") String token,
            @s Map<String, Object> params);

    @e_2("api/userService/v1/encryptParam")
    j.b<ApiResponse<EncryptParam>> getEncryptParam(@r("userName") String userName);

    @m("api/userService/v1/modifyPassword")
    j.b<ApiResponse<String>> modifyPassword(@h_2("token") String token,
            @j.s.a b0 requestBody);

}
