/*
 * Dialog with a white window background that shows the loading_progress indicator from
 * loading_layout as soon as it is constructed.
 */
package com.pelroria.android.ynmf.presentation.view.widgets;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.pelroria.android.ynmf.R;
import com.github.jdsjlzx.progressindicator.AVLoadingIndicatorView;

public class LoadingDialog extends Dialog {
    AVLoadingIndicatorView loading;
    public LoadingDialog(Context context) {
        super(context);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setContentView(R.layout.loading_layout);
        loading = (AVLoadingIndicatorView) findViewById(R.id.loading_progress);
        loading.setVisibility(View.VISIBLE);
        // Touches outside the window do not close it; the back key still follows the Dialog's
        // default cancel behavior.
        setCanceledOnTouchOutside(false);
    }
}
