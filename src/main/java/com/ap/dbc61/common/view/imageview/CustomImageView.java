package com.ap.dbc61.common.view.imageview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import java.io.File;

/**
 * An ImageView with loaders for resources, remote addresses and local files.
 */
public class CustomImageView extends ImageView {

    /**
     * Corner radius of setGlideLoadRoundSrcDrawable, in dp.
     */
    private static final int ROUND_RADIUS_DP = 8;

    public CustomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows the resource at once.
     */
    public void setLoadSrcDrawable(int resId) {
        Glide.with(getContext()).clear(this);
        setImageResource(resId);
    }

    public void setGlideLoadSrcDrawable(int resId) {
        Glide.with(getContext()).load(resId).into(this);
    }

    /**
     * The resource with rounded corners.
     */
    public void setGlideLoadRoundSrcDrawable(int resId) {
        int radius = Math.round(ROUND_RADIUS_DP * getResources().getDisplayMetrics().density);
        Glide.with(getContext()).load(resId).transform(new CenterCrop(), new RoundedCorners(radius)).into(this);
    }

    /**
     * A remote address or a local path; an empty one clears the view.
     */
    public void setImageUrl(String url) {
        Glide.with(getContext()).load(url).into(this);
    }

    public void setImageUrl(String url, int width, int height) {
        Glide.with(getContext()).load(url).override(width, height).centerCrop().into(this);
    }

    public void loadLocalImageWidthResize(String path, int width, int height) {
        Glide.with(getContext()).load(path == null ? null : new File(path)).override(width, height).centerCrop().into(this);
    }
}
