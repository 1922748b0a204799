package com.ap.dbc61.common.view.imageview;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import java.io.File;

/**
 * An ImageView with loaders for resources, remote addresses and local files. An icon button's
 * word, its content description, is written over its image.
 */
public class CustomImageView extends ImageView {

    /**
     * Corner radius of setGlideLoadRoundSrcDrawable, in dp.
     */
    private static final int ROUND_RADIUS_DP = 8;

    private final Paint wordPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CustomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        wordPaint.setColor(Color.WHITE);
        wordPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        CharSequence word = getContentDescription();
        if (!TextUtils.isEmpty(word)) {
            drawWord(this, canvas, wordPaint, word.toString(), getPaddingLeft(), getPaddingTop(),
                    getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        }
    }

    /**
     * Writes the word in the middle of the box, at 12sp or smaller so that it fits its width with a little to spare.
     */
    public static void drawWord(View view, Canvas canvas, Paint paint, String word, float left, float top, float right, float bottom) {
        float sp = view.getResources().getDisplayMetrics().scaledDensity;
        paint.setTextSize(Math.min(12 * sp, 0.9f * (right - left) / word.length()));
        canvas.drawText(word, (left + right) / 2, (top + bottom - paint.ascent() - paint.descent()) / 2, paint);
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
