/*
 * Inflates its layout in the constructor, so setMessage works at once, even before show.
 */
package com.ap.dbc61.common.view.diglog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.ap.dbc61.common.R;

/**
 * The waiting dialog: a spinner and a line of text.
 */
public class CustomProgressDialog extends Dialog {

    private final TextView loadingTv;

    public CustomProgressDialog(Context context) {
        super(context);
        setContentView(R.layout.custom_progress_dialog);
        // Back presses and outside taps don't close it; the caller must dismiss it.
        setCancelable(false);
        loadingTv = findViewById(R.id.loadingTv);
    }

    public void setMessage(String message) {
        loadingTv.setText(message);
    }
}
