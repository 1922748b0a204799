/*
 * Loads one pork order from the server by the "orderId" and "type" intent extras and shows its
 * amount, status, buyer, time, order number and tally lines. For type "3" the title-bar text
 * becomes a print action: it binds the Sunmi inner printer, and only once that service connects
 * does the click fetch receipt data and print two slips in a row. For type "1" the same text
 * becomes a cancel action: it asks for confirmation, posts the cancellation, and on success
 * returns a result code and closes. The printer binding made in initView is released in onDestroy.
 */
package com.ap.dbc.pork.app.ui.activity.pigmeattradingmanage;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ap.dbc.pork.app.R;
import com.ap.dbc.pork.app.adapter.PorkProductListAdapter;
import com.ap.dbc.pork.app.model.PorkOrderDetailBean;
import com.ap.dbc.pork.app.network.ConstantURL;
import com.ap.dbc.pork.app.sunmi.AidlUtil;
import com.ap.dbc.pork.app.sunmi.TableItem;
import com.ap.dbc.pork.app.view.dialog.CommonAlertDialog;
import com.ap.dbc61.common.CommonBaseActivity;
import com.ap.dbc61.common.LoginInfo;
import com.ap.dbc61.common.constants.ComConstant;
import com.ap.dbc61.common.listener.BackListener;
import com.ap.dbc61.common.model.BaseModel;
import com.ap.dbc61.common.network.IResponseHandler;
import com.ap.dbc61.common.network.RequestNetWork;
import com.ap.dbc61.common.utils.MathUtils;
import com.ap.dbc61.common.utils.StringUtils;
import com.ap.dbc61.common.view.listview.NoScrollListView;
import com.ap.dbc61.common.view.textview.MyTextView;
import com.sunmi.peripheral.printer.InnerPrinterCallback;
import com.sunmi.peripheral.printer.InnerPrinterManager;
import com.sunmi.peripheral.printer.SunmiPrinterService;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 猪肉卖家订单详情
 */

