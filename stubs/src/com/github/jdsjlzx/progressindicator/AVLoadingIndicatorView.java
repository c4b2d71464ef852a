// Stand-in for LRecyclerView (com.github.jdsjlzx): written from the app's calls.
package com.github.jdsjlzx.progressindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Loading indicator placeholder: a plain View inflated from XML.
 */
public class AVLoadingIndicatorView extends View {

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
