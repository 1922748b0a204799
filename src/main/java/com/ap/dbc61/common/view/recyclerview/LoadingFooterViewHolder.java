/*
 * Footer row holder that shows a progress bar and text for one of three int states. The adapter
 * passes its stored state to updateLoadingState on every bind. The progress bar is tinted once,
 * when the holder is created.
 */
package com.ap.dbc61.common.view.recyclerview;

import android.graphics.PorterDuff;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.RestrictTo;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ap.dbc61.common.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 加载更多的布局
 */

public class LoadingFooterViewHolder extends RecyclerView.ViewHolder {

    /**
     * Carries no list of allowed values, so it only labels the state parameter and any int still
     * compiles.
     */
    @Retention(RetentionPolicy.SOURCE)
    @RestrictTo({RestrictTo.Scope.LIBRARY_GROUP})
    public @interface LoadingState {
    }

    public static final int STATE_LOADING = 0;
    public static final int STATE_NO_CONTENT = 1;
    public static final int STATE_HIDDEN = 2;

    // 尾部布局的状态：正在加载、没有更多数据、隐藏
    private TextView loadingTv;
    private ProgressBar progressBar;


    public LoadingFooterViewHolder(View itemView) {
        super(itemView);
        loadingTv = itemView.findViewById(R.id.loadingTv);
        progressBar = itemView.findViewById(R.id.progress);
        setProgressBarColor(progressBar);
    }

    public void updateLoadingState(@LoadingState int state) {
        // Values outside 0 to 2 change nothing and leave the views as last set. STATE_HIDDEN hides
        // the whole row but leaves the child views' text and visibility as they were.
        switch (state) {
            case STATE_LOADING:
                // The row is made visible again because a recycled footer may still be GONE from
                // an earlier STATE_HIDDEN.
                itemView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                loadingTv.setText("加载中...");
                break;
            case STATE_NO_CONTENT:
                itemView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                loadingTv.setText("没有更多数据了");
                break;
            case STATE_HIDDEN:
                itemView.setVisibility(View.GONE);
                break;
        }
    }

    private void setProgressBarColor(ProgressBar progressBar) {
        int cl = ContextCompat.getColor(progressBar.getContext(), R.color.title_green);
        // SRC_IN keeps the drawable's shape but fills it with the title_green colour.
        progressBar.getIndeterminateDrawable().setColorFilter(cl, PorterDuff.Mode.SRC_IN);
    }
}
