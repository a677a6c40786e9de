/*
 * Unchecked exception pairing the message with an integer error code and an optional map of extra
 * error details; the code stays -1 unless a constructor sets it, and the map stays null unless the
 * three-argument constructor is used.
 */
package hik.common.isms.corewrapper;

import java.util.Map;

public class ApiException extends RuntimeException {
    private int mErrorCode = -1;
    private Map<String, Object> mErrorInfoMap;

    public int getErrorCode() {
        return mErrorCode;
    }

    public Map<String, Object> getErrorInfo() {
        return mErrorInfoMap;
    }

    public ApiException(String message) {
        this(-1, message);
    }

    public ApiException(int errorCode, String message) {
        super(message);
        mErrorCode = errorCode;
    }

    public ApiException(int errorCode, String message, Map<String, Object> errorInfoMap) {
        super(message);
        mErrorCode = errorCode;
        mErrorInfoMap = errorInfoMap;
    }
}
