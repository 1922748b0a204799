/*
 * Robolectric tests that drive the seller's trade-order screens against a fresh in-process stub
 * server, logged in as the seeded seller 13800000001. Most tests reach the order list through the
 * personal page, then wait for rows to arrive from the server. They check the result on screen,
 * and also through server.read or plain HTTP calls to the server. Helpers find each tab's list by
 * the type its fragment was created with, and count rows through the wrapped adapter, so headers
 * and the load-more footer are not counted. They also turn the custom date dialog's wheels the way
 * a user would.
 */
package com.ap.dbc.pork.app;

import static com.ap.dbc.pork.app.TestSupport.click;
import static com.ap.dbc.pork.app.TestSupport.footer;
import static com.ap.dbc.pork.app.TestSupport.http;
import static com.ap.dbc.pork.app.TestSupport.read;
import static com.ap.dbc.pork.app.TestSupport.start;
import static com.ap.dbc.pork.app.TestSupport.startNext;
import static com.ap.dbc.pork.app.TestSupport.waitFor;
import static com.ap.dbc.pork.app.TestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ap.dbc.pork.app.network.ConstantURL;
import com.ap.dbc.pork.app.ui.activity.PigMeatPersonalActivity;
import com.ap.dbc.pork.app.ui.activity.pigmeattradingmanage.PorkSellerOrderDetailActivity;
import com.ap.dbc.pork.app.ui.activity.pigmeattradingmanage.PorkTradeOrderActivity;
import com.ap.dbc61.common.view.listview.RefreshListView;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stub.server.State;
import stub.server.StubServer;

/**
 * Trade orders by state and dates, an order's detail (cancel, reprint), sales statistics, the
 * buyer's order detail and the statistics filter, against the stub server's seeded orders of
 * 13800000001: paid ones on 2025-03-01 … 03-11, awaiting ones on 03-10 and 03-12 (and an
 * own-business one on 03-11), a cancelled one on 03-09.
 */
@RunWith(RobolectricTestRunner.class)
public class TradeOrderJobsTest {

    /**
     * Gives the reprint test a new empty file to receive printer output; the folder is deleted
     * after each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Kept so tests can inspect server state directly, for example which pieces are free after a
     * cancel.
     */
    private StubServer server;

    @Before
    public void setUp() {
        // Restarts the server on its previous port with seed data and clears any login, so each
        // test sees the same seeded orders.
        server = TestSupport.freshServer();
    }

    @After
    public void tearDown() {
        // Only the reprint test sets printer.output; clearing it here stops that file path
        // carrying into later tests.
        System.clearProperty("printer.output");
    }

    @Test
    public void tradeOrdersByStateFromThePersonalPage() {
        PorkTradeOrderActivity orders = openOrders();
        assertEquals("自主交易订单", text(orders, R.id.title_mid_tv));
        // Type "1" is the awaiting tab: the seeded awaiting orders of 03-10 and 03-12 give 2 rows,
        // and the first tab's badge shows the same count.
        ListView awaiting = list(orders, "1");
        waitFor(() -> rows(awaiting) == 2);
        assertEquals("2", badge(orders));
        // Checks the badge is neither squeezed nor clipped once the window is really laid out.
        assertTrue(badgeShownWhole(orders));

        tab(orders, 1);
        // Type "3" is the fulfilled tab: 11 paid orders (03-01 to 03-11) fill a first page of 10,
        // and the footer loads the 11th.
        ListView fulfilled = list(orders, "3");
        waitFor(() -> rows(fulfilled) == 10);
        // showing the tab and selecting it refresh it twice: both answers land before paging on
        long quiet = System.currentTimeMillis() + 500;
        // waitFor keeps idling the main looper while the half second passes, so both refresh
        // responses are delivered before the footer tap.
        waitFor(() -> System.currentTimeMillis() > quiet);
        footer(fulfilled).performClick();
        waitFor(() -> rows(fulfilled) == 11);
        // With every page loaded, the footer's content is hidden and the tip next to the list is
        // shown instead.
        assertEquals(View.GONE, footer(fulfilled).findViewById(com.ap.dbc61.common.R.id.refresh_list_footer_content).getVisibility());
        assertEquals(View.VISIBLE, ((View) fulfilled.getParent()).findViewById(R.id.tv_pork_trade_order_tip_look_five_data).getVisibility());

        tab(orders, 2);
        // Type "2" is the cancelled tab, holding only the seeded order of 03-09.
        ListView cancelled = list(orders, "2");
        waitFor(() -> rows(cancelled) == 1);
        assertEquals("取消订单", ((TextView) row(cancelled, 0).findViewById(R.id.tv_order_state)).getText().toString());
    }

