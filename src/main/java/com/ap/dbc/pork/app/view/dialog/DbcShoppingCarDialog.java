/*
 * Shows the cart as a bottom sheet list in which every row has a delete control that removes that
 * item on the server. The list passed in is kept by reference and also handed to the adapter. A
 * successful delete removes the item from the caller's own list, refreshes the rows and the count
 * label, and reports the removed item through the MyClickListener. The dialog closes itself once
 * the list is empty, and the hosting Activity must extend CommonBaseActivity for the progress
 * dialog that the delete uses.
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
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ap.dbc.pork.app.R;
import com.ap.dbc.pork.app.model.PigMeatShoppingCarModel;
import com.ap.dbc.pork.app.network.ConstantURL;
import com.ap.dbc61.common.CommonBaseActivity;
import com.ap.dbc61.common.adapter.CommonAdapter;
import com.ap.dbc61.common.adapter.CommonViewHolder;
import com.ap.dbc61.common.listener.MyClickListener;
import com.ap.dbc61.common.model.BaseModel;
import com.ap.dbc61.common.network.IResponseHandler;
import com.ap.dbc61.common.network.RequestNetWork;
import com.ap.dbc61.common.utils.ScreenUtil;
import com.ap.dbc61.common.utils.StringUtils;
import com.ap.dbc61.common.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Bottom dialog listing the shopping cart items, each of which can be deleted from the cart.
 */
public class DbcShoppingCarDialog extends Dialog implements View.OnClickListener {
    private Activity context;
    private MyClickListener myClickListener;
    private View conentView;
    private RelativeLayout rl_hint_pig_meat_open_order_goods_shoping_car;
    private TextView rv_pig_meat_open_order_goods_shoping_car_count;
    private CommonAdapter<PigMeatShoppingCarModel.DataBean> pigMeatShoppingCarModelCommonAdapter;
    /**
     * The caller's list itself, not a copy, so deletes here change it.
     */
    private ArrayList<PigMeatShoppingCarModel.DataBean> pigMeatShoppingCarList;
    private ListView rlv_shopping_car_bottom_popup_dialog_list;

    public interface PickDialogListener {
        public void onRightBtnClick();

        public void onLeftBtnClick();
    }

