/*
 * The three parts are joined with no separator before hashing, so different splits of the same
 * text give the same signature.
 */
package com.pelroria.android.ynmf.util;

import java.security.MessageDigest;

/**
 * Request signature: lower-case MD5 hex of url + userId + timestamp (null parts count as "").
 */
public class Md5Token {

    public static String signatureResult(String url, String userId, String timestamp) {
        String source = (url == null ? "" : url) + (userId == null ? "" : userId)
                + (timestamp == null ? "" : timestamp);
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(source.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff makes a negative byte print as two hex digits, e.g. -1 gives
                // ff; the 16 digest bytes give 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // Checked digest and encoding exceptions are rethrown unchecked, so callers need no
            // try block.
            throw new IllegalStateException(e);
        }
    }
}
