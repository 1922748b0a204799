/*
 * Shows the success screen for a completed scan-to-pay meat order, then fetches that order's
 * receipt data and prints two slips on the built-in Sunmi printer. onCreate takes the order number
 * and description from the incoming DbcMessage, initView binds the printer service and wires the
 * screen, and autoPrint posts the order number to the print-receipt endpoint. The printer service
 * arrives asynchronously through innerPrinterCallback, so the fetched data is either printed at
 * once or held in receiptWaitingForPrinter until onConnected prints it. Each print run emits the
 * settlement slip first and the confirmation slip second, and onDestroy unbinds the printer
 * service.
 */
package com.ap.dbc.pork.app.ui.activity.pigmeattradingmanage;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ap.dbc.pork.app.R;
import com.ap.dbc.pork.app.model.PorkOrderDetailBean;
import com.ap.dbc.pork.app.network.ConstantURL;
import com.ap.dbc.pork.app.sunmi.AidlUtil;
import com.ap.dbc.pork.app.sunmi.TableItem;
import com.ap.dbc61.common.CommonBaseActivity;
import com.ap.dbc61.common.LoginInfo;
import com.ap.dbc61.common.listener.BackListener;
import com.ap.dbc61.common.model.DbcMessage;
import com.ap.dbc61.common.network.IResponseHandler;
import com.ap.dbc61.common.network.RequestNetWork;
import com.ap.dbc61.common.utils.StringUtils;
import com.ap.dbc61.common.view.textview.MyTextView;
import com.sunmi.peripheral.printer.InnerPrinterCallback;
import com.sunmi.peripheral.printer.InnerPrinterException;
import com.sunmi.peripheral.printer.InnerPrinterManager;
import com.sunmi.peripheral.printer.SunmiPrinterService;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 扫码支付
 */
public class PigMeatOpenOrderScanResutSucceedPayActivity extends CommonBaseActivity {

    private Button bt_shopping_car_clear_product;
    /**
     * Order number taken from the message's tranNo. It is both the orderId sent with the receipt
     * request and the orderId handed to the order detail screen, and it stays null if no message
     * arrived.
     */
    private String orderNo;

    /**
     * Null until innerPrinterCallback.onConnected sets it. While it is null both print methods do
     * nothing, which is why autoPrint holds the receipt data.
     */
    private SunmiPrinterService sunmiPrinterService;
    /**
     * Receipt data that came back before the printer service; onConnected prints it.
     */
    private PorkOrderDetailBean.DataBean receiptWaitingForPrinter;
    /**
     * Passed as the size and level arguments to every printQr call on both slips.
     */
    private int print_size = 4;
    private int error_level = 3;

