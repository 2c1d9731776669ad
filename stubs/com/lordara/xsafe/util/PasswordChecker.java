package com.lordara.xsafe.util;

import com.lordara.xsafe.cert.INIXSAFEException;

import java.util.Arrays;

/**
 * Stand-in for the XSafe SDK's certificate password rule checker (com.lordara.xsafe.util, outside
 * code): no three sequential or three equal characters in a row, at least ten characters drawn from
 * the requested number of character kinds (letters, digits, special characters).
 */
public class PasswordChecker {
    private static final int MIN_LENGTH = 10;
    private char[] password;

    public PasswordChecker(char[] password, int mode) throws Exception {
        if (password == null || password.length == 0) {
            throw new INIXSAFEException("empty password", INIXSAFEException.NULL_PARAMETER);
        }
        this.password = password.clone();
    }

    /** false when three characters in a row run up or down by one (abc, 321) */
    public boolean checkContinousLetter() {
        for (int i = 2; i < password.length; i++) {
            int d1 = password[i - 1] - password[i - 2];
            int d2 = password[i] - password[i - 1];
            if (d1 == d2 && (d1 == 1 || d1 == -1)) {
                return false;
            }
        }
        return true;
    }

    /** false when one character stands three times in a row */
    public boolean checkRepeatedLetter() {
        for (int i = 2; i < password.length; i++) {
            if (password[i] == password[i - 1] && password[i] == password[i - 2]) {
                return false;
            }
        }
        return true;
    }

    /**
     * true when the password has at least ten characters of at least {@code kinds} kinds.
     * allowedSpecial, when given, lists the only special characters allowed.
     */
    public boolean checkUsedCharTypeCount(int kinds, String allowedSpecial) throws INIXSAFEException {
        boolean letter = false, digit = false, special = false;
        for (char c : password) {
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
                letter = true;
            } else if (c >= '0' && c <= '9') {
                digit = true;
            } else if (c > ' ' && c < 0x7f) {
                if (allowedSpecial != null && allowedSpecial.indexOf(c) < 0) {
                    throw new INIXSAFEException("character not allowed", INIXSAFEException.SPECIAL_CHARACTER_INVALID_ARGUMENT_ERROR);
                }
                special = true;
            } else {
                throw new INIXSAFEException("character not allowed", INIXSAFEException.SPECIAL_CHARACTER_INVALID_ARGUMENT_ERROR);
            }
        }
        int used = (letter ? 1 : 0) + (digit ? 1 : 0) + (special ? 1 : 0);
        return password.length >= MIN_LENGTH && used >= kinds;
    }

    public void clearPassword() {
        Arrays.fill(password, '\0');
    }
}
