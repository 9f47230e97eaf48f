/*
 * Turns scroll events into paged load requests for a RecyclerView with a LinearLayoutManager. A
 * subclass supplies onLoadMore and gets a page number one higher on each call.
 */
package com.torteren.pocket.utils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Calls onLoadMore as the end of the list comes near.
 */
public abstract class EndlessNestedScrollListener extends RecyclerView.OnScrollListener {

    private static final int VISIBLE_THRESHOLD = 5;
    private final LinearLayoutManager layoutManager;
    private int currentPage = 0;
    private int previousTotalItemCount = 0;
    /**
     * Starts true, so no load fires until a non-empty item count has been recorded.
     */
    private boolean loading = true;

    public EndlessNestedScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        int totalItemCount = layoutManager.getItemCount();
        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
        // A total larger than the last recorded one means the asked-for rows arrived. Without that
        // growth, loading stays true and no further page is requested.
        if (loading && totalItemCount > previousTotalItemCount) {
            loading = false;
            previousTotalItemCount = totalItemCount;
        }
        // Example: 20 items with last visible position 16 gives 21 > 20, so page 1 is requested.
        // Position 15 gives 20, which does not.
        if (!loading && lastVisibleItemPosition + VISIBLE_THRESHOLD > totalItemCount) {
            currentPage++;
            onLoadMore(currentPage, totalItemCount, view);
            loading = true;
        }
    }

    public abstract void onLoadMore(int page, int totalItemsCount, RecyclerView view);
}
