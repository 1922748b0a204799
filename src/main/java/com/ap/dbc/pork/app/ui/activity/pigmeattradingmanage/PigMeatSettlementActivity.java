/*
 * Shows the settlement for a cart passed in by the launching intent: a header with a QR code, the
 * order total and the item count, followed by one row per cart item. The QR code encodes the
 * order-detail page URL plus an orderId that getCurrTotal takes from the items. Both title
 * buttons, and any DbcMessage that arrives, close the screen with
 * Constants.ACTIVITY_CONTINUE_RESULT.
 */
package com.ap.dbc.pork.app.ui.activity.pigmeattradingmanage;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ap.dbc.pork.app.R;
import com.ap.dbc.pork.app.constants.Constants;
import com.ap.dbc.pork.app.model.PigMeatShoppingCarModel;
import com.ap.dbc.pork.app.network.ConstantURL;
import com.ap.dbc.pork.app.view.zxing.decode.EncodingHandler;
import com.ap.dbc61.common.CommonBaseActivity;
import com.ap.dbc61.common.adapter.CommonAdapter;
import com.ap.dbc61.common.adapter.CommonViewHolder;
import com.ap.dbc61.common.model.DbcMessage;
import com.ap.dbc61.common.view.textview.MyTextView;
import com.google.zxing.WriterException;

import java.util.ArrayList;

public class PigMeatSettlementActivity extends CommonBaseActivity implements View.OnClickListener {


