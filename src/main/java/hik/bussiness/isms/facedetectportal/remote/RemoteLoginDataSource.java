package hik.bussiness.isms.facedetectportal.remote;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.gxlog.GLog;

import okhttp3.RequestBody;

import hik.bussiness.isms.facedetectportal.PortalInfoCache;
import hik.common.isms.upmservice.bean.LoginInfo;
import hik.common.hi.core.server.client.main.business.HiCoreServerClient;
import hik.common.hi.core.server.client.main.entity.HiAccount;
import hik.common.isms.corewrapper.ApiException;
import hik.common.isms.corewrapper.ErrorConsumer;
import hik.common.isms.corewrapper.network.ApiResponse;
import hik.common.isms.corewrapper.network.ServiceHelper;
import hik.common.isms.corewrapper.net.RetrofitManager;
import hik.common.isms.upmservice.UPMDataSource;
import hik.common.isms.upmservice.UPMDataSourceInjection;

import io.reactivex.Maybe;
import io.reactivex.MaybeOnSubscribe;
import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Response;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RemoteLoginDataSource extends ServiceHelper implements LoginDataSource {

    private static final String TAG = "RemoteLoginDataSource";

    private UPMDataSource upmDataSource;
    /**
     * Holds "https" or "http". It is read and flipped from IO threads inside the emitters, so one
     * request's fallback changes the scheme the next request tries first.
     */
    private String protocol = "https";

    /**
     * Holds the current logout subscription. logout returns at once while this is still active, so
     * a second logout during a running one does nothing and never calls its callback.
     */
    private Disposable disposable;

    public RemoteLoginDataSource() {
        upmDataSource = UPMDataSourceInjection.provideDataSourceFactory();
    }

    /**
     * Runs the auto-login call synchronously on the calling thread. Any exception, from building
     * the body or from the network, is printed and turned into null, which callers treat like an
     * unsuccessful response.
     */
    private Response<ApiResponse<LoginInfo>> postLoginRequest(String baseUrl,
        String userName, String processedIP, String processedPort,
        String autoLoginTicket) {
        try {
            Map<String, Object> paramsMap = new HashMap<>();
            paramsMap.put("userName", userName);
            paramsMap.put("autoLoginTicket", autoLoginTicket);
            paramsMap.put("serviceAddress", processedIP);
            paramsMap.put("servicePort", processedPort);
            paramsMap.put("endUserType", 2);
            paramsMap.put("deviceIdentify", DeviceUtils.getMacAddress());
            // The true argument asks for an IPv4 address.
            paramsMap.put("clientIP", NetworkUtils.getIPAddress(true));

            RequestBody body = RetrofitManager.createRequestBody(paramsMap);
            LoginService loginService = createLoginApi(baseUrl);
            return loginService.autoLogin(body).execute();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private String buildBaseUrl(String protocol, String addr, String port) {
        return protocol + "://" + addr + ":" + port + "/isupm/";
    }

    /**
     * Returns a cold Maybe, so nothing is sent until it is subscribed. The work then runs on the
     * IO scheduler. Observing on the main thread is left to the caller.
     */
    private Maybe<LoginInfo> loginAndSetAccount(final String userName, final String autoLoginTicket,
        final String serviceAddress, final String servicePort) {
        return Maybe.create((MaybeOnSubscribe<LoginInfo>) emitter -> {
            String baseUrl = buildBaseUrl(protocol, serviceAddress, servicePort);
            Response<ApiResponse<LoginInfo>> response =
                postLoginRequest(baseUrl, userName, serviceAddress, servicePort, autoLoginTicket);
            // Only one retry is made. The toggled protocol stays in the field even if the second
            // attempt also fails.
            if (response == null || !response.isSuccessful()) {
                //切换http/https重试
                if (TextUtils.equals("https", protocol)) {
                    protocol = "http";
                } else {
                    protocol = "https";
                }
                baseUrl = buildBaseUrl(protocol, serviceAddress, servicePort);
                response = postLoginRequest(baseUrl, userName, serviceAddress, servicePort, autoLoginTicket);
            }
            // Only a missing response becomes a 404 here. A non-null but unsuccessful response is
            // passed on, and unwrapResponse throws if the parsed body is not ok.
            if (response == null) {
                throw new ApiException(404, "Response is empty");
            }
            LoginInfo loginInfo = unwrapResponse(ApiResponse.parseResponse(response));
            if (loginInfo == null) {
                throw new ApiException("loginInfo is null");
            } else if (TextUtils.isEmpty(loginInfo.getCasAddr())
                || TextUtils.isEmpty(loginInfo.getCoreAddr())) {
                throw new ApiException("core server address is null");
            } else if (TextUtils.isEmpty(loginInfo.getCasAddr())
                || TextUtils.isEmpty(loginInfo.getCoreAddr())
                || loginInfo.getMultiRouteId() == -1) {
                // Because empty addresses were already thrown above, this branch is reached only
                // when both addresses are present and the multi-route id is -1. The error goes
                // through the emitter instead of a throw.
                emitter.onError(
                    new ApiException(112201761, "Multi line unconfigured or configured error"));
                emitter.onComplete();
                return;
            } else {
                HiAccount hiAccount = new HiAccount();
                // baseUrl now carries the scheme of the last attempt, so the stored platform
                // address matches the request that returned this login info.
                hiAccount.setPlatformAddress(baseUrl);
                hiAccount.setAccountName(userName);
                hiAccount.setUserIndexCode(loginInfo.getUserId());
                hiAccount.setCTGT(loginInfo.getCTGT());
                hiAccount.setCasAddress(loginInfo.getCasAddr());
                hiAccount.setCoreAddress(loginInfo.getCoreAddr());
                hiAccount.setMultiRouteId("" + loginInfo.getMultiRouteId());
                hiAccount.setPersonId(loginInfo.getPersonId());
                hiAccount.setPersonName(loginInfo.getPersonName());
                HiCoreServerClient.getInstance().setAccountInfo(hiAccount);
                // Keep-alive is started only after the account info is set, because it runs on the
                // account just stored.
                HiCoreServerClient.getInstance().startKeepAlive();
                emitter.onSuccess(loginInfo);
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Delegated as-is, so this path does not use this class's protocol fallback.
     */
    @Override
    public void autoLogin(String userName, String autoLoginTicket, String addr, String port, UPMDataSource.LoginCallback callback) {
        upmDataSource.autoLogin(userName, autoLoginTicket, addr, port, callback);
    }

    @Override
    public List<String> getSystemManageMenuList() {
        return upmDataSource.getSystemManageMenuList();
    }

    @SuppressLint("CheckResult")
    @Override
    public void loginWithSmsCode(String phoneNo, String captcha, Callback<LoginInfo> callback) {
        // Server address and port are read from PortalInfoCache inside the emitter, at subscribe
        // time on the IO thread. Unlike loginAndSetAccount, an empty CAS or core address is
        // reported through onError here rather than thrown.
        Maybe.create((MaybeOnSubscribe<LoginInfo>) emitter -> {
            String processedIP = PortalInfoCache.getInstance().getServerAddress();
            String processedPort = PortalInfoCache.getInstance().getServerPort();
            String baseUrl = buildBaseUrl(protocol, processedIP, processedPort);
            Response<ApiResponse<LoginInfo>> response =
                requestSmsLogin(baseUrl, processedIP, processedPort, phoneNo, captcha);
            if (response == null || !response.isSuccessful()) {
                if (TextUtils.equals("https", protocol)) {
                    protocol = "http";
                } else {
                    protocol = "https";
                }
                baseUrl = buildBaseUrl(protocol, processedIP, processedPort);
                response = requestSmsLogin(baseUrl, processedIP, processedPort, phoneNo, captcha);
            }
            if (response == null) {
                throw new ApiException(404, "Response is empty");
            }
            LoginInfo loginInfo = unwrapResponse(ApiResponse.parseResponse(response));
            if (loginInfo == null) {
                throw new ApiException("loginInfo is null");
            } else if (TextUtils.isEmpty(loginInfo.getCasAddr())
                || TextUtils.isEmpty(loginInfo.getCoreAddr())
                || loginInfo.getMultiRouteId() == -1) {
                emitter.onError(
                    new ApiException(112201761, "Multi line unconfigured or configured error"));
                emitter.onComplete();
                return;
            }
            HiAccount hiAccount = new HiAccount();
            hiAccount.setPlatformAddress(baseUrl);
            // For SMS login the account name is the phone number, not a user name.
            hiAccount.setAccountName(phoneNo);
            hiAccount.setUserIndexCode(loginInfo.getUserId());
            hiAccount.setCTGT(loginInfo.getCTGT());
            hiAccount.setCasAddress(loginInfo.getCasAddr());
            hiAccount.setCoreAddress(loginInfo.getCoreAddr());
            hiAccount.setMultiRouteId("" + loginInfo.getMultiRouteId());

            //设置当前登录账号信息
            hiAccount.setPersonId(loginInfo.getPersonId());
            hiAccount.setPersonName(loginInfo.getPersonName());
            HiCoreServerClient.getInstance().setAccountInfo(hiAccount);
            HiCoreServerClient.getInstance().startKeepAlive();
            emitter.onSuccess(loginInfo);
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
            new Consumer<LoginInfo>() {
                @Override
                public void accept(LoginInfo loginInfo) throws Exception {
                    GLog.d(TAG, "login success");
                    callback.onSuccess(loginInfo);
                }
            }, new ErrorConsumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    // The inherited exception field is read only after super.accept has run on the
                    // throwable. The callback gets that field, not the raw throwable.
                    super.accept(throwable);
                    GLog.e(TAG, "login failed:" + exception.getMessage());
                    callback.onError(exception);
                }
            });
    }

    @Override
    public void getVerifyCode(String ip, int width, int height,
        String langType, String verificationToken, UPMDataSource.ResultCallback<Bitmap> callback) {
        upmDataSource.getVerifyCode(ip, width, height, langType, verificationToken, callback);
    }

    @Override
    public void login(String ip, String port, String userName, boolean isHttps,
        String macAddress, String password, UPMDataSource.LoginCallback callback) {
        upmDataSource.login(ip, port, userName, isHttps, macAddress, password, callback);
    }

    @Override
    public void logout(Callback<Boolean> callback) {
        if (disposable != null && !disposable.isDisposed()) {
            return;
        }
        // The boolean returned by HiCoreServerClient.logout is not checked. Any value it returns
        // leads to onSuccess(true); only a thrown error reaches onError.
        disposable = Single.create((SingleOnSubscribe<Boolean>) emitter -> emitter.onSuccess(HiCoreServerClient.getInstance().logout())
        ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(aBoolean -> {
                callback.onSuccess(true);
                GLog.d(TAG, "logout success");
            }, new ErrorConsumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    super.accept(throwable);
                    callback.onError(exception);
                    GLog.e(TAG, "logout failed : " + exception.getMessage());
                }
            });
    }

    @Override
    public void modifyPassword(String ip, String port, String userName, String verifyCode,
        String password, UPMDataSource.ResultCallback<Boolean> callback) {
        upmDataSource.modifyPassword(ip, port, userName, verifyCode, password, callback);
    }

    /**
     * 发送登录验证码
     */
    @SuppressLint("CheckResult")
    @Override
    public void getCaptcha(String phoneNo, Callback<Boolean> callBack) {
        // Unlike loginWithSmsCode, address and port are read on the caller's thread before
        // subscribing. Later changes to the cache do not affect this request.
        final String serviceAddress = PortalInfoCache.getInstance().getServerAddress();
        final String servicePort = PortalInfoCache.getInstance().getServerPort();
        Single.create((SingleOnSubscribe<Object>) emitter -> {
            //默认使用https请求,若请求失败,再使用http请求
            protocol = "https";
            String baseUrl = buildBaseUrl(protocol, serviceAddress, servicePort);
            Response<ApiResponse<String>> response = requestCaptcha(baseUrl, phoneNo);
            if (response == null || !response.isSuccessful()) {
                GLog.e(TAG,"getCaptcha HTTPS request failed and changed to HTTP request!");
                protocol = "http";
                baseUrl = buildBaseUrl(protocol, serviceAddress, servicePort);
                response = requestCaptcha(baseUrl, phoneNo);
            }
            if (response == null) {
                throw new ApiException(404, "Response is empty");
            }
            // The returned data is discarded. This call is only there to throw ApiException with
            // the server's code and message when the body is not ok.
            unwrapResponse(ApiResponse.parseResponse(response));
            emitter.onSuccess(true);
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<Object>(){
                @Override
                public void accept(Object o) throws Exception {
                    callBack.onSuccess(true);
                }
            },new ErrorConsumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    super.accept(throwable);
                    callBack.onError(exception);
                    GLog.e(TAG, "getCaptcha failed : " + exception.getMessage());
                }
            });
    }

    /**
     * Like postLoginRequest, it maps any exception to null, but without printing it. The caller
     * then switches to http or reports the 404 "Response is empty".
     */
    private Response<ApiResponse<String>> requestCaptcha(String baseUrl, String phoneNo) {
        try {
            LoginService loginService = createLoginApi(baseUrl);
            return loginService.getSmsVerifyCode(phoneNo).execute();
        }catch (Exception e) {
            return null;
        }
    }

    /**
     * Waits for getWebUrl("irds", "irds") to emit, then ignores that value and emits
     * getCachedVersion("irds"). The first call only controls timing and error propagation.
     */
    @Override
    public Single<String> getCachedTicket() {
        return getWebUrl("irds", "irds").map(
            new Function<String, String>() {
                @Override
                public String apply(String s) throws Exception {
                    return getCachedVersion("irds");
                }
            });
    }

    @SuppressLint("CheckResult")
    @Override
    public void loginForAutoLoginTicket(String userName, String autoLoginTicket, String serviceAddress, String port, Callback<String> callback) {
        // The login runs on IO inside loginAndSetAccount, and the callback is then moved to the
        // main thread. Any error from the login or the mapping reaches callback.onError.
        loginAndSetAccount(userName, autoLoginTicket, serviceAddress, port).map(new Function<LoginInfo, String>() {
            @Override
            public String apply(LoginInfo loginInfo) throws Exception {
                if (null == loginInfo) {
                    return null;
                }
                // A missing or empty ticket becomes "", so the callback sees an empty string
                // rather than null when the server issues no ticket.
                if (TextUtils.isEmpty(loginInfo.getAutoLoginTicket())) {
                    return "";
                }
                return loginInfo.getAutoLoginTicket();
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
            @Override
            public void accept(String autoLoginTicket) throws Exception {
                callback.onSuccess(autoLoginTicket);
            }
        }, new ErrorConsumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                super.accept(throwable);
                callback.onError(exception);
                GLog.e(TAG, "autoLogin failed : " + exception.getMessage());
            }
        });
    }

    /**
     * 短信验证码登录
     */
    private Response<ApiResponse<LoginInfo>> requestSmsLogin(String baseUrl,
        String ip, String port, String phoneNo, String captcha) {
        // Builds the SMS login body with the language fixed to zh_CN. The device identifier and
        // IPv4 client address are added as in the auto-login request.
        try {
            Map<String, Object> paramsMap = new HashMap<>();
            paramsMap.put("multiLanguage", "zh_CN");
            paramsMap.put("serviceAddress", ip);
            paramsMap.put("servicePort", port);
            paramsMap.put("phoneNo", phoneNo);
            paramsMap.put("smsVerifyCode", captcha);
            paramsMap.put("deviceIdentify", DeviceUtils.getMacAddress());
            paramsMap.put("clientIP", NetworkUtils.getIPAddress(true));
            RequestBody requestBody = RetrofitManager.createRequestBody(paramsMap);

            LoginService loginService = createLoginApi(baseUrl);
            return loginService.smsVerifyCodeLogin(requestBody).execute();
        } catch (Exception e) {
            e.printStackTrace();
            // Returning null lets loginWithSmsCode treat a thrown exception as a failed attempt
            // and retry with the other scheme.
            return null;
        }
    }

    /**
     * Turns a parsed body into its data or throws ApiException with the server's code and message.
     * An ok body may still carry null data, which is why the callers check loginInfo for null.
     */
    private static <T> T unwrapResponse(ApiResponse<T> responseData) {
        if (!responseData.isOk()) {
            throw new ApiException(responseData.getCodeValue(), responseData.getMsg());
        }
        return responseData.getData();
    }

    /**
     * Creates a Retrofit service for the given base URL on every call. This lets the https and
     * http attempts each use their own URL.
     */
    private LoginService createLoginApi(String baseUrl) {
        return RetrofitManager.getInstance().createService(LoginService.class, baseUrl);
    }
}
