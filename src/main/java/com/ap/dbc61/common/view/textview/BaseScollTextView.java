package com.ap.dbc61.common.view.textview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.List;

/**
 * A text view that shows one item of a list at a time; subclasses give the text of an item.
 */
public abstract class BaseScollTextView<T> extends TextView {

    public BaseScollTextView(Context context) {
        super(context);
    }

    public BaseScollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public abstract String getItemText(List<T> datas, int position);
}
