/*
 * Checks the input validators, the two preference helpers and the request signature under
 * Robolectric, which supplies a real application Context backed by SharedPreferences. Each test
 * pins a rule that the screen tests depend on.
 */
package com.pelroria.android.ynmf;

import android.content.Context;

import com.pelroria.android.ynmf.util.Md5Token;
import com.pelroria.android.ynmf.util.PreferencesUtils;
import com.pelroria.android.ynmf.util.SPUtils;
import com.pelroria.android.ynmf.util.Validator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The rules of the model and util layers that the jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    @Test
    public void phoneAndPasswordRules() {
        // The accepted and rejected numbers fix the rule: eleven digits with a second digit of 3
        // or 9 pass, a second digit of 2 fails, ten or twelve digits fail, and null gives false
        // instead of throwing.
        assertTrue(Validator.isMobile("13800000001"));
        assertTrue(Validator.isMobile("19912345678"));
        assertFalse(Validator.isMobile("12800000001"));
        assertFalse(Validator.isMobile("1380000000"));
        assertFalse(Validator.isMobile("138000000012"));
        assertFalse(Validator.isMobile(null));

        // Passwords pass from six to sixteen characters. "abc12" has 5 and fails, and the
        // 17-character string fails. "abc 123" has a legal length of 7 but fails because of the
        // space.
        assertTrue(Validator.isPassword("abc123"));
        assertTrue(Validator.isPassword("abcdefgh12345678"));
        assertFalse(Validator.isPassword("abc12"));
        assertFalse(Validator.isPassword("abcdefgh123456789"));
        assertFalse(Validator.isPassword("abc 123"));
    }

    /** Login keeps the id as an int and the phone through SPUtils; registration reads the phone back through PreferencesUtils. */
    @Test
    public void preferencesRoundTrip() {
        Context context = RuntimeEnvironment.getApplication();
        // A fresh application starts with empty preferences, so the string read gives null and the
        // int read falls back to its default of 0.
        assertNull(PreferencesUtils.getString(context, "mobile"));
        assertEquals(0, SPUtils.get(context, "user_base_id", 0));

        SPUtils.put(context, "user_base_id", 1001);
        SPUtils.put(context, "mobile", "13800000001");
        // A value written through one helper is read back through the other, so both helpers must
        // use the same preferences file and key names.
        assertEquals(1001, SPUtils.get(context, "user_base_id", 0));
        assertEquals("13800000001", PreferencesUtils.getString(context, "mobile"));

        PreferencesUtils.putString(context, "mobile", "13800000009");
        assertEquals("13800000009", SPUtils.get(context, "mobile", ""));

        SPUtils.put(context, "search_history", "面膜,防晒");
        // remove deletes the key, so the default "" comes back and not the old value.
        SPUtils.remove(context, "search_history");
        assertEquals("", SPUtils.get(context, "search_history", ""));
    }

    @Test
    public void signatureIsTheMd5OfUrlUserAndTime() {
        // The expected digests are fixed strings, so any change to how signatureResult combines
        // the url, the user id and the time breaks this check.
        assertEquals("29ce575c24c614f0bd83ecece7378c78",
                Md5Token.signatureResult("https://api.app.example/?r=user/user_base/getuser", "1001", "1700000000000"));
        // A null user id still yields a digest rather than an exception.
        assertEquals("b08ef926aeea8bf8021a4552c811e2fd",
                Md5Token.signatureResult("https://a.example/?r=x", null, "1700000000000"));
    }
}
