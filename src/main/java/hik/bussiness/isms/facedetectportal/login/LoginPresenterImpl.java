/*
 * Drives the login screen for two login paths and records the outcome in the shared
 * PortalInfoCache singleton. Account login first asks for a 120x40 picture captcha; when none
 * comes back it logs in straight away with an empty code, and on success it fills the cache, loads
 * menus, then decides whether to offer the person-management entry. Phone login requests an SMS
 * code through requestVerifyCode and then calls loginByPhone, which stores the phone number as the
 * account and always hides that entry. Every callback checks view.isActive() first so nothing
 * touches a destroyed screen.
 */
package hik.bussiness.isms.facedetectportal.login;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;

import com.gxlog.GLog;

import hik.bussiness.isms.facedetectportal.PortalInfoCache;
import hik.common.isms.upmservice.bean.LoginInfo;
import hik.bussiness.isms.facedetectportal.remote.Callback;
import hik.bussiness.isms.facedetectportal.remote.ErrorDesc;
import hik.bussiness.isms.facedetectportal.remote.LoginDataSource;
import hik.bussiness.isms.facedetectportal.remote.RemoteLoginDataSource;
import hik.common.hi.framework.manager.HiMenuManager;
import hik.common.isms.corewrapper.ApiException;
import hik.common.isms.corewrapper.version.VersionUtils;
import hik.common.isms.upmservice.UPMDataSource;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.List;

/**
 * 登录业务处理类
 */
public class LoginPresenterImpl implements LoginPresenter {

    private LoginView view;
    private LoginDataSource repository;
    private PortalInfoCache portalInfoCache;
    /**
     * Set while a captcha refresh is in flight so repeated taps in refreshVerifyCode do not stack
     * requests; only refreshVerifyCode reads it, and login() ignores it.
     */
    private boolean captchaRequesting = false;

    public LoginPresenterImpl(LoginView view) {
        this.view = view;
        // The view receives the presenter before repository and portalInfoCache are assigned, so
        // the view must not call back into the presenter from setPresenter.
        this.view.setPresenter(this);

        repository = new RemoteLoginDataSource();
        portalInfoCache = PortalInfoCache.getInstance();
    }

    /**
     * Runs after a successful account login. The string that the cached-ticket stream emits is
     * compared as a version against 1.2.0. The entry is offered only when that check passes and
     * the cached system menu list holds "isfd_personmanage". The method also clears the loading
     * indicator that the login flow left on. The Disposable returned by subscribe is not kept.
     */
    @SuppressLint("CheckResult")
    private void checkPersonManagePermission() {
        repository.getCachedTicket()
            .map(new Function<String, Boolean>() {
                @Override
                public Boolean apply(String irdsVersion) throws Exception {
                    GLog.d("LoginPresenter", "irds service version is " + irdsVersion);
                    // A non-negative comparison result counts as available; any negative result
                    // hides the entry below.
                    return VersionUtils.compareVersions(irdsVersion, "1.2.0") >= 0;
                }
            })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<Boolean>() {
                @Override
                public void accept(Boolean isAvailable) throws Exception {
                    if (!view.isActive()) {
                        return;
                    }
                    view.setLoadingIndicator(false);
                    if (!isAvailable) {
                        view.showPersonManageEntry(false);
                        return;
                    }
                    // 页面菜单权限控制
                    List<String> permissionList =
                        PortalInfoCache.getInstance().getSystemManageMenuList();
                    if (permissionList != null && !permissionList.isEmpty()) {
                        String personManageMenuId = "isfd_personmanage";
                        boolean isShowPersonManage = permissionList.contains(personManageMenuId);
                        view.showPersonManageEntry(isShowPersonManage);
                    } else {
                        view.showPersonManageEntry(false);
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    if (!view.isActive()) {
                        return;
                    }
                    view.setLoadingIndicator(false);
                    view.showPersonManageEntry(false);
                }
            });
    }

