/*
 * Adds no behaviour: the only constructor takes the context and XML attributes, as layout
 * inflation supplies them, and passes both to the parent class.
 */
package com.pelroria.android.ynmf.presentation.view.widgets.flowlayout;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The line-wrapping layout of {@link com.pelroria.android.ynmf.presentation.view.flowlayout.FlowLayout}
 * under the package the detail screens import.
 */
public class FlowLayout extends com.pelroria.android.ynmf.presentation.view.flowlayout.FlowLayout {

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
