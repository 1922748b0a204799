/*
 * Holds the empty header row that the adapter always places at position 0.
 */
package com.ap.dbc61.common.view.recyclerview;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

// 空白布局
public class BlankHeaderViewHolder extends RecyclerView.ViewHolder {
    public BlankHeaderViewHolder(View itemView) {
        super(itemView);
    }
}
