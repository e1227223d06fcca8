/*
 * Pages a RecyclerView list. Each onScrolled compares the last visible row with the layout
 * manager's item count. When they meet it fires onLoadMore once, then stays quiet until setLoaded
 * clears the loading flag.
 */
package com.evdalix.soulqubit.evdalix.utils;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Calls onLoadMore once the last row is shown, then waits for setLoaded before calling it again.
 */
public class InfiniteScrollListener extends RecyclerView.OnScrollListener {

    private final LinearLayoutManager layoutManager;
    private final OnLoadMoreListener listener;
    /**
     * Starts true, so onLoadMore never fires before the first setLoaded call.
     */
    private boolean loading = true;

    public InfiniteScrollListener(LinearLayoutManager layoutManager, OnLoadMoreListener listener) {
        this.layoutManager = layoutManager;
        this.listener = listener;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        int total = layoutManager.getItemCount();
        // Example: with 20 items, a last visible position of 19 triggers a load, even if row 19 is
        // only partly shown. An empty list never triggers one.
        if (!loading && total > 0 && layoutManager.findLastVisibleItemPosition() == total - 1) {
            loading = true;
            listener.onLoadMore();
        }
    }

    public void setLoaded() {
        loading = false;
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }
}
