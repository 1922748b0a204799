/*
 * Lets the user pick a slaughterhouse, first from the customer's own list and then by name search,
 * and returns its id and name to the caller. onCreate calls initView, which wires up the list and
 * the search box and ends by calling initData. Both requests pass successful replies to
 * handleRefreshData. That method stores the rows in infosManager, whose list the adapter was built
 * on, and then shows or hides the empty view through inflateView. isHistory records which request
 * filled the list, because the two kinds of row keep the plant id in different fields.
 */
package com.ap.dbc.pork.app.ui.activity.pigmeattradingmanage;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ap.dbc.pork.app.R;
import com.ap.dbc.pork.app.adapter.SlaughterHouseAdapter;
import com.ap.dbc.pork.app.model.SlaughterHouseBean;
import com.ap.dbc.pork.app.network.ConstantURL;
import com.ap.dbc61.common.CommonBaseActivity;
import com.ap.dbc61.common.constants.ComConstant;
import com.ap.dbc61.common.listener.BackListener;
import com.ap.dbc61.common.manager.RefreshInfoManager;
import com.ap.dbc61.common.network.IResponseHandler;
import com.ap.dbc61.common.network.RequestNetWork;
import com.ap.dbc61.common.view.edittext.CleanableEditText;
import com.ap.dbc61.common.view.imageview.CustomImageView;
import com.ap.dbc61.common.view.listview.RefreshListView;
import com.ap.dbc61.common.view.textview.MyTextView;

import java.util.HashMap;
import java.util.Map;

/**
 * 选择屠宰场界面
 */
