/*
 * Carries out the splash screen's login attempts against the remote login data source and reports
 * each outcome through SplashView.onLoginResult. login is the phone-number path, which exchanges
 * the stored ticket for a new one. autoLogin handles the other accounts: on success it loads
 * menus, caches the system management menu list and runs checkServiceVersion to decide whether the
 * person management menu should show. Every callback first checks view.isActive() and returns
 * without touching the cache if the screen is paused. Failures mark the login unsuccessful and
 * clear the stored ticket, so the next launch skips auto-login.
 */
package hik.bussiness.isms.facedetectportal.splash;

import android.annotation.SuppressLint;

import com.gxlog.GLog;

import hik.bussiness.isms.facedetectportal.PortalInfoCache;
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

public class SplashPresenterImpl implements SplashPresenter {

    private SplashView view;
    private LoginDataSource model;

    /**
     * The presenter registers itself with the view on construction, so creating it is enough to
     * wire the pair. The model is always the remote data source.
     */
    SplashPresenterImpl(SplashView view){
        this.view = view;
        this.view.setPresenter(this);
        model = new RemoteLoginDataSource();
    }

    /**
     * The subscription is not stored, so it runs to completion, and both handlers check isActive
     * before acting.
     */
    @SuppressLint("CheckResult")
    private void checkServiceVersion(){
        model.getCachedTicket()
                .map(new Function<String, Boolean>() {
                    @Override
                    public Boolean apply(String serviceVersion) throws Exception {
                        GLog.d("LoginPresenter", "irds service version is " + serviceVersion);
                        // The emitted string is compared as a version against 1.2.0: 1.2.0 and
                        // 1.3.0 count as supported, while 1.1.9 does not.
                        return VersionUtils.compareVersions(serviceVersion, "1.2.0") >= 0;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean versionSupported) throws Exception {
                        if (!view.isActive()) {
                            return;
                        }
                        // The person management menu shows only when the version is supported and
                        // the cached menu list contains isfd_personmanage. Every other case,
                        // including the error handler below, still reports success with the menu
                        // hidden.
                        if (versionSupported) {
                            List<String> menuList = PortalInfoCache.getInstance().getSystemManageMenuList();
                            if (menuList != null && !menuList.isEmpty()) {
                                view.onLoginResult("", true, menuList.contains("isfd_personmanage"));
                            } else {
                                view.onLoginResult("", true, false);
                            }
                        } else {
                            view.onLoginResult("", true, false);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (!view.isActive()) {
                            return;
                        }
                        // A failed version check does not fail the login; it only hides the menu.
                        view.onLoginResult("", true, false);
                    }
                });
    }

    @Override
    public void login(String mobile, String ticket) {
        // The address and port come from PortalInfoCache, which SplashActivity may have filled
        // from the bound platform in onCreate.
        String ip = PortalInfoCache.getInstance().getServerAddress();
        String port = PortalInfoCache.getInstance().getServerPort();
        model.loginForAutoLoginTicket(mobile, ticket, ip, port, new Callback<String>() {
            @Override
            public void onError(ApiException error) {
                if (!view.isActive()) {
                    return;
                }
                PortalInfoCache.getInstance().setLoginSuccess(false);
                // Clearing the ticket makes tryAutoLogin skip auto-login on the next launch.
                PortalInfoCache.getInstance().setAutoLoginTicket("");
                String errorMessage = ErrorDesc.describeConnectError(error.getErrorCode(), error.getMessage());
                view.onLoginResult(errorMessage, false, false);
            }

            @Override
            public void onSuccess(String data) {
                if (!view.isActive()) {
                    return;
                }
                PortalInfoCache.getInstance().setLoginSuccess(true);
                // The server hands out a fresh ticket for the next start.
                PortalInfoCache.getInstance().setAutoLoginTicket(data);
                // This path always reports the person management menu as hidden.
                view.onLoginResult("", true,false);
            }
        });
    }

    @Override
    public void autoLogin(String hikofSessionTicket, String sessionID) {
        String ip = PortalInfoCache.getInstance().getServerAddress();
        String port = PortalInfoCache.getInstance().getServerPort();
        model.autoLogin(hikofSessionTicket, sessionID, ip, port, new UPMDataSource.LoginCallback() {

            @Override
            public void onLoginSuccess(String sessionId, int errorCode) {
                if (!view.isActive()) {
                    return;
                }
                // Menus are loaded and the management menu list is cached before
                // checkServiceVersion runs, because that method reads the list.
                HiMenuManager.getInstance().loadMenus();
                PortalInfoCache.getInstance().setLoginSuccess(true);
                PortalInfoCache.getInstance().setSystemManageMenuList(model.getSystemManageMenuList());
                // 检测服务版本
                checkServiceVersion();
            }

            @Override
            public void onLoginFailed(int errorCode, String errorMsg, boolean isReset, int remainDate, long unLockTime) {
                if (!view.isActive()) {
                    return;
                }
                PortalInfoCache.getInstance().setLoginSuccess(false);
                // Clears the ticket as login does, so a rejected session is not tried again on the
                // next start.
                PortalInfoCache.getInstance().setAutoLoginTicket("");

                String errorMessage = ErrorDesc.describeConnectError(errorCode, errorMsg);
                view.onLoginResult(errorMessage, false,false);
            }

            @Override
            public void onLoginError(int errorCode, String errorMsg, String url) {
                if (!view.isActive()) {
                    return;
                }
                PortalInfoCache.getInstance().setLoginSuccess(false);
                // Handled the same way as onLoginFailed.
                PortalInfoCache.getInstance().setAutoLoginTicket("");

                String errorMessage = ErrorDesc.describeConnectError(errorCode, errorMsg);
                view.onLoginResult(errorMessage, false,false);
            }
        });
    }
}
