/*
 * Single-column picker built on a ScrollView. setItems fills a vertical LinearLayout with one
 * TextView per item plus offset blank rows above and below, so the first and last items can reach
 * the middle slot, and sizes the view to 2*offset+1 rows. Scrolling recolours the row nearest the
 * middle; after a finger lift, scrollerTask polls the scroll position every 50 ms until it stops,
 * snaps to the nearest row and reports it. Call setOffset before setItems, since the blank rows
 * and the height are built from the offset at that time.
 */
package com.ap.dbc.pork.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ap.dbc.pork.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 单列滚轮选择器：选中项上下各显示offset项，停止滚动后对齐到最近的一项并回调onSelected。
 * setSeletion设置的默认位置不回调。
 */
public class WheelView extends ScrollView {

    /**
     * 选中回调，selectedIndex是items中的下标
     */
    public interface OnWheelViewListener {
        void onSelected(int selectedIndex, String item);
    }

    private static final int UNSELECTED_COLOR = Color.parseColor("#BBBBBB");
    /**
     * Polling interval in milliseconds used to detect that a fling has stopped.
     */
    private static final int CHECK_DELAY = 50;

    private LinearLayout views;
    private List<String> items = new ArrayList<>();
    private int offset = 1;//选中项上下显示的个数
    /**
     * Measured once from the first row created and used for every row and position calculation; 0
     * until setItems creates a row.
     */
    private int itemHeight;
    private int selectedIndex;//items中的下标
    /**
     * Scroll position at the previous check; the same value twice in a row means scrolling has
     * stopped.
     */
    private int initialY;
    private Paint linePaint;
    private OnWheelViewListener onWheelViewListener;

    private Runnable scrollerTask = new Runnable() {
        @Override
        public void run() {
            int newY = getScrollY();
            if (initialY != newY) {//还在滚动
                initialY = newY;
                postDelayed(scrollerTask, CHECK_DELAY);
                return;
            }
            // Without a row height or items there is nothing to snap to, and the division below
            // needs a non-zero height.
            if (itemHeight == 0 || items.isEmpty()) {
                return;
            }
            // Rounds to the nearest row: with itemHeight 48, scrollY 130 gives 2 rest 34, and 34 >
            // 24 selects index 3; scrollY 100 gives rest 4 and index 2.
            int remainder = initialY % itemHeight;
            int divided = initialY / itemHeight;
            if (remainder > itemHeight / 2) {
                divided++;
            }
            selectedIndex = Math.min(divided, items.size() - 1);
            if (remainder != 0) {
                // The listener below is called at once with the snapped index, without waiting for
                // this animation to end.
                smoothScrollTo(0, selectedIndex * itemHeight);
            }
            if (onWheelViewListener != null) {
                onWheelViewListener.onSelected(selectedIndex, items.get(selectedIndex));
            }
        }
    };

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalScrollBarEnabled(false);
        // Needed so a ViewGroup such as ScrollView runs onDraw, which paints the selection lines.
        setWillNotDraw(false);
        views = new LinearLayout(context);
        views.setOrientation(LinearLayout.VERTICAL);
        addView(views, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        linePaint = new Paint();
        linePaint.setColor(ContextCompat.getColor(context, R.color.title_green));
        linePaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics()));
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setItems(List<String> list) {
        // Copied, so later changes to the caller's list don't reach the rows.
        items = new ArrayList<>(list);
        views.removeAllViews();
        for (int i = 0; i < offset; i++) {
            views.addView(createView(""));
        }
        for (String item : items) {
            views.addView(createView(item));
        }
        for (int i = 0; i < offset; i++) {
            views.addView(createView(""));
        }
        // 高度固定为显示的项数
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        }
        // Example: offset 1 and itemHeight 48 give 144 px, showing three rows; itemHeight was
        // measured while the rows above were created.
        lp.height = itemHeight * (offset * 2 + 1);
        setLayoutParams(lp);
        refreshItemView(getScrollY());
    }

    /**
     * Moves without calling the listener. Posted so the scroll runs after the pending layout, when
     * the content is tall enough to scroll that far.
     */
    public void setSeletion(int position) {
        selectedIndex = position;
        post(new Runnable() {
            @Override
            public void run() {
                scrollTo(0, selectedIndex * itemHeight);
            }
        });
    }

    public void setOnWheelViewListener(OnWheelViewListener onWheelViewListener) {
        this.onWheelViewListener = onWheelViewListener;
    }

    private TextView createView(String item) {
        TextView tv = new TextView(getContext());
        tv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        tv.setSingleLine(true);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        tv.setText(item);
        tv.setGravity(Gravity.CENTER);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        tv.setPadding(padding, padding, padding, padding);
        // Measured unconstrained once; every row has the same text size and padding, so the first
        // row stands for all of them.
        if (itemHeight == 0) {
            tv.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            itemHeight = tv.getMeasuredHeight();
        }
        return tv;
    }

    /**
     * 滚动中离中间最近的一项显示为选中颜色
     */
    private void refreshItemView(int y) {
        if (itemHeight == 0) {
            return;
        }
        // Same nearest-row rounding as scrollerTask; adding offset turns an items index into a
        // child index, since the first offset children are blank.
        int position = y / itemHeight;
        if (y % itemHeight > itemHeight / 2) {
            position++;
        }
        position += offset;
        int selectedColor = ContextCompat.getColor(getContext(), R.color.color_333333);
        for (int i = 0; i < views.getChildCount(); i++) {
            TextView tv = (TextView) views.getChildAt(i);
            tv.setTextColor(i == position ? selectedColor : UNSELECTED_COLOR);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        refreshItemView(t);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Only a finger lift starts the stop check; a fling that continues afterwards is covered
        // by the repeated polling.
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            initialY = getScrollY();
            removeCallbacks(scrollerTask);
            postDelayed(scrollerTask, CHECK_DELAY);
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 选中区域上下两条线，随滚动位置平移保持在中间
        float top = getScrollY() + itemHeight * offset;
        float bottom = top + itemHeight;
        canvas.drawLine(0, top, getWidth(), top, linePaint);
        canvas.drawLine(0, bottom, getWidth(), bottom, linePaint);
    }
}
