/*
 * Sets each item's margins in a grid of spanCount columns, taking the column from the adapter
 * position modulo spanCount. Items with a position below spanCount count as the first row.
 */
package com.ap.dbc61.common.view.recyclerview;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 自定义ItemDecoration--RecyclerView的Item间隔
 */

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int spanCount;
    private int spacing;
    private boolean includeEdge;//是否包含四周边框
    private boolean includeLeftRightSide;//是否左右边框均分

    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge,boolean includeLeftRightSide) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
        this.includeLeftRightSide = includeLeftRightSide;
    }


    @Override
    public void getItemOffsets(Rect rect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int column = position % spanCount;

        if (includeEdge) {
            if (includeLeftRightSide) {
                // Splits spacing so the outer edges equal the gaps: with spacing 12 and 3 columns,
                // column 0 gets left 12/right 4, column 1 gets 8/8, and column 2 gets 4/12.
                rect.left = spacing - column * spacing / spanCount;
                rect.right = (column + 1) * spacing / spanCount;
            } else {
                if (column != 0) {
                    rect.left = spacing;
                }
            }
            if (position < spanCount) {
                rect.top = spacing;
            }
            rect.bottom = spacing;
        } else {
            // Without edges the outer sides get zero: with spacing 12 and 3 columns, column 0 gets
            // left 0/right 8 and column 2 gets left 8/right 0.
            rect.left = column * spacing / spanCount;
            rect.right = spacing - (column + 1) * spacing / spanCount;
            if (position >= spanCount) {
                rect.top = spacing;
            }
        }
    }
}
