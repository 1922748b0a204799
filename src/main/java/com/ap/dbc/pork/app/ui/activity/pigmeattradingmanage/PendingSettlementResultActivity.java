/*
 * Shows the result of a settlement: the amount passed in the Intent, formatted into a string
 * resource, and a link to the clearing history. The back icon, the complete button and the
 * hardware back key each set the result code ACTIVITY_CONFIRMATION_RESULT with no data and close
 * the screen. The caller therefore gets the same code whichever way the user leaves.
 */
package com.ap.dbc.pork.app.ui.activity.pigmeattradingmanage;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ap.dbc.pork.app.R;
import com.ap.dbc.pork.app.constants.Constants;
import com.ap.dbc61.common.CommonBaseActivity;
import com.ap.dbc61.common.view.textview.MyTextView;

public class PendingSettlementResultActivity extends CommonBaseActivity implements View.OnClickListener {

    private TextView tv_ic_btn_result_complete, tv_pending_settlement_amount_of_settlement, tv_pending_history;

    private String amount;

    private boolean isMarkerOwnBusiness;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pending_settlement_result);
        // A missing amount extra is shown as the text null, because it is joined to an empty
        // string before formatting.
        amount = getIntent().getStringExtra("amount");
        isMarkerOwnBusiness = getIntent().getBooleanExtra("isMarkerOwnBusiness", false);

        initView();
    }

    @Override
    public void initView() {
        MyTextView commond_title = (MyTextView) findViewById(R.id.title_mid_tv);
        commond_title.setText(R.string.pending_settlement_title);
        ImageView title_left_iv = (ImageView) findViewById(R.id.title_left_iv);
        title_left_iv.setOnClickListener(this);

        tv_ic_btn_result_complete = (TextView) findViewById(R.id.tv_ic_btn_result_complete);
        tv_ic_btn_result_complete.setOnClickListener(this);

        tv_pending_settlement_amount_of_settlement = (TextView) findViewById(R.id.tv_pending_settlement_amount_of_settlement);
        tv_pending_settlement_amount_of_settlement.setText(getString(R.string.pending_settlement_amount_of_settlement, amount + ""));

        tv_pending_history = (TextView) findViewById(R.id.tv_pending_history);
        tv_pending_history.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.title_left_iv || id == R.id.tv_ic_btn_result_complete) {
            setResult(Constants.ACTIVITY_CONFIRMATION_RESULT, null);
            finish();
        } else if (id == R.id.tv_pending_history) {
            Intent intent = new Intent(PendingSettlementResultActivity.this, PendingSettlementLiquidationHistoryActivity.class);
            // Passes the flag on so the history screen can add selfType to its request.
            intent.putExtra("isMarkerOwnBusiness", isMarkerOwnBusiness);
            startActivity(intent);
        }
    }

    //按返回键时设置结果码并关闭页面
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key sets the result and finishes. Every key, back included, still goes on
        // to the base handler afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(Constants.ACTIVITY_CONFIRMATION_RESULT, null);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

}