    /**
     * 保存登录信息
     */
    private void saveLoginInfo(String account, LoginInfo loginInfo) {
        // The phone number doubles as user name, and the phone-login flag set below later makes
        // MainActivity and SettingActivity show their phone variants.
        portalInfoCache.setPhoneNum(account);
        portalInfoCache.setUserName(account);
        portalInfoCache.setPersonName(loginInfo.getPersonName());
        // 后台ticket
        portalInfoCache.setAutoLoginTicket(loginInfo.getAutoLoginTicket());
        // 标记为手机登录
        portalInfoCache.setPhoneLoginType(true);
    }

    @Override
    public void requestVerifyCode(String phoneNum) {
        // Turned off in both callbacks, unless the view was destroyed meanwhile.
        view.setLoadingIndicator(true);
        repository.getCaptcha(phoneNum, new Callback<Boolean>() {
            @Override
            public void onSuccess(Boolean item) {
                if (!view.isActive()) {
                    return;
                }

                view.setLoadingIndicator(false);
                // Success here means the SMS code request went through; showLoginResult reports
                // that request, not a completed login.
                view.showLoginResult(true);
            }

            @Override
            public void onError(ApiException ex) {
                if (!view.isActive()) {
                    return;
                }

                view.showLoginResult(false);

                view.setLoadingIndicator(false);
                // Connection errors are described from the exception's code and message, unlike
                // the account path, which uses describeLoginError.
                String errorDesc =
                    ErrorDesc.describeConnectError(ex.getErrorCode(), ex.getMessage());
                view.showError(errorDesc);
            }
        });

    }

    /**
     * First step of account login: fetches a 120x40 captcha image for the user from the cached
     * server address and port. A non-null image is shown, and the flow waits for the user to
     * submit the code through loginWithVerifyCode. A null image means the login continues at once
     * with an empty code, and the loading indicator stays on until that login ends. This method
     * does not turn the indicator on itself.
     */
    @Override
    public void login(String username, String password) {
        String serviceIp = portalInfoCache.getServerAddress();
        String servicePort = portalInfoCache.getServerPort();

        // 获取验证码
        repository.getVerifyCode(username, 120, 40, serviceIp, servicePort,
            new UPMDataSource.ResultCallback<Bitmap>() {
                @Override
                public void onSuccess(Bitmap bitmap) {
                    if (!view.isActive()) {
                        return;
                    }
                    if (bitmap != null) {
                        view.setLoadingIndicator(false);
                        view.showCaptcha(bitmap);
                    } else { // 未获取到图片，直接通过连带验证码的接口登录
                        loginWithVerifyCode(username, password, "");
                    }
                }

                @Override
                public void onError(int code, String errMsg) {
                    if (view.isActive()) {
                        // A captcha fetch failure has no rest count or time, so 0 and 0L are
                        // passed.
                        String errorDesc = ErrorDesc.describeLoginError(code, errMsg, 0, 0L);
                        view.setLoadingIndicator(false);
                        view.showError(errorDesc);
                    }
                }
            });
    }

    /**
     * 刷新验证码
     */
    @Override
    public void refreshVerifyCode(String account) {
        // Example: with two quick taps, the first sets the flag and the second only logs and
        // returns, until one of the callbacks below clears it.
        if (captchaRequesting) {
            GLog.d("LoginPresenter", "getCaptcha request is running, abort this click ");
            return;
        }

        String serviceIp = portalInfoCache.getServerAddress();
        String servicePort = portalInfoCache.getServerPort();

        captchaRequesting = true;
        repository.getVerifyCode(account, 120, 40, serviceIp, servicePort,
            new UPMDataSource.ResultCallback<Bitmap>() {
                @Override
                public void onSuccess(Bitmap data) {
                    if (view.isActive()) {
                        view.setLoadingIndicator(false);
                        view.showCaptcha(data);
                    }

                    // Cleared outside the isActive check so the guard never stays set once a reply
                    // arrives.
                    captchaRequesting = false;
                }

                @Override
                public void onError(int code, String errMsg) {
                    if (view.isActive()) {
                        String errorDesc = ErrorDesc.describeLoginError(code, errMsg, 0, 0L);
                        view.setLoadingIndicator(false);
                        view.showError(errorDesc);
                    }

                    // The same reset on failure, so an error does not block the next refresh.
                    captchaRequesting = false;
                }
            });
    }

