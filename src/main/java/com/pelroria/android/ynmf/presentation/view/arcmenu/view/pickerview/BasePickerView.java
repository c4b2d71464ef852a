package com.pelroria.android.ynmf.presentation.view.arcmenu.view.pickerview;

import android.content.Context;

/**
 * Bottom-sheet picker base for this package's pickers; the same as
 * {@link com.pelroria.android.ynmf.presentation.view.pickerview.BasePickerView}.
 */
public class BasePickerView extends com.pelroria.android.ynmf.presentation.view.pickerview.BasePickerView {

    public BasePickerView(Context context) {
        super(context);
    }
}
