// Stand-in for LRecyclerView (com.github.jdsjlzx): written from the app's calls.
package com.github.jdsjlzx.interfaces;

import android.view.View;

/**
 * Click on a data row of a LuRecyclerViewAdapter; position is the inner adapter's position.
 */
public interface OnItemClickListener {
    void onItemClick(View view, int position);
}
