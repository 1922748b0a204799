/*
 * Shows one settlement record from the history list and links to its related orders. The record
 * arrives in the intent as a serialized LiquidationHistoryModel.DataBean under "orderDetail".
 * onCreate reads the extras before initView, which fills the value fields from the record and
 * picks a status icon and text from its rollback and pay flags. Tapping the related-order row
 * opens PendingSettlementDetailRelevantOrderActivity with the record's bargainorsettoid and the
 * own-business flag.
 */
package com.ap.dbc.pork.app.ui.activity.pigmeattradingmanage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ap.dbc.pork.app.R;
import com.ap.dbc.pork.app.model.LiquidationHistoryModel;
import com.ap.dbc61.common.CommonBaseActivity;
import com.ap.dbc61.common.listener.BackListener;
import com.ap.dbc61.common.utils.MathUtils;
import com.ap.dbc61.common.view.imageview.CustomImageView;
import com.ap.dbc61.common.view.textview.MyTextView;

public class PendingSettlementDetailActivity extends CommonBaseActivity implements View.OnClickListener {
    private MyTextView commond_title;
    /**
     * The related-orders row; initView makes it visible only for records that were not rolled back
     * and have pay flag 0 or 1.
     */
    private View cly_detail_relevant_order;
    private TextView tv_pending_settlement_detail_amout;
    private TextView tv_detail_total_money_vaule;
    private TextView tv_detail_count_product_vaule;
    private TextView tv_detail_fee_vaule;
    private TextView tv_detail_clear_amount_vaule;
    private TextView tv_detail_clear_time_vaule;
    private TextView tv_detail_clear_order_vaule;
    private TextView tv_detail_count_weight_vaule;
    /**
     * Null when the extra is missing; initView then leaves every value field as laid out.
     */
    private LiquidationHistoryModel.DataBean orderDetail;
    private CustomImageView iv_pending_settlement_detail_ok_icon;
    private TextView tv_pending_settlement_detail_ok_icon;
    //是否为标记自养交易  true -- 自养交易 false -- 屠宰场
    private boolean isMarkerOwnBusiness;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pending_settlement_detail);
        // Read before initView, which fills the screen from it.
        orderDetail = (LiquidationHistoryModel.DataBean) getIntent().getSerializableExtra("orderDetail");
        isMarkerOwnBusiness = getIntent().getBooleanExtra("isMarkerOwnBusiness",false);
        initView();
    }

    @Override
    public void initView() {
        ImageView back = (ImageView) findViewById(R.id.title_left_iv);
        back.setOnClickListener(new BackListener(this));
        commond_title = (MyTextView) findViewById(R.id.title_mid_tv);
        commond_title.setText(R.string.pending_settlement_detail_title);
        // The listener is set whatever the visibility; the row only gets taps once it is visible.
        cly_detail_relevant_order = findViewById(R.id.cly_detail_relevant_order);
        cly_detail_relevant_order.setOnClickListener(this);
        tv_pending_settlement_detail_amout = (TextView) findViewById(R.id.tv_pending_settlement_detail_amout);
        tv_detail_total_money_vaule = (TextView) findViewById(R.id.tv_detail_total_money_vaule);
        tv_detail_count_product_vaule = (TextView) findViewById(R.id.tv_detail_count_product_vaule);
        tv_detail_fee_vaule = (TextView) findViewById(R.id.tv_detail_fee_vaule);
        tv_detail_clear_amount_vaule = (TextView) findViewById(R.id.tv_detail_clear_amount_vaule);
        tv_detail_clear_time_vaule = (TextView) findViewById(R.id.tv_detail_clear_time_vaule);
        tv_detail_clear_order_vaule = (TextView) findViewById(R.id.tv_detail_clear_order_vaule);
        tv_detail_count_weight_vaule = (TextView) findViewById(R.id.tv_detail_count_weight_vaule);
        iv_pending_settlement_detail_ok_icon = (CustomImageView) findViewById(R.id.iv_pending_settlement_detail_ok_icon);
        tv_pending_settlement_detail_ok_icon = (TextView) findViewById(R.id.tv_pending_settlement_detail_ok_icon);
        if (orderDetail != null) {
            // The header amount and the clearing amount both show getFactmoney, and the total
            // shows getTotal, all with the ###,##0.00 pattern. The fee is prefixed with a minus
            // and printed unformatted, as are weight and count.
            tv_pending_settlement_detail_amout.setText(""+getString(R.string.open_order_price_yuan, "" + MathUtils.numberFormat(orderDetail.getFactmoney(), "###,##0.00")));
            tv_detail_total_money_vaule.setText(""+getString(R.string.open_order_price_yuan, "" + MathUtils.numberFormat(orderDetail.getTotal(), "###,##0.00")));
            tv_detail_count_weight_vaule.setText(""+getString(R.string.pig_tally_tag_date_list_item_trally_weight_txt, "" + orderDetail.getWeight()));
            tv_detail_count_product_vaule.setText(""+getString(R.string.pig_meat_open_order_all_count_slice, "" + orderDetail.getCount()));
            tv_detail_fee_vaule.setText("-"+getString(R.string.open_order_price_yuan, "" + orderDetail.getBargainortradefee()));
            tv_detail_clear_amount_vaule.setText(getString(R.string.open_order_price_yuan, "" + MathUtils.numberFormat(orderDetail.getFactmoney(), "###,##0.00")));
            tv_detail_clear_time_vaule.setText(""+orderDetail.getDate());
            tv_detail_clear_order_vaule.setText(""+orderDetail.getOrderInfoId());
            // A non-zero rollbacked shows the cancelled state and leaves the related-order row at
            // its layout visibility. Otherwise payflag 0 means processing and 1 complete, and both
            // reveal that row. Any other payflag leaves the icon, text and row untouched.
            if (orderDetail.getRollbacked() == 0) {
                if (orderDetail.getPayflag() == 0) {
                    iv_pending_settlement_detail_ok_icon.setLoadSrcDrawable(R.drawable.ic_flag_state_processing_icon);
                    tv_pending_settlement_detail_ok_icon.setText(getString(R.string.pay_flag_state));
                    cly_detail_relevant_order.setVisibility(View.VISIBLE);
                } else if (orderDetail.getPayflag() == 1) {
                    iv_pending_settlement_detail_ok_icon.setLoadSrcDrawable(R.drawable.ic_pending_settlement_detail_ok_icon);
                    tv_pending_settlement_detail_ok_icon.setText(getString(R.string.pay_flag_complete));
                    cly_detail_relevant_order.setVisibility(View.VISIBLE);
                }
            } else {
                iv_pending_settlement_detail_ok_icon.setLoadSrcDrawable(R.drawable.ic_flag_state_cancel_order_icon);
                tv_pending_settlement_detail_ok_icon.setText(getString(R.string.pay_flag_cancel_order));
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cly_detail_relevant_order:
                Intent intent = new Intent(this, PendingSettlementDetailRelevantOrderActivity.class);
                intent.putExtra("bargainorsettoid", orderDetail.getBargainorsettoid());
                // The flag received from the history list is forwarded unchanged, so the next
                // screen runs in the same mode.
                intent.putExtra("isMarkerOwnBusiness",isMarkerOwnBusiness);
                startActivity(intent);
                break;
        }
    }
}
