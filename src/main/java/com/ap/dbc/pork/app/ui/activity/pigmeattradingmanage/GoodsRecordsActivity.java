/*
 * Lists records one month at a time in a pull-to-refresh list, with a month popup to choose which
 * month to show. A refresh loads page 1 only when the activity was started with the isPorkReport
 * extra. Load-more requests the following pages of PAGE_LIMIT rows each. A tap on a record opens
 * PorkReportActivity in edit mode. A long press opens a dialog whose delete action posts the
 * record id and refreshes the list on success. The shared isRecordDateChange flag links the popup
 * callbacks, the dismiss listener and the request callbacks. Empty and error states use a ViewStub
 * that is inflated once and then only shown or hidden. Each onResume posts a delayed message that
 * starts a pull refresh.
 */
package com.ap.dbc.pork.app.ui.activity.pigmeattradingmanage;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ap.dbc.pork.app.R;
import com.ap.dbc.pork.app.adapter.GoodsRecordItemAdapter;
import com.ap.dbc.pork.app.model.GoodsRecord;
import com.ap.dbc.pork.app.network.ConstantURL;
import com.ap.dbc.pork.app.view.dialog.DynamicLongClickDialog;
import com.ap.dbc61.common.CommonBaseActivity;
import com.ap.dbc61.common.LoginInfo;
import com.ap.dbc61.common.constants.ComConstant;
import com.ap.dbc61.common.manager.RefreshInfoManager;
import com.ap.dbc61.common.model.BaseModel;
import com.ap.dbc61.common.network.IResponseHandler;
import com.ap.dbc61.common.network.RequestNetWork;
import com.ap.dbc61.common.preferences.UserMsgStore;
import com.ap.dbc61.common.utils.GsonUtils;
import com.ap.dbc61.common.view.imageview.CustomImageView;
import com.ap.dbc61.common.view.listview.RefreshListView;
import com.ap.dbc61.common.view.popupwindow.CalendarMonthPopupwindow;
import com.ap.dbc61.common.view.textview.MyTextView;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * 出栏记录
 */