    private ArrayList<PigMeatShoppingCarModel.DataBean> pigMeatShoppingCarList;
    private PigMeatShoppingCarModel pigMeatShoppingCarModel;
    private CommonAdapter pigMeatShoppingCarModelCommonAdapter;
    private ListView rlv_shopping_car_bottom_popup_dialog_list;
    private TextView tv_scan_pig_open_order_qr_order_all_price;
    private String qrStr;
    private ImageView iv_qr_code_img;
    private TextView title_right_tv;
    private TextView tv_pig_meat_open_order_scan_bussiness_qr_product_sum;
    private String buyersCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pig_meat_settlement);

        pigMeatShoppingCarModel = (PigMeatShoppingCarModel) getIntent().getSerializableExtra("pigMeatShoppingCarModel");
        // The launching intent must carry a PigMeatShoppingCarModel under
        // "pigMeatShoppingCarModel"; its data list backs both the adapter and getCurrTotal.
        pigMeatShoppingCarList = (ArrayList<PigMeatShoppingCarModel.DataBean>) pigMeatShoppingCarModel.getData();
        initView();
    }

    @Override
    public void initView() {

        MyTextView title_mid_tv = (MyTextView) findViewById(R.id.title_mid_tv);
        title_mid_tv.setText(R.string.pig_meat_open_order_product_settlement_list);
        ImageView title_left_iv = (ImageView) findViewById(R.id.title_left_iv);
        title_left_iv.setOnClickListener(this);
        title_right_tv = (MyTextView) findViewById(R.id.title_right_tv);
        title_right_tv.setText(getString(R.string.pig_meat_open_order_product_settlement_continue_openorder));
        title_right_tv.setOnClickListener(this);
        rlv_shopping_car_bottom_popup_dialog_list = (ListView) findViewById(R.id.lv_pig_meat_open_order_scan_bussiness_qr_product_sum);
        // The header view is inflated without a parent and added before setAdapter, which ListView
        // required on platform versions before API 19.
        View headView = LayoutInflater.from(this).inflate(R.layout.pig_meat_settlement_listview_head_item, null);
        iv_qr_code_img = (ImageView) headView.findViewById(R.id.iv_qr_code_img);
        tv_scan_pig_open_order_qr_order_all_price = (TextView) headView.findViewById(R.id.tv_scan_pig_open_order_qr_order_all_price);
        tv_pig_meat_open_order_scan_bussiness_qr_product_sum = (TextView) headView.findViewById(R.id.tv_pig_meat_open_order_scan_bussiness_qr_product_sum);
        rlv_shopping_car_bottom_popup_dialog_list.addHeaderView(headView);
        // Each row shows one cart item's desk id, name, per-desk and trade amounts, and trade and
        // waste weights; numbers are turned into strings with + "" for the text setters.
        pigMeatShoppingCarModelCommonAdapter = new CommonAdapter<PigMeatShoppingCarModel.DataBean>(this, R.layout.pig_meat_shopping_car_scan_dialog_list_item, pigMeatShoppingCarList) {
            @Override
            protected void fillItemData(CommonViewHolder holder, int position, PigMeatShoppingCarModel.DataBean item) {
                holder.setTextForTextView(R.id.tv_pig_shopping_car_item_number, item.getDeskid() + "");
                holder.setTextForTextView(R.id.tv_pig_shopping_car_item_name_txt, item.getGoodsName() + "");
                holder.setTextForTextView(R.id.tv_pig_shopping_car_item_price_txt, getString(R.string.pay_discount_amount_price, item.getEveryDiskMoney() + ""));
                holder.setTextForTextView(R.id.tv_pig_shopping_car_item_price_valuse, getString(R.string.pay_discount_amount_price, item.getTrademoney() + ""));
                holder.setTextForTextView(R.id.tv_pig_shopping_car_item_deskweight_txt, getString(R.string.pig_tally_tag_date_list_item_trally_weight_txt, item.getTradeweight() + ""));
                holder.setTextForTextView(R.id.tv_pig_shopping_car_item_wasteweight_valuse, getString(R.string.pig_tally_tag_date_list_item_trally_weight_txt, item.getWasteweight() + ""));

            }
        };
        rlv_shopping_car_bottom_popup_dialog_list.setAdapter(pigMeatShoppingCarModelCommonAdapter);
        // getCurrTotal must run before qrStr is built on the next lines, because it is what
        // assigns orderId. Swapping the order would put "orderId=null" into the QR code.
        tv_scan_pig_open_order_qr_order_all_price.setText(getString(R.string.pay_discount_amount_price, getCurrTotal() + ""));
        tv_pig_meat_open_order_scan_bussiness_qr_product_sum.setText(getString(R.string.pig_meat_open_order_scan_bussiness_qr_product_sum, pigMeatShoppingCarList.size() + ""));
        qrStr = ConstantURL.requestH5ShoppingOrderDetail+ "?orderId=" + orderId;
        createQR_Code(qrStr);
    }


  private String  orderId;
  /**
   * Does not sum the items. Each pass overwrites orderId and trademoney, so the last item wins.
   * For items with summoney 30.0 and 45.0, it returns 45.0 and that item's orderId. On an empty
   * cart it returns 0 and orderId stays null.
   */
  private double  getCurrTotal(){
      double trademoney=0;
      for (PigMeatShoppingCarModel.DataBean dataBean : pigMeatShoppingCarList) {
              orderId = dataBean.getOrderId();
              trademoney = dataBean.getSummoney();
      }
      return trademoney;
  }
    public void createQR_Code(String qrStr) {
        try {
            // For the string built in initView, this branch is always taken, because the string
            // always contains "?orderId=". The toast is only reached when a caller passes "".
            if (!qrStr.equals("")) {
                //根据字符串生成二维码图片，第一个参数为需要生成的字符串，第2个为图片的大小（600*600）
                Bitmap qrCodeBitmap = EncodingHandler.createQRCode(qrStr, 600);
                //将二维码图片显示在 iv_qr_code_img 上
                iv_qr_code_img.setImageBitmap(qrCodeBitmap);
            } else {
                showToast("Text can not be empty");
            }
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // The back arrow and "continue opening orders" both close the screen with the same result
        // code, so the caller cannot tell which one was tapped.
        switch (v.getId()) {
            case R.id.title_left_iv:
            case R.id.title_right_tv:
                setResult(Constants.ACTIVITY_CONTINUE_RESULT);
                finish();
                break;
        }
    }

    @Override
    public void getNotListeners(DbcMessage msg) {
        // Any DbcMessage that reaches this screen is taken as the buyer's payment: it opens the
        // paid screen, which prints the receipts, and closes this one with result 17, the same as
        // the title buttons.
        super.getNotListeners(msg);
        startActivity(new Intent(this, PigMeatOpenOrderScanResutSucceedPayActivity.class).putExtra("dbcMessage", msg));
        setResult(Constants.ACTIVITY_CONTINUE_RESULT);
        finish();
    }
}
