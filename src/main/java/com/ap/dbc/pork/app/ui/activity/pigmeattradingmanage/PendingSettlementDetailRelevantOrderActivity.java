/*
 * Shows the orders tied to one settlement record, fetched ten per page from
 * requestClearingRecordAssociatedOrder using the record id passed in the launching Intent. Loads
 * start in three ways: the first post after layout, pull to refresh and scrolling to the bottom.
 * Each way sends handler message 4369, which calls initData, and initData reads the shared pageNo.
 * Page 1 replaces the list and restarts the date header map, while later pages go to the list
 * manager's cache call. After every page the header map, shared with the floating title
 * decoration, is rebuilt from the whole list. Empty results and failures show a message view
 * inflated from a stub.
 */
package com.ap.dbc.pork.app.ui.activity.pigmeattradingmanage;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ap.dbc.pork.app.R;
import com.ap.dbc.pork.app.adapter.PendingSettlementDetailRelevantOrderRecyclerViewAdapter;
import com.ap.dbc.pork.app.model.LiquidationHistoryModel;
import com.ap.dbc.pork.app.network.ConstantURL;
import com.ap.dbc.pork.app.view.FloatingTitleItemDecoration;
import com.ap.dbc61.common.CommonBaseActivity;
import com.ap.dbc61.common.constants.ComConstant;
import com.ap.dbc61.common.listener.BackListener;
import com.ap.dbc61.common.listener.MyClickListener;
import com.ap.dbc61.common.manager.RefreshInfoManager;
import com.ap.dbc61.common.network.IResponseHandler;
import com.ap.dbc61.common.network.RequestNetWork;
import com.ap.dbc61.common.view.imageview.CustomImageView;
import com.ap.dbc61.common.listener.RecyclerViewScrollListener;
import com.ap.dbc61.common.view.textview.MyTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class PendingSettlementDetailRelevantOrderActivity extends CommonBaseActivity implements MyClickListener, RecyclerViewScrollListener.OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {

    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mRefreshLayout;
    private LinearLayoutManager mLayoutManager;
    private PendingSettlementDetailRelevantOrderRecyclerViewAdapter mAdapter;
    /**
     * Holds the rows on screen. The adapter is built over its getInfos() list, so each change made
     * here is followed by notifyDataSetChanged.
     */
    private RefreshInfoManager<LiquidationHistoryModel.DataBean> refreshInfoManager = new RefreshInfoManager<>();
    private MyTextView commond_title;
    /**
     * Row count of the last non-empty page. Below 10, the page size, it marks the last page for
     * both the scroll listener and handleRefreshData. An empty or failed page leaves the old value
     * in place.
     */
    private int countData;
    /**
     * Page that the next initData call asks for. It starts at 1, onLoadMore raises it, onRefresh
     * resets it, and the callbacks lower it again when a later page fails or comes back empty.
     */
    private int pageNo = 1;

    private String bargainorsettoid;
    private boolean isMarkerOwnBusiness;

    /**
     * Maps a list position to the time string of the first row carrying that time. The floating
     * title decoration holds this same map object, so it is cleared and filled in place and never
     * replaced.
     */
    private LinkedHashMap<Integer, String> mHeaderMap = new LinkedHashMap<>();

    @Override
    public void initView() {
        findViewById(R.id.title_left_iv).setOnClickListener(new BackListener(this));
        commond_title = (MyTextView) findViewById(R.id.title_mid_tv);

        commond_title.setText(R.string.pig_meat_index_item_writing_doc);

        mRecyclerView = (RecyclerView) findViewById(R.id.list_pig_meat_pending_settlement);
        mRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.layout_swipe_refresh);

        // isMarkerOwnBusiness must already be set at this point, which is why onCreate reads the
        // Intent extras before it calls initView.
        mAdapter = new PendingSettlementDetailRelevantOrderRecyclerViewAdapter(this, refreshInfoManager.getInfos(), this, isMarkerOwnBusiness);

        mRecyclerView.addItemDecoration(new FloatingTitleItemDecoration(this, mHeaderMap));

        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // With no children laid out there is no last child to measure, so the bottom check
                // is skipped.
                if (mLayoutManager.getChildCount() > 0) {

                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {

                        //获取最后一个可见item的位置
                        int lastVisibleItemPosition = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(recyclerView.getChildCount() - 1));
                        int itemCount = mLayoutManager.getItemCount();

                        // 判断是否滚动到底部
                        if (lastVisibleItemPosition >= itemCount - 1) {
                            // At the bottom the state is set to 0 first, then to 1 when the last
                            // page was short. Example: last visible position 9 and item count 10
                            // give 9 >= 9; with countData at 10, onLoadMore then asks for page 2.
                            mAdapter.updateLoadingState(0);
                            if (recyclerView != null) {
                                if (countData < 10) {
                                    mAdapter.updateLoadingState(1);
                                } else {
                                    onLoadMore();
                                }
                            }
                        } else {
                            // Any stop short of the last item sets loading state 2.
                            mAdapter.updateLoadingState(2);
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        // Looked up before the first load so that inflateView can inflate the message view from
        // it.
        custom_empty_layout = (ViewStub) findViewById(R.id.custom_empty_layout);

        mRefreshLayout.setOnRefreshListener(this);
        // Posting through the refresh layout queues the first load until the view is attached, and
        // the handler then adds a further 100 ms delay.
        mRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                //进布局，自动开始刷新
                handler.sendEmptyMessageDelayed(4369, 100);

            }
        });
    }


    /**
     * Puts page 1 in place of whatever the list held and hides any message view left from earlier.
     * It sets the end state at once when that page had fewer than 10 rows.
     */
    private void handleRefreshData(ArrayList<LiquidationHistoryModel.DataBean> obj) {
        if (obj != null) {
            if (obj.size() > 0) {
                refreshInfoManager.clearInfos();
                refreshInfoManager.setInfos(obj);

                mAdapter.notifyDataSetChanged();

                if (countData < 10) {
                    mAdapter.updateLoadingState(1);
                }
                if (mView != null) {
                    mView.setVisibility(View.GONE);
                }
            } else {
                // An empty list sets loading state 1 and shows the no-data text.
                mAdapter.updateLoadingState(1);
                inflateView(0);
            }
        }
    }

    /**
     * Sends one page request for the current pageNo. When the answer arrives, the callbacks read
     * pageNo again to choose between replacing the list and adding to it.
     */
    public void initData() {
        Map<String, String> params = new HashMap<>();
        // A missing extra leaves bargainorsettoid null, and the string join sends it as the text
        // null.
        params.put("bargainorsettoid", bargainorsettoid + "");
        params.put("pageSize", 10 + "");
        params.put("pageNo", pageNo + "");

        RequestNetWork.getInstance().requestPostService(this, true, "release", ConstantURL.requestClearingRecordAssociatedOrder, params, LiquidationHistoryModel.class, new IResponseHandler() {
            @Override
            public void onSuccess(int statusCode, int isCache, String content, Object t) {
                // Each callback stops the refresh spinner first, so it does not stay on whatever
                // the outcome.
                mRefreshLayout.setRefreshing(false);
                LiquidationHistoryModel model = (LiquidationHistoryModel) t;
                if (model.code == 0 && model.getData() != null && model.getData() != null && model.getData().size() > 0) {
                    ArrayList<LiquidationHistoryModel.DataBean> dataBeans = (ArrayList<LiquidationHistoryModel.DataBean>) model.getData();
                    // Stored for the scroll listener's last-page check.
                    countData = dataBeans.size();

                    if (pageNo == 1) {
                        // Page 1 restarts the headers, because positions taken from the old list
                        // no longer match.
                        mHeaderMap.clear();
                        handleRefreshData(dataBeans);
                    } else {
                        // Later pages go to setCacheInfos instead of replacing the list, and the
                        // header rescan below then runs over the full list.
                        refreshInfoManager.setCacheInfos(dataBeans);
                        mAdapter.notifyDataSetChanged();
                    }

                    // Rescans the whole list after every page so times first seen in new rows get
                    // a header position. A time already in the map keeps its earlier position;
                    // page 1 starts the map again.
                    for (int j = 0; j < refreshInfoManager.getInfos().size(); j++) {
                        String datatime = refreshInfoManager.getInfos().get(j).getTimeStr();
                        // Example: times A, A, B at positions 0 to 2 give the map {0=A, 2=B}. A
                        // later page with B and C at positions 3 and 4 adds only 4=C.
                        if (!mHeaderMap.containsValue(datatime)) {
                            mHeaderMap.put(j, datatime);
                        }
                    }

                } else {
                    // A later page that brought nothing is asked for again next time.
                    if (pageNo > 1) {
                        // Example: a scroll raised pageNo to 3 and page 3 came back empty, so
                        // pageNo drops to 2 and the next scroll asks for page 3 again.
                        pageNo--;
                    }
                    mAdapter.updateLoadingState(2);
                    inflateView(0);
                }
            }

            @Override
            public void onSuccess(int statusCode, int isCache, byte[] response, Object t) {
                // For a byte response, a timeout gives view type 2 and anything else gives 1; both
                // show the network error text.
                mRefreshLayout.setRefreshing(false);
                if (statusCode == ComConstant.NET_TIME_OUT) {
                    inflateView(2);
                } else {
                    inflateView(1);
                }
            }

            @Override
            public void onFailure(int statusCode, int isCache, Exception error, Object t) {
                mRefreshLayout.setRefreshing(false);
                // Undoes the increment made by onLoadMore; for example, a failed page 2 sets
                // pageNo back to 1.
                if (pageNo > 1) {
                    pageNo--;
                }
                // The status code is used as the view type: only 0 gives the no-data text, any
                // other value gives the network error text.
                inflateView(statusCode);
            }
        });
    }

    /**
     * Message view, inflated from the stub on first use and reused after that.
     */
    private View mView;
    private ViewStub custom_empty_layout;

    /**
     * settype picks the text: 0 shows no data, any other value shows the network error. The image
     * is the same in both cases.
     */
    public void inflateView(int settype) {
        // A ViewStub can be inflated only once, so later calls reuse mView and only make it
        // visible.
        if (custom_empty_layout != null && mView == null) {
            mView = custom_empty_layout.inflate();
        } else {
            mView.setVisibility(View.VISIBLE);
        }
        // While the list still has rows the view is hidden again, so a failed later page leaves
        // the loaded rows in sight.
        if (refreshInfoManager != null && refreshInfoManager.getInfos().size() > 0) {
            if (mView != null) {
                mView.setVisibility(View.GONE);
            }
        }
        if (mView != null) {
            CustomImageView custom_empty_iv = (CustomImageView) mView.findViewById(R.id.custom_empty_iv);
            TextView custom_empty_tv1 = (TextView) mView.findViewById(R.id.custom_empty_tv1);
            if (settype == 0) {
                custom_empty_iv.setLoadSrcDrawable(R.mipmap.tip_no_loding_scuesson);
                custom_empty_tv1.setText(R.string.not_data);
            } else {
                custom_empty_iv.setLoadSrcDrawable(R.mipmap.tip_no_loding_scuesson);
                custom_empty_tv1.setText(R.string.net_work_net_error);
            }
            TextView custom_empty_tv2 = (TextView) mView.findViewById(R.id.custom_empty_tv2);
            // The second text line is hidden on every call, for both view types.
            custom_empty_tv2.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoadMore() {
        // Called by the scroll listener after a full page has reached the bottom. The request goes
        // through the handler like every other load.
        pageNo++;
        handler.sendEmptyMessage(4369);
    }

    @Override
    public void onRefresh() {
        // Pull to refresh starts again at page 1, so the callback clears the header map and
        // replaces the list.
        pageNo = 1;
        handler.sendEmptyMessage(4369);
    }

    /**
     * This activity is passed to the adapter as its click listener, and both callbacks have empty
     * bodies.
     */
    @Override
    public void onItemClick(View v, int position, Object model, int id) {

    }

    @Override
    public void onItemLongClick(View v, int position, Object model, int id) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_relevant_order_layout);

        // Both extras are read before initView because initView builds the adapter with
        // isMarkerOwnBusiness. A missing flag defaults to false.
        bargainorsettoid = getIntent().getStringExtra("bargainorsettoid");
        isMarkerOwnBusiness = getIntent().getBooleanExtra("isMarkerOwnBusiness", false);
        initView();
    }

    @Override
    protected void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            // The only message code this class handles. The first load, onRefresh and onLoadMore
            // all send it; any other code is left to the base call above.
            case 4369:
                initData();
                break;
        }
    }
}