    /**
     * 登录到服务器获取用户信息
     */
    @Override
    public void loginWithVerifyCode(String userName, String password, String verifycode) {
        // Second step of account login, called with the code the user typed or with an empty code
        // from login().
        String serviceIp = PortalInfoCache.getInstance().getServerAddress();
        String servicePort = PortalInfoCache.getInstance().getServerPort();
        repository.login(userName, password, verifycode, true, serviceIp, servicePort,
            new UPMDataSource.LoginCallback() {

                @Override
                public void onLoginFailed(int statusCode, String body, boolean showvc,
                                           int restTimes, long time) {
                    if (!view.isActive()) {
                        return;
                    }

                    // When the server asks for a captcha after a failure, a fresh image is fetched
                    // for the retry; this goes through the captchaRequesting guard.
                    if (showvc) {
                        refreshVerifyCode(userName);
                    }
                    // Only this error path passes the server's restTimes and time values into the
                    // message.
                    String errorDesc = ErrorDesc.describeLoginError(statusCode, body, restTimes, time);
                    view.setLoadingIndicator(false);
                    view.showError(errorDesc);
                }

                // Cache fields are written before checkPersonManagePermission because that method
                // reads the system menu list stored here. The loading indicator stays on until its
                // callback ends. A number equal to 1 sets the user-type flag and any other value
                // clears it. The phone-login flag is cleared so later screens show the account
                // variants.
                @Override
                public void onLoginSuccess(String autologinKey, int number) {
                    if (view.isActive()) {

                        HiMenuManager.getInstance().loadMenus();
                        portalInfoCache.setUserTypeAd(number == 1);
                        portalInfoCache.setLoginSuccess(true);
                        portalInfoCache.setUserName(userName);
                        portalInfoCache.setPersonName(userName);
                        portalInfoCache.setPhoneLoginType(false);
                        portalInfoCache.setSystemManageMenuList(repository.getSystemManageMenuList());
                        PortalInfoCache.getInstance().setAutoLoginTicket(autologinKey);
                        checkPersonManagePermission();
                    }
                }

                // Captcha validation errors go to showCaptchaError together with the verifyCodeKey
                // returned by the server.
                @Override
                public void onLoginError(int code, String data, String verifyCodeKey) {
                    if (view.isActive()) {
                        String errorDesc = ErrorDesc.describeLoginError(code, data, 0, 0L);
                        view.setLoadingIndicator(false);
                        view.showCaptchaError(errorDesc, verifyCodeKey);
                    }
                }
            });
    }

    /**
     * 手机号登录 1、获取手机验证码 2、点击登录
     */
    @Override
    public void loginByPhone(String phoneNum, String verifyCode) {
        view.setLoadingIndicator(true);
        repository.loginWithSmsCode(phoneNum, verifyCode, new Callback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo loginInfo) {
                if (!view.isActive()) {
                    return;
                }

                view.setLoadingIndicator(false);
                // saveLoginInfo sets the phone-login flag, which makes MainActivity open the
                // face-detection menu; no menus are loaded on this path.
                saveLoginInfo(phoneNum, loginInfo);
                // 使用人员管理菜单标志置为false
                view.showPersonManageEntry(false);
            }

            @Override
            public void onError(ApiException ex) {
                if (!view.isActive()) {
                    return;
                }
                view.setLoadingIndicator(false);

                String errorDesc =
                    ErrorDesc.describeConnectError(ex.getErrorCode(), ex.getMessage());
                view.showError(errorDesc);
            }
        });
    }

    /**
     * Prefills the account field from the cached phone number, which in this code only
     * saveLoginInfo writes.
     */
    public void fillSavedAccount() {
        //从缓存获取账号并填入界面
        String account = portalInfoCache.getPhoneNum();
        view.fillAccount(account);
    }
}
