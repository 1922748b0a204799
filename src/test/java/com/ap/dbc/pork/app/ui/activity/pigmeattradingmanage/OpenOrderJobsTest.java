/*
 * Robolectric tests for opening orders. A seller picks a buyer and pieces, prices them, fills the
 * cart, parks and resumes carts, settles through a QR payment page, receives the paid push, and
 * prints receipts, with the same commission checked on receipt, statistics and settlement. Each
 * test gets a fresh stub server and a logged-in seller. Screens are chained by startNext, which
 * starts what the last screen launched, and returnTo, which waits for a screen to finish and hands
 * its result back; settle waits between steps until no progress dialog shows. Payments go straight
 * to the stub server over HTTP, and printing goes to a temporary file named by the printer.output
 * property.
 */
package com.ap.dbc.pork.app.ui.activity.pigmeattradingmanage;

import static com.ap.dbc.pork.app.TestSupport.click;
import static com.ap.dbc.pork.app.TestSupport.http;
import static com.ap.dbc.pork.app.TestSupport.read;
import static com.ap.dbc.pork.app.TestSupport.start;
import static com.ap.dbc.pork.app.TestSupport.startNext;
import static com.ap.dbc.pork.app.TestSupport.type;
import static com.ap.dbc.pork.app.TestSupport.waitFor;
import static com.ap.dbc.pork.app.TestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ap.dbc.pork.app.R;
import com.ap.dbc.pork.app.TestSupport;
import com.ap.dbc.pork.app.model.PigMeatShoppingCarModel;
import com.ap.dbc.pork.app.model.PorkBean;
import com.ap.dbc.pork.app.ui.activity.ScanActivityCapture;
import com.ap.dbc61.common.model.DbcMessage;
import com.ap.dbc61.common.view.diglog.CustomProgressDialog;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.jpush.android.api.JPushInterface;

import java.io.File;
import java.util.Arrays;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stub.server.StubServer;

/**
 * The seller 13800000001 opens orders for the buyer 13900000001 from the seeded tally sheet t8:
 * 20001-20003 white strip (18~32 yuan/kg), 20004 pig head (10~20).
 */
@RunWith(RobolectricTestRunner.class)
public class OpenOrderJobsTest {

