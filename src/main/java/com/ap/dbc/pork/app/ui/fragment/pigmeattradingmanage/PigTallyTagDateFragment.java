/*
 * Shows a paged, pull-to-refresh list of tally records loaded from the server, with a placeholder
 * view when there is nothing to show or the load failed. initView builds the list and its row
 * adapter, then posts a delayed message whose handler starts a pull refresh. The list's refresh
 * and load-more callbacks set pageNo and call initData, which requests that page and merges the
 * reply into dataPigs. pageNo, dataPigs and mView are shared by these callbacks: page 1 replaces
 * the rows, later pages append, and inflateView shows or hides the placeholder. Tapping a row
 * opens a scan dialog or a detail screen.
 */
package com.ap.dbc.pork.app.ui.fragment.pigmeattradingmanage;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ap.dbc.pork.app.R;
import com.ap.dbc.pork.app.model.PigTally;
import com.ap.dbc.pork.app.network.ConstantURL;
import com.ap.dbc.pork.app.ui.activity.pigmeattradingmanage.PigTallyDetailActivity;
import com.ap.dbc.pork.app.view.dialog.ScanQRCodeDialog;
import com.ap.dbc61.common.CommonFragment;
import com.ap.dbc61.common.adapter.CommonAdapter;
import com.ap.dbc61.common.adapter.CommonViewHolder;
import com.ap.dbc61.common.constants.ComConstant;
import com.ap.dbc61.common.model.MessageModel;
import com.ap.dbc61.common.network.IResponseHandler;
import com.ap.dbc61.common.network.RequestNetWork;
import com.ap.dbc61.common.view.imageview.CustomImageView;
import com.ap.dbc61.common.view.listview.RefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 理货按日期列表
 */
public class PigTallyTagDateFragment extends CommonFragment implements RefreshListView.RefreshListViewListener {
    /**
     * Bundle key under which newInstance stores param1 and onCreate reads it back.
     */
    private static final String ARG_PARAM1 = "param1";