    private TextView tv_pig_meat_open_order_scan_resut_wait_pay_order_descs;
    /**
     * Order description from the message's content, shown as the screen's main text.
     */
    private String orderDescs;
    private DbcMessage dbcMessage;
    private TextView tv_pig_meat_open_order_scan_resut_wait_pay_order_look_order;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pig_meat_open_order_scan_resut_wait_pay);
        // Both fields stay null if the extra is missing, so the description view gets null text
        // and the request and detail screen get a null order number.
        dbcMessage = (DbcMessage) getIntent().getSerializableExtra("dbcMessage");
        if (dbcMessage!=null){
             orderNo = dbcMessage.tranNo;
            orderDescs = dbcMessage.content;
        }
        initView();
        // Printing starts right after the bind request, but the printer service only arrives later
        // through innerPrinterCallback. If the receipt data comes back before onConnected has run,
        // it waits there and onConnected prints it.
        autoPrint();
    }

    /**
     * The printer bind is requested before any view is set up. A thrown InnerPrinterException is
     * only logged, which leaves sunmiPrinterService null so nothing prints.
     */
    @Override
    public void initView() {
        try {
            InnerPrinterManager.getInstance().bindService(this, innerPrinterCallback);
        } catch (InnerPrinterException e) {
            e.printStackTrace();
        }
        MyTextView pig_meat_open_order_scan_wait_pay_back_title=  findViewById(R.id.title_mid_tv);
        pig_meat_open_order_scan_wait_pay_back_title.setText(R.string.amountReceivedSuccess);

        ImageView title_left_iv=  findViewById(R.id.title_left_iv);
        title_left_iv.setOnClickListener(new BackListener(this));

        tv_pig_meat_open_order_scan_resut_wait_pay_order_descs=findViewById(R.id.tv_pig_meat_open_order_scan_resut_wait_pay_order_descs);
        tv_pig_meat_open_order_scan_resut_wait_pay_order_descs.setText(orderDescs);

        bt_shopping_car_clear_product=findViewById(R.id.bt_shopping_car_clear_product);
        // The bottom button and the title back arrow both use BackListener, so they leave this
        // screen the same way.
        bt_shopping_car_clear_product.setOnClickListener(new BackListener(this));


        tv_pig_meat_open_order_scan_resut_wait_pay_order_look_order=findViewById(R.id.tv_pig_meat_open_order_scan_resut_wait_pay_order_look_order);
        // Opens the order detail screen for this order, passing the order number as orderId and
        // the type "3".
        tv_pig_meat_open_order_scan_resut_wait_pay_order_look_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PigMeatOpenOrderScanResutSucceedPayActivity.this, PorkSellerOrderDetailActivity.class);
                intent.putExtra("orderId",orderNo);
                intent.putExtra("type","3");
                PigMeatOpenOrderScanResutSucceedPayActivity.this.startActivity(intent);
            }
        });
    }

    /**
     * Shows a progress dialog and posts the order number to the print-receipt endpoint. A reply
     * with code 0 and data either prints both slips or leaves them for the printer callback. The
     * dialog is hidden on both success and failure.
     */
    public void autoPrint(){
           showProgressDialog(getString(R.string.diglog_plases_wait));
            Map<String, String> params = new HashMap<>();
            params.put("orderId", orderNo);
            RequestNetWork.getInstance().requestPostService(this, true, "release", ConstantURL.requestPrintReceipts, params, PorkOrderDetailBean.class, new IResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, int isCache, String content, Object t) {
                            PorkOrderDetailBean bean = (PorkOrderDetailBean) t;
                            hideProgressDialog();
                            // A nonzero code shows the server's descs text and prints nothing. A
                            // zero code with null data does nothing.
                            if (bean.code == 0) {
                                PorkOrderDetailBean.DataBean dataBean = bean.getData();
                                if (dataBean != null) {
                                    // If the service is not yet connected, the data is held here
                                    // and the two print calls below return without printing, so
                                    // onConnected prints it later. If the service is connected,
                                    // the calls below print directly and nothing is held, so the
                                    // receipt prints once.
                                    if (sunmiPrinterService == null) {
                                        receiptWaitingForPrinter = dataBean;
                                    }
                                    // Settlement slip first, confirmation slip second; onConnected
                                    // keeps the same order.
                                    buyerPrint(dataBean);
                                    confirmationOrderPrint(dataBean);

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
                            // On failure only the dialog is hidden. No message is shown and
                            // nothing is printed.
                            hideProgressDialog();
                        }
                    }
            );
        }

    /**
     * Prints the settlement slip (承销商联 copy) from the fetched data: the market name header, order
     * fields, a five-column table with one row per tally entry, totals, fees, the total price and
     * a trace QR code. It does nothing when the printer service is not connected.
     */
    private void buyerPrint(PorkOrderDetailBean.DataBean dataBean) {
        if (sunmiPrinterService != null) {
            AidlUtil printer = AidlUtil.getInstance(sunmiPrinterService);
            printer.printText("", 12, false, false, 1, 1);
            printer.printText(dataBean.getPrintMarketName(), 36, false, false, 1, 1);
            // The sub market name is printed only when it is non-empty, so the header has one or
            // two name lines.
            if(!StringUtils.isEmpty(dataBean.getSubPrintMarketName())) {
                printer.printText(dataBean.getSubPrintMarketName(), 36, false, false, 1, 1);
            }
            printer.printText("肉类交易结算单", 24, false, false, 1, 1);
            printer.printText("(承销商联)", 24, false, false, 1, 1);
            printer.printText("--------------------------------", 24, false, false, 0, 1);
            printer.printText("时  间：" + dataBean.getCreateTime(), 24, false, false, 0, 1);
            printer.printText("追溯码：" + dataBean.getTradeno(), 24, false, false, 0, 1);
            printer.printText("订单号：" + dataBean.getOrderNo(), 24, false, false, 0, 1);
            printer.printText("供货商：" + dataBean.getBargainorname(), 24, false, false, 0, 1);
            printer.printText("进货商：" + dataBean.getName(), 24, false, false, 0, 1);
            printer.printText("--------------------------------", 24, false, false, 0, 1);

            LinkedList<TableItem> tableItems = new LinkedList<>();
            TableItem tableItem = new TableItem();
            // Header row of the table. Every row gets the same five width and align values, so
            // data cells use the same layout settings as the header.
            tableItem.setText(new String[]{"片号", "实重", "损耗", "单价", "金额"});
            tableItem.setWidth(new int[]{1, 1, 1, 1, 1});
            tableItem.setAlign(new int[]{0, 0, 0, 0, 0});
            tableItems.add(tableItem);
            List<PorkOrderDetailBean.DataBean.TallyDetailListBean> tallyDetailLists = dataBean.getTallyDetailList();
            // One row per tally entry, in list order: desk id, trade weight, waste weight, trade
            // money and total price.
            for (PorkOrderDetailBean.DataBean.TallyDetailListBean tallyDetailList : tallyDetailLists) {
                TableItem tableItemData = new TableItem();
                tableItemData.setText(new String[]{tallyDetailList.getDeskId(), tallyDetailList.getTradeWeight(), tallyDetailList.getWasteWeight(), tallyDetailList.getTradeMoney(), tallyDetailList.getTotalPrice()});
                tableItemData.setWidth(new int[]{1, 1, 1, 1, 1});
                tableItemData.setAlign(new int[]{0, 0, 0, 0, 0});
                tableItems.add(tableItemData);
            }
            printer.printTable(tableItems, 1);

            // The totals go in a separate two-column table, with the piece count and total weight
            // side by side.
            LinkedList<TableItem> numberItems = new LinkedList<>();
            TableItem numberTableItem = new TableItem();
            numberTableItem.setText(new String[]{"片数：" + dataBean.getSumdeskcount(), "总重量：" + dataBean.getSumweight()});
            numberTableItem.setWidth(new int[]{1, 1});
            numberTableItem.setAlign(new int[]{0, 0});
            numberItems.add(numberTableItem);
            printer.printTable(numberItems, 0);
            printer.printText("--------------------------------", 24, false, false, 0, 1);
            printer.printText("佣金：" + dataBean.getVendeetradefee(), 24, false, false, 0, 1);
            // The fee line depends on the logged-in account type. Type 1 labels getSumbandagefee
            // as 扎带费, type 2 labels the same value 其它, and any other type omits the line.
            int type = LoginInfo.getInstance(this).type;
            if (type == 1) {
                printer.printText("扎带费：" + dataBean.getSumbandagefee(), 24, false, false, 0, 1);
            } else if (type == 2) {
                printer.printText("其它：" + dataBean.getSumbandagefee(), 24, false, false, 0, 1);
            }
            printer.printText("总价：" + dataBean.getRealpaytradesum(), 24, false, false, 0, 1);
            printer.printText("--------------------------------", 24, false, false, 0, 2);
            // Both slips end the same way: the QR code from getQRCodeUrlString, a caption line and
            // print1Line.
            printer.printQr(dataBean.getQRCodeUrlString(), print_size, error_level, 1);
            printer.printText("扫一扫查看食安追溯信息", 24, false, false, 1, 3);
            printer.print1Line();
        }
    }

    /**
     * Prints the confirmation slip (确认联) for the same order: header, quarantine number, arrival
     * address, product name, piece count, total weight, a same-day validity note, the handler line
     * and the QR code. It also does nothing without a connected printer service.
     */
    private void confirmationOrderPrint(PorkOrderDetailBean.DataBean dataBean) {
        if (sunmiPrinterService != null) {
            AidlUtil printer = AidlUtil.getInstance(sunmiPrinterService);
            printer.printText(dataBean.getPrintMarketName(), 36, false, false, 1, 1);
            if(!StringUtils.isEmpty(dataBean.getSubPrintMarketName())) {
                printer.printText(dataBean.getSubPrintMarketName(), 36, false, false, 1, 1);
            }
            printer.printText("商品交易确认单", 24, false, false, 1, 1);
            printer.printText("(确认联)", 24, false, false, 1, 1);
            printer.printText("--------------------------------", 24, false, false, 0, 1);
            printer.printText("时  间：" + dataBean.getCreateTime(), 24, false, false, 0, 1);
            printer.printText("追溯码：" + dataBean.getTradeno(), 24, false, false, 0, 1);
            printer.printText("检疫证：" + dataBean.getQuarantineno(), 24, false, false, 0, 1);
            printer.printText("供货商：" + dataBean.getBargainorname(), 24, false, false, 0, 1);
            printer.printText("进货商：" + dataBean.getName(), 24, false, false, 0, 1);
            printer.printText("到达地点：" + dataBean.getAddress(), 24, false, false, 0, 1);
            printer.printText("--------------------------------", 24, false, false, 0, 1);

            printer.printText("品种：" + dataBean.getProductName(), 24, false, false, 0, 1);
            printer.printText("片数：" + dataBean.getSumdeskcount(), 24, false, false, 0, 1);
            printer.printText("总重量：" + dataBean.getSumweight(), 24, false, false, 0, 1);
            printer.printText("--------------------------------", 24, false, false, 0, 1);
            printer.printText("此单为零售市场入场凭证", 24, false, false, 0, 1);
            printer.printText("当日有效过期作废", 24, false, false, 0, 1);
            // The handler line reuses getBargainorname, the same value printed as the supplier
            // above.
            printer.printText("经手人：" + dataBean.getBargainorname(), 24, false, false, 0, 1);

            // Only account type 1 prints the two stamp images before the QR code; other types go
            // straight to the QR code.
            int type = LoginInfo.getInstance(this).type;
            if (type == 1) {
                printer.printBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.icon_confirmation_chapter), 0, false);
                printer.printBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.icon_qualified_chapter), 0, true);
            }
            printer.printQr(dataBean.getQRCodeUrlString(), print_size, error_level, 1);
            printer.printText("扫一扫查看食安追溯信息", 24, false, false, 1, 3);
            printer.print1Line();
        }
    }


    /**
     * Unbinds with the same callback object that initView used to bind.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            InnerPrinterManager.getInstance().unBindService(this, innerPrinterCallback);
        } catch (InnerPrinterException e) {
            e.printStackTrace();
        }
    }


    /**
     * Receives the printer service once the bind requested in initView completes.
     */
    InnerPrinterCallback innerPrinterCallback = new InnerPrinterCallback() {
        @Override
        protected void onConnected(SunmiPrinterService sunmiPrinterService) {
            // Stored first so that buyerPrint and confirmationOrderPrint, which both check this
            // field, actually print.
            PigMeatOpenOrderScanResutSucceedPayActivity.this.sunmiPrinterService = sunmiPrinterService;
            if (receiptWaitingForPrinter != null) {
                buyerPrint(receiptWaitingForPrinter);
                confirmationOrderPrint(receiptWaitingForPrinter);
                // Cleared after printing so that a later reconnect does not print the same receipt
                // again.
                receiptWaitingForPrinter = null;
            }
        }

        // A disconnect leaves sunmiPrinterService holding the old service.
        @Override
        protected void onDisconnected() {
        }
    };
}
