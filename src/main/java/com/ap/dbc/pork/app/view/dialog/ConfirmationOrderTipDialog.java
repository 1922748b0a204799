/*
 * Shows a bottom sheet that totals the selected orders and, on confirm, asks the server to request
 * seller payment for them. onCreate walks every group of the given list, sums amount, count,
 * weight and service fee over orders whose isSelect() is true, and records each one's number and
 * id in listBeansJson. onClick then posts that record and, on a zero code, opens the result screen
 * with the amount shown here. The hosting Activity must be a PendingSettlementActivity, since the
 * confirm path casts to it for its progress dialog.
 */
package com.ap.dbc.pork.app.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ap.dbc.pork.app.R;
import com.ap.dbc.pork.app.constants.Constants;
import com.ap.dbc.pork.app.model.PayMentModel;
import com.ap.dbc.pork.app.model.PendingModel;
import com.ap.dbc.pork.app.network.ConstantURL;
import com.ap.dbc.pork.app.ui.activity.pigmeattradingmanage.PendingSettlementActivity;
import com.ap.dbc.pork.app.ui.activity.pigmeattradingmanage.PendingSettlementResultActivity;
import com.ap.dbc61.common.listener.MyClickListener;
import com.ap.dbc61.common.network.IResponseHandler;
import com.ap.dbc61.common.network.RequestNetWork;
import com.ap.dbc61.common.utils.GsonUtils;
import com.ap.dbc61.common.utils.MathUtils;
import com.ap.dbc61.common.utils.ScreenUtil;
import com.ap.dbc61.common.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Bottom dialog summarizing the selected orders and requesting seller payment for them.
 */
public class ConfirmationOrderTipDialog extends Dialog implements View.OnClickListener {
    private Activity context;
    private MyClickListener myClickListener;
    private View conentView;
    private RelativeLayout rl_delete;
    private TextView tv_ok_order;
    private TextView tv_confirmation_order_total;
    private TextView tv_confirmation_order_qty;
    private TextView tv_confirmation_order_weight;
    private TextView tv_confirmation_order_fee;
    private TextView tv_confirmation_order_amount;
    /**
     * Passed unchanged to the result screen as the isMarkerOwnBusiness extra.
     */
    private boolean isMarkerOwnBusiness;

    public interface PickDialogListener {
        public void onRightBtnClick();

        public void onLeftBtnClick();
    }

    private List<PendingModel.DataBean> dataBeanList;
    /**
     * Wrapper around the orders to send: a data list of order number and id pairs, filled in
     * onCreate and sent as JSON under idsStr.
     */
    private ListBean listBeansJson = new ListBean();

    public ConfirmationOrderTipDialog(Activity context, List<PendingModel.DataBean> dataBeanList, boolean isMarkerOwnBusiness) {
        super(context, R.style.custom_dialog);
        this.context = context;
        this.dataBeanList = dataBeanList;
        this.isMarkerOwnBusiness = isMarkerOwnBusiness;
    }

    private static class ListBean {
        public List<OrderInfo> data = new ArrayList<>();

        public static class OrderInfo {
            public String orderInfoNo;
            public String orderInfoId;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LayoutInflater inflater = LayoutInflater.from(context);
        conentView = inflater.inflate(R.layout.pig_confirmation_order_dialog, null);

        rl_delete = (RelativeLayout) conentView.findViewById(R.id.rl_delete);
        rl_delete.setOnClickListener(this);

        // Emptied before the loop, so a later onCreate on the same instance does not send the same
        // orders twice.
        if (listBeansJson.data != null) {
            listBeansJson.data.clear();
        }
        double total = 0;//总合计金额
        double weight = 0;//总重量
        double fee = 0;//总服务费
        int count = 0;//总数量
        for (PendingModel.DataBean group : dataBeanList) {
            for (PendingModel.DataBean.ListBean order : group.getList()) {
                if (order.isSelect()) {
                    // Each selected order adds its total, count, weight and bargain-or-trade fee;
                    // with nothing selected every figure stays zero and data stays empty.
                    total = MathUtils.getaddDouble(total, order.getTotal());//总合计金额
                    count = count + order.getCount();//总数量
                    weight = MathUtils.getaddDouble(weight, order.getWeight());//总重量
                    fee = MathUtils.getaddDouble(fee, order.getBargainortradefee());//总服务费

                    ListBean.OrderInfo orderInfo = new ListBean.OrderInfo();
                    orderInfo.orderInfoNo = order.getOrderInfoNo();
                    orderInfo.orderInfoId = order.getOrderInfoId();
                    listBeansJson.data.add(orderInfo);
                }
            }
        }

