package com.ap.dbc61.common.view.imageview;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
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
        glide(this).clear(this);
        setImageResource(resId);
    }

    public void setGlideLoadSrcDrawable(int resId) {
        glide(this).load(resId).into(this);
    }

    /**
     * The resource with rounded corners.
     */
    public void setGlideLoadRoundSrcDrawable(int resId) {
        int radius = Math.round(ROUND_RADIUS_DP * getResources().getDisplayMetrics().density);
        glide(this).load(resId).transform(new CenterCrop(), new RoundedCorners(radius)).into(this);
    }

    /**
     * A remote address or a local path; an empty one clears the view.
     */
    public void setImageUrl(String url) {
        glide(this).load(url).into(this);
    }

    public void setImageUrl(String url, int width, int height) {
        glide(this).load(url).override(width, height).centerCrop().into(this);
    }

    public void loadLocalImageWidthResize(String path, int width, int height) {
        glide(this).load(path == null ? null : new File(path)).override(width, height).centerCrop().into(this);
    }

    /**
     * Glide for the view's screen. An answer may arrive after the user has left the screen, and
     * Glide refuses a load for a destroyed activity: such a load goes through the application's.
     */
    public static RequestManager glide(View view) {
        Context context = view.getContext();
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof Activity && ((Activity) context).isDestroyed()) {
            return Glide.with(context.getApplicationContext());
        }
        return Glide.with(view.getContext());
    }
}
