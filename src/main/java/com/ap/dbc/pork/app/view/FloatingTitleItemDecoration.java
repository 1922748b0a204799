/*
 * Draws group titles for a RecyclerView from a map of first-row adapter position to title.
 * getItemOffsets reserves a title-high gap above each group's first row, and onDraw paints the
 * title into that gap for every visible group start. onDrawOver paints the current group's title
 * pinned at the top and pushes it up as the next group's title arrives. All three read the map the
 * caller passed in, so entries the caller adds later take effect at the next layout and draw.
 */
package com.ap.dbc.pork.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ap.dbc.pork.app.R;

import java.util.Map;

/**
 * 分组日期头：在每组第一个item上方画出日期，并把当前组的日期悬停在列表顶部。
 * The map is read on every draw, so the caller keeps filling the same instance as pages arrive;
 * its keys are adapter positions of the first row of each group, its values the titles.
 */
public class FloatingTitleItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Held by reference, so the caller's later puts show up here.
     */
    private Map<Integer, String> keys;
    private int mTitleHeight;
    private int mPaddingLeft;
    private Paint mBgPaint;
    private Paint mTextPaint;

    public FloatingTitleItemDecoration(Context context, Map<Integer, String> keys) {
        this.keys = keys;
        float density = context.getResources().getDisplayMetrics().density;
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        // 30dp in pixels, rounded to nearest: at density 2.0, 30*2+0.5 = 60.5, which truncates to
        // 60 px.
        mTitleHeight = (int) (30 * density + 0.5f);
        mPaddingLeft = (int) (15 * density + 0.5f);
        mBgPaint = new Paint();
        mBgPaint.setColor(ContextCompat.getColor(context, R.color.page_bg));
        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setColor(ContextCompat.getColor(context, R.color.color_666666));
        // scaledDensity makes the text follow the user's font-size setting as well as screen
        // density.
        mTextPaint.setTextSize(13 * scaledDensity);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // A view without a bound position yields NO_POSITION (-1), which gets no offset unless -1
        // is a key.
        int position = parent.getChildAdapterPosition(view);
        // 组的第一个item上方留出标题高度
        if (keys.containsKey(position)) {
            outRect.set(0, mTitleHeight, 0, 0);
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (keys.containsKey(position)) {
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                // The gap from getItemOffsets lies just above the child's top margin, so bottom -
                // mTitleHeight is the title's top.
                int bottom = child.getTop() - params.topMargin;
                drawTitle(c, left, right, bottom - mTitleHeight, keys.get(position));
            }
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildCount() == 0) {
            return;
        }
        View first = parent.getChildAt(0);
        int position = parent.getChildAdapterPosition(first);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        // 当前组 = 不大于第一个可见位置的最大分组位置
        String title = null;
        // Finds the largest key not above the first visible position: keys {0, 5, 12} and position
        // 7 give 5. If every key is above the position, title stays null and nothing is pinned.
        int groupPosition = -1;
        // A full scan, so the map need not be sorted.
        for (Map.Entry<Integer, String> entry : keys.entrySet()) {
            if (entry.getKey() <= position && entry.getKey() > groupPosition) {
                groupPosition = entry.getKey();
                title = entry.getValue();
            }
        }
        if (title == null) {
            return;
        }
        int top = parent.getPaddingTop();
        // 下一组的标题顶上来时，把悬停标题往上推
        if (keys.containsKey(position + 1) && first.getBottom() < top + mTitleHeight) {
            top = first.getBottom() - mTitleHeight;
        }
        c.save();
        // The clip keeps a pushed-up title from painting over the list's top padding.
        c.clipRect(parent.getPaddingLeft(), parent.getPaddingTop(), parent.getWidth() - parent.getPaddingRight(), parent.getHeight());
        drawTitle(c, parent.getPaddingLeft(), parent.getWidth() - parent.getPaddingRight(), top, title);
        c.restore();
    }

    private void drawTitle(Canvas c, int left, int right, int top, String title) {
        c.drawRect(left, top, right, top + mTitleHeight, mBgPaint);
        if (title == null) {
            return;
        }
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        // Centres the text vertically: ascent is negative and descent positive, so subtracting
        // their mean moves the baseline below the middle by half the glyph height.
        float baseline = top + mTitleHeight / 2f - (fm.ascent + fm.descent) / 2f;
        c.drawText(title, left + mPaddingLeft, baseline, mTextPaint);
    }
}