        tv_confirmation_order_total = (TextView) conentView.findViewById(R.id.tv_confirmation_order_total);
        // Only the total goes through the pattern ###,##0.00, while count, weight and fee are
        // concatenated as raw numbers; a weight of 12.5 shows as "12.5".
        tv_confirmation_order_total.setText(context.getString(R.string.open_order_price_yuan, "" + MathUtils.numberFormat(total, "###,##0.00")));

        tv_confirmation_order_qty = (TextView) conentView.findViewById(R.id.tv_confirmation_order_qty);
        tv_confirmation_order_qty.setText(context.getString(R.string.pig_meat_open_order_all_count_slice, "" + count));

        tv_confirmation_order_weight = (TextView) conentView.findViewById(R.id.tv_confirmation_order_weight);
        tv_confirmation_order_weight.setText(context.getString(R.string.pig_tally_tag_date_list_item_trally_weight_txt, "" + weight));

        tv_confirmation_order_fee = (TextView) conentView.findViewById(R.id.tv_confirmation_order_fee);
        // The fee is shown as a deduction by prefixing "-"; a fee sum of 5.0 becomes "-" followed
        // by the yuan string built from "5.0".
        tv_confirmation_order_fee.setText("-" + context.getString(R.string.open_order_price_yuan, "" + fee));

        tv_confirmation_order_amount = (TextView) conentView.findViewById(R.id.tv_confirmation_order_amount);
        // The amount is total minus fee in the same pattern; with totals 100 and 50 and fees 3 and
        // 2 it is built from 150 minus 5. This displayed text later becomes the amount extra for
        // the result screen.
        tv_confirmation_order_amount.setText("" + context.getString(R.string.open_order_price_yuan, MathUtils.numberFormat(MathUtils.getaMinusFloat(total, fee), "###,##0.00")));

        tv_ok_order = (TextView) conentView.findViewById(R.id.tv_ok_order);
        tv_ok_order.setOnClickListener(this);

        // Outside taps do not close it; the close area or a successful confirm dismisses it.
        setCanceledOnTouchOutside(false);
        setContentView(conentView);
        Window dialogWindow = getWindow();
        // Pinned to the bottom and stretched to the full screen width reported by ScreenUtil.
        dialogWindow.setGravity(Gravity.BOTTOM);

        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        p.width = ScreenUtil.getInstance(context).getScreenWidth();
        dialogWindow.setAttributes(p);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_delete:
                dismiss();
                break;
            case R.id.tv_ok_order:
                // This cast requires that the dialog was built with a PendingSettlementActivity;
                // any other Activity fails here with ClassCastException.
                final PendingSettlementActivity pendingSettlementActivity = (PendingSettlementActivity) context;
                pendingSettlementActivity.showProgressDialog(context.getString(R.string.diglog_plases_wait));
                Map<String, String> params = new HashMap<String, String>();
                // Sends every selected order in one request as a JSON string under idsStr.
                params.put("idsStr", GsonUtils.toJson(listBeansJson));
                RequestNetWork.getInstance().requestPostService(context,
                        true,
                        "release",
                        ConstantURL.requestPaymentSeller,
                        params,
                        PayMentModel.class,
                        new IResponseHandler() {
                            @Override
                            public void onSuccess(int statusCode, int isCache, byte[] response, Object t) {

                            }

                            @Override
                            public void onSuccess(int statusCode, int isCache, String content, Object t) {
                                PayMentModel payMentModel = (PayMentModel) t;
                                // The progress dialog is hidden before branching, so it closes on
                                // both outcomes.
                                pendingSettlementActivity.hideProgressDialog();
                                // Code 0 starts the result screen for result with
                                // ACTIVITY_CONFIRMATION_RESULT, so the host gets the outcome in
                                // onActivityResult; only then is this dialog dismissed.
                                if (payMentModel.code == 0) {
                                    Intent intent = new Intent(context, PendingSettlementResultActivity.class);
                                    intent.putExtra("amount", tv_confirmation_order_amount.getText().toString());
                                    intent.putExtra("isMarkerOwnBusiness", isMarkerOwnBusiness);
                                    context.startActivityForResult(intent, Constants.ACTIVITY_CONFIRMATION_RESULT);

                                    dismiss();
                                } else {
                                    // Any other code shows the server's descs and leaves the
                                    // dialog open, so the user can confirm again.
                                    Utils.showToast(context, payMentModel.descs);
                                }

                            }

                            @Override
                            public void onFailure(int statusCode, int isCache, Exception error, Object t) {
                                // On failure only the progress dialog closes; no message is shown
                                // and the dialog stays open.
                                pendingSettlementActivity.hideProgressDialog();
                            }

                        });
                break;
        }
    }
}
