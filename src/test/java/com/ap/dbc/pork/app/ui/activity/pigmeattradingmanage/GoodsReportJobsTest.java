/*
 * Robolectric tests that drive the goods-report screens against a stub server seeded afresh for
 * each test. They cover filing a report through its date, plate, slaughterhouse, photo and breed
 * steps, the save checks, the slaughterhouse search online and offline, monthly paging, editing,
 * viewing and deleting. Most tests open the list through openRecords or openMarch2024, which keep
 * its controller in records so a later step can pause and resume the list to make it reload. Row
 * assertions compare flat strings built by rowText, so a whole row reads as one text. Results
 * between screens are handed over by hand with receiveResult.
 */
package com.ap.dbc.pork.app.ui.activity.pigmeattradingmanage;

import static com.ap.dbc.pork.app.TestSupport.click;
import static com.ap.dbc.pork.app.TestSupport.start;
import static com.ap.dbc.pork.app.TestSupport.startNext;
import static com.ap.dbc.pork.app.TestSupport.type;
import static com.ap.dbc.pork.app.TestSupport.waitFor;
import static com.ap.dbc.pork.app.TestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.ap.dbc.pork.app.R;
import com.ap.dbc.pork.app.TestSupport;
import com.ap.dbc.pork.app.model.GoodsRecord;
import com.ap.dbc.pork.app.ui.activity.MultiImageSelectorActivity;
import com.ap.dbc.pork.app.ui.activity.OriginActivity;
import com.ap.dbc61.login.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import stub.server.State;
import stub.server.StubServer;
import stub.server.Trade;

