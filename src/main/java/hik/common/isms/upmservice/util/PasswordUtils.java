package hik.common.isms.upmservice.util;

/**
 * Checks on a password as it is typed.
 */
public final class PasswordUtils {

    private PasswordUtils() {
    }

    /**
     * Passwords take printable ASCII characters other than the space: letters, digits and
     * symbols.
     */
    public static boolean containsUnsupportedChar(String password) {
        for (int i = 0; i < password.length(); i++) {
            char c = password.charAt(i);
            if (c <= ' ' || c > '~') {
                return true;
            }
        }
        return false;
    }

    /**
     * The strength level 0..3 of {@link PasswordLevelUtils#getPasswordLevel}.
     */
    public static int checkPasswordLevel(String userName, String password) {
        return PasswordLevelUtils.getPasswordLevel(userName, password);
    }
}
