/*
 * onCreate sizes the window, fills the history list in reverse order and wires both buttons. A
 * tapped history row and the confirm button both go through pick, which trims and upper-cases the
 * plate, answers an empty one with a toast, and otherwise dismisses the dialog and reports the
 * plate. Cancel dismisses and calls onLeftBtnClick. With a null listener the dialog only closes.
 */
package com.ap.dbc61.common.view.diglog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.ap.dbc61.common.R;
import com.ap.dbc61.common.db.HistoryDBManager;
import com.ap.dbc61.common.model.HistoryCardNumber;
import com.ap.dbc61.common.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for a vehicle plate: typed in, or tapped in the list of plates chosen before (newest
 * first, from HistoryDBManager). The plate goes to onRightBtnClick upper-cased; the caller keeps
 * the history.
 */
public class SelectCarCodeDataDialog extends Dialog {

    private final Context mContext;
    private final PickDialogListener mListener;
    private EditText mPlateEt;

    public SelectCarCodeDataDialog(Context context, PickDialogListener listener) {
        super(context);
        this.mContext = context;
        this.mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView; a window refuses feature requests once its content is
        // set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.select_car_code_data_dialog);
        // 85% of the screen width, e.g. 1080 px gives 918; the multiplication comes first so
        // integer division loses nothing.
        getWindow().setLayout(ScreenUtil.getInstance(mContext).getScreenWidth() * 85 / 100,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        mPlateEt = (EditText) findViewById(R.id.select_car_code_et);
        // final so the row click listener can read it; it is filled before the adapter is set.
        final List<String> plates = new ArrayList<>();
        List<HistoryCardNumber> history = HistoryDBManager.getManager(mContext).getAllNumber();
        if (history != null) {
            // Walks from the last entry to the first, reversing the order getAllNumber returns.
            for (int i = history.size() - 1; i >= 0; i--) {
                plates.add(history.get(i).name);
            }
        }
        ListView historyLv = (ListView) findViewById(R.id.select_car_code_history_lv);
        // With no history, both the title and the list are hidden, leaving only the input.
        if (plates.isEmpty()) {
            findViewById(R.id.select_car_code_history_tv).setVisibility(View.GONE);
            historyLv.setVisibility(View.GONE);
        } else {
            historyLv.setAdapter(new ArrayAdapter<>(mContext, android.R.layout.simple_list_item_1, plates));
            historyLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The list has no header, so position indexes plates directly.
                    pick(plates.get(position));
                }
            });
        }

        findViewById(R.id.select_car_code_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mListener != null) {
                    mListener.onLeftBtnClick();
                }
            }
        });
        findViewById(R.id.select_car_code_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pick(mPlateEt.getText().toString());
            }
        });
    }

    /**
     * An empty plate only asks for one.
     */
    private void pick(String plate) {
        // A null plate counts as empty; toUpperCase uses the default locale.
        String value = plate == null ? "" : plate.trim().toUpperCase();
        if (value.length() == 0) {
            Toast.makeText(mContext, R.string.select_car_code_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        dismiss();
        if (mListener != null) {
            mListener.onRightBtnClick(value);
        }
    }

    public interface PickDialogListener {
        void onRightBtnClick(String plate);

        void onLeftBtnClick();
    }
}
