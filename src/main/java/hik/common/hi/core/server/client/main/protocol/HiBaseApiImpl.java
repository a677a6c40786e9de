/*
 * Shared helpers for the server API clients: they turn a Retrofit response into its body or null,
 * record failures through HiErrorManager.setLastError under the "hi.core.server" domain so callers
 * can read the reason after a null result, build HiError values, parse decimal or hex error codes,
 * and trim a server URL down to its host.
 */
package hik.common.hi.core.server.client.main.protocol;

import com.gxlog.GLog;

import okhttp3.ResponseBody;

import hik.common.hi.core.server.client.main.entity.response.BaseResponse;
import hik.common.hi.framework.manager.HiError;
import hik.common.hi.framework.manager.HiErrorManager;

import retrofit2.Response;

import java.io.IOException;
import java.security.cert.CertificateException;
import java.util.Map;

import org.json.JSONObject;

abstract class HiBaseApiImpl {

    private static final String TAG = "HiLoginApiImplDefault";

    /**
     * Only a cause whose class is exactly CertificateException (equals, so not a subclass) gets
     * the certificate code and the exception's own message; any other cause, including null, gets
     * the generic connect-failure code.
     */
    protected void dealWithConnectFailedEvent(IOException e) {
        Throwable cause = e.getCause();
        if (cause != null && cause.getClass().equals(CertificateException.class)) {
            HiErrorManager.setLastError("hi.core.server", 50335749, e.getMessage());
        } else {
            HiErrorManager.setLastError("hi.core.server", 50335747, "connect server failed");
            e.printStackTrace();
        }
    }

    HiError getError(int errorCode) {
        return getError(errorCode, "", null);
    }

    HiError getError(int errorCode, String errorMessage) {
        return getError(errorCode, errorMessage, null);
    }

    HiError getError(int errorCode, String errorMessage, Map<String, Object> data) {
        return new HiError("hi.core.server", errorCode, errorMessage, data);
    }

    <T extends BaseResponse> T getResponseBody(Response<T> response) {
        // Success needs HTTP 200 exactly and a body whose code is the string "0"; each other path
        // records a last error before returning null.
        if (response == null) {
            GLog.d(TAG, "response is null ");
            HiErrorManager.setLastError("hi.core.server", 50335745, "response is null");
            return null;
        } else if (response.code() != 200) {
            GLog.d(TAG, "http status code error : " + response.code());
            ResponseBody errorBody = response.errorBody();

            if (errorBody == null) {
                GLog.d(TAG, "errorBody is null");
                HiErrorManager.setLastError("hi.core.server", 50335748, "response errorBody is null");
                return null;
            }

            // Defaults to the code() value, e.g. "404". A JSON "code" in the error body replaces it,
            // and an unparsable body keeps it.
            String errorCode = response.code() + "";
            String errorMsg = null;
            try {
                // Calling string() consumes the error body; a non-JSON body or a missing key keeps
                // the defaults, so the message may stay null.
                JSONObject errJson = new JSONObject(errorBody.string());
                if (errJson.has("msg")) {
                    errorMsg = errJson.getString("msg");
                }
                if (errJson.has("code")) {
                    errorCode = errJson.getString("code");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            HiErrorManager.setLastError(getError(parseIntByCode(errorCode), errorMsg));
            return null;
        }

        T body = response.body();

        if (body == null) {
            GLog.d(TAG, "body is null");
            HiErrorManager.setLastError("hi.core.server", 50335748, "response body is null");
            return null;
        } else if (!"0".equals(body.code)) {
            GLog.d(TAG, "error code ：" + body.code);

            HiErrorManager.setLastError(getError(parseIntByCode(body.code), body.msg));
            return null;
        }

        return body;
    }

    /**
     * Long.parseLong then a cast to int lets 32-bit hex codes wrap, e.g. "0xFFFFFFFF" gives -1 and
     * "404" gives 404; a non-numeric code throws NumberFormatException to the caller.
     */
    protected int parseIntByCode(String code) {
        int radix = 10;
        if (code.startsWith("0x") || code.startsWith("0X")) {
            code = code.substring(2);
            radix = 16;
        }
        return (int) Long.parseLong(code, radix);
    }

    String getServerAddressWithoutHttp(String fullServerAddress) {
        String serverAddress = fullServerAddress;
        int startIndex = 0;
        if (serverAddress.startsWith("http://")) {
            startIndex = "http://".length();
            serverAddress = serverAddress.substring(startIndex);
        } else if (serverAddress.startsWith("https://")) {
            startIndex = "https://".length();
            serverAddress = serverAddress.substring(startIndex);
        }

        int endIndex = serverAddress.lastIndexOf(":");

        if (endIndex < 0) {
            endIndex = serverAddress.indexOf("/");
            if (endIndex < 0) {
                return serverAddress;
            }
        }

        return serverAddress.substring(0, endIndex);
    }
}
