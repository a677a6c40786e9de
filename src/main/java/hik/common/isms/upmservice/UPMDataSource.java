/*
 * Declares the login and permission operations as one contract, with results delivered through
 * callbacks rather than return values. Login-style calls report through LoginCallback, which
 * separates a success carrying the auto-login ticket and user type from two kinds of failure. The
 * other asynchronous calls use the generic ResultCallback.
 */
package hik.common.isms.upmservice;

import android.graphics.Bitmap;

import androidx.annotation.Keep;

import java.util.List;

/**
 * 用户权限数据统一接口
 */
@Keep
public interface UPMDataSource {

    /**
     * 登录callback
     */
    interface LoginCallback {
        void onLoginSuccess(String autoLoginTicket, int userType);

        void onLoginFailed(int code, String reason, boolean showVerifyCode,
                int pswCriticalErrorNum, long pswLeftTime);

        /**
         * remainPswErrorNum arrives as a String, unlike the int counts in onLoginFailed.
         */
        void onLoginError(int loginStatus, String message,
                String remainPswErrorNum);
    }

    interface ResultCallback<T> {
        void onError(int code, String message);

        void onSuccess(T result);
    }

    void login(String userName, String psw, String codeId, boolean isPhoneNumLogin,
            String vCode, String serverAddress, LoginCallback callback);

    void loginByPhone(String phoneNum, String verifyCode, String codeId,
            String serverAddress, LoginCallback callback);

    void getSmsVerifyCode(String corpCode, String phoneNum, String serverAddress,
            ResultCallback<Boolean> callback);

    void autoLogin(String uuid, String userId, String ticket, String serverAddress,
            LoginCallback callback);

    void autoLoginByPhone(String phoneNum, int type, String uuid, String ticket,
            String serverAddress, LoginCallback callback);

    void getVerifyCode(String userName, int width, int height, String uuid, String serverAddress,
            ResultCallback<Bitmap> callback);

    /**
     * The only member that returns its result directly rather than through a callback.
     */
    List<String> getSystemManageMenuList();

    void getAppPermissionMenuList(ResultCallback<List<String>> callback);

    void modifyPassword(String userName, String oldPsw, String newPsw, String modifyPswId,
            String serverAddress, ResultCallback<Boolean> callback);
}
