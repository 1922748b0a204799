/*
 * Shows one tab of a paged pork trade order list: it fetches pages over the network, shows them in
 * a pull-to-refresh list, and swaps in a placeholder view when a load is empty or fails. Refreshes
 * go through message 1 of the inherited handler, which calls pullRefresh on the list. That message
 * is posted 300 ms after the tab becomes visible, after a date range is picked, or when the detail
 * screen returns. onRefresh resets pageNo to 1 and onLoadMore advances it, and both then call
 * initData. The response callback clears beanArrayList only for page 1, appends later pages to it
 * and then notifies the adapter, which holds the same list.
 */
package com.ap.dbc.pork.app.ui.fragment.pigmeattradingmanage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ap.dbc.pork.app.R;
import com.ap.dbc.pork.app.adapter.PorkTradeOrderAdapter;
import com.ap.dbc.pork.app.model.PorkOrderListBean;
import com.ap.dbc.pork.app.network.ConstantURL;
import com.ap.dbc.pork.app.ui.activity.pigmeattradingmanage.PorkSellerOrderDetailActivity;
import com.ap.dbc.pork.app.ui.activity.pigmeattradingmanage.PorkTradeOrderActivity;
import com.ap.dbc61.common.CommonFragment;
import com.ap.dbc61.common.constants.ComConstant;
import com.ap.dbc61.common.model.MessageModel;
import com.ap.dbc61.common.network.IResponseHandler;
import com.ap.dbc61.common.network.RequestNetWork;
import com.ap.dbc61.common.utils.Utils;
import com.ap.dbc61.common.view.imageview.CustomImageView;
import com.ap.dbc61.common.view.listview.RefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 订单列表
 */
public class PorkTradeOrderFragment extends CommonFragment implements RefreshListView.RefreshListViewListener {

    /**
     * Placeholder view inflated from custom_empty_layout the first time inflateView runs; it stays
     * null until then and is reused and only shown or hidden afterwards.
     */
    private View mView;

    /**
     * Bundle keys written by newInstance and read back in onCreate: param1 is the order type,
     * param2 the tab title and param3 the own-business flag.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String ARG_PARAM3 = "param3";

    /**
     * Order status sent as the type request parameter and passed on to the detail screen; the
     * value "1" also makes each response update the host activity's tab count.
     */
    private String type;
    private String orderStatusString;
    private boolean isMarkerOwnBusiness;

    /**
     * Set in onAttach and used as the adapter's context; for type "1" it is cast to
     * PorkTradeOrderActivity, so that tab needs that activity as its host.
     */
    private Activity mContext;

    private RefreshListView rv_order_list;
    private TextView tv_pork_trade_order_tip_look_five_data;
    /**
     * A ViewStub can be inflated only once, so inflateView keeps the result in mView and never
     * inflates it again.
     */
    private ViewStub custom_empty_layout;

    private PorkTradeOrderAdapter adapter;
    /**
     * Count read from each successful response; only the type "1" tab pushes it to the activity's
     * tab count.
     */
    private int assist;
    /**
     * One-based page index: onRefresh sets it to 1 and onLoadMore adds one before requesting. A
     * failed or refused later page takes it back, so if page 3 fails, pageNo returns to 2 and the
     * next load-more asks for 3 again.
     */
    private int pageNo = 1;
    /**
     * The adapter gets this same list instance and the field is never reassigned, so changes made
     * here reach the adapter once it is notified.
     */
    private List<PorkOrderListBean.DataBean> beanArrayList = new ArrayList<>();
    /**
     * Last scroll state reported by the list, read in onScroll so the bottom tip reacts only while
     * the list is flinging.
     */
    private int isScrollState;
    /**
     * Empty until requestTimeSelect sets them; both dates are sent as they are on every request.
     */
    private String startDate="";
    private String endDate="";

