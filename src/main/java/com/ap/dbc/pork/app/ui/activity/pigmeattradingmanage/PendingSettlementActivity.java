/*
 * Shows the orders still waiting for settlement, grouped by date, and lets the user pick which
 * ones to submit through a confirmation dialog. Every load goes through the handler: message 4369
 * runs initData, whose callbacks either fill refreshInfoManager through handleRefreshData or show
 * the empty or error page through inflateView. After each load every row starts selected. The
 * select-all row, adapter taps reported to onItemClick and mathCountMoney keep the checkbox, the
 * "please select" tip and the totals in step with each row's select flag. A confirmation result
 * reloads the list.
 */
package com.ap.dbc.pork.app.ui.activity.pigmeattradingmanage;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ap.dbc.pork.app.R;
import com.ap.dbc.pork.app.constants.Constants;
import com.ap.dbc.pork.app.adapter.PendingSettlementRecyclerViewAdapter;
import com.ap.dbc.pork.app.model.PendingModel;
import com.ap.dbc.pork.app.network.ConstantURL;
import com.ap.dbc.pork.app.view.dialog.ConfirmationOrderTipDialog;
import com.ap.dbc61.common.CommonBaseActivity;
import com.ap.dbc61.common.constants.ComConstant;
import com.ap.dbc61.common.listener.BackListener;
import com.ap.dbc61.common.listener.MyClickListener;
import com.ap.dbc61.common.manager.RefreshInfoManager;
import com.ap.dbc61.common.network.IResponseHandler;
import com.ap.dbc61.common.network.RequestNetWork;
import com.ap.dbc61.common.utils.MathUtils;
import com.ap.dbc61.common.utils.Utils;
import com.ap.dbc61.common.view.imageview.CustomImageView;
import com.ap.dbc61.common.view.textview.MyTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PendingSettlementActivity extends CommonBaseActivity
        implements View.OnClickListener,MyClickListener, SwipeRefreshLayout.OnRefreshListener {
    //是否为标记自养交易  true -- 自养交易 false -- 屠宰场
    private boolean isMarkerOwnBusiness;
    private MyTextView commond_title;
    private MyTextView right_title;
    /**
     * Empty or error page; null until inflateView first inflates it from custom_empty_layout, then
     * only shown or hidden.
     */
    private View mView;
    private RecyclerView mRecyclerView;
    private PendingSettlementRecyclerViewAdapter mAdapter;
    /**
     * Holds the date groups that every method here reads and writes select flags on; its list is
     * also what the adapter was built with.
     */
    private RefreshInfoManager<PendingModel.DataBean> refreshInfoManager = new RefreshInfoManager<>();
    private ViewStub custom_empty_layout;
    private RelativeLayout rl_all_pending_object;
    private CheckBox cb_all_pending_object;
    private TextView tvStickyHeaderView;
    /**
     * Shown while no row is selected; the submit click treats its visibility as the "nothing
     * selected" check.
     */
    private TextView tv_pending_settlement_pls_check_all_tip;
    private ConfirmationOrderTipDialog confirmationOrderTipDialog;
    private LinearLayout ll_pig_meat_open_order_download_sumbit;
    private RelativeLayout rl_sumbit;
    private RelativeLayout rl_settlement_select_total_money;
    //选择的总金额
    private TextView tv_settlement_select_total_money;
    private TextView tv_pending_settlement_count;
    //订单的总数量
    private int countCheck = 0;
    private SwipeRefreshLayout mRefreshLayout;

    @Override
    protected void handleMessage(Message msg) {
        super.handleMessage(msg);
        // 4369 is the reload signal posted by initView, onRefresh and onActivityResult; other
        // codes reach only the base class.
        switch (msg.what) {
            case 4369:
                initData();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pending_settlement);
        initView();
    }

    @Override
    public void initView() {
        // Read first because initData adds selfType from it and the history screen receives it.
        isMarkerOwnBusiness = getIntent().getBooleanExtra("isMarkerOwnBusiness", false);
        ImageView back = (ImageView) findViewById(R.id.title_left_iv);
        back.setOnClickListener(new BackListener(this));
        commond_title = (MyTextView) findViewById(R.id.title_mid_tv);
        commond_title.setText(R.string.pending_settlement_title);
        right_title = (MyTextView) findViewById(R.id.title_right_tv);
        right_title.setText(getString(R.string.pending_settlement_history_title));
        right_title.setOnClickListener(this);
        mRecyclerView = (RecyclerView) findViewById(R.id.list_pig_meat_pending_settlement);
        tv_settlement_select_total_money = (TextView) findViewById(R.id.tv_settlement_select_total_money);
        tv_pending_settlement_count = (TextView) findViewById(R.id.tv_pending_settlement_count);
        // The activity is passed as the click listener, so row taps come back to onItemClick.
        mAdapter = new PendingSettlementRecyclerViewAdapter(this,
                refreshInfoManager.getInfos(), this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The row under the top edge (y = 5) supplies the date text through its content
                // description. tvStickyHeaderView is assigned later in initView, which works
                // because scroll callbacks only arrive after initView has returned.
                View childView = recyclerView.findChildViewUnder(tvStickyHeaderView.getMeasuredWidth() / 2, 5);
                if (childView != null && childView.getContentDescription() != null) {
                    tvStickyHeaderView.setText(String.valueOf(childView.getContentDescription()));
                }
                /**
                 * 获取列表内容的第二项
                 */
                View childView1 = recyclerView.findChildViewUnder(tvStickyHeaderView.getMeasuredWidth() / 2,
                        tvStickyHeaderView.getMeasuredHeight() + 1);
                if (childView1 != null ) {
                    if(childView1.getTag()!= null){
                        // The tag is read as an int row kind. For kind 2 the header sits just
                        // above that row while the row's top is below 60dp, otherwise it rests at
                        // 0. Example: header 40px high, row top 300px, 60dp = 180px at density 3:
                        // 300 > 180, so translationY = 300 - 40 = 260.
                        int position = (int) childView1.getTag();
                        int dy1 = childView1.getTop() - tvStickyHeaderView.getMeasuredHeight();
                        if(position == 2){
                            if(childView1.getTop() > Utils.dip2px(PendingSettlementActivity.this,60)){
                                tvStickyHeaderView.setTranslationY(dy1);
                            }else{
                                tvStickyHeaderView.setTranslationY(0);
                            }
                        }else if(position == 3){
                            // Kind 3 puts the header back in its resting place.
                            tvStickyHeaderView.setTranslationY(0);
                        }
                    }
                }
            }
        });
        custom_empty_layout = (ViewStub) findViewById(R.id.custom_empty_layout);
        rl_all_pending_object = (RelativeLayout) findViewById(R.id.rl_all_pending_object);
        rl_all_pending_object.setOnClickListener(this);
        rl_sumbit = (RelativeLayout) findViewById(R.id.rl_sumbit);
        rl_settlement_select_total_money = (RelativeLayout) findViewById(R.id.rl_settlement_select_total_money);
        cb_all_pending_object = (CheckBox) findViewById(R.id.cb_all_pending_object);
        tvStickyHeaderView = (TextView) findViewById(R.id.pig_meat_settlement_header_date_str);
        tv_pending_settlement_pls_check_all_tip = (TextView) findViewById(R.id.tv_pending_settlement_pls_check_all_tip);
        ll_pig_meat_open_order_download_sumbit = (LinearLayout) findViewById(R.id.ll_pig_meat_open_order_download_sumbit);
        ll_pig_meat_open_order_download_sumbit.setOnClickListener(this);

        //刷新布局
        mRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.layout_swipe_refresh);
        mRefreshLayout.setOnRefreshListener(this);
        // Posted so it runs once the view is attached. The spinner is set by hand because a
        // programmatic load does not fire onRefresh; the delayed message then starts the first
        // load.
        mRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mRefreshLayout.setRefreshing(true);
                handler.sendEmptyMessageDelayed(4369, 100);
            }
        });
    }


    /**
     * Installs a non-empty result and resets the selection to everything: each row's select flag
     * is set, countCheck becomes the row total and the select-all box is checked. An empty list
     * shows the empty page; a null list changes nothing.
     */
    private void handleRefreshData(ArrayList<PendingModel.DataBean> remoteData){
        if (remoteData != null) {
            if (remoteData.size() > 0) {
                rl_sumbit.setVisibility(View.VISIBLE);
                tvStickyHeaderView.setVisibility(View.VISIBLE);
                refreshInfoManager.setInfos(remoteData);
                ArrayList<PendingModel.DataBean> dataLisy =
                        (ArrayList<PendingModel.DataBean>) refreshInfoManager.getInfos();
                    // The header needs its first text here because no scroll has happened yet to
                    // set it.
                    tvStickyHeaderView.setText(dataLisy.get(0).getTimeStr()+"");

                // Reset before counting so a reload does not add to the previous total. Example:
                // groups of 3 and 2 rows give countCheck = 5.
                countCheck = 0;
                for (PendingModel.DataBean item : dataLisy) {
                        List<PendingModel.DataBean.ListBean> list = item.getList();
                        for (PendingModel.DataBean.ListBean listBean : list) {
                        countCheck++;
                            listBean.setSelect(true);
                    }
                }
                //设置默认全选
                cb_all_pending_object.setChecked(true);
                mathCountMoney();
                tv_pending_settlement_pls_check_all_tip.setVisibility(View.GONE);
                rl_settlement_select_total_money.setVisibility(View.VISIBLE);
                mAdapter.notifyDataSetChanged();
                mAdapter.setCountCheck(countCheck);
                // An earlier empty load hid the list; rows bring it back.
                mRefreshLayout.setVisibility(View.VISIBLE);
                if (mView != null) {
                    mView.setVisibility(View.GONE);
                }
            } else {
                inflateView(0);
            }
        }
    }
    /**
     * Requests the pending list. selfType=1 is sent only in own-business mode; otherwise the map
     * goes out empty. Every callback stops the spinner.
     */
    public void initData() {
        Map<String, String> maps = new HashMap<>();
        if (isMarkerOwnBusiness) {
            maps.put("selfType", "1");
        }
        RequestNetWork.getInstance().requestPostService(this, true,
                "release", ConstantURL.requestWaitClearingList,
                maps, PendingModel.class, new IResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, int isCache, String content, Object t) {
                        PendingModel responseModel = (PendingModel) t;
                        mRefreshLayout.setRefreshing(false);
                        // Cleared before the code check, so an error or empty reply leaves no
                        // stale rows and inflateView sees an empty list and hides the list. The
                        // other two callbacks do not clear, so a failure keeps rows from an
                        // earlier load.
                        refreshInfoManager.clearInfos();
                        if (responseModel.code == 0) {
                            if(responseModel != null && responseModel.getData() != null){
                                if (responseModel.getData() != null && responseModel.getData().size() > 0) {
                                    handleRefreshData((ArrayList<PendingModel.DataBean>) responseModel.getData());
                                }else{
                                    inflateView(0);
                                }
                            }else{
                                inflateView(0);
                            }
                        } else {
                            inflateView(0);
                        }
                    }

                    @Override
                    public void onSuccess(int statusCode, int isCache, byte[] response, Object t) {
                        mRefreshLayout.setRefreshing(false);
                        if (statusCode == ComConstant.NET_TIME_OUT) {//网络超时
                            inflateView(2);
                        } else {
                            inflateView(1);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, int isCache, Exception error, Object t) {
                        mRefreshLayout.setRefreshing(false);
                        // The status code becomes the page type: any non-zero code shows the
                        // network error, 0 would show the no-orders text.
                        inflateView(statusCode);
                    }
                });
    }


    //设置缺省页
    public void inflateView(int type) {
        // Type 0 means no orders, any other value a network error. A ViewStub can inflate only
        // once, so the page is inflated on first use and reused afterwards. If rows are still
        // held, as after a failed refresh following a good load, the page is hidden again and the
        // old list stays on screen.
        if (custom_empty_layout != null && mView == null) {
            mView = custom_empty_layout.inflate();
        } else {
            mView.setVisibility(View.VISIBLE);
        }
        if (refreshInfoManager == null || refreshInfoManager.getInfos().size() <= 0) {
            mRefreshLayout.setVisibility(View.GONE);
            rl_sumbit.setVisibility(View.GONE);
            tvStickyHeaderView.setVisibility(View.GONE);
        } else {
            if (mView != null) {
                mView.setVisibility(View.GONE);
            }
            mRefreshLayout.setVisibility(View.VISIBLE);
        }
        if (mView != null) {
            CustomImageView custom_empty_iv = (CustomImageView) mView.findViewById(R.id.custom_empty_iv);
            TextView custom_empty_tv1 = (TextView) mView.findViewById(R.id.custom_empty_tv1);
            TextView custom_empty_tv2 = (TextView) mView.findViewById(R.id.custom_empty_tv2);
            if (type == 0) {
                custom_empty_iv.setLoadSrcDrawable(R.mipmap.tip_no_loding_scuesson);
                custom_empty_tv1.setText(R.string.not_clear_order_tip);
                custom_empty_tv2.setText(R.string.successful_orders_to_membership_cards_tip);
                custom_empty_tv2.setVisibility(View.VISIBLE);
            } else {
                custom_empty_tv2.setVisibility(View.GONE);
                custom_empty_iv.setLoadSrcDrawable(R.mipmap.tip_no_loding_scuesson);
                custom_empty_tv1.setText(R.string.net_work_net_error);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_right_tv:
                Intent intent = new Intent(this,PendingSettlementLiquidationHistoryActivity.class);
                intent.putExtra("isMarkerOwnBusiness",isMarkerOwnBusiness);
                startActivity(intent);
                break;
            case R.id.rl_all_pending_object:
                // Flips the box: unchecked selects every row and restores the full count in the
                // adapter; checked clears every row and passes 0. The loop below then writes the
                // box's new state into every row before the totals are recomputed.
                if (!cb_all_pending_object.isChecked()) {
                    //全选
                    cb_all_pending_object.setChecked(true);
                    tv_pending_settlement_pls_check_all_tip.setVisibility(View.GONE);
                    rl_settlement_select_total_money.setVisibility(View.VISIBLE);
                    mAdapter.setCountCheck(countCheck);
                } else {
                    cb_all_pending_object.setChecked(false);
                    //全部取消
                    tv_pending_settlement_pls_check_all_tip.setVisibility(View.VISIBLE);
                    rl_settlement_select_total_money.setVisibility(View.GONE);
                    mAdapter.setCountCheck(0);
                }
                ArrayList<PendingModel.DataBean> dataLisy = (ArrayList<PendingModel.DataBean>) refreshInfoManager.getInfos();
                for (PendingModel.DataBean item : dataLisy) {
                    List<PendingModel.DataBean.ListBean> list = item.getList();
                    for (PendingModel.DataBean.ListBean listBean : list) {
                        listBean.setSelect(cb_all_pending_object.isChecked());
                    }
                }
                mAdapter.notifyDataSetChanged();
                mathCountMoney();
                break;
            case R.id.ll_pig_meat_open_order_download_sumbit:
                // A visible tip means no row is selected, so nothing is submitted. The dialog
                // receives the whole list with its select flags, not a filtered copy, plus the
                // mode flag.
                if (tv_pending_settlement_pls_check_all_tip.getVisibility() == View.VISIBLE) {
                    showToast(getString(R.string.pls_select_order_tip), Gravity.CENTER);
                    return;
                }
                confirmationOrderTipDialog =
                        new ConfirmationOrderTipDialog(this, refreshInfoManager.getInfos(),isMarkerOwnBusiness);
                confirmationOrderTipDialog.show();
                break;

        }
    }

    /**
     * Called by the adapter after a row's flag changes. Type 0 always unchecks select-all; any
     * other type checks it again only when every row is selected. Example: countCheck 5, four
     * selected, tapping the fifth with type 1 gives count 5, so the box is checked. The tip is
     * shown only when count is 0.
     */
    @Override
    public void onItemClick(View view, int position, Object o, int type) {
        // Each date group's sub adapter counts only its own taps, so the selection is counted
        // here over every group.
        int count = 0;
        for (PendingModel.DataBean item : refreshInfoManager.getInfos()) {
            for (PendingModel.DataBean.ListBean listBean : item.getList()) {
                count += listBean.isSelect() ? 1 : 0;
            }
        }
        if(type == 0){
            cb_all_pending_object.setChecked(false);
            if (count == 0) {
                tv_pending_settlement_pls_check_all_tip.setVisibility(View.VISIBLE);
                rl_settlement_select_total_money.setVisibility(View.GONE);
            } else {
                tv_pending_settlement_pls_check_all_tip.setVisibility(View.GONE);
                rl_settlement_select_total_money.setVisibility(View.VISIBLE);
            }
        }else{
            if (count == 0) {
                tv_pending_settlement_pls_check_all_tip.setVisibility(View.VISIBLE);
                rl_settlement_select_total_money.setVisibility(View.GONE);
            } else {
                tv_pending_settlement_pls_check_all_tip.setVisibility(View.GONE);
                rl_settlement_select_total_money.setVisibility(View.VISIBLE);
            }
            if(count == countCheck){
                cb_all_pending_object.setChecked(true);
            }
        }
        mathCountMoney();
    }

    /**
     * Sums money, piece count and weight over selected rows only. Money and weight are added
     * through MathUtils.getaddDouble and count as a plain int. Money is formatted with the
     * ###,##0.00 pattern while weight is printed as the raw double. With nothing selected all
     * three show zero.
     */
    private void mathCountMoney() {
        ArrayList<PendingModel.DataBean> dataLisy = (ArrayList<PendingModel.DataBean>) refreshInfoManager.getInfos();
        double totalMoney = 0;
        int totalCount = 0;
        double totalWeight = 0;
        for (PendingModel.DataBean item : dataLisy) {
            List<PendingModel.DataBean.ListBean> list = item.getList();
            for (PendingModel.DataBean.ListBean listBean : list) {
                if (listBean.isSelect()) {
                    totalMoney = MathUtils.getaddDouble(totalMoney, listBean.getTotal());
                    totalCount += listBean.getCount();
                    totalWeight = MathUtils.getaddDouble(totalWeight, listBean.getWeight());
                }
            }
        }
        tv_settlement_select_total_money.setText(getString(R.string.open_order_price_yuan, "" + MathUtils.numberFormat(totalMoney, "###,##0.00")));
        tv_pending_settlement_count.setText(getString(R.string.pig_meat_open_order_all_count_slice, "  " + totalCount)
                + getString(R.string.pig_tally_tag_date_list_item_trally_weight_txt, "" + totalWeight));
    }

    @Override
    public void onItemLongClick(View view, int position, Object o,int type) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            // The confirmation flow reports back with this result code; the list reloads at once,
            // without the 100 ms delay, with the spinner shown.
            case Constants.ACTIVITY_CONFIRMATION_RESULT:
                mRefreshLayout.setRefreshing(true);
                handler.sendEmptyMessage(4369);
                break;
        }
    }

    @Override
    public void onRefresh() {
        // The swipe has already shown the spinner; the load goes through the same 4369 message as
        // the first one.
        handler.sendEmptyMessageDelayed(4369, 100);
    }
}
