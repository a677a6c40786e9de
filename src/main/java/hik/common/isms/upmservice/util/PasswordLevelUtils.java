package hik.common.isms.upmservice.util;

import android.text.TextUtils;

import java.util.Locale;

/**
 * The strength of a password, as the password change reports it to the server and shows it:
 * 0 dangerous, 1 low, 2 medium, 3 high.
 */
public final class PasswordLevelUtils {
    /** Passwords shorter than this are dangerous. */
    private static final int MIN_LENGTH = 8;

    private PasswordLevelUtils() {
    }

    /**
     * Dangerous (0) when shorter than 8 characters, when it holds the user name (either way
     * round, any case) or when it uses one kind of character only; else one level per further
     * kind among digits, lowercase letters, uppercase letters and other characters: two kinds
     * low (1), three medium (2), four high (3).
     */
    public static int getPasswordLevel(String userName, String password) {
        if (password == null || password.length() < MIN_LENGTH) {
            return 0;
        }
        if (!TextUtils.isEmpty(userName)) {
            String lowerPassword = password.toLowerCase(Locale.ROOT);
            String lowerName = userName.toLowerCase(Locale.ROOT);
            if (lowerPassword.contains(lowerName)
                    || lowerPassword.contains(new StringBuilder(lowerName).reverse().toString())) {
                return 0;
            }
        }
        boolean digit = false;
        boolean lower = false;
        boolean upper = false;
        boolean other = false;
        for (int i = 0; i < password.length(); i++) {
            char c = password.charAt(i);
            if (c >= '0' && c <= '9') {
                digit = true;
            } else if (c >= 'a' && c <= 'z') {
                lower = true;
            } else if (c >= 'A' && c <= 'Z') {
                upper = true;
            } else {
                other = true;
            }
        }
        int kinds = (digit ? 1 : 0) + (lower ? 1 : 0) + (upper ? 1 : 0) + (other ? 1 : 0);
        return Math.max(0, kinds - 1);
    }
}
