/*
 * Feeds String items to BaseScollTextView, using each list element itself as the text shown for
 * that position.
 */
package com.ap.dbc61.common.view.textview;

import android.content.Context;
import android.util.AttributeSet;

import java.util.List;

public class ScollTextView  extends BaseScollTextView<String> {
    public ScollTextView(Context context) {
        super(context);
    }

    public ScollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public String getItemText(List<String> datas, int position) {
        // Throws IndexOutOfBoundsException when position falls outside the list.
        return datas.get(position);
    }
}
