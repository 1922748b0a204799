/*
 * Keeps the right compound drawable from the layout and adds or removes it as the text changes,
 * through the TextWatcher callbacks. While it is shown, onDraw writes the label over its spot and
 * onTouchEvent treats a lifted finger there as a clear. The other three drawables stay as set.
 */
package com.ap.dbc61.common.view.edittext;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.ap.dbc61.common.R;
import com.ap.dbc61.common.view.imageview.CustomImageView;

/**
 * An EditText whose right drawable, when given, clears the text; it shows only while there is
 * text, with the word 清除 on it.
 */
public class CleanableEditText extends EditText implements TextWatcher {

    private Drawable clearDrawable;
    private final Paint wordPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CleanableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Index 2 is the right drawable; without one, clearDrawable stays null and the field acts
        // as a plain EditText.
        clearDrawable = getCompoundDrawables()[2];
        addTextChangedListener(this);
        // Sets the starting state: no icon while the text is empty.
        updateClearIcon();
        wordPaint.setColor(Color.WHITE);
        wordPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The identity check skips the label while updateClearIcon has removed the drawable.
        if (clearDrawable != null && getCompoundDrawables()[2] == clearDrawable) {
            // where TextView draws the right drawable
            Rect b = clearDrawable.getBounds();
            float left = getScrollX() + getWidth() - getPaddingRight() - b.width();
            float top = getScrollY() + getCompoundPaddingTop()
                    + (getHeight() - getCompoundPaddingTop() - getCompoundPaddingBottom() - b.height()) / 2f;
            CustomImageView.drawWord(this, canvas, wordPaint, getContext().getString(R.string.icon_clear),
                    left, top, left + b.width(), top + b.height());
        }
    }

    private void updateClearIcon() {
        if (clearDrawable == null) {
            return;
        }
        Drawable[] d = getCompoundDrawables();
        // setCompoundDrawables keeps the drawable's existing bounds, which onDraw and onTouchEvent
        // read.
        setCompoundDrawables(d[0], d[1], length() > 0 ? clearDrawable : null, d[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_UP counts, and only x is tested: the strip as wide as the icon, left of the
        // right padding.
        if (clearDrawable != null && event.getAction() == MotionEvent.ACTION_UP && length() > 0
                && event.getX() > getWidth() - getPaddingRight() - clearDrawable.getBounds().width()) {
            // This fires afterTextChanged, which hides the icon; returning true keeps the event
            // from the text field.
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        updateClearIcon();
    }
}
