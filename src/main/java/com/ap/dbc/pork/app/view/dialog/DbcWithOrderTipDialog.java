/*
 * Lists registered orders in a dialog, showing buyer, creation time, slice count and total price.
 * The user can pick one, delete one or delete all, and a placeholder appears when the list is
 * empty. Each row's delete icon opens a confirmation, and its confirm button calls delOrderItem
 * with that order's id. The clear view calls delOrderItem with every id, each followed by a comma.
 * delOrderItem posts the ids. On code 0 it edits the list in place, tells the listener (flag 1 for
 * one order, 2 for all), refreshes the adapter and shows the placeholder once nothing is left.
 * Tapping a row dismisses the dialog and passes the bean with flag 0. The context must be a
 * CommonBaseActivity, because both delete paths cast to it.
 */
package com.ap.dbc.pork.app.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ap.dbc.pork.app.R;
import com.ap.dbc.pork.app.model.PigMeatRegisterModel;
import com.ap.dbc.pork.app.network.ConstantURL;
import com.ap.dbc61.common.CommonBaseActivity;
import com.ap.dbc61.common.adapter.CommonAdapter;
import com.ap.dbc61.common.adapter.CommonViewHolder;
import com.ap.dbc61.common.constants.ComConstant;
import com.ap.dbc61.common.listener.MyClickListener;
import com.ap.dbc61.common.model.BaseModel;
import com.ap.dbc61.common.network.IResponseHandler;
import com.ap.dbc61.common.network.RequestNetWork;
import com.ap.dbc61.common.utils.Utils;
import com.ap.dbc61.common.view.imageview.CustomImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DbcWithOrderTipDialog extends Dialog implements View.OnClickListener {

    private View              conentView;
    private MyClickListener   myClickListener;
    private Activity          context;
    /**
     * Holds the empty-state layout. inflateView inflates it once and stores the result in mView.
     */
    private ViewStub          custom_empty_layout;
    private RelativeLayout    rl_delete;
    /**
     * Stays null until inflateView first runs. Later calls only switch its visibility instead of
     * inflating again.
     */
    private View              mView;      // 空布局
    private TextView          tv_clear_shopping_order;

    public DbcWithOrderTipDialog(Activity context, MyClickListener myClickListener, ArrayList<PigMeatRegisterModel.DataBean> pigMeatShoppingCarList) {
        super(context, R.style.custom_dialog);
        this.myClickListener = myClickListener;
        this.context = context;
        this.pigMeatShoppingCarList = pigMeatShoppingCarList;
    }

    private ListView rlv_shopping_car_bottom_popup_dialog_list;
    /**
     * The dialog keeps the caller's list reference, so removals and clears done here also show in
     * the caller's list.
     */
    private ArrayList<PigMeatRegisterModel.DataBean>               pigMeatShoppingCarList;
    private CommonAdapter<PigMeatRegisterModel.DataBean> pigMeatShoppingCarModelCommonAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        conentView = LayoutInflater.from(context).inflate(R.layout.pig_open_order_with_order_middle_dialog, null);
        rl_delete = (RelativeLayout) conentView.findViewById(R.id.rl_delete);
        rl_delete.setOnClickListener(this);
        custom_empty_layout = (ViewStub) conentView.findViewById(R.id.custom_empty_layout);
        rlv_shopping_car_bottom_popup_dialog_list = (ListView) conentView.findViewById(R.id.rlv_shopping_car_middle_popup_dialog_list);
        // On first creation mView is still null, so a non-empty list changes nothing here. An
        // empty list shows the no-data placeholder at once.
        if (pigMeatShoppingCarList.size() > 0) {
            if (mView != null) {
                mView.setVisibility(View.GONE);
            }
        } else {
            inflateView(0);
        }
        pigMeatShoppingCarModelCommonAdapter = new CommonAdapter<PigMeatRegisterModel.DataBean>(context, R.layout.pig_meat_with_order_middle_popup_dialog_list_item, pigMeatShoppingCarList) {
            @Override
            protected void fillItemData(CommonViewHolder viewHolder, int position, final PigMeatRegisterModel.DataBean item) {
                viewHolder.setTextForTextView(R.id.tv_pig_meat_with_order_middle_popup_dialog_list_item_buyer, item.getCustomername());
                viewHolder.setTextForTextView(R.id.tv_pig_meat_with_order_middle_popup_dialog_list_item_date, item.getCreatetime());
                // The slice count and total price are passed as format arguments to string
                // resources, not shown raw.
                viewHolder.setTextForTextView(R.id.tv_pig_meat_with_order_middle_popup_dialog_list_item_number, context.getString(R.string.pig_meat_open_order_all_count_slice, item.getSumdeskcount()));
                viewHolder.setTextForTextView(R.id.tv_pig_meat_with_order_middle_popup_dialog_list_item_price, context.getString(R.string.open_order_price_yuan, item.getTotalprice()));
                // item is final so both the confirm callback and delOrderItem can use the row's
                // own bean after the row is recycled.
                viewHolder.setOnClickListener(R.id.iv_pig_meat_open_oder_select_pig_listview_item_del_icon, new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {

                        CommonAlertDialog commonAlertDialog = new CommonAlertDialog(context, new CommonAlertDialog.PickDialogListener() {
                            @Override
                            public void onRightBtnClick() {
                                // Casts the activity to CommonBaseActivity; any other activity
                                // type would fail here when deletion is confirmed.
                                CommonBaseActivity commonBaseActivity = (CommonBaseActivity) context;
                                commonBaseActivity.showProgressDialog(context.getString(R.string.the_loading));
                                Map<String, String> map = new HashMap<>();
                                // A single delete sends just this id, with no trailing comma.
                                // Compare the clear-all path, which adds one after each id.
                                StringBuffer stringBuffer = new StringBuffer();
                                stringBuffer.append(item.getId());
                                delOrderItem(true, item, v, commonBaseActivity, map, stringBuffer);
                            }

                            @Override
                            public void onLeftBtnClick() {

                            }
                        });
                        commonAlertDialog.show();
                        commonAlertDialog.setMiddleMessage(context.getString(R.string.pig_meat_open_order_list_del_tip));
                    }
                });
            }
        };
        rlv_shopping_car_bottom_popup_dialog_list.setAdapter(pigMeatShoppingCarModelCommonAdapter);
        // A row tap closes the dialog first, then sends the tapped bean with flag 0, so the
        // listener can tell a pick from a delete.
        rlv_shopping_car_bottom_popup_dialog_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                dismiss();
                PigMeatRegisterModel.DataBean dataBean = (PigMeatRegisterModel.DataBean) parent.getItemAtPosition(position);
                myClickListener.onItemClick(v, position, dataBean, 0);

            }
        });

        tv_clear_shopping_order = (TextView) conentView.findViewById(R.id.tv_clear_shopping_order);
        tv_clear_shopping_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonBaseActivity commonBaseActivity = (CommonBaseActivity) context;
                commonBaseActivity.showProgressDialog(context.getString(R.string.the_loading));
                Map<String, String> map = new HashMap<>();
                StringBuffer stringBuffer = new StringBuffer();
                // Each id is followed by a comma, so ids 7 and 9 give "7,9,", and the trailing
                // comma is sent as is.
                for (PigMeatRegisterModel.DataBean dataBean : pigMeatShoppingCarList) {
                    stringBuffer.append(dataBean.getId());
                    stringBuffer.append(",");
                }
                // item is null for clear-all, so the listener gets null with flag 2. It must not
                // use the bean in that case.
                delOrderItem(false, null, v, commonBaseActivity, map, stringBuffer);

            }
        });


        // Outside touches do not close this dialog. It closes through rl_delete, a row pick, or a
        // dismiss from outside.
        setCanceledOnTouchOutside(false);
        setContentView(conentView);
    }


    /**
     * 占位布局
     */
    public void inflateView(int requestCode) {
        // Only the first call inflates the stub. Later calls reuse mView and just make it visible
        // again.
        if (custom_empty_layout != null && mView == null) {
            mView = custom_empty_layout.inflate();
        } else {
            mView.setVisibility(View.VISIBLE);
        }

        // After the visibility step, a non-empty list hides the placeholder again, so it is only
        // left visible when there are no orders.
        if (pigMeatShoppingCarList != null && pigMeatShoppingCarList.size() > 0) {
            if (mView != null) {
                mView.setVisibility(View.GONE);
            }
        }
        if (mView != null) {
            CustomImageView view = (CustomImageView) mView.findViewById(R.id.custom_empty_iv);
            TextView custom_empty_tv1 = (TextView) mView.findViewById(R.id.custom_empty_tv1);
            TextView custom_empty_tv2 = (TextView) mView.findViewById(R.id.custom_empty_tv2);
            TextView btn_time_out_refresh = (TextView) mView.findViewById(R.id.btn_time_out_refresh);
            // Code 0 hides the second text line and the refresh button and shows only the no-data
            // message.
            if (requestCode == 0) {
                view.setLoadSrcDrawable(R.mipmap.tip_no_loding_scuesson);
                custom_empty_tv1.setText(R.string.search_no_data_tip);
                custom_empty_tv2.setVisibility(View.GONE);
                btn_time_out_refresh.setVisibility(View.GONE);
            } else if (requestCode == ComConstant.NET_TIME_OUT) {
                view.setLoadSrcDrawable(R.mipmap.ic_wifi_disabled);
                custom_empty_tv1.setText(R.string.wifi_disabled_hint_1);
                custom_empty_tv2.setText(R.string.wifi_disabled_hint_2);
                custom_empty_tv2.setVisibility(View.VISIBLE);
                btn_time_out_refresh.setVisibility(View.VISIBLE);
            } else if (requestCode == ComConstant.NET_NO_CONNECTION_ERROR) {
                view.setLoadSrcDrawable(R.mipmap.ic_wifi_disabled);
                custom_empty_tv1.setText(R.string.net_work_net_error);
                custom_empty_tv2.setText(R.string.wifi_disabled_hint_2);
                custom_empty_tv2.setVisibility(View.VISIBLE);
                btn_time_out_refresh.setVisibility(View.GONE);
            } else {
                view.setLoadSrcDrawable(R.mipmap.ic_wifi_disabled);
                custom_empty_tv1.setText(R.string.service_err_tip);
                custom_empty_tv2.setText(R.string.wifi_disabled_hint_2);
                custom_empty_tv2.setVisibility(View.VISIBLE);
                btn_time_out_refresh.setVisibility(View.GONE);
            }
        }
    }


    private void delOrderItem(final boolean isSingle, final PigMeatRegisterModel.DataBean item, final View v, final CommonBaseActivity commonBaseActivity, Map<String, String> map, StringBuffer stringBuffer) {
        // The whole id string goes to the server under the single key "ids", whether it holds one
        // id or many.
        map.put("ids", stringBuffer.toString());

        // The reply is parsed into BaseModel. Its code and descs decide whether the local list
        // changes and what the toast says.
        RequestNetWork.getInstance().requestPostService(context, true, "release", ConstantURL.requestPorkDeleteRegister, map, BaseModel.class, new IResponseHandler() {
            @Override
            public void onSuccess(int statusCode, int isCache, String content, Object
                    t) {
                BaseModel baseModel = (BaseModel) t;
                // The progress dialog is hidden before anything else, so it closes whether or not
                // the delete succeeded.
                commonBaseActivity.hideProgressDialog();
                // Only code 0 changes the local list. Any other code leaves the rows as they are
                // but still shows the server's message.
                if (baseModel.code == 0) {
                    if (isSingle) {
                        // remove uses the captured bean, so the row that is removed is the one the
                        // user confirmed, even if positions have shifted.
                        pigMeatShoppingCarList.remove(item);
                        myClickListener.onItemClick(v, 0, item, 1);
                    } else {
                        pigMeatShoppingCarList.clear();
                        myClickListener.onItemClick(v, 0, item, 2);
                    }
                    // Refreshes the rows after the list change so the view matches the reduced
                    // list.
                    pigMeatShoppingCarModelCommonAdapter.notifyDataSetChanged();
                    // Once the last order is gone, the no-data placeholder is shown in place of
                    // the now-empty list.
                    if (pigMeatShoppingCarList.size() == 0) {
                        inflateView(0);
                    }
                }
                // The server's descs text is shown after every parsed reply, success or not.
                Utils.showToast(context, baseModel.descs);
            }

            @Override
            public void onFailure(int statusCode, int isCache, Exception error,
                                  Object t) {
                commonBaseActivity.hideProgressDialog();
            }

            @Override
            public void onSuccess(int statusCode, int isCache, byte[] response,
                                  Object t) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        // Only the rl_delete view is routed here, and tapping it just closes the dialog.
        if (view.getId() == R.id.rl_delete) {
            dismiss();
        }
    }

    public interface PickDialogListener {
        //左按钮被点击后的回调函数
        void onLeftBtnClick();

        //右按钮被点击后的回调函数
        void onRightBtnClick();
    }
}
