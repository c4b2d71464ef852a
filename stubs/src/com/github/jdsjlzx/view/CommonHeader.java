// Stand-in for LRecyclerView (com.github.jdsjlzx): written from the app's calls.
package com.github.jdsjlzx.view;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Header row for a LuRecyclerViewAdapter that inflates the given layout into itself.
 */
public class CommonHeader extends FrameLayout {

    public CommonHeader(Context context, int layoutRes) {
        super(context);
        inflate(context, layoutRes, this);
    }
}
