/*
 * Shows a centered dialog as wide as the screen that lists the desk id of each cart entry, with a
 * title giving the number of entries and a clear button. The constructor only stores the activity,
 * the listener and the list. onCreate builds the views, binds the list to a CommonAdapter, formats
 * the count and wires the button. The button dismisses the dialog and then passes the whole list
 * to the listener with position 0 and flag 0. The dialog removes nothing itself; clearing is left
 * to whoever handles that callback.
 */
package com.ap.dbc.pork.app.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.ap.dbc.pork.app.R;
import com.ap.dbc.pork.app.model.PigMeatShoppingCarModel;
import com.ap.dbc61.common.adapter.CommonAdapter;
import com.ap.dbc61.common.adapter.CommonViewHolder;
import com.ap.dbc61.common.listener.MyClickListener;
import com.ap.dbc61.common.utils.ScreenUtil;

import java.util.ArrayList;

public class DbcShoppingCarTipDialog extends Dialog implements View.OnClickListener {
    private View           conentView;
    private MyClickListener myClickListener;
    private Activity        context;

    public DbcShoppingCarTipDialog(Activity context, MyClickListener myClickListener,
                                   ArrayList<PigMeatShoppingCarModel.DataBean> pigMeatShoppingCarList) {
        // The custom_dialog style is applied here, before any content is set; the layout is set
        // later in onCreate.
        super(context, R.style.custom_dialog);
        this.myClickListener = myClickListener;
        this.context = context;
        this.pigMeatShoppingCarList = pigMeatShoppingCarList;
    }

    private ListView                                   rlv_shopping_car_bottom_popup_dialog_list;
    /**
     * This is the caller's list reference, used both as the adapter's data and for the entry count
     * in the title.
     */
    private ArrayList<PigMeatShoppingCarModel.DataBean> pigMeatShoppingCarList;
    private CommonAdapter<PigMeatShoppingCarModel.DataBean> pigMeatShoppingCarModelCommonAdapter;
    private TextView                                        shopping_car_alert_title_cotent_clear_product;
    private Button                                          bt_shopping_car_clear_product;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated with no parent, so it is bound to nothing until setContentView
        // attaches it below.
        conentView = LayoutInflater.from(context).inflate(R.layout.shopping_car_middle_dialog, null);
        rlv_shopping_car_bottom_popup_dialog_list = (ListView) conentView.findViewById(R.id.rlv_shopping_car_middle_popup_dialog_list);

        pigMeatShoppingCarModelCommonAdapter = new CommonAdapter<PigMeatShoppingCarModel.DataBean>(context, R.layout.shopping_car_middle_popup_dialog_list_item, pigMeatShoppingCarList) {
            @Override
            protected void fillItemData(CommonViewHolder viewHolder, int position, PigMeatShoppingCarModel.DataBean item) {
                // Each row shows only the desk id; no other field of the entry is displayed.
                viewHolder.setTextForTextView(R.id.tv_shopping_car_middle_popup_dialog_list_item_clear_product_number, item.getDeskid());
            }
        };
        rlv_shopping_car_bottom_popup_dialog_list.setAdapter(pigMeatShoppingCarModelCommonAdapter);

        shopping_car_alert_title_cotent_clear_product = (TextView) conentView.findViewById(R.id.shopping_car_alert_title_cotent_clear_product);
        // The size is turned into a string before formatting, so a list of 3 entries fills the
        // placeholder with "3".
        shopping_car_alert_title_cotent_clear_product.setText(context.getString(R.string.shopping_car_alert_title_cotent_clear_product, "" + pigMeatShoppingCarList.size()));
        bt_shopping_car_clear_product = (Button) conentView.findViewById(R.id.bt_shopping_car_clear_product);
        bt_shopping_car_clear_product.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the listener runs, so the listener acts on a dialog
                // that is already dismissed.
                dismiss();
                myClickListener.onItemClick(v, 0, pigMeatShoppingCarList, 0);
            }
        });

        // Touching outside the dialog cancels it without calling the listener.
        setCanceledOnTouchOutside(true);
        setContentView(conentView);
        // The window is adjusted after setContentView, so the gravity and width apply to the
        // content that was just set.
        Window dialogWindow = this.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();


        // Only the width is changed, to the full screen width; the height keeps whatever the style
        // and layout give it.
        lp.width = ScreenUtil.getInstance(context).getScreenWidth();

        dialogWindow.setAttributes(lp);

    }


    @Override
    public void onClick(View v) {

    }

    public interface PickDialogListener {
        //左按钮被点击后的回调函数
        void onLeftBtnClick();

        //右按钮被点击后的回调函数
        void onRightBtnClick();
    }
}