public class PorkSellerOrderDetailActivity extends CommonBaseActivity implements View.OnClickListener {
    /**
     * Intent extra that picks the screen mode; only "3" (print) and "1" (cancel) change the
     * title-bar button, and it is also sent to the server as the order "type".
     */
    private String type;
    private String orderId; // 订单id
    private NoScrollListView list_product;
    private TextView tv_total_money;
    private TextView tv_order_state;
    private TextView tv_pork_buyer_name;
    private TextView tv_buyer_phone;
    private TextView tv_product_name;
    private TextView tv_trade_time;
    private TextView tv_trade_no;
    private TextView title_right_tv;
    /**
     * Rebuilt on each setData call from that response's tally list; it is not reused between
     * requests.
     */
    private PorkProductListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pork_seller_order_detail);
        // Both extras are read before initView runs, because initView and initData use them at
        // once; "type" must be present, since it is compared with equals and would throw if null.
        orderId = getIntent().getStringExtra("orderId");
        type = getIntent().getStringExtra("type");
        initView();
    }

    /**
     * When true, each request this screen sends (detail and print receipt, but not cancel) gets an
     * extra "selfType" = "1" parameter.
     */
    private boolean isMarkerOwnBusiness;

    @Override
    public void initView() {
        // Read here rather than in onCreate, but still before initData at the end of this method
        // builds the request that depends on it.
        isMarkerOwnBusiness = getIntent().getBooleanExtra("isMarkerOwnBusiness", false);
        MyTextView title_mid_tv = (MyTextView) findViewById(R.id.title_mid_tv);
        title_mid_tv.setText(R.string.order_detail_title);
        ImageView title_left_iv = (ImageView) findViewById(R.id.title_left_iv);
        title_left_iv.setOnClickListener(new BackListener(this));
        title_right_tv = (MyTextView) findViewById(R.id.title_right_tv);

        // Any other type value leaves the title-bar text with no text set here and no click
        // listener, so it does nothing.
        if (type.equals("3")) {
            title_right_tv.setText(getString(R.string.pork_seller_order_detail_print_ticket));
            title_right_tv.setVisibility(View.VISIBLE);
            try {
                // For print mode no click listener is set yet; innerPrinterCallback.onConnected
                // attaches it, so the print action cannot run before sunmiPrinterService is
                // non-null. A bind failure is only logged, and the button then stays inert.
                InnerPrinterManager.getInstance().bindService(this, innerPrinterCallback);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (type.equals("1")) {
            title_right_tv.setText(getString(R.string.order_cancel));
            // Cancel mode needs no printer, so the listener is attached at once.
            title_right_tv.setOnClickListener(this);
        }

        tv_total_money = (TextView) findViewById(R.id.tv_total_money);
        tv_order_state = (TextView) findViewById(R.id.tv_order_state);
        tv_pork_buyer_name = (TextView) findViewById(R.id.tv_pork_buyer_name);
        tv_buyer_phone = (TextView) findViewById(R.id.tv_buyer_phone);
        tv_product_name = (TextView) findViewById(R.id.tv_product_name);
        tv_trade_time = (TextView) findViewById(R.id.tv_trade_time);
        tv_trade_no = (TextView) findViewById(R.id.tv_trade_No);
        list_product = (NoScrollListView) findViewById(R.id.list_product);
        // Must come after every findViewById above, since the response handler's setData writes
        // into these views.
        initData();
    }

    private void initData() {
        // The dialog is hidden in both response callbacks, so it stays up until the server answers
        // or the request fails.
        showProgressDialog(getString(R.string.diglog_plases_wait));
        Map map = new HashMap();
        map.put("orderId", orderId);
        map.put("type", "" + type);
        if (isMarkerOwnBusiness) {
            map.put("selfType", "1");
        }
        RequestNetWork.getInstance().requestPostService(this, true, "release",
                ConstantURL.requestGetPorkOrderInfo, map, PorkOrderDetailBean.class, new IResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, int isCache, String content, Object t) {
                        PorkOrderDetailBean bean = (PorkOrderDetailBean) t;
                        hideProgressDialog();
                        // A non-zero code means the server rejected the request; its message is
                        // toasted and the views keep their layout defaults.
                        if (bean.code == 0) {
                            PorkOrderDetailBean.DataBean data = bean.getData();
                            setData(data);
                        } else {
                            showToast(bean.descs);
                        }
                    }

                    @Override
                    public void onSuccess(int statusCode, int isCache, byte[] response, Object t) {
                    }

                    @Override
                    public void onFailure(int statusCode, int isCache, Exception error, Object t) {
                        // A network failure only removes the spinner; no message is shown and the
                        // screen stays empty.
                        hideProgressDialog();
                    }
                });
    }

    private void setData(PorkOrderDetailBean.DataBean data) {
        // The amount string is parsed to a double and formatted with a grouped two-decimal
        // pattern, so "1234.5" is meant to show as 1,234.50 inside the currency string.
        tv_total_money.setText(getString(R.string.open_order_price_yuan
                ,MathUtils.numberFormat(Double.parseDouble(data.getAmount()),"###,##0.00")));
        // Only statuses "3" and "1" set the state text; any other status leaves whatever the
        // layout holds.
        if (data.getOrderStatus().equals("3")) {
            tv_order_state.setText(getString(R.string.pork_seller_order_detail_success));
        } else if (data.getOrderStatus().equals("1")) {
            tv_order_state.setText(getString(R.string.obligation));
        }
        tv_pork_buyer_name.setText(data.getName());
        tv_buyer_phone.setText(data.getPhone());
        tv_trade_time.setText(data.getCreateTime());
        tv_trade_no.setText(data.getOrderNo());
        tv_product_name.setText(data.getProductName());
        // The tally rows go to the list adapter here, and the same list type is printed row by row
        // in buyerPrint.
        List<PorkOrderDetailBean.DataBean.TallyDetailListBean> listBean = data.getTallyDetailList();
        adapter = new PorkProductListAdapter(this, 0, listBean);
        list_product.setAdapter(adapter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_right_tv://打印小票或取消订单
                // Shown for both modes; in cancel mode it stays up behind the confirmation dialog
                // and is hidden by whichever dialog button is pressed or by the cancel response.
                showProgressDialog(getString(R.string.diglog_plases_wait));
                // Declared final so the anonymous dialog listener below can add to it later; in
                // cancel mode only "orderId" goes in, never "selfType".
                final Map parmas = new HashMap();
                if (type.equals("3")) {
                    if (isMarkerOwnBusiness) {
                        parmas.put("selfType", "1");
                    }
                    parmas.put("orderId", orderId);
                    // Print mode asks the server for fresh receipt data instead of reusing what
                    // setData showed, so the slips reflect the server's current print fields.
                    RequestNetWork.getInstance().requestPostService(this, true, "release",
                            ConstantURL.requestPrintReceipts, parmas, PorkOrderDetailBean.class, new IResponseHandler() {
                                @Override
                                public void onSuccess(int statusCode, int isCache, String content, Object t) {
                                    PorkOrderDetailBean bean = (PorkOrderDetailBean) t;
                                    hideProgressDialog();
                                    if (bean.code == 0) {
                                        PorkOrderDetailBean.DataBean data = bean.getData();
                                        if (data != null) {
                                            // The two slips print back to back through the same
                                            // service: first the settlement slip, then the
                                            // confirmation slip. A null data body prints nothing
                                            // and shows no message.
                                            buyerPrint(data);
                                            confirmationOrderPrint(data);
                                        }
                                    } else {
                                        showToast(bean.descs);
                                    }
                                }

                                @Override
                                public void onSuccess(int statusCode, int isCache, byte[] response, Object t) {
                                }

                                @Override
                                public void onFailure(int statusCode, int isCache, Exception error, Object t) {
                                    hideProgressDialog();
                                }
                            });
                } else if (type.equals("1")) {
                    final CommonAlertDialog dialog = new CommonAlertDialog(this, new CommonAlertDialog.PickDialogListener() {
                        @Override
                        public void onLeftBtnClick() {
                            // Dismissing the confirmation only clears the spinner left from the
                            // click; no request is sent.
                            hideProgressDialog();
                        }

                        @Override
                        public void onRightBtnClick() {
                            // "orderId" is added only when the user confirms, so a dismissed
                            // dialog sends nothing.
                            parmas.put("orderId", orderId);
                            RequestNetWork.getInstance().requestPostService(PorkSellerOrderDetailActivity.this, true, "release",
                                    ConstantURL.requestDeleteOpenBill, parmas, BaseModel.class, new IResponseHandler() {
                                        @Override
                                        public void onSuccess(int statusCode, int isCache, String content, Object t) {
                                            BaseModel baseModel = (BaseModel) t;
                                            hideProgressDialog();
                                            // On code 0 the caller receives the cancel result code
                                            // and this screen closes; the server message is
                                            // toasted either way, so a refusal is also reported.
                                            if (baseModel.code == 0) {
                                                setResult(ComConstant.REQUST_PIG_ORDER_CANCEL_RESULT);
                                                finish();
                                            }
                                            showToast(baseModel.descs);
                                        }

                                        @Override
                                        public void onSuccess(int statusCode, int isCache, byte[] response, Object t) {
                                        }

                                        @Override
                                        public void onFailure(int statusCode, int isCache, Exception error, Object t) {
                                            hideProgressDialog();
                                        }
                                    });
                        }
                    });
                    dialog.show();
                    // The message is set after show, so the dialog must already be showing when
                    // its text is filled.
                    dialog.setMessage(getString(R.string.pig_meat_open_order_list_cancel_pig_number_tip));
                }

                break;
            default:
                break;
        }
    }

    //sunmi 用
    private SunmiPrinterService sunmiPrinterService;
    /**
     * print_size and error_level are passed unchanged as the size and level arguments of every
     * printQr call on both slips.
     */
    private int print_size = 4;
    private int error_level = 3;

    /**
     * Builds the settlement slip in print order: market name lines, title, header fields, a
     * four-column tally table, a count and weight row, fees, total, a QR code and a caption. It
     * relies on sunmiPrinterService having been set by onConnected.
     */
    private void buyerPrint(PorkOrderDetailBean.DataBean data) {
        AidlUtil aidlUtil = AidlUtil.getInstance(sunmiPrinterService);
        // An empty text line is sent first, and only on this slip; the confirmation slip starts
        // straight with the market name.
        aidlUtil.printText("", 12, false, false,1,1);
        aidlUtil.printText(data.getPrintMarketName(), 36, false, false,1,1);
        if (!StringUtils.isEmpty(data.getSubPrintMarketName())){
            aidlUtil.printText(data.getSubPrintMarketName(), 36, false, false,1,1);
        }
        aidlUtil.printText("肉类交易结算单", 24, false, false,1,1);
        aidlUtil.printText("(承销商联)", 24, false, false,1,1);
        aidlUtil.printText("--------------------------------", 24, false, false,0,1);
        aidlUtil.printText("时  间：" + data.getCreateTime(), 24, false, false,0,1);
        aidlUtil.printText("追溯码：" + data.getTradeno(), 24, false, false,0,1);
        aidlUtil.printText("订单号：" + data.getOrderNo(), 24, false, false,0,1);
        aidlUtil.printText("供货商：" + data.getBargainorname(), 24, false, false,0,1);
        aidlUtil.printText("进货商：" + data.getName(), 24, false, false,0,1);
        aidlUtil.printText("--------------------------------", 24, false, false,0,1);
        // The first row is the column header; every data row below uses the same four equal widths
        // and alignment so the columns line up.
        LinkedList<TableItem> tableItems = new LinkedList<TableItem>();
        TableItem tableItem = new TableItem();
        tableItem.setText(new String[]{"片号", "实重", "单价", "金额"});
        tableItem.setWidth(new int[]{1, 1, 1, 1});
        tableItem.setAlign(new int[]{0, 0, 0, 0});
        tableItems.add(tableItem);

        // One row per tally line, in list order. The third cell takes getTradeMoney under the
        // unit-price header and the fourth getTotalPrice under the amount header.
        for (PorkOrderDetailBean.DataBean.TallyDetailListBean item: data.getTallyDetailList()) {
            TableItem base = new TableItem();
            base.setText(new String[]{
                    item.getDeskId(),//片号
                    item.getTradeWeight(),//实重
                    item.getTradeMoney(),//单价
                    item.getTotalPrice()});//金额
            base.setWidth(new int[]{1, 1, 1, 1});
            base.setAlign(new int[]{0, 0, 0, 0});
            tableItems.add(base);
        }
        // The main table and the two-cell summary row are printed as separate tables, each with
        // its own alignment argument (1 and 0).
        aidlUtil.printTable(tableItems,1);
        LinkedList<TableItem> numberItems = new LinkedList<TableItem>();
        TableItem numberTableItem = new TableItem();
        numberTableItem.setText(new String[]{"片数："+data.getSumdeskcount(),"总重量："+data.getSumweight()});
        numberTableItem.setWidth(new int[]{1, 1});
        numberTableItem.setAlign(new int[]{0, 0});
        numberItems.add(numberTableItem);
        aidlUtil.printTable(numberItems,0);
        aidlUtil.printText("--------------------------------", 24, false, false,0,1);
        aidlUtil.printText("佣金："+data.getVendeetradefee(), 24, false, false,0,1);
        LoginInfo loginInfo = LoginInfo.getInstance(this);
        // The same fee value is labelled by the logged-in account type: type 1 prints it as a
        // tie-band fee, type 2 as "other", and any other type leaves the line out.
        if(loginInfo.type ==1 ){
            aidlUtil.printText("扎带费："+data.getSumbandagefee(), 24, false, false,0,1);
        }else if(loginInfo.type ==2 ){
            aidlUtil.printText("其它："+data.getSumbandagefee(), 24, false, false,0,1);
        }
        aidlUtil.printText("总价："+data.getRealpaytradesum(), 24, false, false,0,1);
        aidlUtil.printText("--------------------------------", 24, false, false,0,2);
        // Both slips encode the same getQRCodeUrlString value, followed by the same scan caption.
        aidlUtil.printQr(data.getQRCodeUrlString(),print_size,error_level,1);
        aidlUtil.printText("扫一扫查看食安追溯信息", 24, false, false,1,3);
        aidlUtil.print1Line();
    }

    /**
     * Prints the confirmation slip. It repeats the market header and party fields and adds the
     * quarantine number and arrival address, but shows only product, piece count and total weight,
     * with no prices or table. The handler name printed as 经手人 comes from getBargainorname, the
     * same value as the supplier line.
     */
    private void confirmationOrderPrint(PorkOrderDetailBean.DataBean data) {
        AidlUtil aidlUtil = AidlUtil.getInstance(sunmiPrinterService);
        aidlUtil.printText(data.getPrintMarketName(), 36, false, false,1,1);
        if (!StringUtils.isEmpty(data.getSubPrintMarketName())){
            aidlUtil.printText(data.getSubPrintMarketName(), 36, false, false,1,1);
        }
        aidlUtil.printText("商品交易确认单", 24, false, false,1,1);
        aidlUtil.printText("(确认联)", 24, false, false,1,1);
        aidlUtil.printText("--------------------------------", 24, false, false,0,1);
        aidlUtil.printText("时  间：" + data.getCreateTime(), 24, false, false,0,1);
        aidlUtil.printText("追溯码：" + data.getTradeno(), 24, false, false,0,1);
        aidlUtil.printText("检疫证：" + data.getQuarantineno(), 24, false, false,0,1);
        aidlUtil.printText("供货商：" + data.getBargainorname(), 24, false, false,0,1);
        aidlUtil.printText("进货商：" + data.getName(), 24, false, false,0,1);
        aidlUtil.printText("到达地点：" + data.getAddress(), 24, false, false,0,1);
        aidlUtil.printText("--------------------------------", 24, false, false,0,1);
        aidlUtil.printText("品种：" + data.getProductName(), 24, false, false,0,1);
        aidlUtil.printText("片数：" + data.getSumdeskcount(), 24, false, false,0,1);
        aidlUtil.printText("总重量：" + data.getSumweight(), 24, false, false,0,1);
        aidlUtil.printText("--------------------------------", 24, false, false,0,1);
        aidlUtil.printText("此单为零售市场入场凭证", 24, false, false,0,1);
        aidlUtil.printText("当日有效过期作废", 24, false, false,0,1);
        aidlUtil.printText("经手人：" + data.getBargainorname(), 24, false, false,0,1);
        LoginInfo loginInfo = LoginInfo.getInstance(this);
        // The two stamp images are decoded from resources and printed only for account type 1; the
        // last call passes true where the first passes false.
        if(loginInfo.type ==1 ){
            Bitmap confirmation = BitmapFactory.decodeResource(this.getResources(),R.mipmap.icon_confirmation_chapter);
            aidlUtil.printBitmap(confirmation,0,false);
            Bitmap qualified = BitmapFactory.decodeResource(this.getResources(),R.mipmap.icon_qualified_chapter);
            aidlUtil.printBitmap(qualified, 0,true);
        }
        aidlUtil.printQr(data.getQRCodeUrlString(),print_size,error_level,1);

        aidlUtil.printText("扫一扫查看食安追溯信息", 24, false, false,1,3);
        aidlUtil.print1Line();
    }


    /**
     * Created with the activity and used for both binding in initView and unbinding in onDestroy,
     * so the same instance has to reach both calls.
     */
    InnerPrinterCallback innerPrinterCallback = new InnerPrinterCallback() {
        @Override
        protected void onConnected(SunmiPrinterService service) {
            // The click listener is attached here so the print action becomes live only once the
            // service reference it depends on exists.
            title_right_tv.setOnClickListener(PorkSellerOrderDetailActivity.this);
            sunmiPrinterService = service;
        }

        // Nothing is reset on disconnect, so sunmiPrinterService keeps the last connected service.
        @Override
        protected void onDisconnected() {

        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Unbinding is tried whatever the type, even when initView never bound the printer;
            // any exception is only logged, so destruction still completes.
            if (innerPrinterCallback!=null&&InnerPrinterManager.getInstance()!=null){
                InnerPrinterManager.getInstance().unBindService(this, innerPrinterCallback);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
