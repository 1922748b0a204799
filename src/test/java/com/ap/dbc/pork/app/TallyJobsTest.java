/*
 * Robolectric tests of tally sheets: today's and the history lists, the per-sheet piece detail,
 * and the report form that adds a waiting sheet. Each test seeds a fresh stub server, logs in
 * through TestSupport, and then changes server state in two ways. weigh posts weighings to the
 * server's /admin/tally endpoint, and loadMoreWhileTheServerIsAway stops the server and brings a
 * reseeded one up. Lists are read by binding adapter rows directly through row, text and rows,
 * which skip header and footer views. scan decodes the QR bitmap the app shows with ZXing, so its
 * text can be fed back to weigh.
 */
package com.ap.dbc.pork.app;

import static com.ap.dbc.pork.app.TestSupport.footer;
import static com.ap.dbc.pork.app.TestSupport.start;
import static com.ap.dbc.pork.app.TestSupport.startNext;
import static com.ap.dbc.pork.app.TestSupport.waitFor;
import static com.ap.dbc.pork.app.TestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.ap.dbc.pork.app.ui.activity.pigmeattradingmanage.ChengduPigTallyActivity;
import com.ap.dbc.pork.app.ui.activity.pigmeattradingmanage.PigTallyActivity;
import com.ap.dbc.pork.app.ui.activity.pigmeattradingmanage.PigTallyDetailActivity;
import com.ap.dbc.pork.app.ui.activity.pigmeattradingmanage.PigmeatIndexActivity;
import com.ap.dbc.pork.app.ui.activity.pigmeattradingmanage.PorkReportActivity;
import com.ap.dbc61.common.view.listview.RefreshListView;
import com.ap.dbc61.login.LoginActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class TallyJobsTest {

    /**
     * Reassigned in the middle of some tests when a reseeded server replaces a stopped one, so
     * helpers read this field each time.
     */
    private StubServer server;

    @Before
    public void setUp() {
        server = TestSupport.freshServer();
    }

    private static void logIn(String mobile) {
        TestSupport.logIn(mobile);
    }

    /** The weighing station's stand-in: weighs pieces for the QR text it scanned. */
    private void weigh(String qr, String weights) throws IOException {
        // Posts a form body to the stub server's local port. qr is URL-encoded because it contains
        // a comma, while weights is sent as a raw comma list such as 90.2,88.
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + "/admin/tally").openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(("qr=" + URLEncoder.encode(qr, "UTF-8") + "&weights=" + weights).getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            // The test fails unless the JSON reply contains code 0.
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("\"code\":0"));
        }
    }

    /** The station weighs ten new sheets of 13800000001's first report, one piece each (80.0 … 80.9). */
    private void weighTenSheets() throws IOException {
        for (int i = 0; i < 10; i++) {
            // Weights run from 80.0 at i = 0 to 80.9 at i = 9, all against the same QR text.
            // todaysListPagesByTenUntilItsEnd expects the 80.9 sheet at the top of the list.
            weigh("13800000001,BB20240101001", "80." + i);
        }
    }

    private static ListView list(Activity activity, int id) {
        return activity.findViewById(id);
    }

    /** Row i (after the pull header), bound as the list binds it. */
    private static View row(ListView list, int i) {
        // A null convertView makes the adapter build a new row on each call, and the index is
        // shifted past the header views, so i = 0 is the first data row.
        return list.getAdapter().getView(list.getHeaderViewsCount() + i, null, list);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static int rows(ListView list) {
        // Counts data rows only: for example, an adapter count of 12 with one header and one
        // footer gives 10.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /**
     * The server goes away, so the list's next page fails and its footer ends, and comes back on its
     * port fresh from its seed (the day's weighings lost); the seller logs in again.
     */
    private void loadMoreWhileTheServerIsAway(RefreshListView list, String mobile) {
        // The order matters: the server is down before the footer tap, so that page request fails.
        // The wait lets the list leave its loading state before the new server starts and the
        // seller logs in to it.
        server.stop();
        footer(list).performClick();
        waitFor(() -> !list.ismPullLoading());
        server = TestSupport.freshServer();
        logIn(mobile);
    }

    /** Taps the sheet's scan button and reads the QR it shows, as the station scans it. */
    private static String scan(View sheet) throws Exception {
        sheet.findViewById(R.id.ll_pig_tally_tag_date_list_item_scan).performClick();
        // The scan tap opens a dialog, and the QR bitmap is read from the ImageView of the newest
        // dialog.
        Bitmap qr = ((BitmapDrawable) ((ImageView) ShadowDialog.getLatestDialog()
                .findViewById(R.id.iv_scan_qr_code_show_codeimageview)).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        // PURE_BARCODE tells ZXing that the image holds only the code, so it decodes without first
        // locating the code within a larger picture.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels))), Map.of(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
    }

    /** Files a goods report of 6 pieces on the report screen, as the seller fills it in. */
    private static void fileReport() {
        PorkReportActivity report = start(PorkReportActivity.class, new Intent());
        // Fields are filled in the screen's own order: confirm the date dialog, type a plate
        // number into the plate dialog, answer the plant picker, and answer the photo picker.
        report.findViewById(R.id.rl_goods_records_scene_time).performClick();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        report.findViewById(R.id.mtv_goods_records_plate_number).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.select_car_code_et)).setText("川A88888");
        ShadowDialog.getLatestDialog().findViewById(R.id.select_car_code_confirm).performClick();
        report.findViewById(R.id.rl_goods_records_base_address).performClick();
        // The plant picker is answered by feeding plant id mp1 and its name back against the
        // intent that the tap started.
        shadowOf(report).receiveResult(shadowOf(report).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("meatPackingPlantId", "mp1").putExtra("meatPackingPlantName", "成都金牛肉类屠宰厂"));
        ((GridView) report.findViewById(R.id.gv_goods_back_photo)).performItemClick(null, 0, 0);
        // The photo result names a PNG from the source tree by absolute path. The toast it raises
        // is awaited and discarded so later toast checks are not confused by it.
        shadowOf(report).receiveResult(shadowOf(report).getNextStartedActivity(), Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra("select_result", new ArrayList<>(List.of(new File("src/main/res/mipmap-mdpi/auth_close.png").getAbsolutePath()))));
        waitForToast();
        ((TextView) report.findViewById(R.id.et_pork_num)).setText("QN8888");
        report.findViewById(R.id.ll_goods_recordsg_add_to_list).performClick();
        // Adding to the list raises an androidx AlertDialog, unlike the platform dialog used for
        // the date, so the wait checks for that class before confirming it.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the confirmed breed row be added to the layout before its weight and piece
        // fields are filled.
        shadowOf(Looper.getMainLooper()).idle();
        View breed = ((LinearLayout) report.findViewById(R.id.ll_goods_recordsg_list)).getChildAt(0);
        ((EditText) breed.findViewById(R.id.tv_pork_weight)).setText("520.5");
        ((EditText) breed.findViewById(R.id.tv_pork_pieces)).setText("6");
        // The wait ends only when saving finishes the report screen.
        report.findViewById(R.id.bt_save_goods_back_up).performClick();
        waitFor(report::isFinishing);
    }

    private static void pickDay(Activity host, int year, int month, int day) {
        // The title's right text opens the date selector. The three pickers are set directly to
        // the given values and then confirmed with OK.
        host.findViewById(R.id.title_right_tv).performClick();
        Dialog selector = ShadowDialog.getLatestDialog();
        ((NumberPicker) selector.findViewById(R.id.time_selector_year_np)).setValue(year);
        ((NumberPicker) selector.findViewById(R.id.time_selector_month_np)).setValue(month);
        ((NumberPicker) selector.findViewById(R.id.time_selector_day_np)).setValue(day);
        selector.findViewById(R.id.tv_time_selector_ok).performClick();
    }

    @Test
    public void todaysSheetsShowTheirQrWhichTheStationWeighsAgainst() throws Exception {
        logIn("13800000001");
        ChengduPigTallyActivity tally = start(ChengduPigTallyActivity.class, new Intent());
        ListView today = list(tally, R.id.rv_pig_tally_tag_list);
        // Row 0 is this account's only seeded sheet for today, and its figures and texts are
        // checked as the seed gives them.
        waitFor(() -> rows(today) == 1);
        View sheet = row(today, 0);
        assertEquals("173.5/259.5 Kg", text(sheet, R.id.pig_tally_tag_date_list_item_trally_weight_txt));
        assertEquals("2/3 片", text(sheet, R.id.pig_tally_tag_date_list_item_trally_count_txt));
        assertEquals("未完成", text(sheet, R.id.pig_tally_tag_date_list_item_trally_state_txt));
        assertEquals(LocalDate.now().toString(), text(sheet, R.id.pig_tally_tag_date_list_item_trally_time_txt));
        assertEquals("白条猪", text(sheet, R.id.pig_tally_tag_date_list_item_trally_pig_name_txt));
        assertEquals("BB20240101001", text(sheet, R.id.pig_tally_tag_date_list_item_trally_lotno_txt));
        assertEquals("成都金牛肉类屠宰厂", text(sheet, R.id.pig_tally_tag_date_list_item_trally_area_name_txt));

        String scanned = scan(sheet);
        assertEquals("13800000001,BB20240101001", scanned);

        // Weighing two pieces, 90.2 and 88, against the scanned text adds a new sheet at the top
        // showing 178.2 Kg, which is 90.2 + 88.
        weigh(scanned, "90.2,88");
        // The list is expected to show the new sheet only after the QR dialog is closed.
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_scan_qr_code_show_close).performClick();
        waitFor(() -> rows(today) == 2);
        View weighed = row(today, 0);
        assertEquals("0/178.2 Kg", text(weighed, R.id.pig_tally_tag_date_list_item_trally_weight_txt));
        assertEquals("已完成", text(weighed, R.id.pig_tally_tag_date_list_item_trally_state_txt));
        assertEquals(View.GONE, weighed.findViewById(R.id.ll_pig_tally_tag_date_list_item_scan).getVisibility());
        weighed.performClick();
        // A finished sheet hides its scan button, and tapping it opens no detail screen.
        assertNull(shadowOf(tally).getNextStartedActivity());
    }

    @Test
    public void aFiledReportWaitsInTodaysListAndIsWeighedIntoTheSameSheetThroughItsQr() throws Exception {
        logIn("13800000001");
        fileReport();
        // the badge: the seed's 4 sheets with unsold pieces and the new waiting one
        PigmeatIndexActivity home = HomeJobsTest.loaded(start(PigmeatIndexActivity.class, new Intent()));
        assertEquals("5", text(HomeJobsTest.tile(home, 1), R.id.tv_pig_meat_index_title_count));
        ChengduPigTallyActivity tally = start(ChengduPigTallyActivity.class, new Intent());
        ListView today = list(tally, R.id.rv_pig_tally_tag_list);
        waitFor(() -> rows(today) == 2);
        View sheet = row(today, 0);
        assertEquals("待理货", text(sheet, R.id.pig_tally_tag_date_list_item_trally_state_txt));
        assertEquals("0/0 Kg", text(sheet, R.id.pig_tally_tag_date_list_item_trally_weight_txt));
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.ll_pig_tally_tag_date_list_item_scan).getVisibility());

        String scanned = scan(sheet);
        // The QR joins the mobile number and the lot number with a comma. It is checked against
        // the row's own lot number because the new report's number is not known beforehand.
        assertEquals("13800000001," + text(sheet, R.id.pig_tally_tag_date_list_item_trally_lotno_txt), scanned);
        weigh(scanned, "80.5,81");
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_scan_qr_code_show_close).performClick();
        // The same top row changes state instead of a new row appearing: the count stays at 2, and
        // the weight is 80.5 + 81 = 161.5 Kg.
        waitFor(() -> text(row(today, 0), R.id.pig_tally_tag_date_list_item_trally_state_txt).equals("未完成"));
        assertEquals(2, rows(today));
        assertEquals("0/161.5 Kg", text(row(today, 0), R.id.pig_tally_tag_date_list_item_trally_weight_txt));
    }

    @Test
    public void aSheetsPiecesShowWeightMoneyAndSoldState() {
        logIn("13800000001");
        ChengduPigTallyActivity tally = start(ChengduPigTallyActivity.class, new Intent());
        ListView today = list(tally, R.id.rv_pig_tally_tag_list);
        waitFor(() -> rows(today) == 1);
        row(today, 0).performClick();
        Activity detail = startNext(tally);
        assertTrue(detail instanceof PigTallyDetailActivity);
        ListView pieces = list(detail, R.id.list_pig_meat_tally_detail);
        // The first seeded sheet has three pieces. Row 0 is sold and row 2 is unsold, and the
        // price view's selected state is what sets them apart.
        waitFor(() -> rows(pieces) == 3);
        View sold = row(pieces, 0);
        assertEquals("10004", text(sold, R.id.tv_pig_tally_detail_ino_list_item_number));
        assertEquals("85.1kg", text(sold, R.id.tv_pig_tally_detail_ino_list_item_weight));
        assertEquals("2084.95", text(sold, R.id.tv_pig_tally_detail_ino_list_item_price));
        assertTrue(!sold.findViewById(R.id.tv_pig_tally_detail_ino_list_item_price).isSelected());
        View unsold = row(pieces, 2);
        // The unsold piece's weight shows with no decimal part.
        assertEquals("86kg", text(unsold, R.id.tv_pig_tally_detail_ino_list_item_weight));
        assertTrue(unsold.findViewById(R.id.tv_pig_tally_detail_ino_list_item_price).isSelected());
    }

    /**
     * On a 240dp-wide screen, each tab must be laid out at least as wide as its natural width, so
     * no title is cut short.
     */
    @Test
    @Config(qualifiers = "w240dp")
    public void theTabTitlesShowWholeOnANarrowScreen() {
        logIn("13800000001");
        ChengduPigTallyActivity tally = start(ChengduPigTallyActivity.class, new Intent());
        ViewGroup strip = (ViewGroup) ((ViewGroup) tally.findViewById(R.id.tab_fragment_title)).getChildAt(0);
        // Waits until the strip has given its first tab a left margin and finished layout, since
        // widths read earlier could be zero or out of date.
        waitFor(() -> ((ViewGroup.MarginLayoutParams) strip.getChildAt(0).getLayoutParams()).leftMargin > 0 && !strip.isLayoutRequested());
        for (int i = 0; i < strip.getChildCount(); i++) {
            View tab = strip.getChildAt(i);
            int shown = tab.getWidth();
            // shown is the laid-out width, which measure leaves unchanged. Measuring with
            // UNSPECIFIED gives the tab's natural width, and that must not exceed shown.
            tab.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            assertTrue(shown >= tab.getMeasuredWidth());
        }
    }

    @Test
    public void todaysListPagesByTenUntilItsEnd() throws Exception {
        logIn("13800000001");
        weighTenSheets();
        ChengduPigTallyActivity tally = start(ChengduPigTallyActivity.class, new Intent());
        ListView today = list(tally, R.id.rv_pig_tally_tag_list);
        // Ten weighed sheets plus the seeded one make eleven, and the first page holds ten.
        waitFor(() -> rows(today) == 10);
        assertEquals("0/80.9 Kg", text(row(today, 0), R.id.pig_tally_tag_date_list_item_trally_weight_txt));
        View footer = footer(today);
        footer.performClick();
        // The footer tap loads the eleventh, the seeded sheet, and the footer's content then hides
        // because no pages remain.
        waitFor(() -> rows(today) == 11);
        assertEquals("173.5/259.5 Kg", text(row(today, 10), R.id.pig_tally_tag_date_list_item_trally_weight_txt));
        assertEquals(View.GONE, footer.findViewById(R.id.refresh_list_footer_content).getVisibility());
    }

    @Test
    public void aLaterPageThatFailedWhileTheServerWasAwayIsAskedForAgainOnBothTabs() throws Exception {
        logIn("13800000001");
        weighTenSheets();
        ChengduPigTallyActivity tally = start(ChengduPigTallyActivity.class, new Intent());
        ListView today = list(tally, R.id.rv_pig_tally_tag_list);
        ListView history = list(tally, R.id.rv_pig_tally_tag_history_list);
        // Both tabs load their first page of ten when the activity starts.
        waitFor(() -> rows(today) == 10 && rows(history) == 10);
        // After the failed page, the reseeded server has lost the ten weighings, so they are
        // weighed again. The retried second page must then show the seeded sheet at row 10.
        loadMoreWhileTheServerIsAway((RefreshListView) today, "13800000001");
        weighTenSheets();
        footer(today).performClick();
        waitFor(() -> rows(today) == 11);
        assertEquals("173.5/259.5 Kg", text(row(today, 10), R.id.pig_tally_tag_date_list_item_trally_weight_txt));

        ((ViewPager) tally.findViewById(R.id.vp_fragment_pager)).setCurrentItem(1);
        // The history tab repeats the same failure and retry, and its retried page must end at 15
        // rows with lot t1 last.
        loadMoreWhileTheServerIsAway((RefreshListView) history, "13800000001");
        weighTenSheets();
        footer(history).performClick();
        waitFor(() -> rows(history) == 15);
        assertEquals("t1", text(row(history, 14), R.id.pig_tally_tag_history_list_item_trally_lotno_txt));
    }

    @Test
    public void aRefreshThatFindsNoSheetsLeftEmptiesTodaysList() throws Exception {
        logIn("13800000010");
        // One weighing gives account 13800000010 one sheet today, and the reseeded server below
        // has none for it.
        weigh("13800000010,GR20240301010", "80.5");
        ChengduPigTallyActivity tally = start(ChengduPigTallyActivity.class, new Intent());
        ListView today = list(tally, R.id.rv_pig_tally_tag_list);
        waitFor(() -> rows(today) == 1);
        // the server comes back from its seed, without the day's weighing
        server = TestSupport.freshServer();
        logIn("13800000010");
        ((RefreshListView) today).pullRefresh();
        // The empty view is looked up in the list's parent. Its appearance after the refresh shows
        // that an empty reply clears the old row instead of keeping it.
        View page = (View) today.getParent();
        waitFor(() -> page.findViewById(R.id.custom_empty_tv1) != null);
        assertEquals("暂无数据", text(page, R.id.custom_empty_tv1));
        // the list shows no sheet any more
        assertNull(today.findViewById(R.id.pig_tally_tag_date_list_item_trally_lotno_txt));
    }

    @Test
    public void historyOfADayWithItsStampAndFigures() {
        logIn("13800000002");
        PigTallyActivity tally = start(PigTallyActivity.class, new Intent());
        // Account 13800000002 has no history rows for the default query, so the empty text shows
        // before any day is picked.
        waitFor(() -> tally.findViewById(R.id.custom_empty_tv1) != null);
        assertEquals("暂无数据", ((TextView) tally.findViewById(R.id.custom_empty_tv1)).getText().toString());

        // Picking 2024-01-01 must give one sheet, t2, with the unqualified stamp shown and its
        // sold and unsold figures. The empty view's parent is then hidden.
        pickDay(tally, 2024, 1, 1);
        ListView history = list(tally, R.id.rv_pig_tally_tag_history_list);
        waitFor(() -> rows(history) == 1);
        View sheet = row(history, 0);
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.pig_tally_tag_history_list_item_unqualified_stamp).getVisibility());
        assertEquals("2024-01-01", text(sheet, R.id.pig_tally_tag_history_list_item_trally_time_txt));
        assertEquals("t2", text(sheet, R.id.pig_tally_tag_history_list_item_trally_lotno_txt));
        assertEquals("75.3kg", text(sheet, R.id.pig_tally_tag_history_list_item_trally_weight_txt));
        assertEquals("1片", text(sheet, R.id.pig_tally_tag_history_list_item_trally_count_txt));
        assertEquals("74.7kg", text(sheet, R.id.pig_tally_tag_history_list_item_unsold_count_weight_txt));
        assertEquals("1片", text(sheet, R.id.pig_tally_tag_history_list_item_unsold_count_count_txt));
        assertEquals(View.VISIBLE, tally.findViewById(R.id.tv_pork_trade_order_tip_look_five_data).getVisibility());
        assertEquals(View.GONE, ((View) tally.findViewById(R.id.custom_empty_tv1).getParent()).getVisibility());
    }

    @Test
    public void historyTabListsEveryDayUntilOneIsPicked() {
        logIn("13800000001");
        ChengduPigTallyActivity tally = start(ChengduPigTallyActivity.class, new Intent());
        ((ViewPager) tally.findViewById(R.id.vp_fragment_pager)).setCurrentItem(1);
        // On the history tab the title's right text, which opens the day picker, must be visible.
        assertEquals(View.VISIBLE, tally.findViewById(R.id.title_right_tv).getVisibility());
        ListView history = list(tally, R.id.rv_pig_tally_tag_history_list);
        // The expected count comes from the server's own sheets for u1, so the check follows the
        // seed without hard-coding its size. The list runs from t3 first to t1 last.
        long sheets = server.read(state -> state.tallySheets.stream().filter(sheet -> sheet.sellerId.equals("u1")).count());
        waitFor(() -> rows(history) == sheets);
        assertEquals("t3", text(row(history, 0), R.id.pig_tally_tag_history_list_item_trally_lotno_txt));
        assertEquals("t1", text(row(history, (int) sheets - 1), R.id.pig_tally_tag_history_list_item_trally_lotno_txt));

        // Picking a day narrows the list to that day's single sheet, t1.
        pickDay(tally, 2024, 1, 1);
        waitFor(() -> rows(history) == 1);
        assertEquals("t1", text(row(history, 0), R.id.pig_tally_tag_history_list_item_trally_lotno_txt));
    }
}
