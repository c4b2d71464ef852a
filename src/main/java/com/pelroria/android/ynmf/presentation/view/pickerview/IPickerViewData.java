/*
 * Items implementing this supply the text used to show them in a picker.
 */
package com.pelroria.android.ynmf.presentation.view.pickerview;

public interface IPickerViewData {

    public String getPickerViewText();

}
