/*
 * Shows the details of a single buyer order identified by the orderNo intent extra. onCreate reads
 * the extra and calls initView, which binds the views and then calls initData to post the order
 * request. On a code 0 reply, setData fills the text fields, builds a QR image from the returned
 * link or hides that block, and sets the product list adapter. The filter query callback is
 * implemented but does nothing.
 */
package com.ap.dbc.pork.app.ui.activity.pigmeattradingmanage;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ap.dbc.pork.app.R;
import com.ap.dbc.pork.app.adapter.PorkProductListAdapter;
import com.ap.dbc.pork.app.model.PorkOrderDetailBean;
import com.ap.dbc.pork.app.network.ConstantURL;
import com.ap.dbc.pork.app.view.dialog.PorkStatisticFilterPopup;
import com.ap.dbc.pork.app.view.zxing.decode.EncodingHandler;
import com.ap.dbc61.common.CommonBaseActivity;
import com.ap.dbc61.common.listener.BackListener;
import com.ap.dbc61.common.network.IResponseHandler;
import com.ap.dbc61.common.network.RequestNetWork;
import com.ap.dbc61.common.utils.MathUtils;
import com.ap.dbc61.common.view.imageview.CustomImageView;
import com.ap.dbc61.common.view.listview.NoScrollListView;
import com.ap.dbc61.common.view.textview.MyTextView;
import com.google.zxing.WriterException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 类名称：PorkBuyerOrderDetailActivity
 * 类的介绍：买方订单详情
 */
public class PorkBuyerOrderDetailActivity extends CommonBaseActivity implements
        PorkStatisticFilterPopup.ClickQueryListener {
    private String orderNo;
    private NoScrollListView list_product;
    private TextView tv_market_name;
    private TextView tv_trade_type;
    private TextView tv_order_time;
    private TextView tv_retrospect_number;
    private TextView tv_order_number;
    private TextView tv_seller_name;
    private TextView tv_buyer_name;
    private TextView tv_pork_pieces;
    private TextView tv_pork_total_weight;
    private TextView tv_pork_total_money;
    private TextView tv_product_name;
    private View layout_think_change;
    private PorkProductListAdapter adapter;
    private Bitmap qrCodeBitmap;
    private CustomImageView iv_think_change;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pork_buyer_order_detail);
        // A missing extra leaves orderNo null, and the request sends it as is.
        orderNo = getIntent().getStringExtra("orderNo");
        initView();
    }

    @Override
    public void initView() {
        MyTextView title_mid_tv = (MyTextView) findViewById(R.id.title_mid_tv);
        title_mid_tv.setText(R.string.order_detail_title);
        ImageView ivBack = (ImageView) findViewById(R.id.title_left_iv);
        ivBack.setOnClickListener(new BackListener(this));
        tv_market_name = (TextView) findViewById(R.id.tv_market_name);
        tv_trade_type = (TextView) findViewById(R.id.tv_trade_type);
        tv_order_time = (TextView) findViewById(R.id.tv_order_time);
        tv_retrospect_number = (TextView) findViewById(R.id.tv_retrospect_number);
        tv_order_number = (TextView) findViewById(R.id.tv_order_number);
        tv_seller_name = (TextView) findViewById(R.id.tv_seller_name);
        tv_buyer_name = (TextView) findViewById(R.id.tv_buyer_name);
        tv_pork_pieces = (TextView) findViewById(R.id.tv_pork_pieces);
        tv_pork_total_weight = (TextView) findViewById(R.id.tv_pork_total_weight);
        tv_pork_total_money = (TextView) findViewById(R.id.tv_pork_total_money);
        tv_product_name = (TextView) findViewById(R.id.tv_product_name);
        layout_think_change = findViewById(R.id.layout_think_change);
        iv_think_change = (CustomImageView) findViewById(R.id.iv_think_change);
        list_product = (NoScrollListView) findViewById(R.id.list_product);
        // initData must run after every view is bound, because setData writes to all of them when
        // the reply arrives.
        initData();
    }

    private void initData() {
        showProgressDialog(getString(R.string.diglog_plases_wait));
        Map<String, String> maps = new HashMap<>();
        maps.put("orderNo", orderNo);
        RequestNetWork.getInstance().requestPostService(this, true, "release", ConstantURL.requestGetPorkOrderInfo,
                maps, PorkOrderDetailBean.class, new IResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, int isCache, byte[] response, Object t) {

                    }

                    @Override
                    public void onSuccess(int statusCode, int isCache, String content, Object t) {
                        hideProgressDialog();
                        PorkOrderDetailBean bean = (PorkOrderDetailBean) t;
                        // Any code other than 0 shows the server's message and leaves the fields
                        // empty.
                        if (bean.code == 0) {
                            PorkOrderDetailBean.DataBean dataBean = bean.getData();
                            setData(dataBean);
                        } else {
                            showToast(bean.descs);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, int isCache, Exception error, Object t) {
                        hideProgressDialog();
                    }
                });
    }

    private void setData(PorkOrderDetailBean.DataBean dataBean) {
        tv_retrospect_number.setText(dataBean.getTraceCode());
        tv_order_time.setText(dataBean.getCreateTime());
        tv_market_name.setText(dataBean.getMarketName());
        tv_order_number.setText(dataBean.getOrderNo());
        tv_seller_name.setText(dataBean.getSupplier());
        tv_buyer_name.setText(dataBean.getUnderwriter());
        // Concatenating with "" turns the count into a String, so setText never reads a number as
        // a string resource ID.
        tv_pork_pieces.setText(dataBean.getCount() + "");
        tv_pork_total_weight.setText(dataBean.getWeight() + "公斤");
        // totalPrice arrives as text and must parse as a number, since parseDouble throws
        // otherwise; the grouping pattern with two decimals would show 12345.6 as 12,345.60.
        tv_pork_total_money.setText(getString(R.string.open_order_price_yuan, MathUtils.numberFormat(Double.parseDouble(dataBean.getTotalPrice()), "###,##0.00")));
        // The QR block is hidden only when the link is empty or missing; a link that fails to
        // encode leaves the block visible with no image.
        if (!TextUtils.isEmpty(dataBean.getQRCodeUrlString())) {
            createQR_Code(dataBean.getQRCodeUrlString());
        } else {
            layout_think_change.setVisibility(View.GONE);
        }
        List<PorkOrderDetailBean.DataBean.TallyDetailListBean> dataList = dataBean.getTallyDetailList();
        // The list adapter is created anew for each reply rather than updated.
        adapter = new PorkProductListAdapter(PorkBuyerOrderDetailActivity.this, 1, dataList);
        list_product.setAdapter(adapter);
    }

    /**
     * 生成二维码
     *
     * @param url
     */
    public void createQR_Code(String url) {
        try {
            // setData checks for an empty link before calling, so the toast branch runs only for
            // other callers that pass "".
            if (!url.equals("")) {
                qrCodeBitmap = EncodingHandler.createQRCode(url, 450);
                iv_think_change.setImageBitmap(qrCodeBitmap);
            } else {
                showToast("Text can not be empty");
            }

        } catch (WriterException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void clickQuery(String startTime, String endTime) {

    }
}
