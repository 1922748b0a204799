/*
 * Lets the user pick a pork buyer from the common-customer list, either by typing a keyword or by
 * scanning a code, and hands the chosen buyer back to the caller. onCreate builds the views and
 * then loads the full list. A keyword search, a scan result and the clear button each refill
 * dataBeanList, which the adapter shares, and then notify the adapter. Each request callback
 * either fills the list and hides the empty view, or calls inflateView, which inflates one empty
 * view the first time and picks its message from a status code. The right-hand icon acts as scan
 * or clear according to isScanImg, which the text watcher keeps in step with the search box.
 */
package com.ap.dbc.pork.app.ui.activity.pigmeattradingmanage;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ap.dbc.pork.app.R;
import com.ap.dbc.pork.app.adapter.SelectPorkBuyerAdapter;
import com.ap.dbc.pork.app.model.SelectPorkBuyerBean;
import com.ap.dbc.pork.app.network.ConstantURL;
import com.ap.dbc.pork.app.ui.activity.ScanActivityCapture;
import com.ap.dbc61.common.CommonBaseActivity;
import com.ap.dbc61.common.constants.ComConstant;
import com.ap.dbc61.common.listener.BackListener;
import com.ap.dbc61.common.network.IResponseHandler;
import com.ap.dbc61.common.network.RequestNetWork;
import com.ap.dbc61.common.permissions.AfterPermissionGranted;
import com.ap.dbc61.common.permissions.AppPermissions;
import com.ap.dbc61.common.utils.Utils;
import com.ap.dbc61.common.view.imageview.CustomImageView;
import com.ap.dbc61.common.view.listview.RefreshListView;
import com.ap.dbc61.common.view.textview.MyTextView;
import com.garnevo.sqlite.sql.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectPorkBuyerActivity extends CommonBaseActivity implements View.OnClickListener, RefreshListView.RefreshListViewListener, AppPermissions.PermissionCallbacks {
    private RefreshListView list_pork_buyer;
    /**
     * Shared by reference with the adapter. Callbacks clear and refill this same list and never
     * replace it, so notifyDataSetChanged is enough for the adapter to see the change.
     */
    private List<SelectPorkBuyerBean.DataBean> dataBeanList = new ArrayList<>();
    private ImageView iv_bt_scan;
    private EditText et_search;
    /**
     * Set when the scanner is launched and cleared by the first accepted result, so each launch
     * triggers at most one search.
     */
    private boolean isScanLock;
    private TextView tv_info;
    private ViewStub custom_empty_layout;
    /**
     * The inflated empty view. It stays null until inflateView first runs, which is why the
     * success paths check it before hiding it.
     */
    private View mView;
    private SelectPorkBuyerAdapter adapter;
    /**
     * True while the search box is empty. onClick reads it to choose between scanning and
     * clearing.
     */
    private boolean isScanImg = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_buyer2);
        initView();

        // initView must run first, because the callbacks started here use adapter, tv_info and the
        // list field that it sets.
        initData();
    }

    /**
     * Loads the common-customer list. A failure passes the status code straight to inflateView, so
     * 408 and 409 each get their own empty-view message.
     */
    private void initData() {
        showProgressDialog(getString(R.string.diglog_plases_wait));
        HashMap<String, String> map = new HashMap<>();
        RequestNetWork.getInstance().requestPostService(this, true,
                "release", ConstantURL.requestCommonCustomerList, map,
                SelectPorkBuyerBean.class, new IResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, int isCache, byte[] response, Object t) {
                    }

                    @Override
                    public void onSuccess(int statusCode, int isCache, String content, Object t) {
                        hideProgressDialog();
                        SelectPorkBuyerBean bean = (SelectPorkBuyerBean) t;
                        // A code of 0 counts as success. Any other code leaves the list as it was
                        // and only shows the server's descs text.
                        if (bean.code == 0) {
                            // The list is cleared before the emptiness check, so an empty reply
                            // also empties it. inflateView(0) then sees no rows and keeps the
                            // empty view showing instead of hiding it again.
                            dataBeanList.clear();
                            List<SelectPorkBuyerBean.DataBean> dataBeans = bean.getData();
                            if (dataBeans != null && dataBeans.size() > 0) {
                                if (mView != null) {
                                    mView.setVisibility(View.GONE);
                                }
                                tv_info.setText("常用客户");
                                dataBeanList.addAll(dataBeans);
                            } else {
                                inflateView(0);
                            }
                            // This runs in both branches, so a list that was just emptied is
                            // redrawn too.
                            adapter.notifyDataSetChanged();
                        } else {
                            showToast(bean.descs);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, int isCache, Exception error, Object t) {
                        hideProgressDialog();
                        inflateView(statusCode);
                    }
                });
    }

    @Override
    public void initView() {
        ImageView title_left_iv =  findViewById(R.id.title_left_iv);
        title_left_iv.setOnClickListener(new BackListener(this));
        MyTextView title_mid_tv = findViewById(R.id.title_mid_tv);
        title_mid_tv.setText(getString(R.string.select_pork_buyer));
        et_search = findViewById(R.id.et_search);
        tv_info = findViewById(R.id.tv_info);
        iv_bt_scan = findViewById(R.id.iv_bt_scan);
        iv_bt_scan.setOnClickListener(this);
        list_pork_buyer = findViewById(R.id.list_pork_buyer);
        list_pork_buyer.setHeaderDividersEnabled(false);
        // Pull-to-refresh and load-more are off, so the list only changes through initData and
        // toSearchBuyer.
        list_pork_buyer.setPullRefreshEnable(false);
        list_pork_buyer.setPullLoadEnable(false);
        list_pork_buyer.setRefreshListViewListener(this);
        list_pork_buyer.setHeaderDividersEnabled(false);
        custom_empty_layout = findViewById(R.id.custom_empty_layout);

        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search key is handled. Returning false for other actions leaves their
                // default handling in place.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String keyword = et_search.getText().toString();
                    // A keyword that fails StringUtils.isNotEmpty gets a toast and sends no
                    // request.
                    if (StringUtils.isNotEmpty(keyword)) {
                        toSearchBuyer(keyword, false);
                    } else {
                        showToast("搜索内容不能为空");
                    }
                    return true;
                }
                return false;
            }
        });
        et_search.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //输入文字的时候触发，内容s
                if (!TextUtils.isEmpty(s)) {
                    // onTextChanged also fires on the programmatic setText("") in onClick, so
                    // clearing the box switches the icon back to scan.
                    isScanImg = false;
                    iv_bt_scan.setImageResource(R.mipmap.ic_search_pork_clear);
                    iv_bt_scan.setContentDescription(getString(R.string.icon_clear));
                } else {
                    isScanImg = true;
                    iv_bt_scan.setImageResource(R.mipmap.seacher_scan_buyer);
                    iv_bt_scan.setContentDescription(getString(R.string.icon_scan));
                }


            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                //改变之前触发

            }

            @Override
            public void afterTextChanged(Editable s) {
                //改变之后触发，也是输入一次触发一次
            }
        });

        adapter = new SelectPorkBuyerAdapter(this, dataBeanList);
        list_pork_buyer.setAdapter(adapter);
        list_pork_buyer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SelectPorkBuyerBean.DataBean bean = (SelectPorkBuyerBean.DataBean) parent.getAdapter().getItem(position);
                // The null check skips a click whose position maps to no data item.
                if (bean != null) {
                    Intent intent = new Intent();
                    // The bean goes in as an Intent extra, so DataBean has to be Serializable or
                    // Parcelable. The caller reads it under this key.
                    intent.putExtra("SelectPorkBuyerBean",bean);
                    // The result code is REQUST_SELECT_PIG_BUYER_RESULT, not RESULT_OK, so the
                    // caller has to compare against that constant.
                    setResult(ComConstant.REQUST_SELECT_PIG_BUYER_RESULT, intent);
                    finish();
                }
            }
        });
    }

    /**
     * The 1 matches the request code passed to requestPermissions below.
     */
    @AfterPermissionGranted(1)
    public void erCodeScan() {
        if (AppPermissions.hasPermissions(this, Manifest.permission.CAMERA)) {
            Intent openCameraIntent = new Intent(this, ScanActivityCapture.class);
            openCameraIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The request code is matched in onActivityResult, which also needs the scanner to
            // answer with RESULT_CODE_SCAN.
            startActivityForResult(openCameraIntent, ComConstant.SCANNING_REQUEST_CODE);
            // The lock is set only on the path that actually launches the scanner.
            isScanLock =true;
        } else {
            AppPermissions.requestPermissions(this, "是否允许访问摄像头",
                    1,
                    Manifest.permission.CAMERA);
        }
    }

    // 搜索客户信息
    private void toSearchBuyer(String keyword, boolean isPreciseScan) {
        showProgressDialog(getString(R.string.diglog_plases_wait));
        Map<String, String> map = new HashMap<>();
        // Exactly one of the two conditions carries the keyword and the other is sent as an empty
        // string. Scans use the scan field, and typed text uses the plain one.
        if (isPreciseScan) {
            map.put("preciseScanCondition", keyword);
            map.put("preciseCondition", "");
        } else {
            map.put("preciseScanCondition", "");
            map.put("preciseCondition", keyword);
        }
        RequestNetWork.getInstance().requestPostService(this, true,
                "release", ConstantURL.GetSearchCommonCustomer, map,
                SelectPorkBuyerBean.class, new IResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, int isCache, byte[] response, Object t) {
                    }

                    @Override
                    public void onSuccess(int statusCode, int isCache, String content, Object t) {
                        hideProgressDialog();
                        SelectPorkBuyerBean bean = (SelectPorkBuyerBean) t;
                        if (bean.code == 0) {
                            dataBeanList.clear();
                            List<SelectPorkBuyerBean.DataBean> dataBeans = bean.getData();
                            // Lists are handled as in initData: a non-empty reply hides the empty
                            // view and changes the header to the search-results title.
                            if (dataBeans != null && dataBeans.size() > 0) {
                                if (mView != null) {
                                    mView.setVisibility(View.GONE);
                                }
                                tv_info.setText("搜索结果");
                                dataBeanList.clear();
                                dataBeanList.addAll(dataBeans);
                            } else {
                                inflateView(0);
                            }
                            adapter.notifyDataSetChanged();
                        } else {
                            showToast(bean.descs);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, int isCache, Exception error, Object t) {
                        hideProgressDialog();
                        // The first value is the HTTP or made-up status (408 timeout, 409 no
                        // network), which inflateView takes as it is, as initData's failure does.
                        inflateView(statusCode);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // This listener is registered only on iv_bt_scan, so every click here comes from that
        // icon.
        if (isScanImg) {
            erCodeScan();
        } else {
            // Clearing the text fires the watcher, which sets isScanImg back to true. initData
            // then reloads the full common list and resets tv_info to its title.
            et_search.setText("");
            initData();
        }
    }

    @Override
    public void onRefresh() {
        initData();
    }

    @Override
    public void onLoadMore() {
    }

    @Override
    public void onMove(float delta) {
    }

    /**
     * A ViewStub can be inflated only once, so the result is cached in mView and later calls just
     * show it again. statusCode picks the message: 0 no data, 408 timeout with a refresh button,
     * 409 network error, any other value service error.
     */
    public void inflateView(int statusCode) {
        // custom_empty_layout is a ViewStub, so inflate() is called only while mView is still
        // null.
        if (custom_empty_layout != null && mView == null) {
            mView = custom_empty_layout.inflate();
            mView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Touches on the empty view are forwarded to the list, so gestures over it
                    // still reach the list.
                    return list_pork_buyer.onTouchEvent(event);
                }
            });
        } else {
            mView.setVisibility(View.VISIBLE);
        }
        // If rows are still on screen, for example after a failure that follows a good load, the
        // empty view is hidden again. Its texts are still updated below.
        if (dataBeanList != null && dataBeanList.size() > 0) {
            if (mView != null) {
                mView.setVisibility(View.GONE);
            }
        }
        if (mView != null) {
            CustomImageView custom_empty_iv = mView.findViewById(R.id.custom_empty_iv);
            TextView custom_empty_tv1 = mView.findViewById(R.id.custom_empty_tv1);
            TextView custom_empty_tv2 = mView.findViewById(R.id.custom_empty_tv2);
            TextView refreshText = (TextView) mView.findViewById(R.id.btn_time_out_refresh);// 刷新按钮
            // The same view is reused across calls, so each branch sets every visibility and does
            // not rely on what an earlier call left behind.
            if (statusCode == 0) {
                custom_empty_iv.setLoadSrcDrawable(R.mipmap.tip_no_loding_scuesson);
                custom_empty_tv1.setText(R.string.search_no_pork_buyer_data_tip);
                custom_empty_tv2.setText(R.string.search_no_pork_buyer_data_two_tip);
                custom_empty_tv2.setVisibility(View.GONE);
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
            // The listener is set again on each call, and each time it replaces the one before.
            refreshText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {// 刷新按钮
                    if (list_pork_buyer != null) {
                        list_pork_buyer.pullRefresh();
                    }
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case ComConstant.SCANNING_REQUEST_CODE://扫描页面返回
                // The result is used only if it came from the scanner and the lock from erCodeScan
                // is still set, so cancelled scans and repeated deliveries are ignored.
                if (resultCode == ScanActivityCapture.RESULT_CODE_SCAN && isScanLock) {
                    isScanLock = false;
                    Bundle b = data.getExtras();
                    String scanresult = b.getString("result").trim();
                    // Only the customer_id parameter is taken. For example,
                    // "a=1&customer_id=42&b=2" is cut to "customer_id=42&b=2". The "&" is at index
                    // 14, so the text becomes "customer_id=42", and removing the prefix leaves
                    // "42".
                    int start = scanresult.indexOf("customer_id=");
                    // A scan with no customer_id marker is dropped without a message.
                    if (start < 0) {
                        break;
                    }
                    String codestr = scanresult.substring(start);
                    int end = codestr.indexOf("&");
                    // With no "&" after the marker, the id runs to the end of the text.
                    if (end >= 0) {
                        codestr = codestr.substring(0, end);
                    }
                    codestr = codestr.replace("customer_id=", "");
                    toSearchBuyer(codestr, true);
                }
                break;
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Only a denied camera permission opens the missing-permission dialog. Other denied
        // permissions are ignored.
        for (String name : perms) {
            if (name.equals(Manifest.permission.CAMERA)) {
                Utils.showMissingPermissionDialog(this, getString(R.string.camera_permissions));
            }
        }
    }
}
