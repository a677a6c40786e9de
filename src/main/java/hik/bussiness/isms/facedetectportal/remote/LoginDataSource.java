package hik.bussiness.isms.facedetectportal.remote;

import android.graphics.Bitmap;

import hik.common.isms.upmservice.bean.LoginInfo;
import hik.common.isms.upmservice.UPMDataSource;

import io.reactivex.Single;

import java.util.List;

/**
 * Two callback styles coexist: the older login calls use UPMDataSource callbacks, while the
 * account and SMS calls use Callback. The server is passed per call as separate ip and port
 * strings, except to getCaptcha and loginWithSmsCode, which read it from PortalInfoCache.
 */
public interface LoginDataSource {

    List<String> getSystemManageMenuList();

    void autoLogin(String ip, String port, String username, String password, UPMDataSource.LoginCallback loginCallback);

    void login(String ip, String port, String username, boolean useMultipleLogin, String password, String verifyCode, UPMDataSource.LoginCallback loginCallback);

    void getVerifyCode(String phoneNo, int verifyCodeType, int width, String ip, String port, UPMDataSource.ResultCallback<Bitmap> resultCallback);

    void modifyPassword(String username, String oldPwd, String newPwd, String ip, String port, UPMDataSource.ResultCallback<Boolean> resultCallback);

    Single<String> getCachedTicket();

    /**
     * 注销
     *
     * @param callback
     */
    void logout(Callback<Boolean> callback);

    /**
     * 自动登录，返回新的自动登录ticket
     *
     * @param username
     * @param callback
     */
    void loginForAutoLoginTicket(String username, String autoLoginTicket, String serverIp, String serverPort, Callback<String> callback);

    /**
     * 获取短信验证码
     *
     * @param phoneNo
     * @param callback
     */
    void getCaptcha(String phoneNo, Callback<Boolean> callback);

    /**
     * 短信验证码登录
     *
     * @param verifyNo
     * @param smsVerifyCode
     * @param callback
     */
    void loginWithSmsCode(String verifyNo, String smsVerifyCode, Callback<LoginInfo> callback);
}
