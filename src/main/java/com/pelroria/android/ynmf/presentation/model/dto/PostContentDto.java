/*
 * One read-only block of a post's body: content holds the text, and playpath holds the media
 * address for that block.
 */
package com.pelroria.android.ynmf.presentation.model.dto;

/**
 * One content block of a post: text and media URL (image, or the video of a video post).
 */
public class PostContentDto extends BaseDto {
    private String content;
    private String playpath;

    public String getContent() {
        return content;
    }

    public String getPlaypath() {
        return playpath;
    }
}
