package hik.bussiness.isms.facedetectportal.remote;

import android.graphics.Bitmap;

import hik.bussiness.isms.facedetectportal.data.bean.LoginInfo;
import hik.common.isms.upmservice.UPMDataSource;

import io.reactivex.Single;

import java.util.List;

/**
 * Two callback styles coexist: the older login calls use UPMDataSource callbacks, while the
 * account and SMS calls use Callback. The server is passed per call as separate ip and port
 * strings, except to the checks and smsVerifyCodeLogin, which take none.
 */
public interface LoginDataSource {

    List<String> getSystemManageMenuList();

    void autoLogin(String ip, String port, String username, String password, UPMDataSource.LoginCallback loginCallback);

    void login(String ip, String port, String username, boolean useMultipleLogin, String password, String verifyCode, UPMDataSource.LoginCallback loginCallback);

    void getVerifyCode(String phoneNo, int verifyCodeType, int width, String ip, String port, UPMDataSource.ResultCallback<Bitmap> resultCallback);

    void modifyPassword(String username, String oldPwd, String newPwd, String ip, String port, UPMDataSource.ResultCallback<Boolean> resultCallback);

    Single<String> getCachedTicket();

    /**
     * 检查账号状态
     *
     * @param callback
     */
    void checkAccountState(Callback<Boolean> callback);

    /**
     * 检查账号是否存在
     *
     * @param username
     * @param callback
     */
    void checkUserExists(String username, Callback<Boolean> callback);

    /**
     * 获取短信验证码
     *
     * @param serverIp
     * @param serverPort
     * @param phoneNo
     * @param appId
     * @param callback
     */
    void requestSmsVerifyCode(String serverIp, String serverPort, String phoneNo, String appId, Callback<String> callback);

    /**
     * 短信验证码登录
     *
     * @param verifyNo
     * @param smsVerifyCode
     * @param callback
     */
    void smsVerifyCodeLogin(String verifyNo, String smsVerifyCode, Callback<LoginInfo> callback);
}
