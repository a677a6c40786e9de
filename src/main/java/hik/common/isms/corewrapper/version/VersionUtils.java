/*
 * Handles empty input before delegating to the segment comparison: an empty current version ranks
 * lower (so two empties give -1), and an empty target ranks lower.
 */
package hik.common.isms.corewrapper.version;

import android.text.TextUtils;

public class VersionUtils {
    public static int compareVersions(String currentVersion, String target) throws NumberFormatException {
        if (TextUtils.isEmpty(currentVersion)) {
            return -1;
        } else if (TextUtils.isEmpty(target)) {
            return 1;
        } else {
            return VersionComparator.compareVersionStrings(currentVersion, target);
        }
    }
}
