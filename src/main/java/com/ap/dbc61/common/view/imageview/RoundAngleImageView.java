package com.ap.dbc61.common.view.imageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView with rounded corners, used for avatars.
 */
public class RoundAngleImageView extends ImageView {

    /**
     * Corner radius in dp.
     */
    private static final int RADIUS_DP = 6;

    private final Path clipPath = new Path();
    private final RectF rect = new RectF();
    private final float radius;

    public RoundAngleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = RADIUS_DP * context.getResources().getDisplayMetrics().density;
    }

    /**
     * Loads the picture at picname; defaultRes shows while it loads, and instead of it when it
     * is empty or fails.
     */
    public void setRoundRoundAngle(String picname, int defaultRes) {
        CustomImageView.glide(this).load(picname).centerCrop().placeholder(defaultRes).error(defaultRes)
                .fallback(defaultRes).into(this);
    }

    /**
     * Loads the picture at picname; an empty name leaves the view blank.
     */
    public void setRoundAngle(String picname) {
        CustomImageView.glide(this).load(picname).centerCrop().into(this);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        rect.set(0, 0, getWidth(), getHeight());
        clipPath.reset();
        clipPath.addRoundRect(rect, radius, radius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
