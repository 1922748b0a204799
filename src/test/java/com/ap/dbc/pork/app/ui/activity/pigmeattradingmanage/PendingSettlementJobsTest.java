/*
 * Robolectric UI tests for a seller's pending-settlement screens, driven against a stub server.
 * Each test starts from a fresh server and a logged-in seller marked as type 2, opens one screen,
 * and follows the flow by hand: each activity a screen asks to start is started here from its
 * recorded intent, and results are fed back with receiveResult. Shared helpers lay the window out
 * on demand, collect the order rows inside nested per-date lists, pull to refresh with real touch
 * events, and settle whatever is selected. Pull tests run under native graphics, and two hooks
 * switch real drawing on for them and off afterwards.
 */
package com.ap.dbc.pork.app.ui.activity.pigmeattradingmanage;

import static com.ap.dbc.pork.app.TestSupport.click;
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
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ap.dbc.pork.app.R;
import com.ap.dbc.pork.app.TestSupport;
import com.ap.dbc.pork.app.view.dialog.ConfirmationOrderTipDialog;
import com.ap.dbc61.common.LoginInfo;
import com.ap.dbc61.login.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowView;

import java.util.ArrayList;
import java.util.List;

import stub.server.StubServer;

/**
 * Seed: 13800000010 (a seller of type 2 kept for these tests) has paid orders waiting on 2024-03-04 (PO20240304001, 2160.00) and 2024-03-03
 * (PO20240303002, 201.60; PO20240303001, 4160.10), and 11 clearing records; the market keeps 0.5%.
 */
@RunWith(RobolectricTestRunner.class)
public class PendingSettlementJobsTest {

    /**
     * Replaced by each setUp call, including the ones a test makes itself after stopping the
     * server; the tests stop or restart it to make requests fail and succeed again.
     */
    private StubServer server;

