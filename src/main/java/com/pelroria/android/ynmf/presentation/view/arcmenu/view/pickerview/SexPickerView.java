/*
 * A picker panel whose body is the sex_picker_view_layout resource, inflated straight into
 * BasePickerView's content container.
 */
package com.pelroria.android.ynmf.presentation.view.arcmenu.view.pickerview;

import android.content.Context;
import android.view.LayoutInflater;

import com.pelroria.android.ynmf.R;
import com.pelroria.android.ynmf.presentation.view.pickerview.BasePickerView;

/**
 * description：性别选择的 View </br>
 */

public class SexPickerView extends BasePickerView {



    public SexPickerView(Context context) {
        super(context);
        // With contentContainer as the root, inflation attaches the layout as its child instead of
        // returning a detached view.
        LayoutInflater.from(context).inflate(R.layout.sex_picker_view_layout, contentContainer);
    }


}
