/*
 * Implements the UPM data source against a remote server: each public method builds its request on
 * an io thread, posts it through a Retrofit service created for a base URL, and reports to a
 * callback on the Android main thread. Password login and ticket auto-login first obtain a
 * LoginInfo and store it as the core client's account. They then run four session steps in
 * parallel (system menus, products, menu filtering, keep-alive) before reporting success. Several
 * requests read the saved http/https choice from shared preferences, retry once with the other
 * scheme after a transport or HTTP failure, and save that other scheme for next time. The
 * verify-code id fetched by getVerifyCode is kept in a field and sent by a later login that
 * carries a code.
 */
package hik.common.isms.upmservice;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.gxlog.GLog;


import hik.common.hi.core.server.client.main.business.HiCoreServerClient;
import hik.common.hi.core.server.client.main.entity.HiAccount;
import hik.common.hi.framework.manager.HiMenuManager;
import hik.common.hi.framework.manager.HiModuleManager;
import hik.common.isms.corewrapper.ApiException;
import hik.common.isms.corewrapper.ErrorConsumer;
import hik.common.isms.corewrapper.net.RetrofitManager;
import hik.common.isms.corewrapper.network.ApiResponse;
import hik.common.isms.upmservice.bean.EncryptParam;
import hik.common.isms.upmservice.bean.LoginInfo;
import hik.common.isms.upmservice.bean.PlatformMenusList;
import hik.common.isms.upmservice.bean.UPMVerifyCode;
import hik.common.isms.upmservice.bean.UserAttr;
import hik.common.isms.upmservice.util.EncryptUtils;
import hik.common.isms.upmservice.util.PasswordLevelUtils;

import io.reactivex.Maybe;
import io.reactivex.MaybeEmitter;
import io.reactivex.MaybeOnSubscribe;
import io.reactivex.MaybeSource;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Function4;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

/**
 * Keeps two pieces of state between calls: the id of the last fetched image verify code, and the
 * system-management menu keys loaded during session preparation. Both fields are written from work
 * running on io threads.
 */
final class RemoteUPMDataSource implements UPMDataSource {
    /**
     * Set by getVerifyCode when the server returns a code. Read by loginRequest only when the
     * caller passes a non-empty code, so a successful getVerifyCode has to come before such a
     * login. Stays null until the first successful fetch.
     */
    private String verifyCodeId;

