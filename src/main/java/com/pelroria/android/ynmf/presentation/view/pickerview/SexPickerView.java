/*
 * A BasePickerView whose only addition is inflating sex_picker_view_layout into the inherited
 * contentContainer during construction.
 */
package com.pelroria.android.ynmf.presentation.view.pickerview;

import android.content.Context;
import android.view.LayoutInflater;

import com.pelroria.android.ynmf.R;

public class SexPickerView extends BasePickerView{


    public SexPickerView(Context context) {
        super(context);

        LayoutInflater.from(context).inflate(R.layout.sex_picker_view_layout,contentContainer);
    }

}
