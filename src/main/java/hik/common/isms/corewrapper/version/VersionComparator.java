/*
 * Compares two dot-separated version strings segment by segment as integers and returns -1, 0 or
 * 1. When all shared segments match, any nonzero extra segment in the longer string decides, so
 * "1.2" and "1.2.0" compare equal while "1.2.1" is greater.
 */
package hik.common.isms.corewrapper.version;

class VersionComparator {
    VersionComparator() {
    }

    static int compareVersionStrings(String current, String target) throws NumberFormatException {
        if (current.equals(target)) {
            return 0;
        } else {
            String[] s1 = current.split("\\.");
            String[] s2 = target.split("\\.");
            int commonLength = Math.min(s1.length, s2.length);
            int diff = 0;

            int j;
            int i;
            for (i = 0; i < commonLength; ++i) {
                // A segment that is not a number makes parseInt throw NumberFormatException, and
                // the exception goes to the caller; e.g. "1.10" against "1.9" gives 10 - 9 = 1.
                diff = Integer.parseInt(s1[i]) - Integer.parseInt(s2[i]);
                if (diff != 0) {
                    break;
                }
            }

            if (diff != 0) {
                return diff > 0 ? 1 : -1;
            } else {
                // 公共部分相同时，较长版本中剩余的非零段决定大小
                for (j = i; j < s1.length; ++j) {
                    if (Integer.parseInt(s1[j]) > 0) {
                        return 1;
                    }
                }

                for (j = i; j < s2.length; ++j) {
                    if (Integer.parseInt(s2[j]) > 0) {
                        return -1;
                    }
                }

                return 0;
            }
        }
    }
}
