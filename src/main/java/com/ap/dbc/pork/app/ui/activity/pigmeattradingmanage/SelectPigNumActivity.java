/*
 * Lets the user pick one or more meat items, all of the same product, from a list loaded from the
 * server, and returns the picks to the calling screen. Items the caller passed in under
 * "selectPigList" are matched to the loaded list by desk id, keep their price and customer
 * details, and start out selected. The full list and a desk-id filtered list each have an adapter,
 * and both adapters share selectBeanList; the list view is switched between them as the search
 * text changes. Search text can be typed, confirmed with the keyboard's done action, or filled
 * from a camera scan. The title button shows the pick count and, when tapped, sends the picks back
 * and finishes.
 */
package com.ap.dbc.pork.app.ui.activity.pigmeattradingmanage;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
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
import com.ap.dbc.pork.app.adapter.SelectPorkNumAdapter;
import com.ap.dbc.pork.app.model.PorkBean;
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

public class SelectPigNumActivity extends CommonBaseActivity implements View.OnClickListener, RefreshListView.RefreshListViewListener, SelectPorkNumAdapter.SelectPorkListener, AppPermissions.PermissionCallbacks{
    private RefreshListView list_pork_num;
    private ImageView iv_bt_scan;
    private EditText et_search;
    private ViewStub custom_empty_layout;
    private View mView;
    /**
     * True while the search icon shows the scan image, false while it shows the clear image;
     * onClick uses it to decide between scanning and clearing.
     */
    private boolean isScanImg = true;
    private SelectPorkNumAdapter adapter,adapterSearch;
    private PorkBean porkBean;
    private MyTextView title_right_tv;
    /**
     * Full list from the server, shown by adapter; it is refilled on each successful load.
     */
    private List<PorkBean.DataBean> dataBeanList = new ArrayList<>();
    /**
     * Desk-id matches from dataBeanList, shown by adapterSearch; it holds the same objects, so
     * selection flags set here also show in the full list.
     */
    private List<PorkBean.DataBean> dataBeanSearchList = new ArrayList<>();
    /**
     * Current picks, shared by both adapters; every entry should have the same productoid as the
     * first entry.
     */
    private List<PorkBean.DataBean> selectBeanList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_pig_num);
        // Earlier picks from the caller, or null; only their desk ids and price and customer
        // fields are used, to restore selection after loading.
        porkBean =  (PorkBean) this.getIntent().getSerializableExtra("selectPigList");
        initView();
        showProgressDialog(getString(R.string.diglog_plases_wait));
        // The progress dialog shown above is hidden in both the success and failure callbacks of
        // this request.
        initData();
    }

    private void initData() {
        HashMap<String, String> params = new HashMap<>();
        // Posts an empty parameter map; the response is parsed into a PorkBean and handed to
        // onSuccess as t.
        RequestNetWork.getInstance().requestPostService(this, true, "release", ConstantURL.GetPorkList, params, PorkBean.class, new IResponseHandler() {
            @Override
            public void onSuccess(int statusCode, int isCache, byte[] response, Object t) {

            }

            @Override
            public void onSuccess(int statusCode, int isCache, String content, Object t) {
                hideProgressDialog();
                PorkBean porkBean = (PorkBean) t;
                if (porkBean.code == 0) {
                    List<PorkBean.DataBean> data = porkBean.getData();
                    dataBeanList.clear();
                    if (data != null && data.size() > 0) {
                        if (mView != null)
                            mView.setVisibility(View.GONE);
                    // Restores earlier picks by nesting loops over the caller's items and the
                    // loaded items; each loaded item with an equal desk id takes the caller's
                    // price and customer fields, is flagged selected and is added to
                    // selectBeanList.
                    if (SelectPigNumActivity.this.porkBean !=null && SelectPigNumActivity.this.porkBean.getData() !=null && SelectPigNumActivity.this.porkBean.getData().size() >0){
                        for (PorkBean.DataBean localPork : SelectPigNumActivity.this.porkBean.getData()) {
                            for (PorkBean.DataBean netPork : data) {
                                if (localPork.getDeskid().equals(netPork.getDeskid())){
                                    netPork.setPrice(localPork.getPrice());
                                    netPork.setCustomerid(localPork.getCustomerid());
                                    netPork.setCountPrice(localPork.getCountPrice());
                                    netPork.setVendeeoid(localPork.getVendeeoid());
                                    netPork.setMobile(localPork.getMobile());
                                    netPork.setCustomername(localPork.getCustomername());
                                    netPork.setSelect(true);
                                    selectBeanList.add(netPork);
                                }
                            }
                        }
                        // Updates the title button so the restored count is visible before the
                        // user touches anything.
                        selectPorkListener( selectBeanList.size());
                    }
                        dataBeanList.addAll(data);
                    } else {
                        // An empty result shows the no-data view (status 0) against the full list.
                        inflateView(0, false);
                    }
                    // Called after both the filled and empty cases so the list matches
                    // dataBeanList.
                    adapter.notifyDataSetChanged();
                } else {
                    showToast(porkBean.descs);
                }
            }

            @Override
            public void onFailure(int statusCode, int isCache, Exception error, Object t) {
                hideProgressDialog();
                // The request's status code chooses which error message inflateView shows.
                inflateView(statusCode,false);
            }
        });
    }

    @Override
    public void initView() {
        ((ImageView) findViewById(R.id.title_left_iv)).setOnClickListener(new BackListener(this));
        ((MyTextView) findViewById(R.id.title_mid_tv)).setText(getString(R.string.select_pork_num));
        title_right_tv = (MyTextView) findViewById(R.id.title_right_tv);
        title_right_tv.setText("确定");
        title_right_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picks leave wrapped in a new PorkBean under "selectPorkList", with a result
                // code from ComConstant; with no picks the screen stays open and shows a toast.
                if (selectBeanList.size() > 0) {
                    Intent intent = new Intent();
                    PorkBean porkBean = new PorkBean();
                    porkBean.setData(selectBeanList);
                    intent.putExtra("selectPorkList", porkBean);
                    setResult(ComConstant.REQUST_SELECT_PIG_NUM_RESULT, intent);
                    finish();
                } else {
                    showToast("请选择交易的肉类");
                }

            }
        });
        et_search = (EditText) findViewById(R.id.et_search);
        iv_bt_scan = (ImageView) findViewById(R.id.iv_bt_scan);
        iv_bt_scan.setOnClickListener(this);
        list_pork_num = (RefreshListView) findViewById(R.id.list_pork_num);
        list_pork_num.setHeaderDividersEnabled(false);
        list_pork_num.setPullRefreshEnable(false);//有关刷新
        list_pork_num.setPullLoadEnable(false);//有关加载更多
        list_pork_num.setRefreshListViewListener(this);
        // adapterSearch's list starts empty and is only attached to the list view once text is
        // entered.
        list_pork_num.setHeaderDividersEnabled(false);

        custom_empty_layout = (ViewStub) findViewById(R.id.custom_empty_layout);


        adapterSearch = new SelectPorkNumAdapter(this, selectBeanList, dataBeanSearchList,this);
        adapter = new SelectPorkNumAdapter(this, selectBeanList, dataBeanList,this);

        list_pork_num.setAdapter(adapter);


        //输入法监听完成键
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the done action is handled and consumed here; any other action returns
                // false to keep the default behaviour.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    String cardNo = et_search.getText().toString();
                    if (StringUtils.isNotEmpty(cardNo)) {
                        dataBeanSearchList.clear();
                        // Unlike typed filtering, this search needs an exact desk-id match, and
                        // only the first match is used.
                        for (PorkBean.DataBean dataBean : dataBeanList) {
                            if (dataBean.getDeskid().equals(cardNo)) {
                                dataBeanSearchList.add(dataBean);
                            }
                        }
                        if (dataBeanSearchList != null && dataBeanSearchList.size() > 0) {
                            PorkBean.DataBean dataBean = dataBeanSearchList.get(0);
                            //判断当前列表是否有这个肉类
                            if (!selectBeanList.contains(dataBean)) {
                                // Selected as a tap would select it; undone below if refused.
                                dataBean.setSelect(true);
                                // Same product rule as addPigToShop: a mismatch with the first
                                // pick's productoid leaves the item unselected and shows a toast.
                                if (selectBeanList.size() > 0) {
                                    //判断两个肉类是否为同一个品种
                                    if (selectBeanList.get(0).getProductoid().equals(dataBean.getProductoid())) {
                                        selectBeanList.add(dataBean);
                                    } else {
                                        dataBean.setSelect(false);
                                        Utils.showToast(SelectPigNumActivity.this, getString(R.string.pig_meat_open_single_same_breed));
                                    }
                                } else {
                                    selectBeanList.add(dataBean);
                                }
                                // Runs whether the item was accepted or refused; clearing the text
                                // triggers afterTextChanged, which puts the full list back through
                                // toChangeNowData.
                                selectPorkListener( selectBeanList.size());
                                et_search.setText("");
                            } else {
                                showToast(getString(R.string.hint_pig_meat_open_order_goods_number_isExist), Gravity.CENTER);
                            }
                        } else {
                            showToast(getString(R.string.hint_pig_meat_open_order_goods_number_fail), Gravity.CENTER);
                        }
                    } else {
                        showToast("搜索内容不能为空");
                    }
                    return true;
                }
                return false;
            }
        });
        //输入框有文字时显示清除按钮，否则显示扫码按钮
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit re-filters: non-empty text switches to the clear icon and the filtered
                // list, and empty text switches back to the scan icon and the full list.
                if (!TextUtils.isEmpty(s)) {
                    isScanImg = false;
                    iv_bt_scan.setImageResource(R.mipmap.ic_search_pork_clear);
                    iv_bt_scan.setContentDescription(getString(R.string.icon_clear));
                    toChangeSelectData(s);
                } else {
                    isScanImg = true;
                    iv_bt_scan.setImageResource(R.mipmap.seacher_scan_buyer);
                    iv_bt_scan.setContentDescription(getString(R.string.icon_scan));
                    toChangeNowData();
                }
            }
        });

        //list_pork_num点击事件
        list_pork_num.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is read through the parent's adapter, so position resolves against
                // whichever list, full or filtered, is currently attached.
                PorkBean.DataBean dataBean = (PorkBean.DataBean) parent.getAdapter().getItem(position);
                if (dataBean != null) {
                    addPigToShop(dataBean);
                    // Both adapters are refreshed because they show the same item objects and
                    // share the pick list.
                    adapter.notifyDataSetChanged();
                    adapterSearch.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Toggles one item. Deselecting removes it from the picks; selecting adds it only when there
     * are no picks yet or its productoid equals the first pick's. For example, with one pick of
     * product A, tapping a product B item resets its flag, shows a toast and leaves the count at
     * 1.
     */
    private void addPigToShop(PorkBean.DataBean dataBean) {
        if (dataBean.isSelect()) {
            dataBean.setSelect(false);
            if (selectBeanList.contains(dataBean)) {
                selectBeanList.remove(dataBean);
            }
        } else {
            dataBean.setSelect(true);
            if (!selectBeanList.contains(dataBean)) {
                if (selectBeanList.size() > 0) {
                    //判断两个肉类是否为同一个品种
                    if (selectBeanList.get(0).getProductoid().equals(dataBean.getProductoid())) {
                        selectBeanList.add(dataBean);
                    } else {
                        dataBean.setSelect(false);
                        Utils.showToast(this, getString(R.string.pig_meat_open_single_same_breed));
                    }
                } else {
                    selectBeanList.add(dataBean);
                }
            }
        }

        // Runs on every path, refused selections included, so the title always shows
        // selectBeanList's size.
        selectPorkListener( selectBeanList.size() );
    }

    /**
     * Puts the full list back on the list view and shows the no-data view if that list is empty.
     */
    private void toChangeNowData() {
        list_pork_num.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        if (dataBeanList.size() == 0) {
            inflateView(0, false);
        } else if (mView != null) {
            mView.setVisibility(View.GONE);
        }
    }

    /**
     * Filters by substring, so "12" matches desk ids "0123" and "1200". The key is passed to
     * adapterSearch before it is attached and refreshed.
     */
    private void toChangeSelectData(CharSequence s) {

        dataBeanSearchList.clear();
        for (PorkBean.DataBean dataBean : dataBeanList) {
            if (dataBean.getDeskid().contains(s)) {
                dataBeanSearchList.add(dataBean);
            }
        }
      adapterSearch.setSearchKey(s.toString());
        list_pork_num.setAdapter(adapterSearch);
        adapterSearch.notifyDataSetChanged();
        // Passes dataSearch true so inflateView checks the filtered list, not the full one.
        if (dataBeanSearchList.size() == 0) {
            inflateView(0, true);
        } else if (mView != null) {
            mView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // The same button either opens the scanner or clears the search box, depending on which
        // icon it shows.
        if (isScanImg) {
            erCodeScan();
        } else {
            et_search.setText("");
            toChangeNowData();
        }
    }

    /**
     * The request code 1 given to requestPermissions below equals this annotation's value.
     */
    @AfterPermissionGranted(1)
    public void erCodeScan() {
        boolean allPer = AppPermissions.hasPermissions(SelectPigNumActivity.this, Manifest.permission.CAMERA);
        if (allPer) {
            Intent intent = new Intent(this, ScanActivityCapture.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivityForResult(intent, ComConstant.SCANNING_REQUEST_CODE);
            // Marks a scan as outstanding; onActivityResult accepts a result only while this is
            // set.
            isScanLock = true;
        } else {
            AppPermissions.requestPermissions(this, "是否允许访问摄像头", 1, Manifest.permission.CAMERA);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Needs the scan request code, the scanner's success code and an outstanding scan; the
        // lock is cleared at once, so each launch yields at most one search.
        if (requestCode == ComConstant.SCANNING_REQUEST_CODE && resultCode == ScanActivityCapture.RESULT_CODE_SCAN && isScanLock) {
            isScanLock = false;
            Bundle bundle = data.getExtras();
            String pigNum = bundle.getString("result");
            pigNum = pigNum.trim();
            // A result containing "http" is cut to its last five characters; for example, a
            // 30-character result containing "http" keeps only characters 25 to 29.
            if (pigNum.contains("http")) {
                pigNum = pigNum.substring(pigNum.length() - 5);
            }
            toSearchPork(pigNum);
        }
    }

    /**
     * Set when the scanner is launched and cleared by the first accepted result.
     */
    private boolean isScanLock;

    private void toSearchPork(String s) {
        // Setting the text also fires the text watcher, which filters too; the direct call below
        // then repeats the same filtering.
        et_search.setText(s);
        toChangeSelectData(s);
    }

    /**
     * Shows the empty or error view. statusCode is: 0 means no data, 408 means timeout (with
     * a refresh button), 409 means network unavailable, and anything else means a server error.
     * When dataSearch is true, the filtered list decides whether the view stays visible; otherwise
     * the full list decides.
     */
    public void inflateView(int statusCode, boolean dataSearch) {
        // The stub can be inflated only once, so later calls reuse mView and make it visible
        // again.
        if (custom_empty_layout != null && mView == null) {
            mView = custom_empty_layout.inflate();
            mView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    // Touches on the empty view are handed to the list so its gestures still work
                    // while the empty view is shown.
                    return list_pork_num.onTouchEvent(event);
                }
            });
        } else {
            mView.setVisibility(View.VISIBLE);
        }
        // The view is hidden again whenever the list in question has items, yet its content below
        // is still configured.
        if (dataSearch) {
            if (dataBeanSearchList  != null && dataBeanSearchList.size() > 0) {
                if (mView != null)
                    mView.setVisibility(View.GONE);
            }
        } else {
            if (dataBeanList  != null && dataBeanList.size() > 0) {
                if (mView != null)
                    mView.setVisibility(View.GONE);
            }
        }
        if (mView != null) { //没有数据
            CustomImageView iv_empty = (CustomImageView) mView.findViewById(R.id.custom_empty_iv);
            TextView tv_empty_01 = (TextView) mView.findViewById(R.id.custom_empty_tv1);
            TextView tv_empty_02 = (TextView) mView.findViewById(R.id.custom_empty_tv2);

            TextView btn_time_out_refresh = (TextView) mView.findViewById(R.id.btn_time_out_refresh);
            if (statusCode == 0) {//无数据
                iv_empty.setLoadSrcDrawable(R.mipmap.tip_no_loding_scuesson);
                tv_empty_01.setText(R.string.search_no_data_tip);
                tv_empty_02.setVisibility(View.GONE);
                btn_time_out_refresh.setVisibility(View.GONE);
            } else if (statusCode == ComConstant.NET_TIME_OUT) {//超时
                iv_empty.setLoadSrcDrawable(R.mipmap.ic_wifi_disabled);
                tv_empty_01.setText(R.string.wifi_disabled_hint_1);
                tv_empty_02.setText(R.string.wifi_disabled_hint_2);
                tv_empty_02.setVisibility(View.VISIBLE);
                btn_time_out_refresh.setVisibility(View.VISIBLE);
            } else if (statusCode == ComConstant.NET_NO_CONNECTION_ERROR) {//网络不可用
                iv_empty.setLoadSrcDrawable(R.mipmap.ic_wifi_disabled);
                tv_empty_01.setText(R.string.net_work_net_error);
                tv_empty_02.setText(R.string.wifi_disabled_hint_2);
                tv_empty_02.setVisibility(View.VISIBLE);
                btn_time_out_refresh.setVisibility(View.GONE);
            } else {//服务器错误
                iv_empty.setLoadSrcDrawable(R.mipmap.ic_wifi_disabled);
                tv_empty_01.setText(R.string.service_err_tip);
                tv_empty_02.setText(R.string.wifi_disabled_hint_2);
                tv_empty_02.setVisibility(View.VISIBLE);
                btn_time_out_refresh.setVisibility(View.GONE);
            }
            // The refresh button asks the list to pull-refresh, which reports back through
            // onRefresh.
            btn_time_out_refresh.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (list_pork_num != null) {
                        list_pork_num.pullRefresh();
                    }
                }
            });
        }
    }


    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onMove(float delX) {

    }

    @Override
    public boolean isPigSelectPig() {
        // This screen always answers true to the adapter's query.
        return true;
    }

    @Override
    public void selectPorkListener( int count) {
        if (count>0){
            // For count 3, s is "确定(3)"; "(" is at index 2 and ")" at index 4, so the span covers
            // indexes 2 to 4 and colours only "(3)".
            String s = "确定(" + count + ")";
            int aftColorStartIndex = s.indexOf("(");
            int aftColorEndIndex = s.indexOf(")") + 1;
            SpannableStringBuilder style = new SpannableStringBuilder(s);
            style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_color_f08300)), aftColorStartIndex, aftColorEndIndex, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            title_right_tv.setText(style);
        }else {
            // With no picks, the plain label is restored in black.
            title_right_tv.setTextColor(getResources().getColor(R.color.black));
            title_right_tv.setText("确定");
        }

    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // The missing-permission dialog is shown only when the camera is among the denied
        // permissions.
        for (String string : perms) {
            if (string.equals(Manifest.permission.CAMERA)) {
                Utils.showMissingPermissionDialog(this, getString(R.string.camera_permissions));
            }
        }
    }
}
