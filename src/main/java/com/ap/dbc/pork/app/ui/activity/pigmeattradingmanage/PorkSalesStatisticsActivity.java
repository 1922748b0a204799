/*
 * Shows a paged list of pork sales statistics fetched by a POST request, plus a summary header
 * that is filled once the user picks a start and an end date. initView wires the views and fires
 * the first request with empty dates. initData builds each request from the shared startTime,
 * endTime and pageNo fields, and its callback either replaces (page 1) or appends rows in
 * beanArrayList, the list the adapter displays. Pull-to-refresh resets pageNo to 1, load-more
 * advances it, and a failed or refused page steps it back. onClick opens a TimeSelector for either
 * date and handle stores the result, with isStart recording which date is being picked.
 * inflateView inflates a ViewStub once and reuses it for the empty and error states.
 */
package com.ap.dbc.pork.app.ui.activity.pigmeattradingmanage;

import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.ap.dbc.pork.app.R;
import com.ap.dbc.pork.app.adapter.PorkSalesStatisticsAdapter;
import com.ap.dbc.pork.app.model.PorkSalesStatisticBean;
import com.ap.dbc.pork.app.network.ConstantURL;
import com.ap.dbc.pork.app.view.timeview.TimeSelector;
import com.ap.dbc61.common.CommonBaseActivity;
import com.ap.dbc61.common.constants.ComConstant;
import com.ap.dbc61.common.listener.BackListener;
import com.ap.dbc61.common.network.IResponseHandler;
import com.ap.dbc61.common.network.RequestNetWork;
import com.ap.dbc61.common.utils.DateFormatUitl;
import com.ap.dbc61.common.utils.StringUtils;
import com.ap.dbc61.common.view.imageview.CustomImageView;
import com.ap.dbc61.common.view.listview.RefreshListView;
import com.ap.dbc61.common.view.textview.MyTextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PorkSalesStatisticsActivity extends CommonBaseActivity implements RefreshListView.RefreshListViewListener, View.OnClickListener, TimeSelector.ResultHandler {

    private RefreshListView list_pork_statistics;
    private PorkSalesStatisticsAdapter adapter;

    /**
     * mView stays null until inflateView first inflates the stub; layout_result is the summary
     * header, made visible only by setHeaderData.
     */
    private View mView, layout_result;
    private TimeSelector timeSelector;
    /**
     * Formatted once in initView and never updated, so it is the upper bound and initial selection
     * of the start picker and the fallback upper bound of the end picker for the whole life of the
     * screen.
     */
    private String currentTime;
    private View title;

    // 时间戳格式化
    private SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm ");

    //标记点击的是开始日期还是结束日期
    private boolean isStart;
    /**
     * Both dates start empty, so the first request and any refresh before a range is chosen send
     * empty startDate and endDate; handle later stores the picker's strings as they are.
     */
    private String startTime = "";
    private String endTime = "";
    private TextView startTimeTv, endTimeTv;
    private MyTextView right_title;
    private ViewStub custom_empty_layout;
    /**
     * One-based page to request; onLoadMore advances it before requesting, and the response
     * callbacks step it back when that page fails or is refused.
     */
    private int pageNo = 1;
    /**
     * The adapter holds this same instance, so it is only cleared and appended in place;
     * reassigning the field would detach it from the adapter.
     */
    private List<PorkSalesStatisticBean.DataBean.ListBean> beanArrayList = new ArrayList<>();
    private TextView tv_time_spance;
    private TextView tv_pork_weight;
    private TextView tv_pork_pieces;
    private TextView tv_total_practical_money;
    private TextView tv_total_money;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pork_sales_statistics);
        initView();
    }

    @Override
    public void initView() {
        ((MyTextView) findViewById(R.id.title_mid_tv)).setText(R.string.sales_statistics);
        ((ImageView) findViewById(R.id.title_left_iv)).setOnClickListener(new BackListener(this));
        right_title = (MyTextView) findViewById(R.id.title_right_tv);
        startTimeTv = (TextView) findViewById(R.id.start_time_tv);
        endTimeTv = (TextView) findViewById(R.id.end_time_tv);
        startTimeTv.setOnClickListener(this);
        endTimeTv.setOnClickListener(this);
        title = findViewById(R.id.title);
        tv_time_spance = (TextView) findViewById(R.id.tv_time_spance);
        tv_pork_weight = (TextView) findViewById(R.id.tv_pork_weight);
        tv_pork_pieces = (TextView) findViewById(R.id.tv_pork_pieces);
        tv_total_practical_money = (TextView) findViewById(R.id.tv_total_practical_money);
        tv_total_money = (TextView) findViewById(R.id.tv_total_money);


        // Snapshot of the time when the screen opened, in formatter's pattern.
        Date date = new Date(System.currentTimeMillis());
        currentTime = formatter.format(date);


        layout_result = findViewById(R.id.layout_result);
        custom_empty_layout = (ViewStub) findViewById(R.id.custom_empty_layout);
        list_pork_statistics = (RefreshListView) findViewById(R.id.list_pork_statistics);
        list_pork_statistics.setHeaderDividersEnabled(false);
        list_pork_statistics.setPullRefreshEnable(true);
        // Load-more stays off until onSuccess receives a full page.
        list_pork_statistics.setPullLoadEnable(false);
        list_pork_statistics.setRefreshListViewListener(this);
        adapter = new PorkSalesStatisticsAdapter(this, beanArrayList);
        list_pork_statistics.setAdapter(adapter);
        // Dismissed by hideProgressDialog in either response callback.
        showProgressDialog(getString(R.string.diglog_plases_wait));
        // false keeps the summary header hidden until a date range has been chosen.
        initData(false);

    }


    /**
     * isShow decides whether the response also fills the summary header; the page size sent is
     * ComConstant.MESSAGE_PAGE_SIZE and the page number is the current pageNo.
     */
    private void initData(boolean isShow) {
        Map<String, String> infoMap = new HashMap<>();
        infoMap.put("startDate", startTime);
        infoMap.put("endDate", endTime);
        infoMap.put("pageSize", ComConstant.MESSAGE_PAGE_SIZE + "");
        infoMap.put("pageNo", "" + pageNo);
        infoMap.put("typeid", "246765146b824c6396807ca529987dbb");
        RequestNetWork.getInstance().requestPostService(this, true, "release",
                ConstantURL.requestGetPorkSaleStatistics,
                infoMap, PorkSalesStatisticBean.class, new IResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, int isCache, String content, Object t) {
                        // Both indicators are stopped because the same callback serves refresh and
                        // load-more.
                        list_pork_statistics.stopRefresh();
                        list_pork_statistics.stopLoadMore();
                        hideProgressDialog();
                        PorkSalesStatisticBean baseEntity = (PorkSalesStatisticBean) t;
                        // A code of 0 means success; any other code shows descs as a toast and
                        // keeps the rows already shown.
                        if (baseEntity.code == 0) {
                            PorkSalesStatisticBean.DataBean data = baseEntity.getData();
                            if (isShow) {
                                setHeaderData(data);
                            }
                            List<PorkSalesStatisticBean.DataBean.ListBean> beans = data.getList();
                            // Rows are cleared only after a successful first-page response, so a
                            // refresh replaces the list while a failed refresh leaves the old rows
                            // in place.
                            if (pageNo == 1) {
                                beanArrayList.clear();
                            }
                            if (beans != null && beans.size() > 0) {
                                if (mView != null) {
                                    mView.setVisibility(View.GONE);
                                }
                                beanArrayList.addAll(beans);
                                // A full page suggests more may follow; for example, with a page
                                // size of 10, a page of 10 rows enables load-more and a page of 7
                                // disables it.
                                if (beans.size() >= ComConstant.MESSAGE_PAGE_SIZE) {
                                    list_pork_statistics.setPullLoadEnable(true);
                                } else {
                                    list_pork_statistics.setPullLoadEnable(false);
                                }
                            } else {
                                // The empty state appears only when the first page is empty; an
                                // empty later page just turns load-more off and keeps the earlier
                                // rows.
                                if (pageNo == 1 && (beanArrayList == null || beanArrayList.size() == 0)) {
                                    inflateView(0);
                                }
                                list_pork_statistics.setPullLoadEnable(false);
                            }
                            // Runs after either branch so the adapter sees cleared, appended or
                            // unchanged data.
                            adapter.notifyDataSetChanged();
                        } else {
                            // Like a failure, a refused page is asked for again by the next
                            // load-more.
                            if (pageNo > 1) {
                                pageNo--;
                            }
                            showToast(baseEntity.descs);
                        }
                    }

                    @Override
                    public void onSuccess(int statusCode, int isCache, byte[] response, Object t) {

                    }

                    @Override
                    public void onFailure(int statusCode, int isCache, Exception error, Object t) {
                        // Stepping back means the next load-more asks for the same page again;
                        // page 1 is never decremented.
                        if (pageNo > 1) {
                            pageNo--;
                        }
                        list_pork_statistics.stopRefresh();
                        list_pork_statistics.stopLoadMore();
                        hideProgressDialog();
                        // The status code selects the error variant; inflateView hides the view
                        // again if rows are already listed.
                        inflateView(statusCode);

                    }
                });

    }

    /**
     * Shows the header and fills it from the response totals: weight with a kg suffix, count with
     * a 片 suffix and the three amounts through the open_order_price_yuan string resource.
     */
    private void setHeaderData(PorkSalesStatisticBean.DataBean data) {
        layout_result.setVisibility(View.VISIBLE);
        tv_time_spance.setText(getString(R.string.open_order_price_yuan, data.getTotalTotal()));
        tv_pork_weight.setText(data.getTotalTradeWeight() + " kg");
        tv_pork_pieces.setText(data.getTotalCount() + " 片");
        // The total amount is turned into a string by concatenation before formatting, unlike the
        // other two amounts.
        tv_total_money.setText(getString(R.string.open_order_price_yuan, data.getTotalAmount() + ""));
        tv_total_practical_money.setText(getString(R.string.open_order_price_yuan, data.getTotalCost()));
    }

    @Override
    public void onRefresh() {
        // Starting again at page 1 makes the callback clear the list before adding rows.
        pageNo = 1;
        initData(false);
    }

    @Override
    public void onLoadMore() {
        // Incremented before the request so initData sends the next page.
        pageNo++;
        initData(false);
    }


    /**
     * @param errorCcode 错误码
     */
    public void inflateView(int errorCcode) {
        // A ViewStub can be inflated only once, so the first call inflates it and keeps the view
        // in mView and later calls reuse it; forwarding touches to the list lets a pull on the
        // empty view still drive the list's refresh gesture.
        if (custom_empty_layout != null && mView == null) {
            mView = custom_empty_layout.inflate();
            mView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return list_pork_statistics.onTouchEvent(event);
                }
            });
        } else {
            // Reached only after the first inflation has set mView.
            mView.setVisibility(View.VISIBLE);
        }
        // If rows already exist the view is hidden, though its contents are still set below.
        if (beanArrayList.size() > 0 && mView != null) {
            mView.setVisibility(View.GONE);
        }
        if (mView != null) {
            CustomImageView customImageView = (CustomImageView) mView.findViewById(R.id.custom_empty_iv);
            TextView tipTV = (TextView) mView.findViewById(R.id.custom_empty_tv1);
            TextView tipTV2 = (TextView) mView.findViewById(R.id.custom_empty_tv2);
            TextView btn_time_out_refresh = (TextView) mView.findViewById(R.id.btn_time_out_refresh);
            // 0 comes from an empty successful first page; other values are status codes from
            // onFailure, and only a timeout shows the retry button.
            if (errorCcode == 0) {
                customImageView.setLoadSrcDrawable(R.mipmap.tip_no_loding_scuesson);
                tipTV.setText(R.string.search_no_data_tip);
                tipTV2.setVisibility(View.GONE);
                btn_time_out_refresh.setVisibility(View.GONE);
            } else if (errorCcode == ComConstant.NET_TIME_OUT) {
                customImageView.setLoadSrcDrawable(R.mipmap.ic_wifi_disabled);
                tipTV.setText(R.string.wifi_disabled_hint_1);
                tipTV2.setText(R.string.wifi_disabled_hint_2);
                tipTV2.setVisibility(View.VISIBLE);
                btn_time_out_refresh.setVisibility(View.VISIBLE);
            } else if (errorCcode == ComConstant.NET_NO_CONNECTION_ERROR) {
                customImageView.setLoadSrcDrawable(R.mipmap.ic_wifi_disabled);
                tipTV.setText(R.string.net_work_net_error);
                tipTV2.setText(R.string.wifi_disabled_hint_2);
                tipTV2.setVisibility(View.VISIBLE);
                btn_time_out_refresh.setVisibility(View.GONE);
            } else {
                customImageView.setLoadSrcDrawable(R.mipmap.ic_wifi_disabled);
                tipTV.setText(R.string.service_err_tip);
                tipTV2.setText(R.string.wifi_disabled_hint_2);
                tipTV2.setVisibility(View.VISIBLE);
                btn_time_out_refresh.setVisibility(View.GONE);
            }
            // The retry button asks the list to start a pull refresh.
            btn_time_out_refresh.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (list_pork_statistics != null) {
                        list_pork_statistics.pullRefresh();
                    }
                }
            });
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.start_time_tv:
                isStart = true;
                // The start picker ranges from its fixed lower bound to currentTime and opens on
                // currentTime, showing years, months and days.
                timeSelector = new TimeSelector(this, this, "1971-1-1 00:00", currentTime, currentTime);
                timeSelector.setIsLoop(true);
                timeSelector.setMode(TimeSelector.MODE.YMD);
                timeSelector.show();
                break;
            case R.id.end_time_tv:
                // The end picker is only offered once a start date exists, since its bounds are
                // built from it.
                if (StringUtils.isEmpty(startTime)) {
                    showToast(getString(R.string.open_order_hint_start_time_select_time), Gravity.CENTER);
                } else {
                    isStart = false;
                    // A midnight time part is appended to the stored start date to build the
                    // picker's bounds.
                    String begainTime = startTime + " 00:00";
                    String endTimes = currentTime;
                    try {
                        // The upper bound comes from DateFormatUitl.plusDay with 6 and the start;
                        // if it throws ParseException, currentTime remains the bound.
                        endTimes = DateFormatUitl.plusDay(6, begainTime);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // The end picker starts at the chosen start date and opens on it.
                    timeSelector = new TimeSelector(this, this, begainTime, endTimes, begainTime);
                    timeSelector.setIsLoop(true);
                    timeSelector.setMode(TimeSelector.MODE.YMD);
                    timeSelector.show();
                }
                break;
        }
    }

    @Override
    public void onMove(float y) {

    }

    @Override
    public void handle(String time) {
        // A new start date clears the end date, so a request is only made after an end date is
        // picked against the new start.
        if (isStart) {
            startTime = time;
            startTimeTv.setText(time);
            endTime = "";
            endTimeTv.setText("");
        } else {
            endTime = time;
            endTimeTv.setText(time);
            // Dashes, whitespace and colons are stripped and the rest is read as a number, so a
            // yyyy-MM-dd value becomes yyyyMMdd digits and the two dates compare numerically.
            if (Long.valueOf(startTimeTv.getText().toString().replaceAll("[-\\s:]", "")) > Long.valueOf(endTimeTv.getText().toString().replaceAll("[-\\s:]", ""))) {
                // An end before the start keeps endTime set but sends no request.
                showToast(getString(R.string.open_order_hint_start_time_max_end_time));
            } else {
                // Only a valid, fully chosen range fetches with isShow true, so only this path
                // fills the summary header; refresh and load-more leave it as it was. A new range
                // starts again from its first page.
                pageNo = 1;
                initData(true);
            }
        }

    }
}
