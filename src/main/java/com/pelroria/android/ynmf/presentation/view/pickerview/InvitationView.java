/*
 * A BasePickerView whose only addition is inflating invitation_view_layout into the inherited
 * contentContainer during construction.
 */
package com.pelroria.android.ynmf.presentation.view.pickerview;

import android.content.Context;
import android.view.LayoutInflater;

import com.pelroria.android.ynmf.R;

public class InvitationView extends BasePickerView{


    public InvitationView(Context context) {
        super(context);

        LayoutInflater.from(context).inflate(R.layout.invitation_view_layout,contentContainer);
    }
}