    /**
     * Holds the receipt files; the rule deletes them after each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private StubServer server;

    @Before
    public void setUp() {
        // A fresh seeded server per test, so pieces sold or parked in one test stay out of the
        // next.
        server = TestSupport.freshServer();
        TestSupport.logIn("13800000001");
    }

    @Test
    public void openAnOrderGetPaidAndPrintTheReceipts() throws Exception {
        PigMeatOpenOrderActivity hub = openHub();
        // Buyer, two white-strip pieces at 24 yuan/kg each, then into the cart.
        fillCart(hub, "24", "20001", "20002");
        assertEquals("2", cartCount(hub));

        // Opening the bill sends a request; settle waits for it before the settlement screen is
        // started.
        click(hub, R.id.bt_open_order_open_bill);
        settle();
        PigMeatSettlementActivity settlement = (PigMeatSettlementActivity) startNext(hub);
        ListView rows = settlement.findViewById(R.id.lv_pig_meat_open_order_scan_bussiness_qr_product_sum);
        View head = rows.getAdapter().getView(0, null, rows);
        // The first adapter row is the header carrying the total and the QR code.
        assertEquals("¥3890.4", text(head, R.id.tv_scan_pig_open_order_qr_order_all_price));

        // the buyer scans the QR and pays on its page
        String page = http("GET", decodeQr(((ImageView) head.findViewById(R.id.iv_qr_code_img))));
        // The payment page's form action is the pay path, relative to the server's base address.
        Matcher payButton = Pattern.compile("action=\"/([^\"]+)\"").matcher(page);
        assertTrue(page, payButton.find());
        http("POST", server() + payButton.group(1));

        // the push cloud hands the seller's message to the app, whose receiver tells the shown screen
        String pushes = http("GET", server() + "admin/push?sellerId=u1");
        // The first queued push for the seller is the paid message, parsed as the app's message
        // model to compare its content later.
        JsonElement message = JsonParser.parseString(pushes).getAsJsonObject().getAsJsonArray("data").get(0);
        DbcMessage paid = new Gson().fromJson(message, DbcMessage.class);
        File receipt = folder.newFile("receipt.txt");
        // Set before the push is delivered, since the print it leads to writes to this file.
        System.setProperty("printer.output", receipt.getPath());
        JPushInterface.deliver(RuntimeEnvironment.getApplication(), message.toString());
        // The settlement screen finishes with result code 17 once the paid message reaches it.
        returnTo(hub, settlement);
        assertEquals(17, shadowOf(settlement).getResultCode());
        settle();

        // The next screen shows the pushed message's content as its description.
        Activity paidScreen = startNext(settlement);
        settle();
        assertEquals(paid.content, text(paidScreen.getWindow().getDecorView(), R.id.tv_pig_meat_open_order_scan_resut_wait_pay_order_descs));
        String printed = read(receipt);
        assertTrue(printed, printed.contains("肉类交易结算单") && printed.contains("商品交易确认单"));
        // Both receipt kinds are printed, holding the buyer, the second piece and the total.
        assertTrue(printed, printed.contains("进货商：赵六") && printed.contains("20002") && printed.contains("总价：3890.40"));
        // A paid order empties the cart.
        assertEquals("0", cartCount(hub));
    }

    @Test
    public void piecesOfAnotherBreedAreRefused() {
        PigMeatOpenOrderActivity hub = openHub();
        click(hub, R.id.bt_open_order_select_pieces);
        Activity picker = startNext(hub);
        settle();
        clickRow(picker.findViewById(R.id.list_pork_num), "20001");
        // 20004 is another breed than 20001, so picking it toasts and is not added.
        clickRow(picker.findViewById(R.id.list_pork_num), "20004");
        assertEquals(hub.getString(R.string.pig_meat_open_single_same_breed), waitForToast());
        click(picker, R.id.title_right_tv);
        returnTo(hub, picker);
        // Only 20001 reaches the hub.
        assertEquals(1, ((ListView) hub.findViewById(R.id.lv_open_order_pieces)).getAdapter().getCount());
    }

    @Test
    public void aPieceTypedWithDoneIsSelectedAndOneTapDeselectsIt() {
        PigMeatOpenOrderActivity hub = openHub();
        click(hub, R.id.bt_open_order_select_pieces);
        Activity picker = startNext(hub);
        settle();
        type(picker, R.id.et_search, "20001");
        ((EditText) picker.findViewById(R.id.et_search)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        clickRow(picker.findViewById(R.id.list_pork_num), "20001");
        click(picker, R.id.title_right_tv);
        assertFalse("the tapped piece is still picked", picker.isFinishing());
        // Confirming with nothing picked toasts and leaves the picker open.
        assertEquals("请选择交易的肉类", waitForToast());
    }

    @Test
    public void aPriceOutsideThePiecesRangeIsRefused() {
        PigMeatOpenOrderActivity hub = openHub();
        pickPieces(hub, "20004");
        ListView pieces = hub.findViewById(R.id.lv_open_order_pieces);
        // Tapping the piece opens its price dialog.
        pieces.performItemClick(null, 0, 0);
        // 25 lies outside 20004's 10 to 20 range: toast, dialog kept open.
        Dialog dialog = enterPrice("25");
        assertEquals("价格范围10~20元", waitForToast());
        assertTrue(dialog.isShowing());
        // "." is refused the same way and the price stays 0.
        enterPrice(".");
        assertEquals("价格范围10~20元", waitForToast());
        assertTrue(dialog.isShowing());
        assertEquals(0, ((PorkBean.DataBean) pieces.getAdapter().getItem(0)).getPrice(), 0);
        // The range is inclusive: 20 is accepted.
        enterPrice("20");
        assertEquals(20, ((PorkBean.DataBean) pieces.getAdapter().getItem(0)).getPrice(), 0);
    }

    @Test
    public void aParkedCartComesBackWithoutThePieceSoldMeanwhile() throws Exception {
        PigMeatOpenOrderActivity hub = openHub();
        fillCart(hub, "20", "20001", "20002");
        // Parking keeps the cart on the server and empties it on the hub.
        click(hub, R.id.bt_open_order_park);
        assertEquals("挂单成功", waitForToast());
        settle();
        assertEquals("0", cartCount(hub));

        // 20001 is sold in another order meanwhile
        fillCart(hub, "22", "20001");
        // 20001 is put in a second order and paid directly, so it is sold while the first cart is
        // parked.
        click(hub, R.id.bt_open_order_open_bill);
        settle();
        Activity other = startNext(hub);
        PigMeatShoppingCarModel bill = (PigMeatShoppingCarModel) other.getIntent().getSerializableExtra("pigMeatShoppingCarModel");
        http("POST", server() + "admin/pay?orderId=" + bill.getData().get(0).getOrderId());
        // Closing the settlement screen returns to the hub without waiting for the paid push.
        click(other, R.id.title_right_tv);
        returnTo(hub, other);
        settle();

        // The parked dialog still lists the parked cart with both pieces and its stored total.
        click(hub, R.id.bt_open_order_resume);
        settle();
        Dialog parked = ShadowDialog.getLatestDialog();
        ListView parkedList = parked.findViewById(R.id.rlv_shopping_car_middle_popup_dialog_list);
        assertEquals(1, parkedList.getAdapter().getCount());
        View row = parkedList.getAdapter().getView(0, null, parkedList);
        assertEquals("2片 ", text(row, R.id.tv_pig_meat_with_order_middle_popup_dialog_list_item_number));
        assertEquals("3242.00元", text(row, R.id.tv_pig_meat_with_order_middle_popup_dialog_list_item_price));
        // Restoring it brings back both pieces and the buyer.
        parkedList.performItemClick(null, 0, 0);
        settle();
        assertEquals("2", cartCount(hub));
        assertEquals("买家：赵六", text(hub.getWindow().getDecorView(), R.id.tv_open_order_buyer));

        // Opening the bill now lists the piece sold meanwhile, and only it, instead of starting
        // settlement.
        click(hub, R.id.bt_open_order_open_bill);
        settle();
        Dialog gone = ShadowDialog.getLatestDialog();
        ListView goneList = gone.findViewById(R.id.rlv_shopping_car_middle_popup_dialog_list);
        assertEquals(1, goneList.getAdapter().getCount());
        assertEquals("20001", ((PigMeatShoppingCarModel.DataBean) goneList.getAdapter().getItem(0)).getDeskid());
        // Clearing it from the cart leaves one piece.
        gone.findViewById(R.id.bt_shopping_car_clear_product).performClick();
        settle();
        assertEquals("1", cartCount(hub));

        click(hub, R.id.bt_open_order_open_bill);
        settle();
        // The new bill holds only 20002.
        bill = (PigMeatShoppingCarModel) startNext(hub).getIntent().getSerializableExtra("pigMeatShoppingCarModel");
        assertEquals(1, bill.getData().size());
        assertEquals("20002", bill.getData().get(0).getDeskid());
    }

    @Test
    public void clearingTheParkedOrdersShowsTheEmptyPage() {
        PigMeatOpenOrderActivity hub = openHub();
        fillCart(hub, "20", "20001");
        click(hub, R.id.bt_open_order_park);
        assertEquals("挂单成功", waitForToast());
        settle();
        click(hub, R.id.bt_open_order_resume);
        settle();
        Dialog parked = ShadowDialog.getLatestDialog();
        // Clearing the parked orders empties the dialog's list and shows its empty page with the
        // no-data tip.
        parked.findViewById(R.id.tv_clear_shopping_order).performClick();
        assertEquals("删除成功", waitForToast());
        TextView empty = parked.findViewById(R.id.custom_empty_tv1);
        assertTrue("no empty page", empty != null && empty.isShown());
        assertEquals(hub.getString(R.string.search_no_data_tip), empty.getText().toString());
    }

    @Test
    public void aScannedCustomerCodeFindsTheBuyer() throws Exception {
        PigMeatOpenOrderActivity hub = openHub();
        click(hub, R.id.tv_open_order_buyer);
        Activity picker = startNext(hub);
        settle();
        click(picker, R.id.iv_bt_scan);
        ScanActivityCapture scanner = (ScanActivityCapture) startNext(picker);
        // the camera's frame: an NV21 picture of the buyer's code (u4), luminance plane first
        BitMatrix code = new QRCodeWriter().encode("pork?customer_id=u4&v=1", BarcodeFormat.QR_CODE, 200, 200);
        // NV21 takes width times height luminance bytes plus half as many chroma bytes: 200 by 200
        // gives 40,000 plus 20,000, so 60,000.
        byte[] frame = new byte[200 * 200 * 3 / 2];
        // 128 is the neutral chroma value, so the picture stays grey-scale.
        Arrays.fill(frame, (byte) 128);
        for (int i = 0; i < 200 * 200; i++) {
            // Byte i is pixel (i % 200, i / 200), e.g. i = 201 is (1, 1): black for a set module,
            // white otherwise.
            frame[i] = code.get(i % 200, i / 200) ? 0 : (byte) 255;
        }
        // The scanner reports that it found a code in the frame.
        assertTrue(scanner.decodeFrame(frame, 200, 200));
        returnTo(picker, scanner);
        settle();
        assertEquals("搜索结果", text(picker.getWindow().getDecorView(), R.id.tv_info));
        ListView buyers = picker.findViewById(R.id.list_pork_buyer);
        // Exactly one buyer row, headers and footers excluded.
        assertEquals(1, buyers.getAdapter().getCount() - buyers.getHeaderViewsCount() - buyers.getFooterViewsCount());
        buyers.performItemClick(null, 1, 0);
        returnTo(hub, picker);
        assertEquals("买家：赵六", text(hub.getWindow().getDecorView(), R.id.tv_open_order_buyer));
    }

    @Test
    public void offlineTheBuyerSearchSaysTheNetworkFailed() {
        PigMeatOpenOrderActivity hub = openHub();
        server.stop();
        ConnectivityManager connectivity = (ConnectivityManager) hub.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With the server stopped and no active network, the app sees no network.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        click(hub, R.id.tv_open_order_buyer);
        Activity picker = startNext(hub);
        // Opening the picker toasts at once, and searching toasts again and sets the empty page's
        // line.
        assertEquals("网络不可用，请检查网络设置", waitForToast());
        type(picker, R.id.et_search, "13900000001");
        ((EditText) picker.findViewById(R.id.et_search)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("网络不可用，请检查网络设置", waitForToast());
        assertEquals("网络连接失败，请检查网络", text(picker.getWindow().getDecorView(), R.id.custom_empty_tv1));
    }

    @Test
    public void anOpenedOrderShowsOneCommissionOnItsReceiptsStatisticsAndSettlement() throws Exception {
        PigMeatOpenOrderActivity hub = openHub();
        // One piece at 24 yuan/kg, paid directly, so the detail screen opens on a paid order.
        fillCart(hub, "24", "20001");
        click(hub, R.id.bt_open_order_open_bill);
        settle();
        PigMeatShoppingCarModel bill = (PigMeatShoppingCarModel) startNext(hub).getIntent().getSerializableExtra("pigMeatShoppingCarModel");
        String orderId = bill.getData().get(0).getOrderId();
        http("POST", server() + "admin/pay?orderId=" + orderId);

        File receipt = folder.newFile("receipt.txt");
        System.setProperty("printer.output", receipt.getPath());
        Activity detail = start(PorkSellerOrderDetailActivity.class, new Intent().putExtra("orderId", orderId)
                .putExtra("type", "3").putExtra("isMarkerOwnBusiness", true));
        settle();
        // The title's right button prints; the wait ends once the last part, the confirmation
        // copy, is written.
        click(detail, R.id.title_right_tv);
        waitFor(() -> read(receipt).contains("(确认联)"));
        String printed = read(receipt);
        // The trace page of the order, whose address the receipt prints as a QR line.
        String trace = server() + "newmarket/my/html/porkTrade.html?orderId=" + orderId;
        // The receipt carries the 9.90 commission, the arrival address and the trace QR.
        assertTrue(printed, printed.contains("佣金：9.90") && printed.contains("到达地点：四川省成都市金牛区肉类批发市场路1号")
                && printed.contains("[QR] " + trace));
        assertTrue(http("GET", trace).contains("已支付"));

        Activity statistics = start(PorkSalesStatisticsActivity.class, new Intent());
        ListView days = statistics.findViewById(R.id.list_pork_statistics);
        // Waits until the statistics list holds a data row beyond its headers and footers.
        waitFor(() -> days.getAdapter().getCount() > days.getHeaderViewsCount() + days.getFooterViewsCount());
        assertEquals("9.90元", text(days.getAdapter().getView(days.getHeaderViewsCount(), null, days), R.id.tv_pork_commission));

        Activity pending = start(PendingSettlementActivity.class, new Intent().putExtra("isMarkerOwnBusiness", true));
        // Waits for the pending total, which loads later.
        waitFor(() -> text(pending.getWindow().getDecorView(), R.id.tv_settlement_select_total_money).equals("1,980.00元"));
        click(pending, R.id.ll_pig_meat_open_order_download_sumbit);
        // The confirmation dialog deducts the same 9.90 commission.
        assertEquals("-9.9元", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_confirmation_order_fee));
    }

    /**
     * As the home screen's "open order" tile starts it.
     */
    private static PigMeatOpenOrderActivity openHub() {
        // The extras the home screen's tile passes; settle lets the hub's first requests finish.
        Intent intent = new Intent().putExtra("isMarkerOwnBusiness", true).putExtra("name", "开单");
        PigMeatOpenOrderActivity hub = start(PigMeatOpenOrderActivity.class, intent);
        settle();
        return hub;
    }