    private String mParam1;
    /**
     * Placeholder inflated from custom_empty_layout by inflateView. It stays null until the first
     * empty or failed load, and is hidden again when a load brings rows.
     */
    private View mView;
    private RefreshListView rv_pig_tally_tag_list;
    private CommonAdapter commonAdapter;
    /**
     * List passed to the adapter. initData clears and appends to this same object, then calls
     * notifyDataSetChanged.
     */
    private ArrayList<PigTally.DataBean> dataPigs;
    /**
     * 1-based page to request next. onRefresh resets it to 1, onLoadMore increments it, and a
     * failed later page decrements it.
     */
    private int pageNo=1;
    private ScanQRCodeDialog scanQRCodeDialog;
    private ViewStub custom_empty_layout;
    /**
     * 4369 is the message initView sends after 100 ms. Handling it starts the list's pull refresh,
     * so the first load takes the same path as a user pull. The null check covers a message that
     * arrives while the list field is unset.
     */
    @Override
    protected void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 4369) {
            if(rv_pig_tally_tag_list!=null){
                rv_pig_tally_tag_list.pullRefresh();
            }
        }
    }

    public PigTallyTagDateFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @return A new instance of fragment PigTallyTagDateFragment.
     */
    public static PigTallyTagDateFragment newInstance(String param1) {
        // Passing the value through the arguments Bundle, rather than a constructor, lets Android
        // recreate the fragment with the required no-argument constructor.
        PigTallyTagDateFragment fragment = new PigTallyTagDateFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
        }
    }

    /**
     * Called from onViewCreated once the layout exists; it registers this fragment as the list's
     * refresh listener.
     */
    @Override
    protected void initView(View rootView) {
        custom_empty_layout = (ViewStub) rootView.findViewById(R.id.custom_empty_layout);

        rv_pig_tally_tag_list = (RefreshListView) rootView.findViewById(R.id.rv_pig_tally_tag_list);
        // Load more starts enabled. initData turns it off when a page comes back shorter than the
        // page size.
        rv_pig_tally_tag_list.setPullRefreshEnable(true);
        rv_pig_tally_tag_list.setDivider(null);
        rv_pig_tally_tag_list.setPullLoadEnable(true);
        rv_pig_tally_tag_list.setRefreshListViewListener(this);
        dataPigs=new ArrayList<>();
        // The adapter binds each tally record to one row of the list item layout.
        commonAdapter = new CommonAdapter<PigTally.DataBean>(getActivity(), R.layout.pig_tally_tag_date_list_item, dataPigs) {
            @Override
            protected void fillItemData(CommonViewHolder holder, int position, final PigTally.DataBean item) {
                CustomImageView pig_tally_tag_date_list_item_trally_state = (CustomImageView) holder.getViewById(R.id.pig_tally_tag_date_list_item_trally_state);
                //扫码
                holder.setVisibility(R.id.ll_pig_tally_tag_date_list_item_scan,View.VISIBLE);
                // The scan area is made visible on every bind because the holder may be reused. A
                // row previously bound in state "1" would otherwise stay hidden.
                TextView pig_tally_tag_date_list_item_trally_weight_txt = (TextView) holder.getViewById(R.id.pig_tally_tag_date_list_item_trally_weight_txt);
                TextView pig_tally_tag_date_list_item_trally_count_txt = (TextView) holder.getViewById(R.id.pig_tally_tag_date_list_item_trally_count_txt);

                // This plain text is overwritten below by the HTML version.
                pig_tally_tag_date_list_item_trally_weight_txt.setText(getString(R.string.pig_tally_tag_date_list_item_trally_weight_txt,""+item.getEgoodWeight()));
                pig_tally_tag_date_list_item_trally_count_txt.setText(getString(R.string.pig_tally_tag_date_list_item_trally_count_txt,""+item.getEgoodCount()));
                // For example, tradeWeight 30 and egoodWeight 100 give "30/100 Kg" with only 30
                // coloured; the count line is built the same way with 片.
                String txt1= "<font color='#F08300'>"+item.getTradeWeight()+"</font>"+"/"+item.getEgoodWeight()+" Kg";
                String txt2="<font color='#F08300'>"+item.getTradeCount()+"</font>"+"/"+item.getEgoodCount()+" 片";
                Spanned spanned;
                Spanned spanned1;
                // The two-argument Html.fromHtml exists from API 24 (N); older devices use the
                // single-argument form.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    spanned = Html.fromHtml(txt1, Html.FROM_HTML_MODE_LEGACY);
                    spanned1 = Html.fromHtml(txt2, Html.FROM_HTML_MODE_LEGACY);
                } else {
                    spanned = Html.fromHtml(txt1);
                    spanned1 = Html.fromHtml(txt2);
                }
                pig_tally_tag_date_list_item_trally_weight_txt.setText(spanned);
                pig_tally_tag_date_list_item_trally_count_txt.setText(spanned1);
                // State "1" shows the complete icon and text and hides the scan area. "2" and "0"
                // keep it visible. Any other value leaves the icon and state text as they were
                // last set on this holder.
                if("1".equals(item.getTrallyState())){
                    pig_tally_tag_date_list_item_trally_state.setGlideLoadSrcDrawable(R.mipmap.pig_tally_tag_date_list_item_trally_state_complete);
                    holder.setTextForTextView(R.id.pig_tally_tag_date_list_item_trally_state_txt,getString(R.string.pig_tally_tag_date_list_item_trally_state_complete));
                    holder.setVisibility(R.id.ll_pig_tally_tag_date_list_item_scan,View.GONE);
                }else if(item.getTrallyState().equals("2")){
                    pig_tally_tag_date_list_item_trally_state.setGlideLoadSrcDrawable(R.mipmap.pig_tally_tag_date_list_item_trally_state_no_complete);
                    holder.setTextForTextView(R.id.pig_tally_tag_date_list_item_trally_state_txt,getString(R.string.pig_tally_tag_date_list_item_trally_state_no_complete));
                }else if(item.getTrallyState().equals("0")){
                    pig_tally_tag_date_list_item_trally_state.setGlideLoadSrcDrawable(R.mipmap.pig_tally_tag_date_list_item_trally_state_wait);
                    holder.setTextForTextView(R.id.pig_tally_tag_date_list_item_trally_state_txt,getString(R.string.pig_tally_tag_date_list_item_trally_state_wait));
                }
                holder.setTextForTextView(R.id.pig_tally_tag_date_list_item_trally_time_txt,item.getDate());
                holder.setTextForTextView(R.id.pig_tally_tag_date_list_item_trally_pig_name_txt,item.getProductName());
                holder.setTextForTextView(R.id.pig_tally_tag_date_list_item_trally_lotno_txt,item.getEgoodreportNo());
                holder.setTextForTextView(R.id.pig_tally_tag_date_list_item_trally_area_name_txt,item.getProductAreaName());
                // The scan area opens a dialog for this row's report number, passed for both of
                // its text arguments. Its left button pulls the list to refresh; its right button
                // does nothing.
                holder.getViewById(R.id.ll_pig_tally_tag_date_list_item_scan).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        scanQRCodeDialog = new ScanQRCodeDialog(getActivity(),item.getEgoodreportNo(),item.getEgoodreportNo(),new ScanQRCodeDialog.PickDialogListener() {
                            @Override
                            public void onLeftBtnClick() {
                                if (rv_pig_tally_tag_list != null) {
                                    rv_pig_tally_tag_list.pullRefresh();
                                }
                            }

                            @Override
                            public void onRightBtnClick() {
                            }
                        });
                        scanQRCodeDialog.show();
                    }
                });
                // A row tap opens the detail screen only when tradeCount parses to more than 0, so
                // a row with tradeCount "0" ignores taps. The record is sent as extra "pigTally"
                // and isTallyDetailDate is set to true.
                holder.getContentView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(Integer.parseInt(item.getTradeCount())>0){
                            Intent intent=new Intent(getActivity(), PigTallyDetailActivity.class);
                            intent.putExtra("pigTally",item);
                            intent.putExtra("isTallyDetailDate",true);
                            startActivity(intent);
                        }
                    }
                });
            }
        };
        rv_pig_tally_tag_list.setAdapter(commonAdapter);
        // The first load is posted as a message instead of calling initData here; handleMessage
        // turns it into a pull refresh.
        handler.sendEmptyMessageDelayed(4369, 100);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_pig_tally_tag_date, container, false);
    }

    /**
     * Views are looked up here, after onCreateView has inflated the layout.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    /**
     * Moves to the next page. onFailure steps back if that page fails.
     */
    @Override
    public void onLoadMore() {
        pageNo++;
        initData();
    }

    /**
     * Restarting at page 1 makes initData clear the existing rows before adding the reply.
     */
    @Override
    public void onRefresh() {
        pageNo=1;
        initData();
    }

    @Override
    public void onMove(float delY) {
    }

    @Override
    public void updateData(MessageModel model) {
    }
    /**
     * Posts pageNo and the page size to requestTodayTallyList, with the reply parsed as PigTally.
     * The callbacks read pageNo when the reply arrives, so they act on whatever page is current
     * then.
     */
    public void initData() {
        Map<String, String> map = new HashMap<>();

        map.put("pageNo", String.valueOf(pageNo));
        map.put("pageSize", ComConstant.MESSAGE_PAGE_SIZE + "");

        RequestNetWork.getInstance()
                .requestPostService(getActivity(), true, "release", ConstantURL.requestTodayTallyList,
                        map, PigTally.class, new IResponseHandler() {
                            @Override
                            public void onSuccess(int statusCode, int isCache, String content, Object t) {

                                PigTally pigTally= (PigTally) t;
                                // The refresh header is stopped on every successful reply,
                                // whichever page was asked for.
                                rv_pig_tally_tag_list.stopRefresh();
                                // On page 1 the rows are cleared first, so old data disappears
                                // even when the reply is empty or has a non-zero code. Those two
                                // cases show the no-data placeholder (type 0).
                                if(pageNo==1){
                                    dataPigs.clear();
                                    commonAdapter.notifyDataSetChanged();
                                    if(pigTally.code==0){
                                        if(pigTally.getData()!=null&&pigTally.getData().size()>0){
                                            if(mView!=null){
                                                mView.setVisibility(View.GONE);
                                            }
                                            dataPigs.addAll(pigTally.getData());
                                            // A full page means more may follow. With a page size
                                            // of 10, a reply of 10 rows keeps load more on, and 7
                                            // rows turns it off.
                                            rv_pig_tally_tag_list.setPullLoadEnable(pigTally.getData().size() >= ComConstant.MESSAGE_PAGE_SIZE);
                                            commonAdapter.notifyDataSetChanged();
                                        }else {
                                            inflateView(0);
                                        }

                                    } else{
                                        inflateView(0);
                                    }
                                }else{
                                    // For later pages, an empty reply or a non-zero code only
                                    // turns off load more. Rows already shown stay, and no
                                    // placeholder is shown.
                                    rv_pig_tally_tag_list.stopLoadMore();
                                    if(pigTally.code==0){
                                        if(pigTally.getData()!=null&&pigTally.getData().size()>0){
                                            if(mView!=null){
                                                mView.setVisibility(View.GONE);
                                            }
                                            dataPigs.addAll(pigTally.getData());
                                            rv_pig_tally_tag_list.setPullLoadEnable(pigTally.getData().size() >= ComConstant.MESSAGE_PAGE_SIZE);
                                            commonAdapter.notifyDataSetChanged();
                                        } else{
                                            rv_pig_tally_tag_list.setPullLoadEnable(false);
                                        }

                                    }else{
                                        rv_pig_tally_tag_list.setPullLoadEnable(false);
                                    }
                                }
                            }

                            @Override
                            public void onSuccess(int statusCode, int isCache, byte[] response, Object t) {
                            }

                            @Override
                            public void onFailure(int statusCode, int isCache, Exception error, Object t) {
                                rv_pig_tally_tag_list.stopRefresh();
                                // A failed later page ends its footer and is asked for again next
                                // time.
                                if (pageNo > 1) {
                                    pageNo--;
                                    rv_pig_tally_tag_list.stopLoadMore();
                                }
                                // 408: request timeout
                                if (statusCode == ComConstant.NET_TIME_OUT) {
                                    inflateView(2);
                                } else {
                                    inflateView(1);
                                }
                            }
                        });
    }

    /**
     * 用于加载空白页
     *
     * @param type 0 无数据，其他 网络错误
     */
    public void inflateView(int type) {
        // A ViewStub can be inflated only once. After that the inflated view is kept in mView and
        // only shown or hidden.
        if (custom_empty_layout != null && mView == null) {
            // inflate replaces the stub in the view tree with the placeholder layout and returns
            // it.
            mView = custom_empty_layout.inflate();
            // Touches on the placeholder are forwarded to the list, so a pull gesture over it
            // still reaches the list's refresh handling.
            mView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    return rv_pig_tally_tag_list.onTouchEvent(event);

                }
            });

        } else {
            mView.setVisibility(View.VISIBLE);
        }
        // With rows already loaded, the placeholder is hidden again. For example, a failed later
        // page keeps the loaded rows visible and shows no error screen.
        if (dataPigs != null && dataPigs.size() > 0 && mView != null) {
            mView.setVisibility(View.GONE);
        }
        if (mView != null) {
            CustomImageView custom_empty_iv = (CustomImageView) mView.findViewById(R.id.custom_empty_iv);
            TextView custom_empty_tv1 = (TextView) mView.findViewById(R.id.custom_empty_tv1);
            // Type 0 shows the no-data image and text. Any other value shows the network-error
            // image and text.
            if (type == 0) {
                custom_empty_iv.setLoadSrcDrawable(R.mipmap.tip_no_loding_scuesson);
                custom_empty_tv1.setText(R.string.search_no_data_tip);
            } else {
                custom_empty_iv.setLoadSrcDrawable(R.mipmap.ic_wifi_disabled);
                custom_empty_tv1.setText(R.string.net_work_net_error);
            }

            // The second text line is hidden for every type.
            TextView custom_empty_tv2 = (TextView) mView.findViewById(R.id.custom_empty_tv2);
            custom_empty_tv2.setVisibility(View.GONE);
        }
    }
}
