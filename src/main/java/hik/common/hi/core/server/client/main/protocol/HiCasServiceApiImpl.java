/*
 * Calls the ssoService endpoints to get a CT for a CTGT, renew a CTGT, and log out by CTGT. Each
 * method builds a request and runs the Retrofit call synchronously with execute(). It returns the
 * CT or true on success and null or false otherwise. Failures are reported as HiErrorManager's
 * last error through the inherited helpers, and connection IOExceptions go to
 * dealWithConnectFailedEvent.
 */
package hik.common.hi.core.server.client.main.protocol;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.gxlog.GLog;

import okhttp3.ResponseBody;

import hik.common.hi.core.server.client.main.entity.HiAccount;
import hik.common.hi.core.server.client.main.entity.request.ApplyCTRequest;
import hik.common.hi.core.server.client.main.entity.request.KeepAliveRequest;
import hik.common.hi.core.server.client.main.entity.request.LogoutRequest;
import hik.common.hi.core.server.client.main.entity.response.ApplyCTResponse;
import hik.common.hi.core.server.client.main.entity.response.ErrorResponse;
import hik.common.hi.core.server.client.main.entity.response.KeepAliveResponse;
import hik.common.hi.core.server.client.main.entity.response.LogoutResponse;
import hik.common.hi.core.server.client.main.utils.RetrofitUtils;
import hik.common.hi.framework.manager.HiErrorManager;

import retrofit2.Call;
import retrofit2.Response;

import java.io.IOException;

public class HiCasServiceApiImpl extends HiBaseApiImpl {
    private static final String TAG = "HiLoginApiImplDefault";
    /**
     * Created on the first keepAlive error body that needs parsing, then reused.
     */
    private Gson mGson;
    private HiCasServiceApi mApi;

    /**
     * If RetrofitUtils has no Retrofit for the host, mApi stays null and every method returns null
     * or false without recording any last error.
     */
    public HiCasServiceApiImpl(String host) {
        if (RetrofitUtils.getRetrofit(host) != null) {
            this.mApi = RetrofitUtils.getRetrofit(host).create(HiCasServiceApi.class);
        }
    }

    /**
     * 申请CT
     *
     * @param CTGT    用户登录成功的CTGT
     */
    public String applyCT(String CTGT, String appcode, int removed, String origin) {

        // The caller's appcode, removed and origin go into userCode, type and content; a CT is
        // returned only when the response passes getResponseBody and carries data.
        ApplyCTRequest requestBody = new ApplyCTRequest();
        requestBody.CTGT = CTGT;
        requestBody.userCode = appcode;
        requestBody.type = removed;
        requestBody.content = origin;

        if (mApi == null) {
            return null;
        }

        Call<ApplyCTResponse> call = this.mApi.applyCT(requestBody);

        if (call == null) {
            return null;
        }

        try {
            ApplyCTResponse body = getResponseBody(call.execute());
            if (body == null) {
                GLog.d(TAG, "query CT failed！");
                return null;
            }

            // getResponseBody already required code "0", so the error recorded here parses "0" and
            // becomes error code 0 with the server's msg.
            if (body.data == null) {
                GLog.d(TAG, "body data is null");
                HiErrorManager.setLastError(getError(parseIntByCode(body.code), body.msg));
                return null;
            }

            GLog.d(TAG, "query CT success ");
            return body.data.CT;

        } catch (IOException e) {
            dealWithConnectFailedEvent(e);
        }

        return null;
    }

    /**
     * 保活
     *
     * @param account 账户信息
     */
    public boolean keepAlive(HiAccount account) {

        // A null account still sends a request with an unset CTGT; on success the returned CTGT is
        // written back to the account, so the next keep-alive sends the renewed value.
        KeepAliveRequest requestBody = new KeepAliveRequest();

        if (account != null) {
            requestBody.CTGT = account.getCTGT();
        }

        if (mApi == null) {
            return false;
        }

        Call<KeepAliveResponse> call = this.mApi.keepAlive(requestBody);

        try {

            Response<KeepAliveResponse> response = call.execute();

            KeepAliveResponse body;

            // Non-2xx responses are handled here rather than in getResponseBody so the error body
            // can be parsed into ErrorResponse with Gson; a 2xx other than 200, or a null
            // response, falls through to getResponseBody.
            if (response != null && !response.isSuccessful()) {

                ErrorResponse errorResponse = null;
                ResponseBody errorBody = response.errorBody();
                if (errorBody != null) {
                    String errorStr = errorBody.string();

                    GLog.d(TAG, "keepAlive errorbody = " + errorStr);

                    if (TextUtils.isEmpty(errorStr)) {
                        HiErrorManager.setLastError("hi.core.server", 50335748, "response body is null");
                        return false;
                    }

                    if (mGson == null) {
                        mGson = new Gson();
                    }

                    try {
                        errorResponse = mGson.fromJson(errorStr, ErrorResponse.class);
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                }

                // A missing error body, or one Gson yields no object for, gets the generic error;
                // otherwise the server's own code and msg are recorded.
                if (errorResponse == null) {
                    HiErrorManager.setLastError("hi.core.server", 50335748, "response body is null");
                } else {
                    HiErrorManager.setLastError(getError(parseIntByCode(errorResponse.code), errorResponse.msg));
                }
                return false;
            }

            body = getResponseBody(response);

            if (body == null) {
                GLog.d(TAG, "keep alive failed！");
                HiErrorManager.setLastError("hi.core.server", 50335748, "response body is null");
                return false;
            }

            if (body.data == null) {
                GLog.d(TAG, "body data is null");
                HiErrorManager.setLastError(getError(parseIntByCode(body.code), body.msg));
                return false;
            }

            if (account != null) {
                account.setCTGT(body.data.CTGT);
            }

            GLog.d(TAG, "keep alive success");
            return true;

        } catch (IOException e) {
            dealWithConnectFailedEvent(e);
        }

        return false;

    }

    /**
     * 注销
     *
     * @param CTGT 用户登录成功的CTGT
     */
    public boolean logout(String CTGT) {

        // Returns true only when getResponseBody accepts the response, meaning HTTP 200 with code
        // "0"; unlike the other calls it never checks data.
        LogoutRequest requestBody = new LogoutRequest();
        requestBody.CTGT = CTGT;

        if (mApi == null) {
            return false;
        }

        Call<LogoutResponse> call = this.mApi.logout(requestBody);

        try {

            LogoutResponse body = getResponseBody(call.execute());

            GLog.d(TAG, "logout " + (body != null ? "success" : "failed"));

            return body != null;

        } catch (IOException e) {
            dealWithConnectFailedEvent(e);
        }

        return false;
    }
}