    @Test
    public void aSeededAwaitingOrderIsPaidOnThePageItsQrOpens() throws Exception {
        PorkTradeOrderActivity orders = openOrders();
        ListView awaiting = list(orders, "1");
        waitFor(() -> rows(awaiting) == 2);
        // the buyer opens the order's page, as its QR on the bill screen addresses it, and pays
        String page = http("GET", ConstantURL.requestH5ShoppingOrderDetail + "?orderId=o9-a1");
        Matcher payButton = Pattern.compile("action=\"/([^\"]+)\"").matcher(page);
        assertTrue(page, page.contains("o9-20250310-a1") && payButton.find());
        // market.server ends with "/", so joining it with the captured path gives a full URL for
        // the pay POST.
        http("POST", System.getProperty("market.server") + payButton.group(1));
        // The admin push endpoint lists what was sent to seller u1; paying must have pushed a paid
        // notice naming the order's trade number.
        assertTrue(http("GET", System.getProperty("market.server") + "admin/push?sellerId=u1").contains("已支付订单o9-20250310-a1"));
        ((RefreshListView) awaiting).pullRefresh();
        // After a pull-to-refresh the paid order leaves the awaiting list, so 2 rows become 1.
        waitFor(() -> rows(awaiting) == 1);
    }

    @Test
    public void theDateFilterNeedsAStartAndEndsWithinSixDaysOfIt() {
        PorkTradeOrderActivity orders = openOrders();
        ListView awaiting = list(orders, "1");
        waitFor(() -> rows(awaiting) == 2);
        click(orders, R.id.end_time_tv);
        // Tapping the end date before any start date is refused with a toast.
        assertEquals("请先选择开始时间", waitForToast());

        click(orders, R.id.start_time_tv);
        pickDate("2025-03-10");
        click(orders, R.id.end_time_tv);
        NumberPicker day = ShadowDialog.getLatestDialog().findViewById(R.id.time_selector_day_np);
        // With a start of 03-10, the end dialog's day wheel runs from 10 to 16: the start day
        // through six days after it.
        assertEquals(10, day.getMinValue());
        assertEquals(16, day.getMaxValue());
        pickDate("2025-03-11");
        // The range 03-10 to 03-11 keeps the 03-10 awaiting order and drops the 03-12 one.
        waitFor(() -> rows(awaiting) == 1);
        assertEquals("2025-03-10 10:00", ((TextView) row(awaiting, 0).findViewById(R.id.tv_time)).getText().toString());
    }

    @Test
    public void cancellingAnAwaitingOrderFreesItsPiecesAndReloadsTheList() {
        PorkTradeOrderActivity orders = openOrders();
        ListView awaiting = list(orders, "1");
        waitFor(() -> rows(awaiting) == 2);
        // The ListView position includes any header views, which rows() and row() skip.
        awaiting.performItemClick(null, 2, 0);
        // The list starts the detail screen for a result; the test builds it from that recorded
        // intent.
        ShadowActivity.IntentForResult opened = shadowOf(orders).getNextStartedActivityForResult();
        PorkSellerOrderDetailActivity detail = start(PorkSellerOrderDetailActivity.class, opened.intent);
        // The trade number filling in shows the detail has loaded.
        waitFor(() -> !text(detail, R.id.tv_trade_No).isEmpty());
        assertEquals("4,137.50元", text(detail, R.id.tv_total_money));
        assertEquals("待履约", text(detail, R.id.tv_order_state));
        assertEquals(2, ((ListView) detail.findViewById(R.id.list_product)).getAdapter().getCount());

        click(detail, R.id.title_right_tv);
        // The title's right button asks for confirmation; the dialog's right button confirms the
        // cancel.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogRightBtn).performClick();
        waitFor(detail::isFinishing);
        assertEquals("订单已取消", waitForToast());
        // Result code 152 is what the list screen is later handed through receiveResult.
        assertEquals(152, shadowOf(detail).getResultCode());
        // Both pieces of the cancelled order must be unsold again and held by no awaiting order.
        assertTrue(server.read(state -> forSale(state, "o9-p13") && forSale(state, "o9-p14")));

        // Delivers the detail's result to the list as Android would; the list reloads, so rows and
        // badge drop from 2 to 1.
        shadowOf(orders).receiveResult(opened.intent, 152, null);
        waitFor(() -> rows(awaiting) == 1);
        assertEquals("1", badge(orders));
    }