public class GoodsRecordsActivity extends CommonBaseActivity implements View.OnClickListener,
        CalendarMonthPopupwindow.OnMonthCalendarHandleListener,
        RefreshListView.RefreshListViewListener, DynamicLongClickDialog.DynamicLongClickListener {

    /**
     * Sent as pageSize with every list request, both for the first page and for load-more.
     */
    private static final int PAGE_LIMIT = 10;

    private ImageView backView;
    private MyTextView tvTitle, tvTitleRight;

    private GoodsRecordItemAdapter adapter;
    private RefreshListView rlv;
    private ViewStub custom_empty_layout;
    private View mView;

    private TextView tvRecordDateValue;
    private RelativeLayout rlRecordDate;
    /**
     * currentYear and currentMonth are the month that is queried and shown in the label, with the
     * month counted from 1.
     */
    private int currentYear;
    private int currentMonth;
    /**
     * Year currently shown in the popup; it becomes currentYear only when a month is picked.
     */
    private int tempYearInt;

    private LoginInfo loginInfo;

    private DynamicLongClickDialog longClickDialog;

    private boolean needRefresh = true;

    private RefreshInfoManager<GoodsRecord> infosManager = new RefreshInfoManager<GoodsRecord>();

    private CalendarMonthPopupwindow monthPopupwindow;
    private int currentPage = 1;
    /**
     * Set true by either popup callback and set false when a list request answers; it decides
     * whether dismissing the popup refreshes and whether a failed fetch clears the old rows.
     */
    private boolean isRecordDateChange = false;

    private Button bt_go_backup;

    /**
     * Read before initView, because initView uses it to hide the right title and onRefresh uses it
     * to decide whether to fetch.
     */
    private boolean isPorkReport;

    @Override
    protected void handleMessage(Message msg) {
        super.handleMessage(msg);
        // 刷新列表消息
        if (msg.what == 4369) {
            rlv.pullRefresh();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_records);
        loginInfo = LoginInfo.getInstance(this);

        isPorkReport = getIntent().getBooleanExtra("isPorkReport",false);

        initView();
        initData();
    }

    @Override
    public void initView() {
        backView = (ImageView) findViewById(R.id.title_left_iv);
        tvTitle = (MyTextView) findViewById(R.id.title_mid_tv);
        tvTitleRight = (MyTextView) findViewById(R.id.title_right_tv);
        tvTitleRight.setText(getString(R.string.look_door_control_goods));
        tvTitleRight.setOnClickListener(this);

        if (isPorkReport) {
            tvTitleRight.setVisibility(View.GONE);
        } else {
            tvTitleRight.setVisibility(View.VISIBLE);
        }

        tvRecordDateValue = (TextView) findViewById(R.id.tv_record_date_value);
        rlRecordDate = (RelativeLayout) findViewById(R.id.rl_record_date);
        custom_empty_layout = (ViewStub) findViewById(R.id.custom_empty_layout);

        rlv = (RefreshListView) findViewById(R.id.rlv_goods_record_list);

        bt_go_backup = (Button) findViewById(R.id.bt_go_backup);

        rlv.setHeaderDividersEnabled(false);
        rlv.setPullRefreshEnable(true);
        // Load-more stays off until a page reports that more rows remain.
        rlv.setPullLoadEnable(false);
        rlv.setRefreshListViewListener(this);

        // The adapter is built over infosManager's list, and each later change to that data is
        // followed by notifyDataSetChanged.
        adapter = new GoodsRecordItemAdapter(GoodsRecordsActivity.this, infosManager.getInfos());
        rlv.setAdapter(adapter);
        longClickDialog = new DynamicLongClickDialog(this, this);

        rlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // List positions count header rows; with one header, a tap at position 3 maps to
                // record index 2.
                int tempPosition = position - rlv.getHeaderViewsCount();
                if (infosManager.getInfos() != null) {
                    GoodsRecord goods_record = infosManager.getInfo(tempPosition);
                    if (goods_record != null) {
                        // Records with editState 1 only show a toast and cannot be opened.
                        if(goods_record.editState == 1){
                            showToast(getString(R.string.good_record_present_expired_modified_or_deleted));
                        }else if(goods_record != null){
                            // Only reporttype 1 opens the editor; a tap on any other type does
                            // nothing.
                            if(goods_record.reporttype == 1){//猪报告
                                Intent intent = new Intent(GoodsRecordsActivity.this, PorkReportActivity.class);
                                intent.putExtra("extra_edit_good_record", goods_record);
                                intent.putExtra("isEdit", true);
                                startActivity(intent);
                            }
                        }
                    }
                }
            }
        });
        rlv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The delete menu gets the row's index in infosManager, header views subtracted.
                longClickDialog.setPosition(position - rlv.getHeaderViewsCount());
                longClickDialog.show();
                // Returning true consumes the long press, so the item click listener does not also
                // fire.
                return true;
            }
        });
        tvTitle.setText(getString(R.string.goods_records));
        backView.setOnClickListener(this);
        rlRecordDate.setOnClickListener(this);
        bt_go_backup.setOnClickListener(this);
    }

    @Override
    public void onDelete(int tempPosition) {

        // The long press has already subtracted the header offset.
        if (infosManager.getInfos() != null) {
            GoodsRecord goods_record = infosManager.getInfo(tempPosition);
            if (goods_record != null) {
                // 删除改出栏记录
                this.deleteDirectItem(goods_record);
            }
        }

    }

    /**
     * Posts the record id to the delete endpoint. The server's descs text is shown whatever the
     * code, and the list refreshes only when code is 0. On failure, only the progress dialog is
     * closed.
     */
    private void deleteDirectItem(GoodsRecord goods_record) {
        showProgressDialog(getString(R.string.the_loading));
        Map<String, String> params = new HashMap<String, String>();
        params.put("id", goods_record.id);
        RequestNetWork.getInstance().requestPostService(this, true, "release",
                ConstantURL.requestDelGoodReport, params, BaseModel.class, new IResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, int isCache, String content, Object t) {
                        hideProgressDialog();
                        BaseModel baseModel = (BaseModel) t;
                        if (baseModel != null) {
                            showToast((baseModel).descs);
                            if (baseModel.code == 0) {
                                rlv.pullRefresh();
                            }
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
    }

    private void initData() {
        Calendar now = Calendar.getInstance();
        currentYear = now.get(Calendar.YEAR);
        // Calendar months start at 0, so January (0) becomes 1 here and in the request parameters.
        currentMonth = now.get(Calendar.MONTH) + 1;
        tempYearInt = currentYear;

        tvRecordDateValue.setText(currentYear + "年" + currentMonth + "月");

        // The popup opens on the current year and month.
        monthPopupwindow = new CalendarMonthPopupwindow(this, currentYear, currentMonth);
        monthPopupwindow.setOnMonthCalendarHandleListener(this);
        monthPopupwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Dismissing the popup refreshes only if a year or month was touched since the
                // last fetch answered.
                if (isRecordDateChange) {
                    if (rlv != null) {
                        rlv.pullRefresh();
                    }
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (rlv != null) {
            // Goes through the handler message rather than a direct call, so the refresh starts
            // 200 ms after resume.
            handler.sendEmptyMessageDelayed(4369, 200);
        }
    }

    private void getDataFromCache() {
        String response = UserMsgStore.getGoodsRecordJson(this, loginInfo.id);
        if (!TextUtils.isEmpty(response)) {
            GoodsRecord goodRecord = GsonUtils.fromJson(response, GoodsRecord.class);
            handleRefreshData(goodRecord);
        }
    }

    /**
     * Treats the response as page 1: it resets currentPage and replaces the rows. It then sets
     * load-more from haveMoreInfos and shows the status-0 empty view when data is null or empty.
     */
    private void handleRefreshData(GoodsRecord goodRecord) {
        rlv.stopRefresh();
        if (goodRecord != null && goodRecord.data != null) {
            currentPage = 1;
            infosManager.setInfos(goodRecord.data);

            rlv.setPullLoadEnable(infosManager.haveMoreInfos());

            adapter.notifyDataSetChanged();
            if (goodRecord.data.size() > 0) {
                if (mView != null) {
                    mView.setVisibility(View.GONE);
                }
            } else {
                inflateView(0);
            }
        } else {
            inflateView(0);
        }
    }

    @Override
    public void onRefresh() {
        // Each refresh restarts paging at page 1.
        currentPage = 1;

        if(isPorkReport){
            getRecoders();
        } else {
            // Only pork reports are fetched here; the pull indicator still has to end.
            rlv.stopRefresh();
        }
    }

    /**
     * Requests one page of the selected month. For example, month 7 on page 1 sends month "7",
     * pageNo "1" and pageSize "10".
     */
    private void getRecoders(){
        Map<String, String> params = new HashMap<String, String>();
        params.put("year", currentYear + "");
        params.put("month", currentMonth + "");
        params.put("pageNo", currentPage + "");
        params.put("pageSize", PAGE_LIMIT + "");
        RequestNetWork.getInstance().requestPostService(GoodsRecordsActivity.this, true, "release",
                ConstantURL.requestFindPorkGoodReport, params, GoodsRecord.class, new IResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, int isCache, String content, Object t) {
                        // Any answer ends the pending date change, so a later dismiss does not
                        // refresh again.
                        isRecordDateChange = false;
                        rlv.stopRefresh();
                        GoodsRecord goodRecord = (GoodsRecord) t;
                        // The year and month, joined by a comma, are saved for this login id only
                        // when the month returned at least one row.
                        if (goodRecord != null && goodRecord.data != null && goodRecord.data.size() > 0) {
                            //保存猪报告查询日期
                            UserMsgStore.saveGoodsRecordYearAndMonth(GoodsRecordsActivity.this, loginInfo.id, currentYear + "," + currentMonth);
                        }
                        handleRefreshData(goodRecord);
                    }

                    @Override
                    public void onSuccess(int statusCode, int isCache, byte[] response, Object t) {

                    }

                    @Override
                    public void onFailure(int statusCode, int isCache, Exception error, Object t) {
                        // After a date change, the previous month's rows are cleared so they do
                        // not stay under the new month label.
                        if (isRecordDateChange) {
                            infosManager.clearInfos();
                            rlv.setPullLoadEnable(false);
                            adapter.notifyDataSetChanged();
                        }
                        isRecordDateChange = false;
                        rlv.stopRefresh();
                        // The status code selects which empty or error message inflateView shows.
                        inflateView(statusCode);
                    }
                });
    }

    @Override
    public void onLoadMore() {
        // The page number is raised before the request and lowered again in the failure and
        // empty-response paths, so a retry asks for the same page.
        currentPage++;
        Map<String, String> params = new HashMap<String, String>();
        params.put("year", currentYear + "");
        params.put("month", currentMonth + "");
        params.put("pageNo", currentPage + "");
        params.put("pageSize", PAGE_LIMIT + "");

        RequestNetWork.getInstance().requestPostService(GoodsRecordsActivity.this, true, "release",
                ConstantURL.requestFindPorkGoodReport, params, GoodsRecord.class, new IResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, int isCache, String content, Object t) {
                        GoodsRecord goodRecord = (GoodsRecord) t;
                        rlv.stopLoadMore();
                        if (goodRecord != null && goodRecord.data != null) {
                            // The new page goes to infosManager, and load-more stays on only while
                            // it still reports more rows.
                            infosManager.setCacheInfos(goodRecord.data);

                            rlv.setPullLoadEnable(infosManager.haveMoreInfos());

                            adapter.notifyDataSetChanged();
                        } else {
                            // No page came back, so the next load-more asks for it again.
                            currentPage--;
                        }
                    }

                    @Override
                    public void onSuccess(int statusCode, int isCache, byte[] response, Object t) {

                    }

                    @Override
                    public void onFailure(int statusCode, int isCache, Exception error, Object t) {
                        rlv.stopLoadMore();
                        // Undoes the increment so the next load-more asks for the same page again.
                        currentPage--;
                    }
                });
    }

    @Override
    public void onYearChange(int tempYearInt) {
        // Only the pending year changes here, yet the flag is still set, so closing the popup
        // after just browsing years refreshes the unchanged month.
        this.tempYearInt = tempYearInt;
        isRecordDateChange = true;
    }

    @Override
    public void onMonthSelect(int monthInt) {
        // Picking a month commits the year shown in the popup along with it.
        currentYear = tempYearInt;

        currentMonth = monthInt;

        tvRecordDateValue.setText(currentYear + "年" + currentMonth + "月");

        isRecordDateChange = true;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_left_iv:
                finish();
                break;
            case R.id.rl_record_date:
                monthPopupwindow.showPopupWindow(rlRecordDate);
                break;
            case R.id.bt_go_backup:
                Intent intent = new Intent(this,PorkReportActivity.class);
                // Opens a new report with request code 100; onActivityResult adds nothing, so the
                // list is updated by the refresh that onResume posts.
                startActivityForResult(intent, 100);
                break;
        }
    }

    @Override
    public void onMove(float offset) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        return super.onKeyDown(keyCode, keyEvent);
    }

    /**
     * Inflates the ViewStub on the first call and only makes the view visible on later calls.
     * Touches on the empty view are forwarded to the list, so a pull to refresh still works over
     * it. When rows are already loaded, the view stays hidden.
     */
    public void inflateView(final int status) {
        if (custom_empty_layout != null && mView == null) {
            mView = custom_empty_layout.inflate();
            mView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return rlv.onTouchEvent(event);
                }
            });
        } else {
            mView.setVisibility(View.VISIBLE);
        }
        if (infosManager.getInfos() != null && infosManager.getInfos().size() > 0) {
            if (mView != null) {
                mView.setVisibility(View.GONE);
            }
        }
        if (mView != null) {
            CustomImageView custom_empty_iv = (CustomImageView) mView.findViewById(R.id.custom_empty_iv);
            TextView custom_empty_tv1 = (TextView) mView.findViewById(R.id.custom_empty_tv1);
            TextView custom_empty_tv2 = (TextView) mView.findViewById(R.id.custom_empty_tv2);
            TextView btn_time_out_refresh = (TextView) mView.findViewById(R.id.btn_time_out_refresh);
            // Status 0 means no rows. A timeout shows the retry button, no connection has its own
            // text, and any other code shows the service error text.
            if (status == 0) {
                custom_empty_iv.setLoadSrcDrawable(R.mipmap.tip_no_loding_scuesson);
                custom_empty_tv1.setText(R.string.search_no_data_tip);
                custom_empty_tv2.setVisibility(View.GONE);
                btn_time_out_refresh.setVisibility(View.GONE);
            } else {
                if (status == ComConstant.NET_TIME_OUT) {
                    custom_empty_iv.setLoadSrcDrawable(R.mipmap.ic_wifi_disabled);
                    custom_empty_tv1.setText(R.string.wifi_disabled_hint_1);
                    custom_empty_tv2.setText(R.string.wifi_disabled_hint_2);
                    custom_empty_tv2.setVisibility(View.VISIBLE);
                    btn_time_out_refresh.setVisibility(View.VISIBLE);
                } else if (status == ComConstant.NET_NO_CONNECTION_ERROR) {
                    custom_empty_iv.setLoadSrcDrawable(R.mipmap.ic_wifi_disabled);
                    custom_empty_tv1.setText(R.string.net_work_net_error);
                    custom_empty_tv2.setText(R.string.wifi_disabled_hint_2);
                    custom_empty_tv2.setVisibility(View.VISIBLE);
                    btn_time_out_refresh.setVisibility(View.GONE);

                } else {
                    custom_empty_iv.setLoadSrcDrawable(R.mipmap.ic_wifi_disabled);
                    custom_empty_tv1.setText(R.string.service_err_tip);
                    custom_empty_tv2.setText(R.string.wifi_disabled_hint_2);
                    custom_empty_tv2.setVisibility(View.VISIBLE);
                    btn_time_out_refresh.setVisibility(View.GONE);
                }
            }
            // The retry button starts a pull refresh, which goes through onRefresh again.
            btn_time_out_refresh.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (rlv != null) {
                        rlv.pullRefresh();
                    }
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the superclass runs here; results from request code 100 get no extra handling.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
