/*
 * Read-only upload credentials, parsed by Gson from the token reply; key and uptoken are the pair
 * the upload request takes as key and token.
 */
package com.pelroria.android.ynmf.presentation.model.dto;

/**
 * Upload credentials: the object key and the upload token.
 */
public class UploadTokenDto extends BaseDto {
    private String key;
    private String uptoken;

    public String getKey() {
        return key;
    }

    public String getUptoken() {
        return uptoken;
    }
}
