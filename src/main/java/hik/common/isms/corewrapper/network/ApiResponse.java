/*
 * Envelope for server replies made of data, code and msg, turned into a uniform result by
 * parseResponse. A body code of "0" means success. Any other body code, or a non-2xx HTTP status,
 * becomes a failure with a string code, and the httpError flag tells which of the two produced it.
 * getCodeValue reads that code as decimal or, when it holds "0x", as hexadecimal.
 */
package hik.common.isms.corewrapper.network;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.annotations.SerializedName;

import okhttp3.Headers;

import retrofit2.Response;

import java.io.IOException;

public class ApiResponse<T> {

    @SerializedName("data")
    private T data;
    @SerializedName("code")
    private String code;
    @SerializedName("msg")
    private String msg;
    /**
     * Despite the name, this holds the httpError argument, which isHttpError returns.
     */
    private boolean successful = false;

    private ApiResponse() {
    }

    public ApiResponse(T data, String code, String msg, Headers headers, boolean httpError) {
        this.data = data;
        this.code = code;
        this.msg = msg;
        this.successful = httpError;
    }

    public static <T> ApiResponse<T> parseResponse(Response<ApiResponse<T>> response) {
        if (response.isSuccessful()) {
            ApiResponse<T> apiResponse = response.body();
            // An HTTP 204 is treated as success with null data even when a body object was parsed.
            if (apiResponse == null || response.code() == 204) {
                Log.e("HikApiResponse", "Response.success, body == null || response.code() == 204");
                return ApiResponse.success(null);
            } else {
                if (TextUtils.equals(apiResponse.code, "0")) {
                    return successWithHeaders(apiResponse.data, response.headers());
                } else {
                    Log.e("HikApiResponse", "Response.success, code is " + apiResponse.code + " , " + apiResponse.msg);
                    return failure(apiResponse.data, apiResponse.code, apiResponse.msg, false);
                }
            }
        } else {
            try {
                // errorBody can be null, which is why NullPointerException is caught alongside
                // IOException; both fall back to the HTTP reason phrase.
                String errorBody = response.errorBody().string();
                String errorMessage = TextUtils.isEmpty(errorBody) ? response.message() : errorBody;
                Log.e("HikApiResponse", "Response.failed, code is " + response.code() + " , " + errorMessage);
                // The HTTP status becomes the code, so a 404 gives code "404" with httpError true.
                return ApiResponse.failure(null, "" + response.code(), errorMessage, true);
            } catch (IOException | NullPointerException e) {
                e.printStackTrace();
                Log.e("HikApiResponse", "Response.failed, code is " + response.code() + " , " + response.message());
                return ApiResponse.failure(null, "" + response.code(), response.message(), true);
            }
        }
    }

    public static <T> ApiResponse<T> failure(T data, String code, String message, boolean httpError) {
        return new ApiResponse<>(data, code, message, null, httpError);
    }

    public static <T> ApiResponse<T> success(T data) {
        return new ApiResponse<>(data, "0", "", null, false);
    }

    public static <T> ApiResponse<T> successWithHeaders(T data, Headers headers) {
        return new ApiResponse<>(data, "0", "", headers, false);
    }

    public int getCodeValue() {
        // codes may be given in hexadecimal with a "0x" prefix
        if (code.contains("0x")) {
            // Parsing as long first lets eight-digit hex values above Integer.MAX_VALUE through,
            // and the cast then wraps them, so "0xFFFFFFFF" gives 4294967295 and then -1.
            return (int) Long.parseLong(stripHexPrefix(code), 16);
        }

        // Throws NumberFormatException for codes that are not decimal numbers.
        return Integer.parseInt(code);
    }

    public T getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isHttpError() {
        return successful;
    }

    public boolean isOk() {
        return !isHttpError() && TextUtils.equals(this.code, "0");
    }

    public String stripHexPrefix(String str) {
        // Removes every occurrence of "0x", not only a leading one.
        return str.replace("0x", "");
    }

    @Override
    public String toString() {
        return "HikApiResponse{" +
                "data=" + data +
                ", code='" + code + '\'' +
                ", msg='" + msg + '\'' +
                '}';
    }
}
