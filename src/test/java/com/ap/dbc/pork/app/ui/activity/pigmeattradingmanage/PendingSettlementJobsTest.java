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
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ap.dbc.pork.app.R;
import com.ap.dbc.pork.app.TestSupport;
import com.ap.dbc.pork.app.view.dialog.ConfirmationOrderTipDialog;
import com.ap.dbc61.common.LoginInfo;
import com.ap.dbc61.login.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Seed: 13800000010 (a seller of type 2 kept for these tests) has paid orders waiting on 2024-03-04 (PO20240304001, 2160.00) and 2024-03-03
 * (PO20240303002, 201.60; PO20240303001, 4160.10), and 11 clearing records; the market keeps 0.5%.
 */
@RunWith(RobolectricTestRunner.class)
public class PendingSettlementJobsTest {

    @Before
    public void setUp() {
        TestSupport.freshServer();
        TestSupport.logIn("13800000010");
        // the home screen sets this from pub/getNeedTallyCount
        LoginInfo.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).type = 2;
    }

    @Test
    public void settleTheSelectedOrdersAndTheyLeaveTheList() {
        Activity orders = start(PorkTradeOrderActivity.class, new Intent());
        click(orders, R.id.title_right_tv);
        Activity pending = startNext(orders);
        List<View> rows = rows(pending, 3);
        assertEquals("2024-03-04", text(pending, R.id.pig_meat_settlement_header_date_str));
        // the sticky date header leaves the first row whole
        View header = pending.findViewById(R.id.pig_meat_settlement_header_date_str);
        assertTrue(top(rows.get(0)) >= top(header) + header.getHeight());
        for (View row : rows) {
            assertTrue(((CheckBox) row.findViewById(R.id.cb_phone_object)).isChecked());
        }
        assertEquals("6,521.70元", text(pending, R.id.tv_settlement_select_total_money));
        assertEquals("  4片 268.8kg", text(pending, R.id.tv_pending_settlement_count));

        rows.get(1).performClick();
        assertEquals("6,320.10元", text(pending, R.id.tv_settlement_select_total_money));
        click(pending, R.id.ll_pig_meat_open_order_download_sumbit);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("6,320.10元", ((TextView) dialog.findViewById(R.id.tv_confirmation_order_total)).getText().toString());
        assertEquals("-31.6元", ((TextView) dialog.findViewById(R.id.tv_confirmation_order_fee)).getText().toString());
        assertEquals("6,288.50元", ((TextView) dialog.findViewById(R.id.tv_confirmation_order_amount)).getText().toString());
        dialog.findViewById(R.id.tv_ok_order).performClick();
        waitFor(() -> shadowOf(pending).peekNextStartedActivityForResult() != null);

        Intent result = shadowOf(pending).getNextStartedActivityForResult().intent;
        Activity done = start(PendingSettlementResultActivity.class, result);
        assertEquals("结算金额：6,288.50元", text(done, R.id.tv_pending_settlement_amount_of_settlement));
        click(done, R.id.tv_ic_btn_result_complete);
        shadowOf(pending).receiveResult(result, shadowOf(done).getResultCode(), null);
        waitFor(() -> rows(pending).size() == 1);
        assertEquals("PO20240303002", text(rows(pending).get(0), R.id.tv_pig_meat_settlement_order_info_no));
    }

    @Test
    public void historyPagesByTenWithDateHeadersAndEachRecordsState() {
        Activity pending = start(PendingSettlementActivity.class, new Intent());
        click(pending, R.id.title_right_tv);
        Activity history = startNext(pending);
        RecyclerView list = history.findViewById(R.id.list_pig_meat_pending_settlement);
        waitFor(() -> list.getAdapter().getItemCount() == 11);
        RecyclerView.LayoutManager manager = list.getLayoutManager();
        int header = manager.getTopDecorationHeight(at(list, 0));
        assertTrue(header > 0);
        assertEquals(0, manager.getTopDecorationHeight(at(list, 1)));
        assertEquals(header, manager.getTopDecorationHeight(at(list, 5)));
        assertEquals("", text(at(list, 0), R.id.tv_pig_meat_settlement_histroy_weight));

        list.smoothScrollToPosition(10);
        waitFor(() -> list.getAdapter().getItemCount() == 12);
        list.smoothScrollToPosition(11);
        waitFor(() -> manager.findViewByPosition(11) != null && "没有更多数据了".equals(text(manager.findViewByPosition(11), R.id.loadingTv)));
        assertEquals("处理中", text(at(list, 9), R.id.tv_pig_meat_settlement_histroy_weight));
        assertEquals("已撤销", text(at(list, 10), R.id.tv_pig_meat_settlement_histroy_weight));
    }

    @Test
    public void aRecordsDetailListsItsOrdersAndAnOrderOpensTheSellersDetail() {
        Activity history = start(PendingSettlementLiquidationHistoryActivity.class, new Intent());
        RecyclerView list = history.findViewById(R.id.list_pig_meat_pending_settlement);
        waitFor(() -> list.getAdapter().getItemCount() == 11);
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
        Intent seller = shadowOf(related).getNextStartedActivity();
        assertEquals(PorkSellerOrderDetailActivity.class.getName(), seller.getComponent().getClassName());
        assertEquals("s10-o21", seller.getStringExtra("orderId"));
        assertEquals("3", seller.getStringExtra("type"));
    }

    @Test
    public void deselectingAcrossTwoDateGroupsCountsEveryGroup() {
        Activity pending = start(PendingSettlementActivity.class, new Intent());
        rows(pending, 3).get(0).performClick();
        rows(pending).get(1).performClick();
        rows(pending).get(1).performClick();
        assertFalse(((CheckBox) pending.findViewById(R.id.cb_all_pending_object)).isChecked());

        rows(pending).get(1).performClick();
        rows(pending).get(2).performClick();
        assertEquals(View.VISIBLE, pending.findViewById(R.id.tv_pending_settlement_pls_check_all_tip).getVisibility());
        click(pending, R.id.ll_pig_meat_open_order_download_sumbit);
        assertEquals("请选择需要结算的订单", waitForToast());
        assertFalse(ShadowDialog.getLatestDialog() instanceof ConfirmationOrderTipDialog);
    }

    @Test
    public void selectAllClearsAndRestoresEveryRowAndNothingSelectedIsRefused() {
        Activity pending = start(PendingSettlementActivity.class, new Intent());
        rows(pending, 3);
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

    /**
     * The order rows of every date group, once the list holds count of them.
     */
    private static List<View> rows(Activity pending, int count) {
        waitFor(() -> rows(pending).size() == count);
        return rows(pending);
    }

    private static List<View> rows(Activity pending) {
        layout(pending);
        RecyclerView groups = pending.findViewById(R.id.list_pig_meat_pending_settlement);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < groups.getChildCount(); i++) {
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
        list.scrollToPosition(position);
        layout((Activity) list.getContext());
        return list.getLayoutManager().findViewByPosition(position);
    }

    private static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        int height = activity.getResources().getDisplayMetrics().heightPixels;
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
    }

    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
