// Stand-in for LRecyclerView (com.github.jdsjlzx): written from the app's calls.
package com.github.jdsjlzx.recyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.github.jdsjlzx.interfaces.OnLoadMoreListener;

/**
 * RecyclerView that asks for more when a scroll comes to rest with the last data row shown, and
 * swaps in an empty view while its adapter has no data rows.
 */
public class LuRecyclerView extends RecyclerView {

    private OnLoadMoreListener onLoadMoreListener;
    private View emptyView;
    private final AdapterDataObserver emptyObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            checkEmpty();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            checkEmpty();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            checkEmpty();
        }
    };

    public LuRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (getAdapter() != null) {
            getAdapter().unregisterAdapterDataObserver(emptyObserver);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(emptyObserver);
        }
        checkEmpty();
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        checkEmpty();
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Unlike the library's LuRecyclerView, this stub keeps no loading or no-more state and
        // shows no loading footer, so each time a scroll rests at the last data row it calls
        // onLoadMore again.
        if (state != SCROLL_STATE_IDLE || onLoadMoreListener == null || getAdapter() == null
                || !(getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        int last = getAdapter().getItemCount() - 1;
        if (getAdapter() instanceof LuRecyclerViewAdapter) {
            LuRecyclerViewAdapter adapter = (LuRecyclerViewAdapter) getAdapter();
            last = adapter.getDataCount() == 0 ? -1 : adapter.getHeaderViewsCount() + adapter.getDataCount() - 1;
        }
        if (last >= 0 && ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition() >= last) {
            onLoadMoreListener.onLoadMore();
        }
    }

    private void checkEmpty() {
        if (emptyView == null || getAdapter() == null) {
            return;
        }
        int count = getAdapter() instanceof LuRecyclerViewAdapter
                ? ((LuRecyclerViewAdapter) getAdapter()).getDataCount() : getAdapter().getItemCount();
        emptyView.setVisibility(count == 0 ? VISIBLE : GONE);
        setVisibility(count == 0 ? GONE : VISIBLE);
    }
}
