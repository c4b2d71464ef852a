/*
 * A picker panel whose body is the invitation_view_layout resource, inflated straight into
 * BasePickerView's content container.
 */
package com.pelroria.android.ynmf.presentation.view.arcmenu.view.pickerview;

import android.content.Context;
import android.view.LayoutInflater;

import com.pelroria.android.ynmf.R;
import com.pelroria.android.ynmf.presentation.view.pickerview.BasePickerView;

/**
 * description：填写邀请码的 View </br>
 */

public class InvitationView extends BasePickerView {



    public InvitationView(Context context) {
        super(context);
        // With contentContainer as the root, inflation attaches the layout as its child instead of
        // returning a detached view.
        LayoutInflater.from(context).inflate(R.layout.invitation_view_layout, contentContainer);
    }


}
