/*
 * Version-check reply that has errcode and data but, unlike the other envelopes, no errmsg field.
 */
package com.pelroria.android.ynmf.presentation.model.dto;

/**
 * Reply envelope of the latest version info.
 */
public class UpgradeDataDto extends BaseDto {
    private int errcode;
    private UpgradeDto data;

    public int getErrcode() {
        return errcode;
    }

    public UpgradeDto getData() {
        return data;
    }
}