    private static void pickBuyer(PigMeatOpenOrderActivity hub) {
        click(hub, R.id.tv_open_order_buyer);
        Activity picker = startNext(hub);
        settle();
        // Searches by the buyer's number; the editor's search action sends the query.
        type(picker, R.id.et_search, "13900000001");
        ((EditText) picker.findViewById(R.id.et_search)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
        ListView buyers = picker.findViewById(R.id.list_pork_buyer);
        // Position 1 picks the buyer the search found.
        buyers.performItemClick(null, 1, 0);
        returnTo(hub, picker);
    }

    private static void pickPieces(PigMeatOpenOrderActivity hub, String... deskIds) {
        click(hub, R.id.bt_open_order_select_pieces);
        Activity picker = startNext(hub);
        settle();
        // Picks each piece in turn, then confirms; clickRow fails the test if a piece is not
        // listed.
        for (String deskId : deskIds) {
            clickRow(picker.findViewById(R.id.list_pork_num), deskId);
        }
        click(picker, R.id.title_right_tv);
        returnTo(hub, picker);
    }

    private static void clickRow(ListView list, String deskId) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            // Only piece items can match, so any header or footer item is passed over.
            if (item instanceof PorkBean.DataBean && ((PorkBean.DataBean) item).getDeskid().equals(deskId)) {
                list.performItemClick(null, i, 0);
                return;
            }
        }
        throw new AssertionError("no piece " + deskId);
    }

    /**
     * Types the price into the price dialog shown last and confirms it.
     */
    private static Dialog enterPrice(String price) {
        // The price dialog must be the latest one; it is returned so a caller can check whether a
        // refused price left it open.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_content_money)).setText(price);
        dialog.findViewById(R.id.dialogRightBtn).performClick();
        return dialog;
    }

    /**
     * Hands the finished screen's result to the screen that started it.
     */
    /**
     * Picks the buyer and the pieces, gives them one price and puts them in the cart.
     */
    private static void fillCart(PigMeatOpenOrderActivity hub, String price, String... pieces) {
        // Buyer first, then pieces; the batch price gives every picked piece the same price before
        // they go to the cart.
        pickBuyer(hub);
        pickPieces(hub, pieces);
        click(hub, R.id.bt_open_order_batch_price);
        enterPrice(price);
        click(hub, R.id.bt_open_order_add_cart);
        settle();
    }

    private static void returnTo(Activity caller, Activity called) {
        // The result reaches the caller only once the called screen has finished, keyed by the
        // intent that started it.
        waitFor(called::isFinishing);
        shadowOf(caller).receiveResult(called.getIntent(), shadowOf(called).getResultCode(), shadowOf(called).getResultIntent());
    }

    /**
     * Waits until no request's progress dialog shows.
     */
    private static void settle() {
        waitFor(() -> {
            // Any shown progress dialog still showing means a request is still running.
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog instanceof CustomProgressDialog && dialog.isShowing()) {
                    return false;
                }
            }
            return true;
        });
    }

    private static String cartCount(Activity hub) {
        return text(hub.getWindow().getDecorView(), R.id.tv_open_order_cart_count);
    }

    /**
     * Throws if the view is missing or not a TextView.
     */
    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static String decodeQr(ImageView image) throws Exception {
        // Reads the QR image's pixels as ARGB, which RGBLuminanceSource turns into luminance.
        Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        // the bitmap is the bare code as drawn: read it as such, whatever the address it holds
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source)),
                Map.of(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
    }

    private static String server() {
        // The stub server's base address; callers append paths to it directly.
        return System.getProperty("market.server");
    }
}