    public PorkTradeOrderFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param type                order status sent as "type" ("1", "3" or "2")
     * @param orderStatusString   the tab title, shown by the adapter
     * @param isMarkerOwnBusiness own-business trade, sent as selfType=1
     * @return A new instance of fragment PorkTradeOrderFragment.
     */
    public static PorkTradeOrderFragment newInstance(String type, String orderStatusString, boolean isMarkerOwnBusiness) {
        PorkTradeOrderFragment fragment = new PorkTradeOrderFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, type);
        args.putString(ARG_PARAM2, orderStatusString);
        args.putBoolean(ARG_PARAM3, isMarkerOwnBusiness);
        // Fragment arguments are kept when the system recreates the fragment, so onCreate can
        // always restore the three values from them.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the fields keep their defaults: null strings and false.
        if (getArguments() != null) {
            type = getArguments().getString(ARG_PARAM1);
            orderStatusString = getArguments().getString(ARG_PARAM2);
            isMarkerOwnBusiness = getArguments().getBoolean(ARG_PARAM3);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time this tab becomes visible, a refresh is scheduled 300 ms later, so returning to
        // the tab reloads page 1.
        if (isVisibleToUser) {
            handler.sendEmptyMessageDelayed(1,300);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_pork_trade_order, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    @Override
    protected void initView(View contentView) {
        tv_pork_trade_order_tip_look_five_data = contentView.findViewById(R.id.tv_pork_trade_order_tip_look_five_data);
        custom_empty_layout = contentView.findViewById(R.id.custom_empty_layout);
        rv_order_list = contentView.findViewById(R.id.rv_order_list);
        // Load-more starts disabled and is turned on only after a full page arrives.
        rv_order_list.setPullRefreshEnable(true);
        rv_order_list.setHeaderDividersEnabled(false);
        rv_order_list.setPullLoadEnable(false);
        rv_order_list.setRefreshListViewListener(this);
        adapter = new PorkTradeOrderAdapter(mContext, beanArrayList, orderStatusString);
        rv_order_list.setAdapter(adapter);
        rv_order_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is read through the list's own adapter, so it matches the clicked
                // position; rows with no bean return null and are ignored.
                PorkOrderListBean.DataBean dataBean = (PorkOrderListBean.DataBean) parent.getAdapter().getItem(position);
                if (dataBean != null) {
                    Intent intent = new Intent(mContext, PorkSellerOrderDetailActivity.class);
                    intent.putExtra("orderId", dataBean.getOrderInfoId());
                    intent.putExtra("type",type);
                    intent.putExtra("isMarkerOwnBusiness",isMarkerOwnBusiness);
                    // The detail screen gets the order id, the list type and the own-business flag.
                    startActivityForResult(intent, ComConstant.REQUST_PIG_ORDER_CANCEL_RESULT);
                }
            }
        });

