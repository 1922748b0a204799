/*
 * Scroll listener that calls OnLoadMoreListener once the user scrolls forward to within
 * visibleThreshold items of the end of the list. Each forward scroll reads the item count and the
 * last visible position from the layout manager. The isLoading flag then blocks further calls
 * until the caller invokes setLoaded after its page arrives.
 */
package com.ap.dbc61.common.listener;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * <p>
 * 用于处理RecyclerView上拉加载更多的辅助类 <br/>
 * 使用时，请务必在分页时调用{@link #setLoaded()}以清除加载状态
 */
public class RecyclerViewScrollListener extends RecyclerView.OnScrollListener {
    /**
     * Items of slack before the end; the grid constructors multiply it by the span count, e.g. 3
     * spans give 15.
     */
    private int visibleThreshold = 5;
    /**
     * Set when onLoadMore fires, even when no listener is set; only setLoaded clears it.
     */
    private boolean isLoading;
    private int lastVisibleItem, totalItemCount;
    private RecyclerView.LayoutManager mLayoutManager;
    private OnLoadMoreListener mOnLoadMoreListener;

    public RecyclerViewScrollListener(GridLayoutManager gridLayoutManager) {
        this.mLayoutManager = gridLayoutManager;
        visibleThreshold = visibleThreshold * gridLayoutManager.getSpanCount();
    }

    public RecyclerViewScrollListener(LinearLayoutManager linearLayoutManager) {
        this.mLayoutManager = linearLayoutManager;
    }

    public RecyclerViewScrollListener(StaggeredGridLayoutManager staggeredGridLayoutManager) {
        this.mLayoutManager = staggeredGridLayoutManager;
        visibleThreshold = visibleThreshold * staggeredGridLayoutManager.getSpanCount();
    }

    public void setLoaded() {
        isLoading = false;
    }

    /**
     * Replaces the value outright, including any span multiplication done by a constructor.
     */
    public void setVisibleThreshold(int visibleThreshold) {
        this.visibleThreshold = visibleThreshold;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        mOnLoadMoreListener = onLoadMoreListener;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // A staggered grid is not a LinearLayoutManager, so it keeps the vertical default;
        // GridLayoutManager is one and reports its own orientation.
        int direction = RecyclerView.VERTICAL;
        if (mLayoutManager != null && mLayoutManager instanceof LinearLayoutManager) {
            direction = ((LinearLayoutManager) mLayoutManager).getOrientation();
        }
        // Only forward scrolling along the main axis counts, meaning down for vertical and right
        // for horizontal; zero or backward movement returns early.
        if (direction == LinearLayoutManager.VERTICAL && dy <= 0) {
            return;
        } else if (direction == LinearLayoutManager.HORIZONTAL && dx <= 0) {
            return;
        }
        totalItemCount = mLayoutManager.getItemCount();
        if (mLayoutManager instanceof StaggeredGridLayoutManager) {
            int[] lastVisibleItemPositions = ((StaggeredGridLayoutManager) mLayoutManager).findLastVisibleItemPositions(null);
            lastVisibleItem = getLastVisibleItem(lastVisibleItemPositions);
        } else if (mLayoutManager instanceof GridLayoutManager) {
            lastVisibleItem = ((GridLayoutManager) mLayoutManager).findLastVisibleItemPosition();
        } else if (mLayoutManager instanceof LinearLayoutManager) {
            lastVisibleItem = ((LinearLayoutManager) mLayoutManager).findLastVisibleItemPosition();
        }
        // E.g. 20 items, last visible position 15 and threshold 5 give 20 <= 20, so loading
        // starts.
        if (!isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
            if (mOnLoadMoreListener != null) {
                mOnLoadMoreListener.onLoadMore();
            }
            isLoading = true;
        }
    }

    /**
     * Returns the largest position across the staggered spans, e.g. [7, 9] gives 9; an empty array
     * gives 0.
     */
    public int getLastVisibleItem(int[] positions) {
        int maxSize = 0;
        for (int i = 0; i < positions.length; i++) {
            if (i == 0) {
                maxSize = positions[i];
            } else if (positions[i] > maxSize) {
                maxSize = positions[i];
            }
        }
        return maxSize;
    }


    public interface OnLoadMoreListener {

        void onLoadMore();
    }
}
