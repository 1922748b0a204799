/*
 * Shows a pull-to-refresh list of pig tally records. Pages come from one of two endpoints, chosen
 * by the type argument given to newInstance. initView wires the adapter and scroll listener, then
 * posts message 4369 after 100 ms; handleMessage turns that into the list's pullRefresh, and
 * onRefresh resets pageNo to 1 and calls initData. A response either replaces the rows through
 * handleRefreshData or appends them on load-more, while failures and empty results show the
 * ViewStub page through inflateView. Rows, the adapter and the end-of-list tip all read the shared
 * infosManager.
 */
package com.ap.dbc.pork.app.ui.fragment.pigmeattradingmanage;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ap.dbc.pork.app.R;
import com.ap.dbc.pork.app.model.PigTally;
import com.ap.dbc.pork.app.network.ConstantURL;
import com.ap.dbc.pork.app.ui.activity.pigmeattradingmanage.PigTallyDetailActivity;
import com.ap.dbc61.common.CommonFragment;
import com.ap.dbc61.common.adapter.CommonAdapter;
import com.ap.dbc61.common.adapter.CommonViewHolder;
import com.ap.dbc61.common.constants.ComConstant;
import com.ap.dbc61.common.manager.RefreshInfoManager;
import com.ap.dbc61.common.model.MessageModel;
import com.ap.dbc61.common.network.IResponseHandler;
import com.ap.dbc61.common.network.RequestNetWork;
import com.ap.dbc61.common.utils.StringUtils;
import com.ap.dbc61.common.view.imageview.CustomImageView;
import com.ap.dbc61.common.view.listview.RefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PigTallyTagHistoryFragment extends CommonFragment implements RefreshListView.RefreshListViewListener {

    private RefreshListView rv_pig_tally_tag_history_list;
    /**
     * Tip shown when the list is scrolled to its bottom and infosManager reports no further pages;
     * hidden again at the top or on the no-data page.
     */
    private TextView tv_pork_trade_order_tip_look_five_data;

    private CommonAdapter commonAdapter;

    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";

    /**
     * Read from the arguments in onCreate and compared in initData, so a fragment built without
     * newInstance leaves it null.
     */
    private String type;
    /**
     * One-based page index: reset by onRefresh, raised by onLoadMore before its request and
     * lowered again when that request fails.
     */
    private int pageNo=1;
    private ViewStub custom_empty_layout;
    private View mView;//无数据或网络加载失败时显示的异常页面
    private RefreshInfoManager<PigTally.DataBean> infosManager = new RefreshInfoManager<PigTally.DataBean>();
    /**
     * Sent as both startDate and endDate, so every request asks for a range that starts and ends
     * on the same value; empty until requestTimeSelect sets it.
     */
    private String requestTime = "";

    @Override
    public void updateData(MessageModel messageModel) {

    }

    @Override
    protected void handleMessage(Message message) {
        super.handleMessage(message);
        // Message 4369 is posted with a 100 ms delay by initView and requestTimeSelect; it starts
        // the list's own pull refresh rather than calling initData directly.
        switch (message.what){
            case 4369://初始刷新
                if(rv_pig_tally_tag_history_list!=null){
                    rv_pig_tally_tag_history_list.pullRefresh();
                }

                break;
        }
    }

    public PigTallyTagHistoryFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment PigTallyTagHistoryFragment.
     */
    public static PigTallyTagHistoryFragment newInstance(String param1) {
        // The parameter travels in the arguments Bundle, which the framework keeps when it
        // recreates the fragment, so onCreate can read it back.
        PigTallyTagHistoryFragment fragment = new PigTallyTagHistoryFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            type = getArguments().getString(ARG_PARAM1);
        }

    }

    @Override
    public void onMove(float moveY) {

    }

    @Override
    protected void initView(View view) {
        custom_empty_layout = (ViewStub) view.findViewById(R.id.custom_empty_layout);
        rv_pig_tally_tag_history_list = (RefreshListView)view.findViewById(R.id.rv_pig_tally_tag_history_list);
        // Load-more starts disabled and is switched on only after a response for which
        // infosManager reports more pages.
        rv_pig_tally_tag_history_list.setPullRefreshEnable(true);
        rv_pig_tally_tag_history_list.setDivider(null);
        rv_pig_tally_tag_history_list.setPullLoadEnable(false);
        rv_pig_tally_tag_history_list.setRefreshListViewListener(this);
        tv_pork_trade_order_tip_look_five_data = (TextView)view.findViewById(R.id.tv_pork_trade_order_tip_look_five_data);
        commonAdapter = new CommonAdapter<PigTally.DataBean>(getActivity(), R.layout.pig_tally_tag_histroy_list_item, (ArrayList<PigTally.DataBean>) infosManager.getInfos()) {
            @Override
            protected void fillItemData(CommonViewHolder viewHolder, int position, PigTally.DataBean item) {
                ImageView pig_tally_tag_history_list_item_unqualified_stamp = (ImageView) viewHolder.getViewById(R.id.pig_tally_tag_history_list_item_unqualified_stamp);
                // Only a checkstatus of exactly "2" shows the stamp; an empty, null or other value
                // hides it, and both branches set visibility so a reused row view does not keep
                // the previous item's stamp.
                if(!StringUtils.isEmpty(item.getCheckstatus())&&item.getCheckstatus().equals("2")){
                    //显示不合格章
                    pig_tally_tag_history_list_item_unqualified_stamp.setVisibility(View.VISIBLE);
                }else {
                    pig_tally_tag_history_list_item_unqualified_stamp.setVisibility(View.GONE);
                }
                viewHolder.setTextForTextView(R.id.pig_tally_tag_history_list_item_trally_time_txt, item.getDate());
                viewHolder.setTextForTextView(R.id.pig_tally_tag_history_list_item_trally_pig_name_txt, item.getProductName());
                viewHolder.setTextForTextView(R.id.pig_tally_tag_history_list_item_trally_lotno_txt, item.getTallyId());
                // Numbers are turned into strings by concatenation with "" before going into the
                // format strings; for example a tradeWeight of 12.5 becomes "12.5" in the weight
                // text, and the unsold weight and count reuse the same two formats.
                viewHolder.setTextForTextView(R.id.pig_tally_tag_history_list_item_trally_weight_txt, getString(R.string.pig_tally_tag_date_list_item_trally_weight_txt,""+item.getTradeWeight()));
                viewHolder.setTextForTextView(R.id.pig_tally_tag_history_list_item_trally_count_txt, getString(R.string.pig_tally_tag_date_list_item_trally_count_txt,""+item.getTradeCount()));
                viewHolder.setTextForTextView(R.id.pig_tally_tag_history_list_item_unsold_count_weight_txt, getString(R.string.pig_tally_tag_date_list_item_trally_weight_txt,""+item.getUnsoldWeight()));
                viewHolder.setTextForTextView(R.id.pig_tally_tag_history_list_item_unsold_count_count_txt, getString(R.string.pig_tally_tag_date_list_item_trally_count_txt,""+item.getUnsoldCount()));
                // The listener is set again on each fill so a click always opens the item
                // currently bound to this row; putExtra needs the item to be Serializable or
                // Parcelable.
                viewHolder.getContentView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent=new Intent(getActivity(), PigTallyDetailActivity.class);
                        intent.putExtra("pigTally",item);
                        startActivity(intent);
                    }
                });
            }
        };
        rv_pig_tally_tag_history_list.setAdapter(commonAdapter);
        rv_pig_tally_tag_history_list.setOnScrollListener(new RefreshListView.OnXScrollListener() {
            @Override
            public void onXScrolling(View view) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Bottom is reached when the first visible index plus the visible count equals the
                // total, e.g. 7 + 3 == 10. A list that fits on one screen (0 + 4 == 4) also counts
                // as bottom, so the top-hiding branch is not taken for it.
                if (firstVisibleItem + visibleItemCount == totalItemCount) {//已经到底部
                    if (!infosManager.haveMoreInfos()) {
                        tv_pork_trade_order_tip_look_five_data.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (firstVisibleItem == 0) {//滑动到顶部时
                        tv_pork_trade_order_tip_look_five_data.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }
        });
        // The refresh is posted rather than started here, so it runs after the view setup in this
        // method has finished.
        handler.sendEmptyMessageDelayed(4369,100);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_pig_tally_tag_history, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView is called here, after the layout from onCreateView is attached, because it
        // looks up views by id inside that layout.
        initView(view);
    }

    @Override
    public void onLoadMore() {
        // The page is advanced before the request, so initData sends the next page number.
        pageNo=pageNo+1;
        initData(true);
    }

    @Override
    public void onRefresh() {
        this.pageNo=1;
        initData(false);
    }

    /**
     * A new date takes effect through the same delayed refresh, so the list reloads from page 1
     * with it.
     */
    public void requestTimeSelect(String requestTime) {
        this.requestTime = requestTime;
        handler.sendEmptyMessageDelayed(4369,100);
    }

    public void initData(final boolean isMore){
        Map<String,String> params=new HashMap<>();
        params.put("pageNo",pageNo+"");
        params.put("startDate",requestTime+"");
        params.put("endDate",requestTime+"");
        String url="";
        // Any type other than "1", including an empty string, selects the history endpoint; a null
        // type would fail here.
        if(type.equals("1")){//今日传入type为"1"，则请求今日列表的接口，否则请求历史列表接口
            url=ConstantURL.requestTodayTallyList;
        }else {
            url=ConstantURL.requestHistoryTallyList;
        }
        RequestNetWork.getInstance().requestPostService(getActivity(),
                true,
                "release",
                url,
                params,
                PigTally.class,
                new IResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, int isCache, String content, Object t) {
                        PigTally pigTally= (PigTally) t;
                        // Load-more results are appended through setCacheInfos without checking
                        // the response code, and unlike the refresh path they never show the error
                        // page.
                        if (isMore){
                            rv_pig_tally_tag_history_list.stopLoadMore();
                            infosManager.setCacheInfos(pigTally.getData());
                            if (!infosManager.haveMoreInfos()) {
                                tv_pork_trade_order_tip_look_five_data.setVisibility(View.VISIBLE);
                            }
                            // Load-more stays enabled only while infosManager reports more pages,
                            // so the footer disappears after the last page.
                            rv_pig_tally_tag_history_list.setPullLoadEnable(infosManager.haveMoreInfos());
                            commonAdapter.notifyDataSetChanged();
                        }else {
                            handleRefreshData(pigTally);
                        }
                    }

                    @Override
                    public void onSuccess(int statusCode, int isCache, byte[] response, Object t) {

                    }

                    @Override
                    public void onFailure(int statusCode, int isCache, Exception error, Object t) {
                        //暂停刷新，并显示相应的异常页面
                        rv_pig_tally_tag_history_list.stopRefresh();
                        // A failed load-more ends its footer and is asked for again next time.
                        if (isMore) {
                            pageNo--;
                            rv_pig_tally_tag_history_list.stopLoadMore();
                        }
                        // The status code of the failure callback is used as the error code that
                        // picks the page content.
                        inflateView(statusCode);
                    }
                });

    }

    /**
     * 刷新成功的数据处理
     */
    private void handleRefreshData(PigTally pigTally) {
        // Refresh stops first so the header closes whatever the response holds. With code 0 the
        // rows are cleared and replaced; any other code leaves the previous rows and adapter
        // untouched.
        rv_pig_tally_tag_history_list.stopRefresh();
        if(pigTally.code==0){
            if(pigTally!=null){
                infosManager.clearInfos();
                // Only non-empty data is stored; code 0 with an empty list leaves the rows cleared
                // and falls through to inflateView(0), the no-data page.
                if(pigTally.getData()!=null&&pigTally.getData()!=null && pigTally.getData().size()>0){
                    infosManager.setInfos(pigTally.getData());
                    if(!infosManager.haveMoreInfos()){
                        tv_pork_trade_order_tip_look_five_data.setVisibility(View.VISIBLE);
                    }
                    rv_pig_tally_tag_history_list.setPullLoadEnable(infosManager.haveMoreInfos());
                }
            }
            commonAdapter.notifyDataSetChanged();
        }

        // The error page is hidden whenever rows remain, so a failed response with old rows keeps
        // the list visible.
        if(infosManager.getInfos()!=null&&infosManager.getInfos().size()>0){
            if(mView!=null)
                mView.setVisibility(View.GONE);
        }else{
            inflateView(0);
        }
    }

    /**
     * 初始化异常页面操作 ViewStub
     */
    public void inflateView(int errorCode){
        // A ViewStub can be inflated only once, so the inflated page is cached in mView and only
        // made visible on later calls. Touches on it are passed to the list, so pulling down on
        // the page still refreshes.
        if (custom_empty_layout != null && mView == null) {
            mView = custom_empty_layout.inflate();
            mView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return rv_pig_tally_tag_history_list.onTouchEvent(event);
                }
            });
        }else {
            mView.setVisibility(View.VISIBLE);
        }
        // Existing rows win over the page: it is hidden again here, yet its contents below are
        // still updated for the error code.
        if(infosManager.getInfos()!=null&&infosManager.getInfos().size()>0){
            if(mView!=null)
                mView.setVisibility(View.GONE);
        }
        if (mView != null) {
            CustomImageView mIvImage = mView.findViewById(R.id.custom_empty_iv);
            TextView mTv1 = mView.findViewById(R.id.custom_empty_tv1);
            TextView mTv2 = mView.findViewById(R.id.custom_empty_tv2);
            TextView mButton = mView.findViewById(R.id.btn_time_out_refresh);
            // Code 0 is what handleRefreshData passes for an empty result; the tip is hidden
            // because the page's second line already carries the same text.
            if (errorCode == 0 ) {//无数据状态
                tv_pork_trade_order_tip_look_five_data.setVisibility(View.GONE);
                mIvImage.setLoadSrcDrawable(R.mipmap.tip_no_loding_scuesson);//图标
                mTv1.setText(R.string.search_no_data_tip);
                mTv2.setText(R.string.tv_pork_trade_order_tip_look_five_data);
                mButton.setVisibility(View.GONE);
            } else if(errorCode==ComConstant.NET_TIME_OUT){
                mIvImage.setLoadSrcDrawable(R.mipmap.ic_wifi_disabled);//图标
                mTv1.setText(R.string.wifi_disabled_hint_1);
                mTv2.setText(R.string.wifi_disabled_hint_2);
                mTv2.setVisibility(View.VISIBLE);
                mButton.setVisibility(View.VISIBLE);
            }else if(errorCode ==ComConstant.NET_NO_CONNECTION_ERROR){//无网络
                mIvImage.setLoadSrcDrawable(R.mipmap.ic_wifi_disabled);//图标
                mTv1.setText(R.string.net_work_net_error);
                mTv2.setText(R.string.wifi_disabled_hint_2);
                mTv2.setVisibility(View.VISIBLE);
                mButton.setVisibility(View.GONE);
            } else {//其他
                mIvImage.setLoadSrcDrawable(R.mipmap.ic_wifi_disabled);//图标
                mTv1.setText(R.string.service_err_tip);
                mTv2.setText(R.string.wifi_disabled_hint_2);
                mTv2.setVisibility(View.VISIBLE);
                mButton.setVisibility(View.GONE);
            }
            // The listener is set on every call, but it can only be reached when the timeout
            // branch has made the button visible; it restarts the same pull refresh used at
            // startup.
            mButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(rv_pig_tally_tag_history_list!=null){
                        rv_pig_tally_tag_history_list.pullRefresh();
                    }
                }
            });

        }
    }

}
