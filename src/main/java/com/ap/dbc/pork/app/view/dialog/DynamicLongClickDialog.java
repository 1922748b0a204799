/*
 * Shows a small dialog holding a single delete text. It reports back which position that text
 * stands for. The caller sets the position with setPosition and may change the label with
 * setMessage. Tapping the text passes the stored position to the listener and then closes the
 * dialog.
 */
package com.ap.dbc.pork.app.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ap.dbc.pork.app.R;

public class DynamicLongClickDialog extends Dialog {

    private Context context = null;
    private DynamicLongClickListener listener;
    private TextView deleteText;
    /**
     * Defaults to 0, so a tap reports position 0 if setPosition was never called.
     */
    private int position;

    public DynamicLongClickDialog(Context context, DynamicLongClickListener listener) {
        super(context, R.style.custom_dialog);
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dynamic_long_click_dialog);

        deleteText = (TextView) findViewById(R.id.dynamic_delete_tv);
        deleteText.setOnClickListener(clickListener);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
    }

    /**
     * deleteText is only assigned in onCreate, so this must be called after the dialog has been
     * shown.
     */
    public void setMessage(CharSequence message) {
        deleteText.setText(message);
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * 删除点击监听器
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.dynamic_delete_tv) {
                // The listener runs before dismiss, with the position set by the most recent
                // setPosition call.
                listener.onDelete(position);
                dismiss();
            }
        }
    };

    public interface DynamicLongClickListener {
        void onDelete(int position);
    }
}