    @Test
    public void cancellingAnOrderNoLongerAwaitingIsRefused() {
        loginAs("13800000001");
        Intent intent = new Intent().putExtra("orderId", "o9-a2").putExtra("type", "1");
        PorkSellerOrderDetailActivity first = start(PorkSellerOrderDetailActivity.class, intent);
        // Two detail screens on the same awaiting order: the first cancels it, and the second
        // still shows it as awaiting.
        PorkSellerOrderDetailActivity second = start(PorkSellerOrderDetailActivity.class, intent);
        waitFor(() -> !text(second, R.id.tv_trade_No).isEmpty());
        click(first, R.id.title_right_tv);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogRightBtn).performClick();
        waitFor(first::isFinishing);
        // Consumes the first cancel's toast so the next waitForToast waits for a new one.
        waitForToast();

        click(second, R.id.title_right_tv);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogRightBtn).performClick();
        assertEquals("订单已取消", waitForToast());
        // The refused attempt shows the same toast text, so only the second screen staying open
        // tells it apart from a success.
        assertFalse(second.isFinishing());
    }

    @Test
    public void aFulfilledOrderReprintsItsReceipts() throws IOException {
        PorkTradeOrderActivity orders = openOrders();
        tab(orders, 1);
        ListView fulfilled = list(orders, "3");
        waitFor(() -> rows(fulfilled) == 10);
        fulfilled.performItemClick(null, 1, 0);
        PorkSellerOrderDetailActivity detail = start(PorkSellerOrderDetailActivity.class,
                shadowOf(orders).getNextStartedActivityForResult().intent);
        waitFor(() -> !text(detail, R.id.tv_trade_No).isEmpty());
        assertEquals("交易成功", text(detail, R.id.tv_order_state));

        File printed = folder.newFile();
        // Set just before the tap, so the receipts are written to the temporary file.
        System.setProperty("printer.output", printed.getPath());
        assertEquals("打印小票", text(detail, R.id.title_right_tv));
        click(detail, R.id.title_right_tv);
        // Waits until the output contains "(确认联)", then reads the whole file once.
        waitFor(() -> read(printed).contains("(确认联)"));
        String receipts = read(printed);
        assertTrue(receipts.contains("肉类交易结算单"));
        assertTrue(receipts.contains("订单号：o9-20250311-11"));
        assertTrue(receipts.contains("进货商：赵六"));
        assertTrue(receipts.contains("o9-p12"));
        // The receipt's total for the order at fulfilled position 1 is 2052.00.
        assertTrue(receipts.contains("总价：2052.00"));
    }

    @Test
    public void salesStatisticsPageByDayAndProductAndTotalARange() {
        loginAs("13800000001");
        Activity personal = start(PigMeatPersonalActivity.class, new Intent());
        click(personal, R.id.rl_pig_meat_personal_pork_sales_icon);
        Activity statistics = startNext(personal);
        ListView rows = statistics.findViewById(R.id.list_pork_statistics);
        // The first page shows 10 rows and the footer adds the last 2; without a date range the
        // totals block stays hidden.
        waitFor(() -> rows(rows) == 10);
        footer(rows).performClick();
        waitFor(() -> rows(rows) == 12);
        assertEquals(View.GONE, statistics.findViewById(R.id.layout_result).getVisibility());

        click(statistics, R.id.start_time_tv);
        pickDate("2025-03-01");
        click(statistics, R.id.end_time_tv);
        pickDate("2025-03-02");
        // The range 03-01 to 03-02 gives 3 product rows and shows the totals block.
        waitFor(() -> rows(rows) == 3);
        assertEquals(View.VISIBLE, statistics.findViewById(R.id.layout_result).getVisibility());
        assertEquals("4076.00元", text(statistics, R.id.tv_time_spance));
        assertEquals("171.5 kg", text(statistics, R.id.tv_pork_weight));
        assertEquals("3 片", text(statistics, R.id.tv_pork_pieces));
        // The two amounts add up to the range total: 4055.62 + 20.38 = 4076.00.
        assertEquals("4055.62元", text(statistics, R.id.tv_total_money));
        assertEquals("20.38元", text(statistics, R.id.tv_total_practical_money));
        View last = row(rows, 2);
        assertEquals("猪头", ((TextView) last.findViewById(R.id.tv_product_name)).getText().toString());
        assertEquals("199.00元", ((TextView) last.findViewById(R.id.tv_pork_actual_amount)).getText().toString());
    }

    private static void loginAs(String mobile) {
        // Logs in through the real login screen with the seeded password and waits for that screen
        // to finish.
        TestSupport.logIn(mobile);
    }

    private static PorkTradeOrderActivity openOrders() {
        loginAs("13800000001");
        Activity personal = start(PigMeatPersonalActivity.class, new Intent());
        // The trade icon on the personal page starts the order list, which startNext then builds
        // as the next activity.
        click(personal, R.id.rl_pig_meat_personal_pork_trade_icon);
        return (PorkTradeOrderActivity) startNext(personal);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The list of the tab showing orders of this type.
     */
    private static ListView list(PorkTradeOrderActivity orders, String type) {
        // Waits until all three tab fragments are attached, so a tab not yet added is not missed
        // by the search below.
        waitFor(() -> orders.getSupportFragmentManager().getFragments().size() == 3);
        for (Fragment fragment : orders.getSupportFragmentManager().getFragments()) {
            // Each tab's fragment carries its order type in the "param1" argument.
            if (fragment.getArguments().getString("param1").equals(type)) {
                return fragment.getView().findViewById(R.id.rv_order_list);
            }
        }
        // No tab has this type: the assertion message names the type asked for.
        throw new AssertionError(type);
    }

    private static void tab(PorkTradeOrderActivity orders, int index) {
        ((TabLayout) orders.findViewById(R.id.tab_fragment_title)).getTabAt(index).select();
    }

    private static String badge(PorkTradeOrderActivity orders) {
        TabLayout tabs = orders.findViewById(R.id.tab_fragment_title);
        // The count sits in the custom view set on the first tab.
        return ((TextView) tabs.getTabAt(0).getCustomView().findViewById(R.id.tv_order_count)).getText().toString();
    }

    /**
     * The first tab, laid out, shows its count badge at the badge's full width.
     */
    private static boolean badgeShownWhole(PorkTradeOrderActivity orders) {
        View root = orders.getWindow().getDecorView();
        DisplayMetrics screen = orders.getResources().getDisplayMetrics();
        // Measures and lays out the whole window at screen size, so the badge and tab get real
        // widths to compare.
        root.measure(View.MeasureSpec.makeMeasureSpec(screen.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(screen.heightPixels, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, screen.widthPixels, screen.heightPixels);
        TabLayout.TabView tab = ((TabLayout) orders.findViewById(R.id.tab_fragment_title)).getTabAt(0).view;
        View badge = tab.findViewById(R.id.tv_order_count);
        Rect box = new Rect(0, 0, badge.getWidth(), badge.getHeight());
        // Turns the badge's box into the tab's coordinates, so its right edge can be checked
        // against the tab's padding.
        tab.offsetDescendantRectToMyCoords(badge, box);
        // Measuring with no limit gives the badge's natural width; a laid-out width that differs
        // from it means the badge was squeezed.
        badge.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        return box.width() == badge.getMeasuredWidth() && box.right <= tab.getWidth() - tab.getPaddingRight();
    }

    private static int rows(ListView list) {
        // Counts only the data rows: the wrapped adapter excludes the list's header and footer
        // views.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }

    private static View row(ListView list, int index) {
        // Builds a new view for the data row at this index, without reusing one already on screen.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(index, null, list);
    }

    /**
     * Picks the day in the date picker shown last, as a user turns its wheels, and confirms.
     */
    private static void pickDate(String date) {
        Dialog picker = ShadowDialog.getLatestDialog();
        // "2025-03-10" splits into year, month and day; parseInt turns "03" into 3.
        String[] parts = date.split("-");
        int[] wheels = {R.id.time_selector_year_np, R.id.time_selector_month_np, R.id.time_selector_day_np};
        for (int i = 0; i < 3; i++) {
            NumberPicker wheel = picker.findViewById(wheels[i]);
            int old = wheel.getValue();
            wheel.setValue(Integer.parseInt(parts[i]));
            // setValue does not notify listeners, so the listener is called by hand with the old
            // and new values, as a wheel turn would.
            NumberPicker.OnValueChangeListener listener = shadowOf(wheel).getOnValueChangeListener();
            if (listener != null) {
                listener.onValueChange(wheel, old, wheel.getValue());
            }
        }
        // Confirms the dialog with the chosen date.
        picker.findViewById(R.id.tv_time_selector_ok).performClick();
    }

    /**
     * Not sold, and in no order awaiting payment.
     */
    private static boolean forSale(State state, String deskId) {
        // True when no awaiting order (status 1) holds the piece and some tally sheet holds it
        // unsold.
        return state.orders.stream().noneMatch(order -> order.status == 1
                && order.items.stream().anyMatch(item -> item.deskId.equals(deskId)))
                && state.tallySheets.stream().flatMap(sheet -> sheet.pieces.stream())
                .anyMatch(piece -> piece.deskId.equals(deskId) && !piece.sold);
    }
}
