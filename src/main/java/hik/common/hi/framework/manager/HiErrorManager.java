package hik.common.hi.framework.manager;

/** Holds the last error that a call recorded, for the caller to read after the call failed. */
public final class HiErrorManager {
    private static volatile HiError lastError;

    private HiErrorManager() {
    }

    public static void setLastError(String moduleName, int errorCode, String errorMessage) {
        setLastError(new HiError(moduleName, errorCode, errorMessage, null));
    }

    public static void setLastError(HiError error) {
        lastError = error;
    }

    public static HiError getLastError() {
        return lastError;
    }
}
