/*
 * Checks phone and password formats with precompiled patterns; null input returns false instead of
 * throwing.
 */
package com.pelroria.android.ynmf.util;

import java.util.regex.Pattern;

/**
 * Input format checks for the login and registration forms.
 */
public class Validator {
    /**
     * A 1, then 3 to 9, then nine digits: "13800000001" and "17012345678" pass, "12345678901"
     * fails.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    /**
     * ASCII letters and digits only: "pass1001" passes, while "pass_1" and "abc12" fail.
     */
    private static final Pattern PASSWORD = Pattern.compile("^[A-Za-z0-9]{6,16}$");

    /** Mainland mobile number: 11 digits starting with 13 to 19. */
    public static boolean isMobile(String mobile) {
        return mobile != null && MOBILE.matcher(mobile).matches();
    }

    /** 6 to 16 letters or digits. */
    public static boolean isPassword(String password) {
        return password != null && PASSWORD.matcher(password).matches();
    }
}
