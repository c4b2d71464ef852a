// Stand-in for LRecyclerView (com.github.jdsjlzx): written from the app's calls.
package com.github.jdsjlzx.interfaces;

/**
 * Called by LuRecyclerView when the list comes to rest with its last data row shown.
 */
public interface OnLoadMoreListener {
    void onLoadMore();
}
