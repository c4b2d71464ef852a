/*
 * Holds the reply to a verification code request: public error code, error message and a Data
 * object carrying pkid.
 */
package com.pelroria.android.ynmf.presentation.model.dto;

public class VerificationCodeDto extends BaseDto {
    /**
     * These fields are public, so they can be read or written directly without getters; errcode
     * reads as 0 when unset.
     */
    public int errcode;
    public String errmsg;
    public Data data;

    /**
     * A non-static inner class, so a Data object can only be created through an enclosing
     * VerificationCodeDto instance.
     */
    public class Data {
        public String pkid;

        public String getPkid() {
            return pkid;
        }

        public void setPkid(String pkid) {
            this.pkid = pkid;
        }
    }
}
