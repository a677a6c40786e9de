package hik.common.hi.core.server.client.main.utils;

import android.text.TextUtils;

/**
 * Compares dotted component versions such as "1.4.100" segment by segment as numbers; missing
 * segments count as 0. An unknown (empty) version is older than any other.
 */
public final class VersionCompareUtils {

    private VersionCompareUtils() {
    }

    /**
     * @return a negative number when version1 is older than version2, 0 when equal, positive
     * when newer
     */
    public static int compareVersion(String version1, String version2) {
        if (TextUtils.isEmpty(version1)) {
            return TextUtils.isEmpty(version2) ? 0 : -1;
        }
        if (TextUtils.isEmpty(version2)) {
            return 1;
        }
        String[] parts1 = version1.trim().split("\\.");
        String[] parts2 = version2.trim().split("\\.");
        int length = Math.max(parts1.length, parts2.length);
        for (int i = 0; i < length; i++) {
            long value1 = i < parts1.length ? leadingNumber(parts1[i]) : 0;
            long value2 = i < parts2.length ? leadingNumber(parts2[i]) : 0;
            if (value1 != value2) {
                return value1 < value2 ? -1 : 1;
            }
        }
        return 0;
    }

    /** The digits a segment starts with, e.g. 2 for "2_build7"; 0 when it starts with none. */
    private static long leadingNumber(String segment) {
        long value = 0;
        for (int i = 0; i < segment.length() && Character.isDigit(segment.charAt(i)); i++) {
            value = value * 10 + (segment.charAt(i) - '0');
        }
        return value;
    }
}