public class SelectSlaughterHouseActivity extends CommonBaseActivity implements  RefreshListView.RefreshListViewListener {
    private RefreshListView rlv;
    private SlaughterHouseAdapter adapter;
    /**
     * Holds the rows on screen. The adapter was built on its getInfos() list, and
     * handleRefreshData replaces the rows here before notifying the adapter.
     */
    private RefreshInfoManager<SlaughterHouseBean.DataBean> infosManager = new RefreshInfoManager<>();
    private CleanableEditText et_search;
    /**
     * True when the rows came from initData, false when they came from a name search. It is
     * flipped only after a reply with code 0.
     */
    private boolean isHistory = true;
    private ViewStub custom_empty_layout;
    /**
     * The inflated empty view. It stays null until inflateView first runs.
     */
    private View mView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_slaughter_house);
        initView();
    }

    @Override
    public void initView() {
        MyTextView title_mid_tv = findViewById(R.id.title_mid_tv);
        title_mid_tv.setText(R.string.select_slaughter_house);
        ImageView title_left_iv = findViewById(R.id.title_left_iv);
        title_left_iv.setOnClickListener(new BackListener(this));
        et_search = findViewById(R.id.et_search);
        custom_empty_layout = findViewById(R.id.custom_empty_layout);
        rlv = findViewById(R.id.list_slaugher_house);
        rlv.setHeaderDividersEnabled(false);
        // Pull gestures are off and onRefresh does nothing, so the rows change only through
        // initData and toSearchData.
        rlv.setPullRefreshEnable(false);
        rlv.setPullLoadEnable(false);
        rlv.setRefreshListViewListener(this);
        adapter = new SlaughterHouseAdapter(this, infosManager.getInfos());
        rlv.setAdapter(adapter);
        rlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SlaughterHouseBean.DataBean dataBean = (SlaughterHouseBean.DataBean) parent.getAdapter().getItem(position);
                if (dataBean != null) {
                    Intent intent = new Intent();
                    // Rows from the customer's own list carry the plant id in meatpackingplantid,
                    // while search rows carry it in id. Picking the wrong getter would return a
                    // different field.
                    if (isHistory) {
                        intent.putExtra("meatPackingPlantId", dataBean.getMeatpackingplantid());
                    } else {
                        intent.putExtra("meatPackingPlantId", dataBean.getId());
                    }
                    intent.putExtra("meatPackingPlantName", dataBean.getFullname());
                    // The caller gets RESULT_OK with the meatPackingPlantId and
                    // meatPackingPlantName extras.
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });

        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // The keyword is trimmed, and an empty one is still sent, as an empty
                    // fullname.
                    toSearchData(et_search.getText().toString().trim());
                    return true;
                }
                return false;
            }
        });
        initData();
    }

    // 搜索屠宰场名称信息
    private void toSearchData(String keyword) {
        showProgressDialog(getString(R.string.diglog_plases_wait));
        Map<String, String> map = new HashMap<>();
        // The trimmed keyword is sent as the fullname field.
        map.put("fullname", keyword);
        RequestNetWork.getInstance().requestPostService(this, true,
                "release", ConstantURL.requestGetMeatPackingPlantList, map,
                SlaughterHouseBean.class, new IResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, int isCache, byte[] response, Object t) {
                    }

                    @Override
                    public void onSuccess(int statusCode, int isCache, String content, Object t) {
                        hideProgressDialog();
                        SlaughterHouseBean bean = (SlaughterHouseBean) t;
                        if (bean.code == 0) {
                            // isHistory changes only when the reply has code 0, so after a failed
                            // search it still matches the rows on screen.
                            isHistory = false;
                            handleRefreshData(bean);
                        } else {
                            showToast(bean.descs);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, int isCache, Exception error, Object t) {
                        hideProgressDialog();
                        rlv.stopRefresh();
                        rlv.stopRefresh();
                        // The first value is the HTTP or made-up status (408 timeout, 409 no
                        // network), which inflateView takes as it is.
                        inflateView(statusCode);
                    }
                });
    }

    /**
     * Loads the customer's own slaughterhouses with an empty parameter map. It runs once, from the
     * end of initView.
     */
    private void initData() {
        showProgressDialog(getString(R.string.diglog_plases_wait));
        HashMap<String, String> map = new HashMap<>();
        RequestNetWork.getInstance().requestPostService(this, true,
                "release", ConstantURL.requestGetCustomerMeatPackingPlantList, map,
                SlaughterHouseBean.class, new IResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, int isCache, byte[] response, Object t) {
                    }

                    @Override
                    public void onSuccess(int statusCode, int isCache, String content, Object t) {
                        hideProgressDialog();
                        SlaughterHouseBean bean = (SlaughterHouseBean) t;
                        if (bean.code == 0) {
                            isHistory = true;
                            handleRefreshData(bean);
                        } else {
                            showToast(bean.descs);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, int isCache, Exception error, Object t) {
                        hideProgressDialog();
                        rlv.stopRefresh();
                        rlv.stopRefresh();
                        inflateView(statusCode);
                    }
                });
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onMove(float delta) {

    }

    private void handleRefreshData(SlaughterHouseBean bean) {
        // A reply with null data leaves the stored rows unchanged. It calls inflateView(0), which
        // hides the view again if rows are still present.
        if (bean != null && bean.getData() != null) {
            // The rows are stored before the adapter is notified, so the redraw reads the new
            // list.
            infosManager.setInfos(bean.getData());
            adapter.notifyDataSetChanged();
            if (bean.getData().size()>0){
                if (mView != null) {
                    mView.setVisibility(View.GONE);
                }
            }else{
                inflateView(0);
            }
        } else {
            inflateView(0);
        }
    }

    /**
     * The ViewStub inflates once; mView caches it and later calls only make it visible. statusCode
     * 0 means no data, 408 a timeout with a refresh button, 409 a network error, and any other
     * value a service error.
     */
    public void inflateView(int statusCode) {
        // The ViewStub can inflate only once, so this branch runs only while mView is null.
        if (custom_empty_layout != null && mView == null) {
            mView = custom_empty_layout.inflate();
            mView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Touches on the empty view are forwarded to the list.
                    return rlv.onTouchEvent(event);
                }
            });
        } else {
            mView.setVisibility(View.VISIBLE);
        }
        // When rows remain, for example after a failed search following a loaded list, the empty
        // view is hidden again, but its texts below are still updated.
        if (infosManager.getInfos()!=null&&infosManager.getInfos().size()>0){
            if (mView != null) {
                mView.setVisibility(View.GONE);
            }
        }
        if (mView != null) {
            CustomImageView custom_empty_iv = mView.findViewById(R.id.custom_empty_iv);
            TextView custom_empty_tv1 = mView.findViewById(R.id.custom_empty_tv1);
            TextView custom_empty_tv2 = mView.findViewById(R.id.custom_empty_tv2);
            TextView refreshText = (TextView) mView.findViewById(R.id.btn_time_out_refresh);// 刷新按钮
            // Only the no-data case hides the first line, so every other case shows it again.
            custom_empty_tv1.setVisibility(View.VISIBLE);
            // In the no-data case both text lines end up hidden, so only the image shows.
            if (statusCode == 0) {
                custom_empty_iv.setLoadSrcDrawable(R.mipmap.pork_select_base);
                custom_empty_tv1.setText(R.string.search_no_data_tip);
                custom_empty_tv2.setVisibility(View.GONE);
                custom_empty_tv1.setVisibility(View.GONE);
                custom_empty_tv2.setText("输入屠宰场名字搜索查询");
                refreshText.setVisibility(View.GONE);
            } else if (statusCode == ComConstant.NET_TIME_OUT) {
                custom_empty_iv.setLoadSrcDrawable(R.mipmap.ic_wifi_disabled);
                custom_empty_tv1.setText(R.string.wifi_disabled_hint_1);
                custom_empty_tv2.setText(R.string.wifi_disabled_hint_2);
                custom_empty_tv2.setVisibility(View.VISIBLE);
                refreshText.setVisibility(View.VISIBLE);
            } else if (statusCode == ComConstant.NET_NO_CONNECTION_ERROR) {
                custom_empty_iv.setLoadSrcDrawable(R.mipmap.ic_wifi_disabled);
                custom_empty_tv1.setText(R.string.net_work_net_error);
                custom_empty_tv2.setText(R.string.wifi_disabled_hint_2);
                custom_empty_tv2.setVisibility(View.VISIBLE);
                refreshText.setVisibility(View.GONE);
            } else {
                custom_empty_iv.setLoadSrcDrawable(R.mipmap.ic_wifi_disabled);
                custom_empty_tv1.setText(R.string.service_err_tip);
                custom_empty_tv2.setText(R.string.wifi_disabled_hint_2);
                custom_empty_tv2.setVisibility(View.VISIBLE);
                refreshText.setVisibility(View.GONE);
            }
            // The listener is set again on each call and replaces the one before. The click asks
            // the list to refresh itself.
            refreshText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {// 刷新按钮
                    if (rlv != null) {
                        rlv.pullRefresh();
                    }
                }
            });
        }
    }
}