    /**
     * Filled by loadSystemMenus with the type "1" menu keys during session preparation and
     * returned as is by getSystemManageMenuList. Null until a session has been prepared; an empty
     * list when the server sends none.
     */
    private List<String> systemManageMenuList;
    /**
     * Builds the password login as a lazy Maybe that runs on the io scheduler. It asks for the
     * user type, encodes the password to match that type, posts the login form and, on success,
     * stores the account. It emits a LoginInfo or fails with an ApiException, whose error map
     * dispatchLoginError later reads; it never completes empty.
     */
    private Maybe<LoginInfo> loginRequest(final String userName,
                                          final String userPwd,
                                          final String code,
                                          final boolean savePassword,
                                          final String ip,
                                          final String port) {
        return Maybe.create(new MaybeOnSubscribe<LoginInfo>() {
            @Override
            public void subscribe(MaybeEmitter<LoginInfo> emitter) throws Exception {
                LoginInfo loginInfo;
                // url参数 首先从SharedPreferences里面尝试读取已保存的网络协议https 或 http
                String netProtocolCacheCurrently = readNetProtocol();

                // 直接使用本地读取到的协议，如果此次网络请求异常，则替换另外一种协议立即重试一次。
                // 如果重试还是失败，抛出异常即可。
                String url = buildUrl(netProtocolCacheCurrently, ip, port);
                ApiResponse<UserAttr> userTypeResponse = null;
                try {
                    // Only an IOException from the transport is caught here, so that the retry
                    // below can run. A null response then stands for a server that could not be
                    // reached under the cached scheme.
                    userTypeResponse = ApiResponse.parseResponse(createClient(url).getUserType(userName).execute());
                } catch (IOException e) {
                    GLog.e("RemoteUPMDataSource", e.getMessage());
                }
                // 有异常，重新修改协议类型，并且重试
                if (userTypeResponse == null || userTypeResponse.isHttpError()) {
                    String newNetProtocol = "https";
                    if (TextUtils.equals(netProtocolCacheCurrently, "https")) {
                        newNetProtocol = "http";
                    }
                    // 立即记录需要使用的协议类型，下次以此为基准
                    saveNetProtocol(newNetProtocol);
                    url = buildUrl(newNetProtocol, ip, port);
                    GLog.e("RemoteUPMDataSource", "Network request failed, change protocol retry!");
                    userTypeResponse = ApiResponse.parseResponse(createClient(url).getUserType(userName).execute());
                }

                // unwrapResult throws an ApiException for a non-OK answer, and Maybe.create turns
                // that into onError, so a rejected user-type query stops the login here.
                UserAttr userAttr = unwrapResult(userTypeResponse);

                // Both values stay empty for any user type other than the two handled below, so
                // the login is then posted with an empty password and no codeId key.
                String password = "";
                String codeId = "";
                // 公钥加密方式
                if (userAttr.getUserType() == UserAttr.USERTYPE_AD) {
                    // For this type the public key comes in the same user-type answer, so no extra
                    // request is made and codeId stays empty.
                    password = EncryptUtils.encryptWithPublicKey(userAttr.getPublicKey(), userPwd);
                }
                // 加盐摘要方式
                else if (userAttr.getUserType() == UserAttr.USERTYPE_ORDINARY) {
                    // A second request for this user fetches the salt, vCode and codeId. The
                    // password is digested twice, first with the salt appended and then with the
                    // vCode appended: digest(digest(pwd + salt) + vCode).
                    EncryptParam encryptParam = getEncryptParam(url, userName);
                    // getEncryptParam returns null only when an OK answer carries no data. In that
                    // case the login still goes ahead, with an empty password and an empty codeId.
                    if (encryptParam != null) {
                        password = EncryptUtils.digest(EncryptUtils.digest(userPwd + encryptParam.getSalt())
                                + encryptParam.getVCode());
                        codeId = encryptParam.getCodeId();
                    }
                }

                Map<String, Object> map = new HashMap<>();
                // codeId is sent only with the ordinary type, next to the digest built from the
                // vCode that the same parameter answer supplied.
                if (userAttr.getUserType() == UserAttr.USERTYPE_ORDINARY) {
                    map.put("codeId", codeId);
                }
                // The image verify code is sent together with the id saved by getVerifyCode.
                // Without a code, neither key is present in the form.
                if (!TextUtils.isEmpty(code)) {
                    map.put("verifyCodeId", verifyCodeId);
                    map.put("verifyCodeValue", code);
                }
                // The MAC address with its colons replaced by dashes is used as both the device
                // identity and the client MAC. Every login request in this class applies the same
                // conversion, so the server sees one value per device.
                String deviceIdentity = DeviceUtils.getMacAddress().replace(":", "-");
                map.put("userName", userName);
                map.put("password", password);
                map.put("serviceAddress", ip);
                map.put("servicePort", port);
                // Sent as the integer 1 or 0, not as a boolean.
                map.put("rememberPassword", savePassword ? 1 : 0);
                map.put("authType", userAttr.getUserType());
                map.put("deviceIdentify", deviceIdentity);
                map.put("clientMAC", deviceIdentity);
                map.put("clientIP", NetworkUtils.getIPAddress(true));
                // 请求体
                RequestBody body = RetrofitManager.createRequestBody(map);

                // This request gets no scheme retry. It reuses the URL that answered the user-type
                // query, and an IOException here fails the Maybe directly.
                ApiResponse<LoginInfo> loginResult =
                        ApiResponse.parseResponse(createClient(url).clientLogin(body).execute());
                if (loginResult.isOk()) {
                    loginInfo = unwrapResult(loginResult);
                    // 多线路未配置或配置错误
                    if (!isLoginInfoValid(loginInfo)) {
                        // A successful answer that lacks the CAS or core address, or has route id
                        // -1, is turned into this fixed code and no account is stored.
                        // dispatchLoginError has no case for this code, so it reaches the default
                        // branch.
                        emitter.onError(new ApiException(
                                112201761,
                                "Multi line unconfigured or configured error"));
                        return;
                    }
                    // The base URL, with the scheme that worked, is recorded. The account's
                    // platform address and prepareSession's menu queries then go to the same
                    // server.
                    loginInfo.setLoginAddress(url);
                    // saveAccount runs before emitting, so the core client already holds this
                    // account when prepareSession's steps ask it for a token, products and
                    // keep-alive.
                    saveAccount(loginInfo);
                    emitter.onSuccess(loginInfo);
                } else {
                    Map<String, Object> errorInfo = new HashMap<>();
                    // For these two codes a failed answer can still carry user data, which is
                    // stored as the account. dispatchLoginError sends the same two codes to
                    // onLoginError together with the modifyPswId.
                    if (loginResult.getCodeValue() == 112201754
                            || loginResult.getCodeValue() == 112201743) {
                        LoginInfo failedLoginInfo = loginResult.getData();
                        if (failedLoginInfo != null) {
                            // 保留登录用户信息
                            failedLoginInfo.setLoginAddress(url);
                            saveAccount(failedLoginInfo);
                        }
                    }
                    // A server-level failure copies the password-policy values and the lock
                    // counters into errorInfo. An HTTP-level failure leaves the map empty, and
                    // dispatchLoginError then falls back to its zero values.
                    if (!loginResult.isHttpError()) {
                        LoginInfo loginArg = loginResult.getData();
                        if (loginArg != null) {
                            errorInfo.put("modifyPswId", loginArg.getModifyPswId());
                            errorInfo.put("globalPswStrength", loginArg.getGlobalPswStrength());
                            errorInfo.put("verifyCodeThreshold", loginArg.getVerifyCodeThreshold());
                            errorInfo.put("loginFailTimes", loginArg.getLoginFailTimes());
                            errorInfo.put("numToLock", loginArg.getNumToLock());
                            errorInfo.put("timeToUnlock", loginArg.getTimeToUnlock());
                        }
                    }

                    // The exception carries the server code, message and errorInfo. login's error
                    // consumer reads them back through its exception field.
                    emitter.onError(new ApiException(loginResult.getCodeValue(),
                            loginResult.getMsg(), errorInfo));
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Runs the four post-login steps and emits the same LoginInfo once every step has emitted.
     * Each step subscribes on the io scheduler, so they run concurrently and in no fixed order. If
     * any step fails, zip fails and the caller's error path runs, even though saveAccount has
     * already stored the account.
     */
    private Maybe<LoginInfo> prepareSession(final LoginInfo loginInfo) {
        Maybe<Boolean> maybeSystemManageMenuList = loadSystemMenus(loginInfo);
        Maybe<Boolean> maybeProducts = loadProducts();
        Maybe<Boolean> maybeFilterMenus = filterMenus(loginInfo);
        Maybe<Boolean> maybeKeepAlive = keepAlive();
        // zip waits for all four sources. Each step either emits true or fails, so whenever the
        // combiner runs it receives four true values.
        return Maybe.zip(maybeSystemManageMenuList, maybeProducts, maybeFilterMenus,
                maybeKeepAlive, new Function4<Boolean, Boolean, Boolean, Boolean, LoginInfo>() {
                    @Override
                    public LoginInfo apply(Boolean systemMenusLoaded, Boolean productsLoaded,
                                           Boolean menusFiltered, Boolean keepAliveStarted) throws Exception {
                        mergeLoginInfo(loginInfo, systemMenusLoaded, productsLoaded, menusFiltered, keepAliveStarted);
                        return loginInfo;
                    }
                });
    }

    /**
     * The session steps report only that they finished; the login info stays as the login gave it.
     */
    static void mergeLoginInfo(LoginInfo loginInfo, Boolean systemMenusLoaded, Boolean productsLoaded,
                               Boolean menusFiltered, Boolean keepAliveStarted) {
        GLog.d("RemoteUPMDataSource", "session of " + loginInfo.getUserId() + " ready: system menus "
                + systemMenusLoaded + ", products " + productsLoaded + ", menus " + menusFiltered
                + ", keep alive " + keepAliveStarted);
    }

    /**
     * Fetches the user's type "3" menu keys from the login address and hands them to the menu
     * manager, which filters its menus by that ordered key list. An empty answer passes an empty
     * list.
     */
    private Maybe<Boolean> filterMenus(final LoginInfo loginInfo) {
        return Maybe.create(new MaybeOnSubscribe<Boolean>() {
            @Override
            public void subscribe(MaybeEmitter<Boolean> emitter) throws Exception {
                List<String> menuKeys = queryMenuList(loginInfo.getLoginAddress(), loginInfo.getUserId(), null, "3");
                HiMenuManager.getInstance().filterMenusWithOrderedMenuKeys(menuKeys);
                emitter.onSuccess(true);
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Posts a menu query with the client token and a form of userId, type and, when given,
     * componentId. The three callers in this class all pass null for componentId, so it is not
     * sent from here. The first parameter is a full base URL such as the login address. A non-OK
     * answer throws ApiException, and an IOException propagates to the caller.
     */
    private List<String> queryMenuList(String ip, String userId, String componentId, String menuType) throws IOException {
        Map<String, Object> map = new HashMap<>();
        map.put("userId", userId);
        map.put("type", menuType);
        if (!TextUtils.isEmpty(componentId)) {
            map.put("componentId", componentId);
        }
        ApiResponse<PlatformMenusList> list = ApiResponse.parseResponse(
                createClient(ip).getMenusList(getClientToken(), map).execute());
        PlatformMenusList result = unwrapResult(list);
        // Null data, a null list and an empty list all lead to the same empty result, so callers
        // never receive null.
        if (result != null && result.getMenus() != null && !result.getMenus().isEmpty()) {
            return result.getMenus();
        }
        return Collections.emptyList();
    }

    /**
     * Calls the core client's product query on an io thread and emits true once that call returns.
     * An exception thrown by the query fails the session zip.
     */
    private Maybe<Boolean> loadProducts() {
        return Maybe.create(new MaybeOnSubscribe<Boolean>() {
            @Override
            public void subscribe(MaybeEmitter<Boolean> emitter) throws Exception {
                HiCoreServerClient.getInstance().queryProducts();
                emitter.onSuccess(true);
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Stores the type "1" menu keys in systemManageMenuList as a side effect and emits only true.
     * The list therefore reaches callers through getSystemManageMenuList, not through the zip.
     */
    private Maybe<Boolean> loadSystemMenus(final LoginInfo loginInfo) {
        return Maybe.create(new MaybeOnSubscribe<Boolean>() {
            @Override
            public void subscribe(MaybeEmitter<Boolean> emitter) throws Exception {
                // 查询系统管理菜单
                systemManageMenuList = queryMenuList(loginInfo.getLoginAddress(), loginInfo.getUserId(), null, "1");
                emitter.onSuccess(true);
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Writes the scheme under the preferences key that readNetProtocol reads. apply updates the
     * in-memory preferences at once and writes to disk later, so the next read in this process
     * already sees the new value.
     */
    private void saveNetProtocol(String netProtocol) {
        HiModuleManager.getInstance().getApplicationContext()
                .getSharedPreferences("ISUPM_SERVICE_SP_DATA", Context.MODE_PRIVATE)
                .edit()
                .putString("UPM_NET_PROTOCOL", netProtocol)
                .apply();
    }

    /**
     * Copies the login answer into a new HiAccount and installs it in the core client. The user id
     * fills both the account name and the user index code. getAppPermissionMenuList and
     * modifyPassword later read the platform address, index code and name back from this account.
     */
    private void saveAccount(LoginInfo loginInfo) {
        HiAccount account = new HiAccount();
        account.setPlatformAddress(loginInfo.getLoginAddress());
        account.setAccountName(loginInfo.getUserId());
        account.setUserIndexCode(loginInfo.getUserId());
        account.setCTGT(loginInfo.getCTGT());
        account.setCasAddress(loginInfo.getCasAddr());
        account.setCoreAddress(loginInfo.getCoreAddr());
        // The route id is stored as a decimal string, so 3 becomes "3".
        account.setMultiRouteId(loginInfo.getMultiRouteId() + "");
        account.setPersonId(loginInfo.getPersonId());
        account.setPersonName(loginInfo.getPersonName());
        HiCoreServerClient.getInstance().setAccountInfo(account);
    }

    /**
     * Starts the core client's keep-alive and emits true. It is reached only through
     * prepareSession, which runs after the login request has already called saveAccount.
     */
    private Maybe<Boolean> keepAlive() {
        return Maybe.create(new MaybeOnSubscribe<Boolean>() {
            @Override
            public void subscribe(MaybeEmitter<Boolean> emitter) throws Exception {
                HiCoreServerClient.getInstance().startKeepAlive();
                emitter.onSuccess(true);
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Turns any non-OK response into an ApiException with the server code and message, so HTTP
     * errors and server errors reach the same failure path. An OK response can still yield null
     * data. rsp must not be null.
     */
    private static <T> T unwrapResult(ApiResponse<T> rsp) {
        if (!rsp.isOk()) {
            throw new ApiException(rsp.getCodeValue(), rsp.getMsg());
        }
        return rsp.getData();
    }

    /**
     * Follows the same flow as loginRequest but authenticates with an auto-login ticket instead of
     * a password. There is no user-type query, no password encoding and no scheme retry, so the
     * cached scheme has to reach the server. The error map keeps only the two password values.
     */
    private Maybe<LoginInfo> autoLoginRequest(final String userName,
                                              final String ticket,
                                              final String ip,
                                              final String port) {
        return Maybe.create(new MaybeOnSubscribe<LoginInfo>() {
            @Override
            public void subscribe(MaybeEmitter<LoginInfo> emitter) throws Exception {
                // url参数 首先从SharedPreferences里面获取已保存的网络协议https 或 http
                String netProtocolCacheCurrently = readNetProtocol();
                String url = buildUrl(netProtocolCacheCurrently, ip, port);

                Map<String, Object> map = new HashMap<>();
                String deviceIdentity = DeviceUtils.getMacAddress().replace(":", "-");
                map.put("userName", userName);
                map.put("autoLoginTicket", ticket);
                map.put("serviceAddress", ip);
                map.put("servicePort", port);
                map.put("deviceIdentify", deviceIdentity);
                map.put("clientMAC", deviceIdentity);
                map.put("clientIP", NetworkUtils.getIPAddress(true));
                // 请求体
                RequestBody body = RetrofitManager.createRequestBody(map);

                ApiResponse<LoginInfo> autoLoginResult =
                        ApiResponse.parseResponse(createClient(url).autoLogin(body).execute());
                if (autoLoginResult.isOk()) {
                    LoginInfo loginInfo = unwrapResult(autoLoginResult);
                    // 多线路未配置或配置错误
                    if (!isLoginInfoValid(loginInfo)) {
                        emitter.onError(new ApiException(
                                112201761,
                                "Multi line unconfigured or configured error"));
                        return;
                    }
                    loginInfo.setLoginAddress(url);
                    saveAccount(loginInfo);
                    emitter.onSuccess(loginInfo);
                } else {
                    Map<String, Object> errorInfo = new HashMap<>();
                    if (!autoLoginResult.isHttpError()) {
                        LoginInfo loginArg = autoLoginResult.getData();
                        if (loginArg != null) {
                            errorInfo.put("modifyPswId", loginArg.getModifyPswId());
                            errorInfo.put("globalPswStrength", loginArg.getGlobalPswStrength());
                        }
                    }

                    emitter.onError(new ApiException(autoLoginResult.getCodeValue(),
                            autoLoginResult.getMsg(), errorInfo));
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * 判断登录信息是否有效
     */
    private boolean isLoginInfoValid(LoginInfo loginInfo) {
        // Requires both addresses to be non-empty and the route id not to be -1. On every login
        // path in this class, a failure here raises the fixed error before the account is stored.
        return !TextUtils.isEmpty(loginInfo.getCasAddr()) &&
                !TextUtils.isEmpty(loginInfo.getCoreAddr()) &&
                loginInfo.getMultiRouteId() != -1;
    }

    /**
     * The base URL is passed to RetrofitManager on each call, so a scheme switch takes effect on
     * the very next request.
     */
    private UPMService createClient(String url) {
        return RetrofitManager.getInstance().createService(UPMService.class, url);
    }

    /**
     * modifyPassword passes null for userName to fetch parameters not tied to a user name. A
     * non-OK answer throws, and an OK answer without data returns null.
     */
    private EncryptParam getEncryptParam(String url, String userName) throws IOException {
        ApiResponse<EncryptParam> encryptParamResponse =
                ApiResponse.parseResponse(createClient(url).getEncryptParam(userName).execute());
        return unwrapResult(encryptParamResponse);
    }

    private String buildUrl(String netProtocol, String ip, String port) {
        return MessageFormat.format("{0}://{1}:{2}/isupm/",
                netProtocol, ip, port);
    }

    /**
     * Defaults to "https" when nothing is saved. On a fresh install the first request therefore
     * tries https, and the retrying paths fall back to http.
     */
    private String readNetProtocol() {
        return HiModuleManager.getInstance().getApplicationContext()
                .getSharedPreferences("ISUPM_SERVICE_SP_DATA", Context.MODE_PRIVATE)
                .getString("UPM_NET_PROTOCOL", "https");
    }

    /**
     * Asks the core client for a client token, passing false and true. The menu query and the
     * password change send this token with their requests.
     */
    private String getClientToken() {
        return HiCoreServerClient.getInstance().requestClientToken(false, true);
    }

    /**
     * 按错误码分发登录失败回调
     */
    private void dispatchLoginError(int code, String msg,
                                    Map<String, Object> attachInfo,
                                    UPMDataSource.LoginCallback callback) {
        // autoLogin's map holds only the password values and an error raised by unwrapResult
        // carries none: a lock value missing counts as 0
        Map<String, Object> info = new HashMap<>();
        info.put("verifyCodeThreshold", 0);
        info.put("loginFailTimes", 0);
        info.put("numToLock", 0);
        info.put("timeToUnlock", 0L);
        if (attachInfo != null) {
            info.putAll(attachInfo);
        }
        attachInfo = info;
        // Codes are grouped by what the callback needs. The first group goes to onLoginError with
        // the modifyPswId; every other code goes to onLoginFailed with a flag, a lock count and an
        // unlock time.
        switch (code) {
            case 112201741:
            case 112201743:
            case 112201754:
                callback.onLoginError(code, msg,
                        (String) attachInfo.get("modifyPswId"));
                break;
            case 112201735:
                // Example: with threshold 3, three failures pass true as the third argument (3 >=
                // 3) and two failures pass false. When both values fall back to 0, the comparison
                // 0 >= 0 passes true.
                int verifyCodeThreshold = (Integer) attachInfo.get("verifyCodeThreshold");
                int failTime = (Integer) attachInfo.get("loginFailTimes");
                callback.onLoginFailed(code, msg, failTime >= verifyCodeThreshold,
                        (Integer) attachInfo.get("numToLock"),
                        (Long) attachInfo.get("timeToUnlock"));
                break;

            // These four codes always pass true as the third argument, whatever the counters say.
            case 112201756:
            case 112201757:
            case 112201758:
            case 112201759:
                callback.onLoginFailed(code, msg, true,
                        (Integer) attachInfo.get("numToLock"),
                        (Long) attachInfo.get("timeToUnlock"));
                break;

            // This code always passes false, together with the server's lock count and unlock
            // time.
            case 112201755:
                callback.onLoginFailed(code, msg, false,
                        (Integer) attachInfo.get("numToLock"),
                        (Long) attachInfo.get("timeToUnlock"));
                break;
            // Any other code, including the fixed route-check code, is logged and reported with
            // false and zero lock values. attachInfo is not used in this branch.
            default:
                GLog.e("RemoteUPMDataSource", "[ " + code + " ] login error ! ");
                callback.onLoginFailed(code, msg, false, 0, 0L);
                break;
        }
    }

    /**
     * 短信验证码登录请求
     */
    private ApiResponse<LoginInfo> phoneLoginRequest(String url,
                                                     String ip,
                                                     String port,
                                                     String accountName,
                                                     String captchaCode) {

        // Posts the SMS-code login form and returns the parsed answer, or null when the transport
        // throws IOException. loginByPhone uses that null to tell a server it could not reach from
        // a rejected login.
        ApiResponse<LoginInfo> response = null;

        Map<String, Object> map = new HashMap<>();
        String deviceIdentity = DeviceUtils.getMacAddress().replace(":", "-");
        map.put("multiLanguage", "zh_CN");
        map.put("serviceAddress", ip);
        map.put("servicePort", port);
        map.put("phoneNo", accountName);
        map.put("smsVerifyCode", captchaCode);
        map.put("deviceIdentify", deviceIdentity);
        map.put("clientMAC", deviceIdentity);
        map.put("clientIP", NetworkUtils.getIPAddress(true));
        try {
            // 请求体
            RequestBody body = RetrofitManager.createRequestBody(map);
            response = ApiResponse.parseResponse(createClient(url).smsVerifyCodeLogin(body).execute());

        } catch (IOException e) {
            GLog.e("RemoteUPMDataSource", e.getMessage());
        }
        return response;
    }

    /**
     * Chains the ticket login into session preparation and reports on the main thread. Success
     * always passes null and -1 instead of values from the answer. Failures are sorted by
     * dispatchLoginError, just as in password login.
     */
    @SuppressLint("CheckResult")
    @Override
    public void autoLogin(final String userName, final String ticket, final String ip, final String port,
                          final UPMDataSource.LoginCallback callback) {
        autoLoginRequest(userName, ticket, ip, port)
                .flatMap(new Function<LoginInfo, MaybeSource<LoginInfo>>() {
                    @Override
                    public MaybeSource<LoginInfo> apply(LoginInfo loginInfo) throws Exception {
                        return prepareSession(loginInfo);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<LoginInfo>() {
                               @Override
                               public void accept(LoginInfo loginInfo) throws Exception {
                                   callback.onLoginSuccess(null, -1);
                               }
                           }
                        , new ErrorConsumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                super.accept(throwable);
                                // Errors from the request, from any session step and from
                                // unwrapResult all arrive here. Only the ApiException built from a
                                // failed server answer carries an error map.
                                dispatchLoginError(this.exception.getErrorCode(), this.exception.getMessage(),
                                        this.exception.getErrorInfo(), callback);
                            }
                        });
    }

    /**
     * Ticket login through the second auto-login endpoint, which also sends the app type. Unlike
     * autoLogin it skips menu and product loading and starts keep-alive itself. Every failure goes
     * straight to onLoginFailed with false and zero lock values.
     */
    @SuppressLint("CheckResult")
    @Override
    public void autoLoginByPhone(final String userName, final int appType, final String ticket,
                                 final String ip, final String port,
                                 final UPMDataSource.LoginCallback callback) {
        Maybe.create(new MaybeOnSubscribe<LoginInfo>() {
            @Override
            public void subscribe(MaybeEmitter<LoginInfo> emitter) throws Exception {
                // url参数 首先从SharedPreferences里面获取已保存的网络协议https 或 http
                String netProtocolCacheCurrently = readNetProtocol();
                String url = buildUrl(netProtocolCacheCurrently, ip, port);
                HashMap<String, Object> map = new HashMap<>();
                String deviceIdentity = DeviceUtils.getMacAddress().replace(":", "-");
                map.put("userName", userName);
                map.put("autoLoginTicket", ticket);
                map.put("serviceAddress", ip);
                map.put("servicePort", port);
                map.put("endUserType", appType);
                map.put("deviceIdentify", deviceIdentity);
                map.put("clientMAC", deviceIdentity);
                map.put("clientIP", NetworkUtils.getIPAddress(true));
                // 请求体
                RequestBody body = RetrofitManager.createRequestBody(map);

                ApiResponse<LoginInfo> response = ApiResponse.parseResponse(
                        createClient(url).autoLoginV2(body).execute());
                LoginInfo loginInfo = unwrapResult(response);
                // An OK answer without data is treated as a failure, raised as an ApiException
                // built from a message only.
                if (loginInfo == null) {
                    throw new ApiException("loginInfo is null");
                }
                // 多线路未配置或配置错误
                if (!isLoginInfoValid(loginInfo)) {
                    emitter.onError(new ApiException(
                            112201761,
                            "Multi line unconfigured or configured error"));
                    return;
                }
                loginInfo.setLoginAddress(url);
                saveAccount(loginInfo);
                // Keep-alive starts on the io thread right after the account is stored. This is
                // the only session step that this path performs.
                HiCoreServerClient.getInstance().startKeepAlive();
                emitter.onSuccess(loginInfo);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<LoginInfo>() {
                               @Override
                               public void accept(LoginInfo loginInfo) throws Exception {
                                   callback.onLoginSuccess(null, -1);
                               }
                           }
                        , new ErrorConsumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                super.accept(throwable);
                                callback.onLoginFailed(exception.getErrorCode(),
                                        exception.getMessage(),
                                        false, 0, 0L);
                            }
                        });
    }

    /**
     * Returns the stored user's type "3" menu keys. With no account, or with an empty platform
     * address or user index code, the callback receives an empty list.
     */
    @SuppressLint("CheckResult")
    @Override
    public void getAppPermissionMenuList(final UPMDataSource.ResultCallback<List<String>> callback) {
        final HiAccount accountInfo = HiCoreServerClient.getInstance().getAccountInfo();
        // Without a stored account the callback runs at once on the caller's thread and no request
        // is made. The other outcomes are delivered on the main thread.
        if (accountInfo == null) {
            callback.onSuccess(Collections.<String>emptyList());
            return;
        }
        Maybe.create(new MaybeOnSubscribe<List<String>>() {
            @Override
            public void subscribe(MaybeEmitter<List<String>> emitter) throws Exception {
                String platformAddress = accountInfo.getPlatformAddress();
                String userIndexCode = accountInfo.getUserIndexCode();
                if (TextUtils.isEmpty(platformAddress) || TextUtils.isEmpty(userIndexCode)) {
                    emitter.onSuccess(Collections.<String>emptyList());
                    return;
                }

                // The platform address saved by saveAccount is the login base URL, which
                // queryMenuList uses directly as the service URL.
                List<String> menuKeys = queryMenuList(accountInfo.getPlatformAddress(), accountInfo.getUserIndexCode(), null, "3");
                emitter.onSuccess(menuKeys);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<String>>() {
                               @Override
                               public void accept(List<String> menuKeys) throws Exception {
                                   callback.onSuccess(menuKeys);
                               }
                           }
                        , new ErrorConsumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                super.accept(throwable);
                                callback.onError(this.exception.getErrorCode(), this.exception.getMessage());
                            }
                        });
    }

    /**
     * Asks the server to send an SMS code to the account, with the same one-time scheme retry as
     * password login. The answer is checked only for success, and on success the callback always
     * receives true.
     */
    @SuppressLint("CheckResult")
    @Override
    public void getSmsVerifyCode(final String accountName, final String ip,
                                 final String port, final UPMDataSource.ResultCallback<Boolean> callback) {
        Single.create(new SingleOnSubscribe<Object>() {
            @Override
            public void subscribe(SingleEmitter<Object> emitter) throws Exception {
                // 获取json返回值
                ApiResponse<String> response = null;

                // url参数 首先从SharedPreferences里面读取已保存的网络协议https 或 http
                String netProtocolCacheCurrently = readNetProtocol();
                String url = buildUrl(netProtocolCacheCurrently, ip, port);

                // 直接使用本地读取到的协议，如果此次网络请求异常，则替换另外一种协议立即重试一次。
                // 如果重试还是失败，抛出异常即可。
                try {
                    response = ApiResponse.parseResponse(createClient(url).getSmsVerifyCode(accountName).execute());
                } catch (IOException e) {
                    GLog.e("RemoteUPMDataSource", e.getMessage());
                }
                // 有异常，重新修改协议类型，并且重试
                if (response == null || response.isHttpError()) {
                    String newNetProtocol = "https";
                    if (TextUtils.equals(netProtocolCacheCurrently, "https")) {
                        newNetProtocol = "http";
                    }
                    // 立即记录需要使用的协议类型，下次以此为基准
                    saveNetProtocol(newNetProtocol);
                    GLog.e("RemoteUPMDataSource", "getCaptcha HTTPS request failed and changed to HTTP request!");
                    url = buildUrl(newNetProtocol, ip, port);
                    response = ApiResponse.parseResponse(createClient(url).getSmsVerifyCode(accountName).execute());
                }
                // The result is discarded. unwrapResult is called only so that a non-OK answer
                // throws and reaches the error consumer below.
                unwrapResult(response);
                emitter.onSuccess(true);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                               @Override
                               public void accept(Object o) throws Exception {
                                   callback.onSuccess(true);
                               }
                           }
                        , new ErrorConsumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                super.accept(throwable);
                                callback.onError(this.exception.getErrorCode(), this.exception.getMessage());
                                GLog.e("RemoteUPMDataSource", "getCaptcha failed : " + this.exception.getMessage());
                            }
                        });
    }

    /**
     * Returns the field as is: null until a session has loaded system menus, and afterwards the
     * list from the latest login's session steps.
     */
    @Override
    public List<String> getSystemManageMenuList() {
        return this.systemManageMenuList;
    }

    /**
     * Fetches an image verify code of the given width and height, remembers its id for the next
     * login that carries a code, and passes the decoded Bitmap to the callback. Uses the same
     * scheme retry as login.
     */
    @SuppressLint("CheckResult")
    @Override
    public void getVerifyCode(final String userName, final int width, final int height,
                              final String ip, final String port,
                              final UPMDataSource.ResultCallback<Bitmap> callback) {
        Single.create(new SingleOnSubscribe<UPMVerifyCode>() {
            @Override
            public void subscribe(SingleEmitter<UPMVerifyCode> emitter) throws Exception {
                // 获取json返回值
                ApiResponse<UPMVerifyCode> response = null;
                Log.e("RemoteUPMDataSource", "getVerifyCode: deviceIdentify = "
                        + DeviceUtils.getMacAddress().replace(":", "-"));
                // url参数 首先从SharedPreferences里面读取已保存的网络协议https 或 http
                String netProtocolCacheCurrently = readNetProtocol();
                String url = buildUrl(netProtocolCacheCurrently, ip, port);

                Map<String, Object> map = new HashMap<>();
                map.put("userName", userName);
                // The dashed device identity is sent under the "ip" key; no network address goes
                // into this form.
                map.put("ip", DeviceUtils.getMacAddress().replace(":", "-"));
                map.put("width", width);
                map.put("height", height);

                // 直接使用本地读取到的协议，如果此次网络请求异常，则替换另外一种协议立即重试一次。
                // 如果重试还是失败，抛出异常即可。
                try {
                    response = ApiResponse.parseResponse(createClient(url).getVerifyCodeImage(map).execute());
                } catch (IOException e) {
                    GLog.e("RemoteUPMDataSource", e.getMessage());
                }
                // 有异常，重新修改协议类型，并且重试
                if (response == null || response.isHttpError()) {
                    String newNetProtocol = "https";
                    if (TextUtils.equals(netProtocolCacheCurrently, "https")) {
                        newNetProtocol = "http";
                    }
                    // 立即记录需要使用的协议类型，下次以此为基准
                    saveNetProtocol(newNetProtocol);
                    url = buildUrl(newNetProtocol, ip, port);
                    GLog.e("RemoteUPMDataSource", "Network request failed, change protocol retry!");
                    response = ApiResponse.parseResponse(createClient(url).getVerifyCodeImage(map).execute());
                }

                // Non-OK answers throw here rather than through unwrapResult, so that null data on
                // an OK answer can be handled separately below.
                if (!response.isOk()) {
                    throw new ApiException(response.getCodeValue(), response.getMsg());
                }

                UPMVerifyCode verifyCode = response.getData();
                if (verifyCode != null) {
                    verifyCodeId = verifyCode.getVerifyCodeId();
                    emitter.onSuccess(verifyCode);
                } else {
                    // With no data, an empty verify code is emitted and verifyCodeId keeps the
                    // value from any earlier fetch.
                    emitter.onSuccess(new UPMVerifyCode());
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<UPMVerifyCode>() {
                               @Override
                               public void accept(UPMVerifyCode verifyCode) throws Exception {
                                   // The Bitmap is decoded on the main thread, because observeOn
                                   // comes before subscribe.
                                   callback.onSuccess(UPMVerifyCode.getBitmap(verifyCode.getBase64Image()));
                               }
                           }
                        , new ErrorConsumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                super.accept(throwable);
                                callback.onError(this.exception.getErrorCode(), this.exception.getMessage());
                            }
                        });
    }

    /**
     * Entry point for password login: the request runs first, then session preparation, then the
     * main-thread callback with the answer's auto-login ticket and user type. dispatchLoginError
     * sorts the failures.
     */
    @SuppressLint("CheckResult")
    @Override
    public void login(final String userName, final String userPwd, final String code,
                      final boolean savePassword, final String ip,
                      final String port, final UPMDataSource.LoginCallback callback) {
        loginRequest(userName, userPwd, code, savePassword, ip, port)
                .flatMap(new Function<LoginInfo, MaybeSource<LoginInfo>>() {
                    @Override
                    public MaybeSource<LoginInfo> apply(LoginInfo loginInfo) throws Exception {
                        return prepareSession(loginInfo);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<LoginInfo>() {
                               @Override
                               public void accept(LoginInfo loginInfo) throws Exception {
                                   callback.onLoginSuccess(loginInfo.getAutoLoginTicket(),
                                           loginInfo.getUserType());
                               }
                           }
                        , new ErrorConsumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                super.accept(throwable);
                                dispatchLoginError(this.exception.getErrorCode(), this.exception.getMessage(),
                                        this.exception.getErrorInfo(), callback);
                            }
                        });
    }

    /**
     * SMS-code login with the scheme retry, which treats phoneLoginRequest's null result as a
     * transport error. Like autoLoginByPhone, it stores the account and starts keep-alive without
     * the session zip. Failures are reported with false and zero lock values.
     */
    @SuppressLint("CheckResult")
    @Override
    public void loginByPhone(final String accountName,
                             final String captchaCode,
                             final String ip,
                             final String port,
                             final UPMDataSource.LoginCallback callback) {
        Maybe.create(new MaybeOnSubscribe<LoginInfo>() {
            @Override
            public void subscribe(MaybeEmitter<LoginInfo> emitter) throws Exception {
                // url参数 首先从SharedPreferences里面读取已保存的网络协议https 或 http
                String netProtocolCacheCurrently = readNetProtocol();
                String url = buildUrl(netProtocolCacheCurrently, ip, port);

                // 直接使用本地读取到的协议，如果此次网络请求异常，则替换另外一种协议立即重试一次。
                // 如果重试还是失败，抛出异常即可。
                ApiResponse<LoginInfo> loginRsp = phoneLoginRequest(url, ip, port, accountName, captchaCode);
                // 有异常，重新修改协议类型，并且重试
                if (loginRsp == null || loginRsp.isHttpError()) {
                    // 修改网络协议
                    String newNetProtocol = "https";
                    if (TextUtils.equals(netProtocolCacheCurrently, "https")) {
                        newNetProtocol = "http";
                    }
                    // 立即记录需要使用的协议类型，下次以此为基准
                    saveNetProtocol(newNetProtocol);
                    GLog.e("RemoteUPMDataSource", "getCaptcha HTTPS request failed and changed to HTTP request!");
                    url = buildUrl(newNetProtocol, ip, port);
                    loginRsp = phoneLoginRequest(url, ip, port, accountName, captchaCode);
                }
                // Reached only when the retry also hit an IOException. The fixed code 404 with
                // this message marks that case for the callback.
                if (loginRsp == null) {
                    throw new ApiException(404, "Response is empty");
                }
                LoginInfo loginInfo = unwrapResult(loginRsp);
                if (loginInfo == null) {
                    throw new ApiException("loginInfo is null");
                }

                // 多线路未配置或配置错误
                if (!isLoginInfoValid(loginInfo)) {
                    emitter.onError(new ApiException(
                            112201761,
                            "Multi line unconfigured or configured error"));
                    return;
                }

                loginInfo.setLoginAddress(url);
                saveAccount(loginInfo);
                HiCoreServerClient.getInstance().startKeepAlive();
                emitter.onSuccess(loginInfo);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<LoginInfo>() {
                               @Override
                               public void accept(LoginInfo loginInfo) throws Exception {
                                   GLog.d("RemoteUPMDataSource", "login success");
                                   // Passes the answer's ticket, but -1 instead of a user type.
                                   callback.onLoginSuccess(loginInfo.getAutoLoginTicket(), -1);
                               }
                           }
                        , new ErrorConsumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                super.accept(throwable);
                                GLog.e("RemoteUPMDataSource", "login failed:" + this.exception.getMessage());
                                callback.onLoginFailed(this.exception.getErrorCode(),
                                        this.exception.getMessage(),
                                        false, 0, 0L);
                            }
                        });
    }

    /**
     * Changes the password of the stored account, or in validate mode the password of the given
     * identity, then logs the core client out on success. A stored account from an earlier login
     * is needed in both modes, because the user name is always read from it. This call has no
     * scheme retry.
     */
    @SuppressLint("CheckResult")
    @Override
    public void modifyPassword(final String oldPassword, final String newPassword,
                               final String identity, final String ip,
                               final String port, final UPMDataSource.ResultCallback<Boolean> callback) {
        Single.create(new SingleOnSubscribe<Boolean>() {
            @Override
            public void subscribe(SingleEmitter<Boolean> emitter) throws Exception {
                // url参数 首先从SharedPreferences里面获取已保存的网络协议https 或 http
                String netProtocolCacheCurrently = readNetProtocol();
                String url = buildUrl(netProtocolCacheCurrently, ip, port);

                HiAccount loginInfo = HiCoreServerClient.getInstance().getAccountInfo();
                String userName = loginInfo.getAccountName();


                // The strength level is computed locally from the user name and the new password
                // and is sent along with the new password.
                int passwordLevel = PasswordLevelUtils.getPasswordLevel(userName, newPassword);
                // A non-empty identity selects validate mode: type 1, with no old password.
                // Otherwise type 2 is used, which proves the old password and names the user by
                // index code.
                boolean isValidateMode = !TextUtils.isEmpty(identity);
                String passwordIdentity = isValidateMode ? identity : loginInfo.getUserIndexCode();
                int type = isValidateMode ? 1 : 2;

                byte[] pwd;
                String salt;
                String codeId;
                String optPwd = "";
                if (isValidateMode) {
                    // In validate mode the key is the first 16 chars of digest(digest(identity) +
                    // vCode), and the iv is the first 16 chars of digest(key). The new password is
                    // salted, digested and encrypted with them using AES/CFB.
                    EncryptParam encryptParam = getEncryptParam(url, null);
                    String key = EncryptUtils.digest(EncryptUtils.digest(identity) + encryptParam.getVCode())
                            .substring(0, 16);
                    String iv = EncryptUtils.digest(key).substring(0, 16);

                    pwd = EncryptUtils.encrypt(EncryptUtils.digest(newPassword + encryptParam.getSalt()).getBytes(),
                            key.getBytes(), "AES/CFB/PKCS5Padding", iv.getBytes());
                    codeId = encryptParam.getCodeId();
                    salt = encryptParam.getSalt();
                } else {
                    EncryptParam encryptParam = getEncryptParam(url, userName);
                    codeId = encryptParam.getCodeId();
                    // A pwEncrypt value of 1 selects digestForPwEncrypt for the inner digest of
                    // the old password. Any other value uses the plain digest, the same form
                    // loginRequest builds.
                    if (encryptParam.getPwEncrypt() == 1) {
                        optPwd = EncryptUtils.digest((EncryptUtils.digestForPwEncrypt(oldPassword + encryptParam.getSalt())
                                + encryptParam.getVCode()));
                    } else {
                        optPwd = EncryptUtils.digest(EncryptUtils.digest(oldPassword + encryptParam.getSalt())
                                + encryptParam.getVCode());
                    }

                    // The old-password proof also serves as key material: its first 16 chars are
                    // the AES key, and the iv is the first 16 chars of that key's digest.
                    String key = optPwd.substring(0, 16);
                    String iv = EncryptUtils.digest(key).substring(0, 16);
                    // A second parameter fetch, without a user name, supplies the salt for the new
                    // password. Its codeId is not used; the first fetch's codeId is the one sent.
                    EncryptParam newPasswordEncryptParam = getEncryptParam(url, null);
                    pwd = EncryptUtils.encrypt(EncryptUtils.digest(newPassword + newPasswordEncryptParam.getSalt()).getBytes(),
                            key.getBytes(), "AES/CFB/PKCS5Padding", iv.getBytes());

                    salt = newPasswordEncryptParam.getSalt();
                }

                Map<String, Object> bodyMap = new HashMap<>();
                if (!isValidateMode) {
                    bodyMap.put("optPassword", optPwd);
                }
                bodyMap.put("type", type);
                bodyMap.put("passwordIdentity", passwordIdentity);
                // new String decodes the bytes returned by encrypt with the platform's default
                // charset before they go into the form.
                bodyMap.put("newPassword", new String(pwd));
                bodyMap.put("passwordLevel", passwordLevel);
                bodyMap.put("codeId", codeId);
                bodyMap.put("salt", salt);

                // 请求体
                RequestBody body = RetrofitManager.createRequestBody(bodyMap);
                ApiResponse<String> response = ApiResponse.parseResponse(
                        createClient(url).modifyPassword(getClientToken(), body).execute());
                if (response.isOk()) {
                    // A successful change logs out the core client before the callback reports
                    // success.
                    HiCoreServerClient.getInstance().logout();
                    emitter.onSuccess(true);
                } else {
                    emitter.onError(new ApiException(response.getCodeValue(), response.getMsg()));
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                               @Override
                               public void accept(Boolean loginInfo) throws Exception {
                                   callback.onSuccess(true);
                               }
                           }
                        , new ErrorConsumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                super.accept(throwable);
                                callback.onError(this.exception.getErrorCode(), this.exception.getMessage());
                            }
                        });
    }


}