        rv_order_list.setOnScrollListener(new RefreshListView.OnXScrollListener() {
            @Override
            public void onXScrolling(View view) {

            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                isScrollState = scrollState;
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Only during a fling: reaching the end shows the bottom tip unless a load-more is
                // running, and reaching the top hides it. For example, first 10, visible 5 and
                // total 15 count as the end.
                if (isScrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING){
                    if (firstVisibleItem + visibleItemCount == totalItemCount){
                        if (!rv_order_list.ismPullLoading()) {
                            tv_pork_trade_order_tip_look_five_data.setVisibility(View.VISIBLE);
                        }
                    }else if (firstVisibleItem == 0){
                        tv_pork_trade_order_tip_look_five_data.setVisibility(View.GONE);
                    }
                }
            }
        });

    }

    @Override
    protected void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Message 1 is the only code handled here; every delayed refresh in this class posts it.
        if (msg.what == 1){
            rv_order_list.pullRefresh();
        }
    }

    @Override
    public void onRefresh() {
        // Starting again from page 1 makes the response callback replace the list rather than
        // append to it.
        pageNo =1;
        initData();
    }

    @Override
    public void onMove(float delta) {

    }

    @Override
    public void onLoadMore() {
        // Incremented before the request; the failure paths take it back.
        pageNo ++ ;
        initData();
    }

    /**
     * Stores the range, then schedules the same delayed refresh so the new dates are sent with
     * page 1.
     */
    public void requestTimeSelect(String startDate, String endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
        handler.sendEmptyMessageDelayed(1,300);
    }

    private void initData() {
        Map<String, String> params = new HashMap<>();
        // All values go as strings; pageSize comes from the shared constant so the full-page check
        // below compares against the same number.
        params.put("produceType","1");
        params.put("pageNo", pageNo + "");
        params.put("pageSize", ComConstant.MESSAGE_PAGE_SIZE + "");
        params.put("type",type+"");
        params.put("startDate",startDate+"");
        params.put("endDate",endDate+"");
        // selfType is sent only when isMarkerOwnBusiness is true; otherwise the key is left out.
        if (isMarkerOwnBusiness){
            params.put("selfType","1");
        }
        // Only the String-content onSuccess overload acts on the response; the byte[] overload is
        // empty.
        RequestNetWork.getInstance().requestPostService(getActivity(), true, "release",
                ConstantURL.requestGetPorkOrderList, params, PorkOrderListBean.class, new IResponseHandler() {
            @Override
            public void onSuccess(int statusCode, int isCache, byte[] response, Object t) {

            }

            @Override
            public void onSuccess(int statusCode, int isCache, String content, Object t) {
                // Both indicators are stopped because the same callback serves pull-refresh and
                // load-more.
                rv_order_list.stopRefresh();
                rv_order_list.stopLoadMore();
                PorkOrderListBean bean = (PorkOrderListBean) t;
                if (bean.code == 0) {
                    List<PorkOrderListBean.DataBean> data = bean.getData();
                    assist = bean.getAssist();
                    // Only the type "1" tab reports assist to the activity, through a cast of
                    // mContext.
                    if (type.equals("1")) {
                        ((PorkTradeOrderActivity)mContext).setTabCount(assist);
                    }
                    // Page 1 replaces everything shown; later pages add to the end.
                    if (pageNo == 1) {
                        beanArrayList.clear();
                    }
                    if (data != null && data.size() > 0) {
                        // If the placeholder is already inflated it is hidden as soon as rows
                        // arrive.
                        if (mView != null){
                            mView.setVisibility(View.GONE);
                        }
                        beanArrayList.addAll(data);
                        // A full page offers load-more; a shorter page is the last one.
                        if (data.size() >= ComConstant.MESSAGE_PAGE_SIZE) {
                            rv_order_list.setPullLoadEnable(true);
                        } else {
                            rv_order_list.setPullLoadEnable(false);
                            tv_pork_trade_order_tip_look_five_data.setVisibility(View.VISIBLE);
                        }
                    }else {
                        // The no-data placeholder (code 0) appears only when page 1 is empty and
                        // nothing is stored; an empty later page just turns off load-more.
                        if (pageNo == 1){
                            if (beanArrayList == null || beanArrayList.size() == 0) {
                                inflateView(0);
                            }
                        }
                        rv_order_list.setPullLoadEnable(false);
                    }
                    // The adapter is notified in both the data and the empty branch, so a cleared
                    // page 1 is also redrawn.
                    adapter.notifyDataSetChanged();
                } else {
                    // Like a failure, a refused page is asked for again by the next load-more.
                    if (pageNo > 1) {
                        pageNo--;
                    }
                    Utils.showToast(mContext, bean.descs);
                }
            }

            @Override
            public void onFailure(int statusCode, int isCache, Exception error, Object t) {
                // The page number goes back before the failure is shown, the same as for a refused
                // response.
                if (pageNo > 1) {
                    pageNo--;
                }
                rv_order_list.stopRefresh();
                rv_order_list.stopLoadMore();
                // The status code is passed as the placeholder code: 408 shows the retry button,
                // 409 a network error, anything else a server error.
                inflateView(statusCode);
            }
        });
    }

    /**
     * The list exists only after the view has been created, so calls made earlier do nothing.
     */
    public void refreshData(){
        if (rv_order_list != null) {
            rv_order_list.pullRefresh();
        }
    }

    @Override
    public void updateData(MessageModel msg) {

    }

    /**
     * 空数据提示Layout
     *
     * @param httpCode
     */
    public void inflateView(int httpCode) {

        // The stub is inflated the first time only. Touches on the placeholder are passed to the
        // list so pull-to-refresh still works over the empty screen.
        if (custom_empty_layout != null && mView == null) {

            mView = custom_empty_layout.inflate();
            mView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return rv_order_list.onTouchEvent(event);
                }
            });

        } else {

            // On later calls the existing placeholder is shown again.
            mView.setVisibility(View.VISIBLE);

        }

        // If rows are already loaded, the placeholder is hidden again; a failed page 2, for
        // example, keeps the page-1 rows in view.
        if (beanArrayList != null && beanArrayList.size() > 0) {
            if (mView != null){
                mView.setVisibility(View.GONE);
            }
        }

        if (mView != null) {

            CustomImageView custom_empty_iv = mView.findViewById(R.id.custom_empty_iv);
            TextView custom_empty_tv1 = mView.findViewById(R.id.custom_empty_tv1);
            TextView custom_empty_tv2 = mView.findViewById(R.id.custom_empty_tv2);
            TextView btn_time_out_refresh = mView.findViewById(R.id.btn_time_out_refresh);
            // Code 0 means an empty result: it shows the no-data image and text, hides the bottom
            // tip and hides the retry button.
            if (httpCode == 0) {
                tv_pork_trade_order_tip_look_five_data.setVisibility(View.GONE);
                custom_empty_iv.setLoadSrcDrawable(R.mipmap.tip_no_loding_scuesson);
                custom_empty_tv1.setText(R.string.search_no_data_tip);
                btn_time_out_refresh.setVisibility(View.GONE);
            } else if (httpCode == ComConstant.NET_TIME_OUT) {
                custom_empty_iv.setLoadSrcDrawable(R.mipmap.ic_wifi_disabled);
                custom_empty_tv1.setText(R.string.wifi_disabled_hint_1);
                custom_empty_tv2.setText(R.string.wifi_disabled_hint_2);
                custom_empty_tv2.setVisibility(View.VISIBLE);
                btn_time_out_refresh.setVisibility(View.VISIBLE);
            } else if (httpCode == ComConstant.NET_NO_CONNECTION_ERROR) {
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
            // Retry starts a pull-refresh, so it reloads from page 1.
            btn_time_out_refresh.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (rv_order_list != null){
                        rv_order_list.pullRefresh();
                    }
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The list refreshes only when the detail screen returns a result code equal to
        // ComConstant.REQUST_PIG_ORDER_CANCEL_RESULT; other results leave it as it is.
        if (resultCode == ComConstant.REQUST_PIG_ORDER_CANCEL_RESULT){
            handler.sendEmptyMessageDelayed(1,300);
        }
    }
}
