package hik.common.hi.framework.manager;

import java.util.Map;

/** An error a module recorded: the module, its code and message, and any data that goes with it. */
public class HiError {
    private final String moduleName;
    private final int errorCode;
    private final String errorMessage;
    private final Map<String, Object> data;

    public HiError(String moduleName, int errorCode, String errorMessage, Map<String, Object> data) {
        this.moduleName = moduleName;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.data = data;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
