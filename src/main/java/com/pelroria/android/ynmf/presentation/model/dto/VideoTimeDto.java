/*
 * Read-only video length, with minutes and seconds kept as separate ints.
 */
package com.pelroria.android.ynmf.presentation.model.dto;

/**
 * Length of a video (video_len) in minutes and seconds.
 */
public class VideoTimeDto extends BaseDto {
    private int min;
    private int sec;

    public int getMin() {
        return min;
    }

    public int getSec() {
        return sec;
    }
}
