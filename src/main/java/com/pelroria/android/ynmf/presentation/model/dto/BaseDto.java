/*
 * Common Serializable base for the DTOs, with a fixed serialVersionUID and no fields.
 */
package com.pelroria.android.ynmf.presentation.model.dto;

import java.io.Serializable;

public class BaseDto implements Serializable {
    private static final long serialVersionUID = 5660633701487546758L;

}
