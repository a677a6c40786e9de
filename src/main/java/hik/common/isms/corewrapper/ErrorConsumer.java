/*
 * Maps an incoming error to an ApiException and logs it under one tag. The result goes into the
 * protected exception field, where subclasses read it after accept returns. An ApiException is
 * kept as is. Socket timeouts, refused connections and TLS handshake failures get the fixed codes
 * -2, -3 and -4, and anything else gets the default -1.
 */
package hik.common.isms.corewrapper;

import com.gxlog.GLog;

import io.reactivex.functions.Consumer;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

import javax.net.ssl.SSLHandshakeException;

/**
 * Converts any received error into an {@link ApiException} and logs it.
 */
public abstract class ErrorConsumer<T> implements Consumer<T> {
    protected ApiException exception;

    @Override
    public void accept(T t) throws Exception {
        if (t instanceof ApiException) {
            exception = (ApiException) t;
            // The code of an ApiException that arrives directly is logged in hexadecimal, while
            // the other branches log decimal codes.
            GLog.e("ISMSErrorConsumer", "ApiException ErrorCode:" + Integer.toHexString(exception.getErrorCode()) + "，ErrorMessage:" + exception.getMessage());
        } else if (t instanceof SocketTimeoutException) {
            exception = new ApiException(-2, ((SocketTimeoutException) t).getMessage());
            GLog.e("ISMSErrorConsumer", "SocketTimeoutException ErrorCode:" + exception.getErrorCode() + "，ErrorMessage:" + exception.getMessage());
        } else if (t instanceof ConnectException) {
            exception = new ApiException(-3, ((ConnectException) t).getMessage());
            GLog.e("ISMSErrorConsumer", "ConnectException ErrorCode:" + exception.getErrorCode() + "，ErrorMessage:" + exception.getMessage());
        } else if (t instanceof SSLHandshakeException) {
            exception = new ApiException(-4, ((SSLHandshakeException) t).getMessage());
            GLog.e("ISMSErrorConsumer", "SSLHandshakeException ErrorCode:" + exception.getErrorCode() + "，ErrorMessage:" + exception.getMessage());
        } else { //未知错误
            // The cast assumes every value reaching this consumer is a Throwable.
            exception = new ApiException(((Throwable) t).getMessage());
            GLog.e("ISMSErrorConsumer", "UnknownException ErrorMessage:" + exception.getMessage());
        }
    }
}