    @Before
    public void setUp() {
        // Runs before every test and is also called again mid-test, so it must stay repeatable: it
        // swaps in a new server and logs in again.
        server = TestSupport.freshServer();
        TestSupport.logIn("13800000010");
        // the home screen sets this from pub/getNeedTallyCount
        LoginInfo.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).type = 2;
    }

    /**
     * Under native graphics, views draw and animate as on a device, so a pull's spinner lets go.
     */
    @Before
    public void drawForRealUnderNativeGraphics() {
        // The real-drawing switches are global, so they are turned on only when the test runs with
        // native graphics.
        if (ShadowView.useRealGraphics()) {
            ShadowView.setUseRealDrawTraversals(true);
            ShadowView.setUseRealViewAnimations(true);
        }
    }

    /**
     * Undoes the switches so that the next test does not inherit real draw traversals or
     * animations.
     */
    @After
    public void drawAsBefore() {
        if (ShadowView.useRealGraphics()) {
            ShadowView.setUseRealDrawTraversals(false);
            ShadowView.setUseRealViewAnimations(false);
        }
    }

    @Test
    public void settleTheSelectedOrdersAndTheyLeaveTheList() {
        // Robolectric records started activities without launching them, so each next screen is
        // opened with startNext from what the previous one asked for.
        Activity orders = start(PorkTradeOrderActivity.class, new Intent());
        click(orders, R.id.title_right_tv);
        Activity pending = startNext(orders);
        List<View> rows = rows(pending, 3);
        assertEquals("2024-03-04", text(pending, R.id.pig_meat_settlement_header_date_str));
        // the sticky date header leaves the first row whole
        View header = pending.findViewById(R.id.pig_meat_settlement_header_date_str);
        // Compares window coordinates: the first row's top must sit at or below the header's
        // bottom edge.
        assertTrue(top(rows.get(0)) >= top(header) + header.getHeight());
        for (View row : rows) {
            assertTrue(((CheckBox) row.findViewById(R.id.cb_phone_object)).isChecked());
        }
        // The three seeded amounts are all selected on load: 2160.00 + 201.60 + 4160.10 =
        // 6,521.70.
        assertEquals("6,521.70元", text(pending, R.id.tv_settlement_select_total_money));
        assertEquals("  4片 268.8kg", text(pending, R.id.tv_pending_settlement_count));

        // Row 1 is the first row of the second date group; unticking its 201.60 leaves 6,521.70 −
        // 201.60 = 6,320.10.
        rows.get(1).performClick();
        assertEquals("6,320.10元", text(pending, R.id.tv_settlement_select_total_money));
        click(pending, R.id.ll_pig_meat_open_order_download_sumbit);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("6,320.10元", ((TextView) dialog.findViewById(R.id.tv_confirmation_order_total)).getText().toString());
        // Fee is 0.5% of 6,320.10 = 31.6005, shown as −31.6; the amount is 6,320.10 − 31.60 =
        // 6,288.50.
        assertEquals("-31.6元", ((TextView) dialog.findViewById(R.id.tv_confirmation_order_fee)).getText().toString());
        assertEquals("6,288.50元", ((TextView) dialog.findViewById(R.id.tv_confirmation_order_amount)).getText().toString());
        dialog.findViewById(R.id.tv_ok_order).performClick();
        // The settle request answers asynchronously, so the test polls until the screen has asked
        // to open the result page for a result.
        waitFor(() -> shadowOf(pending).peekNextStartedActivityForResult() != null);

        Intent result = shadowOf(pending).getNextStartedActivityForResult().intent;
        Activity done = start(PendingSettlementResultActivity.class, result);
        assertEquals("结算金额：6,288.50元", text(done, R.id.tv_pending_settlement_amount_of_settlement));
        click(done, R.id.tv_ic_btn_result_complete);
        // Hands the result page's code back to the list screen as if the user returned; the list
        // then reloads without the two settled orders.
        shadowOf(pending).receiveResult(result, shadowOf(done).getResultCode(), null);
        // Rows are collected again on each poll, because the reload replaces the row views.
        waitFor(() -> rows(pending).size() == 1);
        assertEquals("PO20240303002", text(rows(pending).get(0), R.id.tv_pig_meat_settlement_order_info_no));
    }

    @Test
    public void historyPagesByTenWithDateHeadersAndEachRecordsState() {
        Activity pending = start(PendingSettlementActivity.class, new Intent());
        click(pending, R.id.title_right_tv);
        Activity history = startNext(pending);
        RecyclerView list = history.findViewById(R.id.list_pig_meat_pending_settlement);
        // Eleven items means a first page of 10 records plus the footer row; the remaining record
        // needs a second page.
        waitFor(() -> list.getAdapter().getItemCount() == 11);
        RecyclerView.LayoutManager manager = list.getLayoutManager();
        // The date header is drawn as a top decoration, so its height marks where a date group
        // starts: positions 0 and 5 start groups and position 1 does not.
        int header = manager.getTopDecorationHeight(at(list, 0));
        assertTrue(header > 0);
        assertEquals(0, manager.getTopDecorationHeight(at(list, 1)));
        assertEquals(header, manager.getTopDecorationHeight(at(list, 5)));
        // The first record's status text is empty, unlike records 9 and 10 further down.
        assertEquals("", text(at(list, 0), R.id.tv_pig_meat_settlement_histroy_weight));

        // Scrolling to the footer triggers the next page; one more record makes 11 records plus
        // the footer, that is 12 items.
        list.smoothScrollToPosition(10);
        waitFor(() -> list.getAdapter().getItemCount() == 12);
        list.smoothScrollToPosition(11);
        // Position 11 is now the footer, which must show the no-more-data text once the last page
        // is in.
        waitFor(() -> manager.findViewByPosition(11) != null && "没有更多数据了".equals(text(manager.findViewByPosition(11), R.id.loadingTv)));
        assertEquals("处理中", text(at(list, 9), R.id.tv_pig_meat_settlement_histroy_weight));
        assertEquals("已撤销", text(at(list, 10), R.id.tv_pig_meat_settlement_histroy_weight));
    }

    @Test
    public void aRecordsDetailListsItsOrdersAndAnOrderOpensTheSellersDetail() {
        Activity history = start(PendingSettlementLiquidationHistoryActivity.class, new Intent());
        RecyclerView list = history.findViewById(R.id.list_pig_meat_pending_settlement);
        waitFor(() -> list.getAdapter().getItemCount() == 11);
        // Opening the first record starts its detail screen, whose amount, state and clearing
        // number come from the server.
        at(list, 0).performClick();
        Activity detail = startNext(history);
        assertEquals("2,180.24元", text(detail, R.id.tv_pending_settlement_detail_amout));
        assertEquals("已完成", text(detail, R.id.tv_pending_settlement_detail_ok_icon));
        assertEquals("ST20240302011", text(detail, R.id.tv_detail_clear_order_vaule));

        click(detail, R.id.cly_detail_relevant_order);
        Activity related = startNext(detail);
        RecyclerView orders = related.findViewById(R.id.list_pig_meat_pending_settlement);
        waitFor(() -> orders.getAdapter().getItemCount() == 2);
        View order = at(orders, 0);
        assertEquals("PO20240302110", text(order, R.id.tv_pig_meat_relevant_order_info_no));
        order.performClick();
        // The seller detail is started without a result request, so getNextStartedActivity reads
        // it; the extras carry the order id and a type of "3".
        Intent seller = shadowOf(related).getNextStartedActivity();
        assertEquals(PorkSellerOrderDetailActivity.class.getName(), seller.getComponent().getClassName());
        assertEquals("s10-o21", seller.getStringExtra("orderId"));
        assertEquals("3", seller.getStringExtra("type"));
    }

    @Test
    public void deselectingAcrossTwoDateGroupsCountsEveryGroup() {
        Activity pending = start(PendingSettlementActivity.class, new Intent());
        // Unticks row 0; row 1 is then clicked twice, which leaves it ticked, so only row 0 is off
        // and the select-all box must be clear.
        rows(pending, 3).get(0).performClick();
        rows(pending).get(1).performClick();
        rows(pending).get(1).performClick();
        assertFalse(((CheckBox) pending.findViewById(R.id.cb_all_pending_object)).isChecked());

        // Unticking rows 1 and 2 leaves nothing selected across both date groups, which shows the
        // tip and makes Settle refuse with a toast.
        rows(pending).get(1).performClick();
        rows(pending).get(2).performClick();
        assertEquals(View.VISIBLE, pending.findViewById(R.id.tv_pending_settlement_pls_check_all_tip).getVisibility());
        click(pending, R.id.ll_pig_meat_open_order_download_sumbit);
        assertEquals("请选择需要结算的订单", waitForToast());
        // No confirmation dialog may appear when nothing is selected; an earlier dialog of another
        // type still passes this check.
        assertFalse(ShadowDialog.getLatestDialog() instanceof ConfirmationOrderTipDialog);
    }

    @Test
    public void aDateGroupScrolledToTheTopKeepsItsDateWhenSelectAllRedrawsTheList() {
        Activity pending = start(PendingSettlementActivity.class, new Intent());
        rows(pending, 3);
        RecyclerView groups = pending.findViewById(R.id.list_pig_meat_pending_settlement);
        // dragged to its end, the first date group has left the top
        groups.scrollBy(0, groups.getHeight());
        click(pending, R.id.rl_all_pending_object);
        // Lays the window out after the redraw so that position 1's view exists and shows its
        // bound date.
        layout(pending);
        View second = groups.getLayoutManager().findViewByPosition(1);
        assertEquals(View.VISIBLE, second.findViewById(R.id.pig_meat_settlement_date_str).getVisibility());
        assertEquals("2024-03-03", text(second, R.id.pig_meat_settlement_date_str));
    }

    @Test
    public void selectAllClearsAndRestoresEveryRowAndNothingSelectedIsRefused() {
        Activity pending = start(PendingSettlementActivity.class, new Intent());
        rows(pending, 3);
        // Select-all is a toggle: starting from everything ticked, one click clears every row and
        // a second click ticks them all again.
        click(pending, R.id.rl_all_pending_object);
        for (View row : rows(pending)) {
            assertFalse(((CheckBox) row.findViewById(R.id.cb_phone_object)).isChecked());
        }
        click(pending, R.id.ll_pig_meat_open_order_download_sumbit);
        assertEquals("请选择需要结算的订单", waitForToast());

        click(pending, R.id.rl_all_pending_object);
        for (View row : rows(pending)) {
            assertTrue(((CheckBox) row.findViewById(R.id.cb_phone_object)).isChecked());
        }
        assertEquals("6,521.70元", text(pending, R.id.tv_settlement_select_total_money));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPullAfterDeselectingEverythingSelectsAllAgainAndShowsTheirTotal() {
        Activity pending = start(PendingSettlementActivity.class, new Intent());
        rows(pending, 3);
        // Clears every selection before the pull, so that the check below shows the reload
        // selecting all again.
        click(pending, R.id.rl_all_pending_object);
        pull(pending);
        assertTrue(((CheckBox) pending.findViewById(R.id.cb_all_pending_object)).isChecked());
        assertEquals(View.VISIBLE, pending.findViewById(R.id.rl_settlement_select_total_money).getVisibility());
        assertEquals("6,521.70元", text(pending, R.id.tv_settlement_select_total_money));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void settlingTheLastOrdersAfterAFailedPullShowsTheWholeNoOrdersPage() {
        Activity pending = start(PendingSettlementActivity.class, new Intent());
        rows(pending, 3);
        // Stopping the server makes the pull fail with the busy toast while the three rows stay on
        // screen.
        server.stop();
        pull(pending);
        assertEquals("服务器繁忙，请稍后再试", waitForToast());
        // the server comes back and the seller logs in again
        setUp();
        Activity done = settle(pending);
        click(done, R.id.tv_ic_btn_result_complete);
        // Feeds the result page's own intent and code back, which makes the list reload with no
        // orders left.
        shadowOf(pending).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), null);
        // With nothing left, the whole refreshable list is hidden and the empty page shows instead
        // of an empty list.
        waitFor(() -> pending.findViewById(R.id.layout_swipe_refresh).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, pending.findViewById(R.id.custom_empty_tv2).getVisibility());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPullOnTheHistoryPutsEachDateHeaderOverTheFirstRecordOfItsDate() {
        Activity history = start(PendingSettlementLiquidationHistoryActivity.class, new Intent());
        RecyclerView list = history.findViewById(R.id.list_pig_meat_pending_settlement);
        waitFor(() -> list.getAdapter().getItemCount() == 11);
        // meanwhile the seller settles the waiting orders on another phone: a record of today
        // comes first
        Activity pending = start(PendingSettlementActivity.class, new Intent());
        rows(pending, 3);
        settle(pending);

        pull(history);
        RecyclerView.LayoutManager manager = list.getLayoutManager();
        int header = manager.getTopDecorationHeight(at(list, 0));
        // The new record forms a group of its own at position 0, so position 1 now starts the old
        // first group and the group that started at 5 starts at 6.
        assertEquals(header, manager.getTopDecorationHeight(at(list, 1)));
        assertEquals(0, manager.getTopDecorationHeight(at(list, 5)));
        assertEquals(header, manager.getTopDecorationHeight(at(list, 6)));
    }

    @Test
    public void aHistoryPageThatFailedIsAskedForAgain() {
        Activity history = start(PendingSettlementLiquidationHistoryActivity.class, new Intent());
        RecyclerView list = history.findViewById(R.id.list_pig_meat_pending_settlement);
        waitFor(() -> list.getAdapter().getItemCount() == 11);
        // With the server down, scrolling to the footer asks for page two and fails with a toast,
        // leaving 11 items.
        server.stop();
        list.smoothScrollToPosition(10);
        assertEquals("服务器繁忙，请稍后再试", waitForToast());
        // the server comes back and the seller logs in again
        setUp();
        // Scrolls back up first, so that the next scroll to the footer brings it into view again
        // and can ask for the page once more.
        backToTheTop(list);
        list.smoothScrollToPosition(10);
        waitFor(() -> list.getAdapter().getItemCount() == 12);
        // Position 10 is the eleventh record, which only the second page brings in.
        assertEquals("2024-03-01 12:00:00", text(at(list, 10), R.id.tv_pig_meat_settlement_histroy_name));
    }

    @Test
    public void aRecordsOrdersPageThatFailedIsAskedForAgain() {
        RecyclerView orders = elevenOrdersOfOneRecord();
        server.stop();
        orders.smoothScrollToPosition(10);
        assertEquals("服务器繁忙，请稍后再试", waitForToast());
        // the server comes back with the record
        server.restart();
        backToTheTop(orders);
        orders.smoothScrollToPosition(10);
        waitFor(() -> orders.getAdapter().getItemCount() == 12);
        assertEquals("o9-20250301-01", text(at(orders, 10), R.id.tv_pig_meat_relevant_order_info_no));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPullOnARecordsOrdersLeavesNoDateHeaderOverTheListsEnd() {
        RecyclerView orders = elevenOrdersOfOneRecord();
        orders.smoothScrollToPosition(10);
        waitFor(() -> orders.getAdapter().getItemCount() == 12);
        backToTheTop(orders);
        // The list's context is the activity that holds it, which is where pull looks for the
        // refresh layout.
        pull((Activity) orders.getContext());
        // A pull reloads only the first page, so the list goes back to 10 orders plus the footer.
        assertEquals(11, orders.getAdapter().getItemCount());
        // Position 10 is the footer after the pull and must carry no date header.
        assertEquals(0, orders.getLayoutManager().getTopDecorationHeight(at(orders, 10)));
    }

    /**
     * Settles what is selected (Settle, then OK on the confirmation) and opens the result page.
     */
    private static Activity settle(Activity pending) {
        // Assumes the confirmation dialog is the latest one shown; clicking its OK sends the
        // settle request.
        click(pending, R.id.ll_pig_meat_open_order_download_sumbit);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok_order).performClick();
        waitFor(() -> shadowOf(pending).peekNextStartedActivityForResult() != null);
        // Starts the result page by hand from the recorded intent, since Robolectric does not
        // launch it itself.
        return start(PendingSettlementResultActivity.class, shadowOf(pending).getNextStartedActivityForResult().intent);
    }

    /**
     * Seller 13800000001 settles his 11 waiting orders (one a day) in one go and opens that
     * record's orders from the result page; the first page shows 10 of them.
     */
    private static RecyclerView elevenOrdersOfOneRecord() {
        // Logs in as a second seller, replacing the login that setUp made.
        TestSupport.logIn("13800000001");
        Activity pending = start(PendingSettlementActivity.class, new Intent());
        RecyclerView groups = pending.findViewById(R.id.list_pig_meat_pending_settlement);
        // Every one of this seller's 11 orders falls on its own day, so the pending list holds 11
        // date groups and all are selected on load.
        waitFor(() -> groups.getAdapter().getItemCount() == 11);
        Activity done = settle(pending);
        click(done, R.id.tv_pending_history);
        Activity history = startNext(done);
        RecyclerView records = history.findViewById(R.id.list_pig_meat_pending_settlement);
        // Two records are expected in this seller's history, and the newest one, from the
        // settlement just made, is opened.
        waitFor(() -> records.getAdapter().getItemCount() == 2);
        at(records, 0).performClick();
        Activity detail = startNext(history);
        click(detail, R.id.cly_detail_relevant_order);
        RecyclerView orders = startNext(detail).findViewById(R.id.list_pig_meat_pending_settlement);
        // Eleven items is a first page of 10 orders plus the footer.
        waitFor(() -> orders.getAdapter().getItemCount() == 11);
        return orders;
    }

    /**
     * Flings the list back to its top and waits till it rests there.
     */
    private static void backToTheTop(RecyclerView list) {
        list.smoothScrollToPosition(0);
        // Waiting for both the first holder and an idle scroll keeps the next smooth scroll from
        // starting while this one is still moving.
        waitFor(() -> list.findViewHolderForAdapterPosition(0) != null && list.getScrollState() == RecyclerView.SCROLL_STATE_IDLE);
    }

    /**
     * Pulls the list down from its top as a finger does, and waits till the reload it starts has
     * answered. The spinner lets go when its animation ends, which takes real drawing: the test
     * runs with native graphics.
     */
    private static void pull(Activity activity) {
        SwipeRefreshLayout swipe = activity.findViewById(R.id.layout_swipe_refresh);
        long time = SystemClock.uptimeMillis();
        float x = swipe.getWidth() / 2f;
        // The touch starts 10 px from the top at the middle of the width and moves down in 30 px
        // steps to 300 px, far enough to trigger a refresh.
        swipe.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int y = 30; y <= 300; y += 30) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(time, time + y, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        swipe.dispatchTouchEvent(MotionEvent.obtain(time, time + 300, MotionEvent.ACTION_UP, x, 300, 0));
        // Fails at once if the gesture did not start a refresh, instead of waiting on one that
        // never began.
        assertTrue(swipe.isRefreshing());
        // Under native graphics the spinner clears once the reload has answered and its animation
        // has ended.
        waitFor(() -> !swipe.isRefreshing());
    }

    /**
     * The order rows of every date group, once the list holds count of them.
     */
    private static List<View> rows(Activity pending, int count) {
        // Each poll lays the window out again through rows, so rows added by a late response are
        // counted.
        waitFor(() -> rows(pending).size() == count);
        return rows(pending);
    }

    private static List<View> rows(Activity pending) {
        // Forces a measure and layout so that the outer list and each group's inner list have
        // attached children to read.
        layout(pending);
        RecyclerView groups = pending.findViewById(R.id.list_pig_meat_pending_settlement);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < groups.getChildCount(); i++) {
            // Each outer child is a date group holding its own RecyclerView of order rows; only
            // rows laid out on screen are collected.
            RecyclerView group = groups.getChildAt(i).findViewById(R.id.list_pig_meat_pending_sub_settlement);
            for (int j = 0; j < group.getChildCount(); j++) {
                rows.add(group.getChildAt(j));
            }
        }
        return rows;
    }

    private static int top(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return at[1];
    }

    private static View at(RecyclerView list, int position) {
        // Scrolls the position into view and lays the window out, since findViewByPosition only
        // finds attached views and returns null otherwise.
        list.scrollToPosition(position);
        layout((Activity) list.getContext());
        return list.getLayoutManager().findViewByPosition(position);
    }

    private static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        int height = activity.getResources().getDisplayMetrics().heightPixels;
        // Measures the decor view at exactly the display size, so the lists get a real height and
        // lay out their children without waiting for a frame.
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
    }

    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String text(View view, int id) {
        // Throws a ClassCastException if the id names a view that is not a TextView.
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
