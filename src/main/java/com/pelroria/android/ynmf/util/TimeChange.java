/*
 * Turns milliseconds into a minutes:seconds label and drops the leftover milliseconds.
 */
package com.pelroria.android.ynmf.util;

import java.util.Locale;

/**
 * Formats a video duration.
 */
public class TimeChange {

    /** Milliseconds to "mm:ss". */
    public static String setTime(long ms) {
        long seconds = ms / 1000;
        // 125000 ms gives 125 s, so "02:05"; minutes have no cap, so 6000000 ms gives "100:00".
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