    public DbcShoppingCarDialog(Activity context, MyClickListener myClickListener, ArrayList<PigMeatShoppingCarModel.DataBean> pigMeatShoppingCarList) {
        super(context, R.style.custom_dialog);
        this.myClickListener = myClickListener;
        this.context = context;
        this.pigMeatShoppingCarList = pigMeatShoppingCarList;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = LayoutInflater.from(context);
        conentView = inflater.inflate(R.layout.shopping_car_bottom_popup_dialog, null);
        rl_hint_pig_meat_open_order_goods_shoping_car = (RelativeLayout) conentView.findViewById(R.id.rl_hint_pig_meat_open_order_goods_shoping_car);
        // Tapping the header area closes the dialog.
        rl_hint_pig_meat_open_order_goods_shoping_car.setOnClickListener(this);

        rlv_shopping_car_bottom_popup_dialog_list = (ListView) conentView.findViewById(R.id.rlv_shopping_car_bottom_popup_dialog_list);
        pigMeatShoppingCarModelCommonAdapter = new CommonAdapter<PigMeatShoppingCarModel.DataBean>(context,
                R.layout.pig_meat_shopping_car_dialog_list_item, pigMeatShoppingCarList) {
            @Override
            protected void fillItemData(CommonViewHolder holder, int position, PigMeatShoppingCarModel.DataBean item) {
                // Rows are numbered from 1 by position, so after a delete and refresh the numbers
                // close up; removing row 2 of 3 turns the old row 3 into row 2.
                holder.setTextForTextView(R.id.tv_pig_shopping_car_item_number_bg, "" + (position + 1));
                holder.setTextForTextView(R.id.tv_pig_shopping_car_item_number, "" + item.getDeskid());
                holder.setTextForTextView(R.id.tv_pig_shopping_car_item_name_txt, "" + item.getProductname());
                holder.setTextForTextView(R.id.tv_pig_shopping_car_item_weight_txt, context.getString(R.string.pig_tally_tag_date_list_item_trally_weight_txt, "" + item.getDeskweight()));
                // A missing trademoney is shown as an empty value inside the price string instead
                // of as null.
                holder.setTextForTextView(R.id.tv_pig_shopping_car_item_price_txt, context.getString(R.string.pay_discount_amount_price, StringUtils.isEmpty(item.getTrademoney()) ? "" : item.getTrademoney()));
                View deleteView = holder.getViewById(R.id.ll_pig_shopping_car_item_delete_txt);
                deleteView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // This cast requires that the Activity given at construction is a
                        // CommonBaseActivity.
                        final CommonBaseActivity commonBaseActivity = (CommonBaseActivity) context;
                        commonBaseActivity.showProgressDialog(context.getString(R.string.the_loading));

                        Map<String, String> params = new HashMap<String, String>();
                        // Only this row's item id is sent, so each tap deletes a single item.
                        params.put("ids", item.getId());
                        RequestNetWork.getInstance().requestPostService(context,
                                true,
                                "release",
                                ConstantURL.requestPorkDeleteFromCart,
                                params,
                                BaseModel.class,
                                new IResponseHandler() {
                                    @Override
                                    public void onSuccess(int statusCode, int isCache, byte[] response, Object t) {

                                    }

                                    @Override
                                    public void onSuccess(int statusCode, int isCache, String content, Object t) {
                                        // Progress is hidden first, so it closes whatever the
                                        // server returns.
                                        commonBaseActivity.hideProgressDialog();
                                        BaseModel baseModel = (BaseModel) t;
                                        // Only code 0 changes local state: the item is removed
                                        // from the shared list by equality, the adapter is
                                        // refreshed, the count label is reset from the new size,
                                        // and the listener gets the tapped view, position and
                                        // item.
                                        if (baseModel.code == 0) {
                                            pigMeatShoppingCarList.remove(item);
                                            pigMeatShoppingCarModelCommonAdapter.notifyDataSetChanged();
                                            rv_pig_meat_open_order_goods_shoping_car_count.setText("" + pigMeatShoppingCarList.size());
                                            myClickListener.onItemClick(v, position, item, position);
                                        }
                                        // Checked on every reply, so once all three of three items
                                        // are deleted the size reaches 0 and the sheet closes.
                                        if (pigMeatShoppingCarList.size() < 1) {
                                            dismiss();
                                        }
                                        // The server's descs is toasted for both success and error
                                        // codes.
                                        Utils.showToast(context, baseModel.descs);
                                    }

                                    @Override
                                    public void onFailure(int statusCode, int isCache, Exception error, Object t) {
                                        // On failure nothing is removed and no message is shown.
                                        commonBaseActivity.hideProgressDialog();
                                    }
                                });

                    }
                });
            }
        };
        rlv_shopping_car_bottom_popup_dialog_list.setAdapter(pigMeatShoppingCarModelCommonAdapter);

        // Looked up after the adapter is set, but delete replies arrive only after onCreate
        // returns, so the label is bound by the time they use it.
        rv_pig_meat_open_order_goods_shoping_car_count = (TextView) conentView.findViewById(R.id.rv_pig_meat_open_order_goods_shoping_car_count);
        rv_pig_meat_open_order_goods_shoping_car_count.setText("" + pigMeatShoppingCarList.size());

        // Outside taps do not close the sheet.
        setCanceledOnTouchOutside(false);
        setContentView(conentView);
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);

        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        // Full screen width and pinned to the bottom, as in the other bottom dialogs.
        p.width = ScreenUtil.getInstance(context).getScreenWidth();
        dialogWindow.setAttributes(p);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_hint_pig_meat_open_order_goods_shoping_car:
                dismiss();
                break;

        }
    }
}
