/*
 * Asks the adapter's onLoadMoreListener for more rows when the list is scrolled to its bottom or
 * its top. A load starts only if the list has more than one row. The adapter's loading flag blocks
 * new requests until setLoaded clears it.
 */
package com.pelsatra.scanwords;

import android.widget.AbsListView;

import java.util.ArrayList;

// Called on scrolling list
public final class TopListScrollListener implements AbsListView.OnScrollListener {
    public final TopListAdapter adapter;

    public TopListScrollListener(TopListAdapter topListAdapter) {
        this.adapter = topListAdapter;
    }

    @Override
    public final void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        TopListAdapter topListAdapter = this.adapter;
        boolean loading = topListAdapter.loading;
        ArrayList data = topListAdapter.data;
        // The bottom is reached when the last visible index meets the total. Example: first 10,
        // visible 5, total 15 gives onLoadMore(10).
        if (!loading && firstVisibleItem + visibleItemCount == totalItemCount && topListAdapter.onLoadMoreListener != null && data.size() > 1) {
            topListAdapter.loading = true;
            topListAdapter.onLoadMoreListener.onLoadMore(firstVisibleItem);
            return;
        }
        // At the top, onLoadMore(0) is called and loading is set, so it fires once per load.
        if (!topListAdapter.loading && topListAdapter.onLoadMoreListener != null && data.size() > 1 && firstVisibleItem == 0) {
            topListAdapter.loading = true;
            topListAdapter.onLoadMoreListener.onLoadMore(firstVisibleItem);
        }
    }

    @Override
    public final void onScrollStateChanged(AbsListView absListView, int scrollState) {
    }
}
