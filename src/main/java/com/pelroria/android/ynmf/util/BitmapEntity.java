/*
 * Holds one video's title, path, size and duration set once in the constructor; only the path and
 * duration have getters, and Serializable lets it travel in Intent extras or Bundles.
 */
package com.pelroria.android.ynmf.util;

import java.io.Serializable;

/**
 * A local video found by the media scan of SelectVideoActivity.
 */
public class BitmapEntity implements Serializable {
    private String title;
    private String path;
    private long size;
    private long duration;

    public BitmapEntity(String title, String path, long size, long duration) {
        this.title = title;
        this.path = path;
        this.size = size;
        this.duration = duration;
    }

    /** The file path of the video. */
    public String getUri() {
        return path;
    }

    /** Duration in milliseconds. */
    public long getDuration() {
        return duration;
    }
}