/**
 * Goods reports of seller 13800000001; the seed holds 11 of them in March 2024 (the one of 03-10
 * weighed already, so expired) and one in February 2024.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GoodsReportJobsTest {

    /**
     * Toast the list shows when an expired report is tapped for editing or long-pressed for
     * deleting; tests compare against it exactly.
     */
    private static final String EXPIRED = "该报备单已过期，不能修改或删除";

    /**
     * Set by openRecords, or by a test that builds the list itself; pausing and resuming it makes
     * the list fetch again, and destroying it closes the screen mid-request.
     */
    private ActivityController<GoodsRecordsActivity> records;

    /**
     * Reassigned when a test restarts the server, so tearDown stops the one still running.
     */
    private StubServer server;

    @Before
    public void setUp() {
        // A fresh seeded server per test keeps one test's edits and deletes out of the next.
        server = TestSupport.freshServer();
        // Logs in the seller whose reports the seed holds, before any test opens a screen.
        TestSupport.logIn("13800000001");
    }

    @After
    public void tearDown() {
        // frees the port for the next test's server, also where a test brought the server back
        server.stop();
    }

    @Test
    public void fileAGoodsReport() {
        GoodsRecordsActivity list = openRecords();
        // The backup button launches the report screen; startNext starts whatever activity the
        // list launched last.
        click(list, R.id.bt_go_backup);
        PorkReportActivity report = (PorkReportActivity) startNext(list);
        pickDate(report);
        pickPlate(report, "川a88888");
        click(report, R.id.rl_goods_records_base_address);
        SelectSlaughterHouseActivity select = (SelectSlaughterHouseActivity) startNext(report);
        search(select, "双流");
        ListView plants = select.findViewById(R.id.list_slaugher_house);
        waitFor(() -> plants.getAdapter().getCount() == 3);
        // Taps position 1 of the three results; the saved row asserted below names the plant this
        // picks.
        plants.performItemClick(null, 1, 1);
        // Hands the select screen's result intent back to the report screen as if the platform had
        // delivered it.
        shadowOf(report).receiveResult(select.getIntent(), Activity.RESULT_OK, shadowOf(select).getResultIntent());
        addPhoto(report);
        type(report, R.id.et_pork_num, "QN8888");
        addBreed(report, "520.5", "6");
        click(report, R.id.bt_save_goods_back_up);
        waitFor(report::isFinishing);

        // The current month starts with no reports, so after the reload exactly one row, the new
        // report, is expected.
        records.pause().resume();
        waitFor(() -> rows(list) == 1);
        // The report number is BB plus at least twelve digits; the plate shows upper-cased though
        // typed with a lower-case letter, and weight and pieces show as typed with their units
        // appended.
        assertTrue(row(list, 0), row(list, 0).matches(".*\\|BB\\d{12,}\\|.*\\|川A88888\\|.*\\|成都双流生猪屠宰厂\\|.*\\|白条猪\\|520.5kg\\|6片\\|"));
        // A non-empty fileNames shows the uploaded certificate photo is attached to the saved
        // record.
        assertFalse(record(list, 0).fileNames.isEmpty());
        // the plant joined the seller's history
        SelectSlaughterHouseActivity again = start(SelectSlaughterHouseActivity.class, new Intent());
        ListView history = again.findViewById(R.id.list_slaugher_house);
        // The history list now holds three entries, and the one at position 1 starts with the
        // plant just used.
        waitFor(() -> history.getAdapter().getCount() == 3);
        assertTrue(rowText(history.getAdapter().getView(1, null, history)).startsWith("成都双流生猪屠宰厂|"));
    }

    @Test
    public void saveChecksEachFieldInOrder() {
        PorkReportActivity report = start(PorkReportActivity.class, new Intent());
        // Each failed save toasts the first missing field; filling one field at a time pins the
        // order of checks: date, plate, slaughterhouse, photo, certificate number, breeds, then
        // each breed's weight and pieces.
        assertEquals("请选择到货日期", save(report));
        pickDate(report);
        assertEquals("请选择车牌号", save(report));
        pickPlate(report, "川A66666");
        assertEquals("请选择屠宰场", save(report));
        click(report, R.id.rl_goods_records_base_address);
        Intent select = shadowOf(report).getNextStartedActivity();
        // Skips the select screen: a result carrying only the plant id and name extras is enough
        // for the report screen.
        shadowOf(report).receiveResult(select, Activity.RESULT_OK,
                new Intent().putExtra("meatPackingPlantId", "mp1").putExtra("meatPackingPlantName", "成都金牛肉类屠宰厂"));
        assertEquals("请上传检疫证明", save(report));
        addPhoto(report);
        assertEquals("请输入检疫证号", save(report));
        type(report, R.id.et_pork_num, "QN6666");
        assertEquals("添加品种", save(report));
        // A breed with a weight but empty pieces fails the check.
        addBreed(report, "120", "");
        assertEquals("请填写已添加品种的重量和片数", save(report));
        // A weight of only "." fails the same check as an empty one.
        fillBreed(report, ".", "6");
        assertEquals("请填写已添加品种的重量和片数", save(report));
        // None of the failed saves closes the screen.
        assertFalse(report.isFinishing());
    }

    @Test
    public void aHouseWithoutRegionShowsNoOtherHousesRegion() {
        // Adds a slaughterhouse whose JSON has no region; the lambda edits the server state.
        server.read(state -> state.slaughterhouses.add(
                StubServer.GSON.fromJson("{\"id\":\"mp3\",\"fullname\":\"成都新津屠宰厂\"}", State.Slaughterhouse.class)));
        SelectSlaughterHouseActivity select = start(SelectSlaughterHouseActivity.class, new Intent());
        ListView plants = select.findViewById(R.id.list_slaugher_house);
        search(select, "双流");
        // The first search fills the first row with both name and region.
        waitFor(() -> shownRow(plants, 0).equals("成都双流生猪屠宰厂|四川省成都市双流区|"));
        search(select, "新津");
        waitFor(() -> shownRow(plants, 0).startsWith("成都新津屠宰厂|"));
        // Exact equality shows the region text of the earlier row does not linger for a house that
        // has none.
        assertEquals("成都新津屠宰厂|", shownRow(plants, 0));
    }

    @Test
    public void offlineTheSlaughterhousePageSaysTheNetworkFailed() {
        SelectSlaughterHouseActivity select = start(SelectSlaughterHouseActivity.class, new Intent());
        // no history yet: the no-data page, without its first line
        waitFor(() -> select.findViewById(R.id.custom_empty_tv1) != null);
        // Stopping the server and clearing the active network makes the app see no network at all.
        server.stop();
        ConnectivityManager connectivity = (ConnectivityManager) select.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        search(select, "双流");
        // The search both toasts and sets the empty page's line to the network-failure text.
        assertEquals("网络不可用，请检查网络设置", waitForToast());
        TextView line = select.findViewById(R.id.custom_empty_tv1);
        assertEquals(View.VISIBLE, line.getVisibility());
        assertEquals("网络连接失败，请检查网络", line.getText().toString());

        // A screen opened while offline shows the same toast and message without any search.
        SelectSlaughterHouseActivity again = start(SelectSlaughterHouseActivity.class, new Intent());
        assertEquals("网络不可用，请检查网络设置", waitForToast());
        assertEquals("网络连接失败，请检查网络", ((TextView) again.findViewById(R.id.custom_empty_tv1)).getText().toString());
    }

    @Test
    public void browseReportsByMonthPageByPage() {
        GoodsRecordsActivity list = openMarch2024();
        assertEquals("2024年3月", ((TextView) list.findViewById(R.id.tv_record_date_value)).getText().toString());
        // The first page holds ten of the eleven March reports, newest first.
        assertEquals(10, rows(list));
        assertEquals("报备编号：|BB20240311001|2024-03-11|车牌号：|川A13579|屠宰场：|成都金牛肉类屠宰厂|四川省成都市金牛区|"
                + "检疫证明|屠宰基地|白条猪|615.5kg|15片|猪头|36kg|12片|", row(list, 0));
        ListView listView = list.findViewById(R.id.rlv_goods_record_list);
        // The adapter's last item is the load-more footer; clicking it fetches the second page,
        // bringing rows to 11, the last being the oldest, of 03-01.
        listView.getAdapter().getView(listView.getAdapter().getCount() - 1, null, listView).performClick();
        waitFor(() -> rows(list) == 11);
        assertTrue(row(list, 10).startsWith("报备编号：|BB20240301001|2024-03-01|车牌号：|川A12345|"));
        assertTrue(row(list, 10).endsWith("|白条猪|510.5kg|5片|"));
        ((com.ap.dbc61.common.view.listview.RefreshListView) listView).pullRefresh();
        waitFor(() -> rows(list) == 10);

        // yearsBack 0 keeps the year the bar shows, then 2024, so this picks February 2024 and its
        // single report.
        pickMonth(list, 0, 2);
        waitFor(() -> rows(list) == 1);
        assertTrue(row(list, 0).contains("|BB20240220001|"));
        assertTrue(row(list, 0).endsWith("|猪蹄|80kg|40片|"));
    }

    @Test
    public void aFailedLoadMoreAsksForTheSamePageAgain() {
        GoodsRecordsActivity list = openMarch2024();
        com.ap.dbc61.common.view.listview.RefreshListView listView = list.findViewById(R.id.rlv_goods_record_list);
        View more = listView.getAdapter().getView(listView.getAdapter().getCount() - 1, null, listView);
        // With the server down the load-more request fails with the server-busy toast.
        server.stop();
        more.performClick();
        assertEquals("服务器繁忙，请稍后再试", waitForToast());
        // Restarts on the same port, so the app's base address still reaches it; tearDown then
        // stops this one.
        server = StubServer.start(server.port());
        // Had the failed click advanced the page, the retry would ask for a page past the data and
        // rows would stay at ten rather than reach 11.
        more.performClick();
        // Waits until the list leaves its loading state before counting.
        waitFor(() -> !listView.ismPullLoading());
        assertEquals(11, rows(list));
    }

    @Test
    public void aReportWithoutBreedsShowsNoShowMoreLink() {
        // the newest report of March 2024 has five breeds, the one of February none
        server.read(state -> {
            for (Trade.GoodsReport report : state.reports) {
                if (report.id.equals("gr-0311")) {
                    // Appends three copies of the first two breeds to the two the report has.
                    report.breeds.addAll(List.of(report.breeds.get(0), report.breeds.get(1), report.breeds.get(0)));
                } else if (report.id.equals("gr-0220")) {
                    // The February report keeps no breeds.
                    report.breeds.clear();
                }
            }
            // read takes a function, so the edit returns a value that is not used.
            return null;
        });
        GoodsRecordsActivity list = openMarch2024();
        ListView listView = list.findViewById(R.id.rlv_goods_record_list);
        // shownRow reads laid-out children, which rowText includes without the breed grid's cells,
        // so the row ends with the show-more link and the two button texts.
        waitFor(() -> shownRow(listView, 0).endsWith("|四川省成都市金牛区|展开更多品种|检疫证明|屠宰基地|"));
        pickMonth(list, 0, 2);
        waitFor(() -> shownRow(listView, 0).contains("|BB20240220001|"));
        // With no breeds, the row ends at the two buttons, with no show-more link.
        assertEquals("报备编号：|BB20240220001|2024-02-20|车牌号：|川A24680|屠宰场：|成都金牛肉类屠宰厂|四川省成都市金牛区|检疫证明|屠宰基地|",
                shownRow(listView, 0));
    }

    @Test
    public void editAReportAndNotAnExpiredOne() {
        GoodsRecordsActivity list = openMarch2024();
        ListView listView = list.findViewById(R.id.rlv_goods_record_list);
        // Opens the row the assertions below identify as the 03-11 report, with certificate number
        // QN0311.
        listView.performItemClick(null, 1, 1);
        PorkReportActivity edit = (PorkReportActivity) startNext(list);
        assertEquals("编辑报备", ((TextView) edit.findViewById(R.id.title_mid_tv)).getText().toString());
        assertEquals("川A13579", ((TextView) edit.findViewById(R.id.mtv_goods_records_plate_number)).getText().toString());
        assertEquals("2024-3-12", ((TextView) edit.findViewById(R.id.mtv_goods_records_scene_time)).getText().toString());
        assertEquals("QN0311", ((TextView) edit.findViewById(R.id.et_pork_num)).getText().toString());
        assertEquals("A02", ((Spinner) edit.findViewById(R.id.mtv_goods_records_file_number)).getSelectedItem());
        // Two photos and two breed rows show the report's saved data was loaded into the form.
        assertEquals(2, ((GridView) edit.findViewById(R.id.gv_goods_back_photo)).getAdapter().getCount());
        LinearLayout breeds = edit.findViewById(R.id.ll_goods_recordsg_list);
        assertEquals(2, breeds.getChildCount());
        ((EditText) breeds.getChildAt(0).findViewById(R.id.tv_pork_weight)).setText("700");
        type(edit, R.id.et_pork_num, "QN9999");
        click(edit, R.id.bt_save_goods_back_up);
        waitFor(edit::isFinishing);

        records.pause().resume();
        waitFor(() -> row(list, 0).contains("|白条猪|700kg|15片|猪头|36kg|12片|"));
        assertEquals("QN9999", record(list, 0).quarantineno);
        assertEquals("A02", record(list, 0).shopid);
        // The photo still points at the server's stored file, so editing does not re-upload it.
        assertTrue(record(list, 0).fileNames.endsWith("/files/cert-0311.png"));

        // Position 2 is the expired 03-10 report: it toasts and starts no screen.
        listView.performItemClick(null, 2, 2);
        assertEquals(EXPIRED, waitForToast());
        assertNull(shadowOf(list).getNextStartedActivity());
    }

    @Test
    public void seeTheCertificatePhotosAndTheSlaughterhouse() {
        GoodsRecordsActivity list = openMarch2024();
        // rowView builds a fresh row, whose photo button still opens the certificate photos.
        rowView(list, 0).findViewById(R.id.provider_pic).performClick();
        OriginActivity origin = (OriginActivity) startNext(list);
        assertEquals("检疫证明", ((TextView) origin.findViewById(R.id.title_mid_tv)).getText().toString());
        ListView photos = origin.findViewById(R.id.rlv_goods_record_origin_list);
        // Lays out the list's children so getChildAt(0) returns a row.
        shadowOf(photos).populateItems();
        photos.getChildAt(0).performClick();
        Activity pictures = startNext(origin);
        // The picture loads later, so this waits until its view exists and holds a drawable.
        waitFor(() -> {
            ImageView picture = pictures.findViewById(R.id.iv_show_pic);
            return picture != null && picture.getDrawable() != null;
        });

        rowView(list, 0).findViewById(R.id.bt_look_base_info).performClick();
        SlaughterHouseInfoActivity info = (SlaughterHouseInfoActivity) startNext(list);
        TextView longName = info.findViewById(R.id.tv_long_name);
        // The house details arrive later; an empty long name means they have not yet.
        waitFor(() -> longName.getText().length() > 0);
        assertEquals("成都金牛肉类屠宰厂", longName.getText().toString());
        assertEquals("金牛屠宰厂", ((TextView) info.findViewById(R.id.tv_short_name)).getText().toString());
        assertEquals("四川省成都市金牛区", ((TextView) info.findViewById(R.id.tv_address_name)).getText().toString());
        assertEquals("F-77", ((TextView) info.findViewById(R.id.tv_pork_num)).getText().toString());
    }

    @Test
    public void deleteAReportByLongPressButNotAnExpiredOne() {
        GoodsRecordsActivity list = openMarch2024();
        // Deletes the 03-11 report; March then has ten reports, with 03-10 on top.
        longPressAndDelete(list, 0);
        assertEquals("删除成功", waitForToast());
        waitFor(() -> row(list, 0).contains("|BB20240310001|"));
        assertEquals(10, rows(list));

        // The 03-10 report is expired, so deleting is refused and the list is unchanged.
        longPressAndDelete(list, 0);
        assertEquals(EXPIRED, waitForToast());
        assertEquals(10, rows(list));
        assertTrue(row(list, 0).contains("|BB20240310001|"));
    }

    @Test
    public void leavingTheListBeforeItsAnswerArrives() {
        // Builds the list itself rather than through openRecords, which would wait for the answer
        // this test must beat.
        records = Robolectric.buildActivity(GoodsRecordsActivity.class, new Intent().putExtra("isPorkReport", true)).setup();
        GoodsRecordsActivity list = records.get();
        // the list asks 200 ms after the screen shows; the user leaves before the server answers
        server.read(state -> {
            // Advancing the main looper 200 ms lets the delayed request go out; the controller
            // then pauses, stops and destroys the screen.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return records.pause().stop().destroy();
        });
        // the answer still shows its empty view on the closed screen, without ending the app
        waitFor(() -> list.findViewById(R.id.custom_empty_tv1) != null);
    }

    /**
     * The list as the home tile opens it; the current month has no reports.
     */
    private GoodsRecordsActivity openRecords() {
        records = Robolectric.buildActivity(GoodsRecordsActivity.class, new Intent().putExtra("isPorkReport", true)).setup();
        GoodsRecordsActivity list = records.get();
        // The empty view appearing means the first load, for the current month, has finished.
        waitFor(() -> list.findViewById(R.id.custom_empty_tv1) != null);
        return list;
    }

    private GoodsRecordsActivity openMarch2024() {
        GoodsRecordsActivity list = openRecords();
        // Counts years back from now to 2024, e.g. two previous-year taps in 2026, then taps
        // March, grid position 2.
        pickMonth(list, Calendar.getInstance().get(Calendar.YEAR) - 2024, 3);
        waitFor(() -> rows(list) == 10);
        return list;
    }

    /**
     * Opens the month bar, goes back yearsBack years and taps the month.
     */
    private static void pickMonth(GoodsRecordsActivity list, int yearsBack, int month) {
        click(list, R.id.rl_record_date);
        // The month bar is the application's latest popup window.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        for (int i = 0; i < yearsBack; i++) {
            // Each tap moves the bar back one year.
            popup.getContentView().findViewById(R.id.calendar_month_prev).performClick();
        }
        ((GridView) popup.getContentView().findViewById(R.id.calendar_month_grid)).performItemClick(null, month - 1, month - 1);
    }

    private static void longPressAndDelete(GoodsRecordsActivity list, int index) {
        ListView listView = list.findViewById(R.id.rlv_goods_record_list);
        // Adds the header count to turn a report index into an adapter position, then calls the
        // long-press listener directly with no row view.
        int position = index + listView.getHeaderViewsCount();
        listView.getOnItemLongClickListener().onItemLongClick(listView, null, position, position);
        // The long press opens a dialog whose delete item this taps.
        ShadowDialog.getLatestDialog().findViewById(R.id.dynamic_delete_tv).performClick();
    }

    private static int rows(GoodsRecordsActivity list) {
        ListView listView = list.findViewById(R.id.rlv_goods_record_list);
        // Report rows only: e.g. an adapter count of 12 with one header and one footer gives ten.
        return listView.getAdapter().getCount() - listView.getHeaderViewsCount() - listView.getFooterViewsCount();
    }

    private static View rowView(GoodsRecordsActivity list, int index) {
        ListView listView = list.findViewById(R.id.rlv_goods_record_list);
        // A null convertView makes the adapter build a new row, whether or not it is on screen.
        return listView.getAdapter().getView(index + listView.getHeaderViewsCount(), null, listView);
    }

    private static GoodsRecord record(GoodsRecordsActivity list, int index) {
        ListView listView = list.findViewById(R.id.rlv_goods_record_list);
        return (GoodsRecord) listView.getAdapter().getItem(index + listView.getHeaderViewsCount());
    }

    /**
     * The visible texts of a report row, its breed cells' included, each followed by "|".
     */
    private static String row(GoodsRecordsActivity list, int index) {
        View row = rowView(list, index);
        // rowText skips adapter views, so the breed grid's cells are read through its adapter and
        // appended, e.g. "|白条猪|615.5kg|15片|".
        StringBuilder text = new StringBuilder(rowText(row));
        GridView breeds = row.findViewById(R.id.record_item_grid_view);
        for (int i = 0; i < breeds.getAdapter().getCount(); i++) {
            text.append(rowText(breeds.getAdapter().getView(i, null, breeds)));
        }
        return text.toString();
    }

    /**
     * The visible texts of the row the list lays out on the screen for its item at index, "" while
     * it lays out none.
     */
    private static String shownRow(ListView list, int index) {
        // A child's index is its adapter position minus the first visible position; with no such
        // child the result is "", so waitFor can poll it.
        View row = list.getChildAt(index + list.getHeaderViewsCount() - list.getFirstVisiblePosition());
        return row == null ? "" : rowText(row);
    }

    private static String rowText(View view) {
        // Hidden views contribute nothing, nor do any of their children.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // An empty text adds nothing, not a lone "|".
            return text.length() == 0 ? "" : text + "|";
        }
        StringBuilder text = new StringBuilder();
        // Children of adapter views are skipped; row() reads the breed grid through its adapter.
        if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                text.append(rowText(((ViewGroup) view).getChildAt(i)));
            }
        }
        return text.toString();
    }

    private static String save(PorkReportActivity report) {
        click(report, R.id.bt_save_goods_back_up);
        // Returns the toast the save produced, the text of the first failed check.
        return waitForToast();
    }

    /**
     * Today, as the date picker offers it.
     */
    private static void pickDate(PorkReportActivity report) {
        // The date dialog's positive button accepts its preset date; idling then runs the work the
        // dialog posted.
        click(report, R.id.rl_goods_records_scene_time);
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void pickPlate(PorkReportActivity report, String plate) {
        click(report, R.id.mtv_goods_records_plate_number);
        // The plate dialog is the latest one; its text field takes the plate, and confirm applies
        // it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.select_car_code_et)).setText(plate);
        dialog.findViewById(R.id.select_car_code_confirm).performClick();
    }

    private static void search(SelectSlaughterHouseActivity select, String text) {
        // Typing alone does not search; the editor's search action sends the query.
        type(select, R.id.et_search, text);
        ((TextView) select.findViewById(R.id.et_search)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /**
     * Taps the add cell and hands the screen what the picker returns: one real image file.
     */
    private static void addPhoto(PorkReportActivity report) {
        ((GridView) report.findViewById(R.id.gv_goods_back_photo)).performItemClick(null, 0, 0);
        // Tapping position 0 of the photo grid must launch the image picker.
        Intent picker = shadowOf(report).getNextStartedActivity();
        assertEquals(MultiImageSelectorActivity.class.getName(), picker.getComponent().getClassName());
        // A real image from the app's resources, so the upload sends actual bytes.
        ArrayList<String> picked = new ArrayList<>(Collections.singletonList(
                new File("src/main/res/mipmap-mdpi/auth_close.png").getAbsolutePath()));
        shadowOf(report).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", picked));
        // The upload's success toast shows the photo reached the server before the next step.
        assertEquals("上传成功", waitForToast());
    }

    /**
     * Adds the first goods type the wheel offers, with its weight and pieces.
     */
    private static void addBreed(PorkReportActivity report, String weight, String pieces) {
        click(report, R.id.ll_goods_recordsg_add_to_list);
        // The wheel dialog opens later; its positive button takes the first goods type.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        fillBreed(report, weight, pieces);
    }

    private static void fillBreed(PorkReportActivity report, String weight, String pieces) {
        // Always fills the first breed row, which with one breed is the one just added.
        View row = ((LinearLayout) report.findViewById(R.id.ll_goods_recordsg_list)).getChildAt(0);
        ((EditText) row.findViewById(R.id.tv_pork_weight)).setText(weight);
        ((EditText) row.findViewById(R.id.tv_pork_pieces)).setText(pieces);
    }
}
