/*
 * Asks for one price to apply in a batch and accepts it only when it parses and falls inside the
 * range given at construction. The range strings fill both the input hint and the error toast. A
 * valid entry is handed to the MyClickListener as the EditText itself, and then the dialog closes.
 */
package com.ap.dbc.pork.app.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.ap.dbc.pork.app.R;
import com.ap.dbc61.common.listener.MyClickListener;
import com.ap.dbc61.common.utils.StringUtils;
import com.ap.dbc61.common.utils.Utils;
import com.ap.dbc61.common.view.textview.MyTextView;

public class DbcBatchEditPriceDialog extends Dialog implements View.OnClickListener {
    private Activity context;
    private MyClickListener myClickListener;

    private View conentView;

    private MyTextView dialogLeftBtn;
    private MyTextView dialogRightBtn;
    private MyTextView bigTitleTextView;
    private EditText et_content_money;
    /**
     * Both bounds are kept as strings for display and parsed only on confirm, so they must be
     * numeric text or the confirm tap throws.
     */
    private String lowerprice;//最低金额  毛
    private String hightprice;//最高金额  毛

    public interface PickDialogListener {
        public void onRightBtnClick();

        public void onLeftBtnClick();
    }

    public DbcBatchEditPriceDialog(Activity context, MyClickListener myClickListener, String lowerprice, String hightprice) {
        super(context, R.style.custom_dialog);
        this.myClickListener = myClickListener;
        this.context = context;
        this.lowerprice = lowerprice;
        this.hightprice = hightprice;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = LayoutInflater.from(context);
        conentView = inflater.inflate(R.layout.batch_edit_price_popup_dialog, null);
        bigTitleTextView = (MyTextView) conentView.findViewById(R.id.dialogTitleText);
        dialogLeftBtn = (MyTextView) conentView.findViewById(R.id.dialogLeftBtn);
        dialogLeftBtn.setOnClickListener(this);
        dialogRightBtn = (MyTextView) conentView.findViewById(R.id.dialogRightBtn);
        dialogRightBtn.setOnClickListener(this);

        et_content_money = (EditText) conentView.findViewById(R.id.et_content_money);
        // The hint shows the allowed range before anything is typed.
        et_content_money.setHint(context.getString(R.string.pig_meat_open_order_list_price_range, lowerprice, hightprice));

        // Outside taps do not close it; only the two buttons do.
        setCanceledOnTouchOutside(false);
        setContentView(conentView);
    }

    public void setTitleMessage(String title) {
        bigTitleTextView.setText(title);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialogRightBtn:
                // Empty input is ignored silently and the dialog stays open.
                if (StringUtils.isEmpty(et_content_money.getText().toString())) {
                    return;
                }
                double hightPriceDouble = Double.parseDouble(hightprice);
                double lowerPriceDouble = Double.parseDouble(lowerprice);
                double contentPriceDouble;
                try {
                    contentPriceDouble = Double.parseDouble(et_content_money.getText().toString());
                } catch (NumberFormatException e) {
                    // A lone "." or "-" is no price, so it gets the range toast too.
                    Utils.showToast(context, context.getString(R.string.pig_meat_open_order_list_price_range, lowerprice, hightprice));
                    return;
                }
                // Both bounds are inclusive: with "10" and "20", 10 and 20 pass, while 9.99 or
                // 20.01 show the range toast and keep the dialog open.
                if (contentPriceDouble < lowerPriceDouble || contentPriceDouble > hightPriceDouble) {
                    Utils.showToast(context, context.getString(R.string.pig_meat_open_order_list_price_range, lowerprice, hightprice));
                    return;
                }
                // The listener gets the EditText rather than a number, so it reads and parses the
                // text itself; position and id are fixed at 0.
                myClickListener.onItemClick(v, 0, et_content_money, 0);
                dismiss();
                break;
            // Cancel dismisses without calling the listener.
            case R.id.dialogLeftBtn:
                dismiss();
                break;
        }
    }
}
