/*
 * Shows the detail of one pig-meat tally record passed in the launching Intent: a header filled
 * from that record, and a pull-to-refresh list of its desk entries fetched from the server.
 * onCreate reads the extras and calls initView, which fills the header, builds the adapter over
 * the RefreshInfoManager's list and posts a delayed message. handleMessage turns that message into
 * a pull refresh, and onRefresh calls initData. The network callback either passes the detail list
 * to handleRefreshData or calls inflateView to show the empty or error layout.
 */
package com.ap.dbc.pork.app.ui.activity.pigmeattradingmanage;

import android.os.Bundle;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.ap.dbc.pork.app.R;
import com.ap.dbc.pork.app.model.PigTally;
import com.ap.dbc.pork.app.network.ConstantURL;
import com.ap.dbc61.common.CommonBaseActivity;
import com.ap.dbc61.common.adapter.CommonAdapter;
import com.ap.dbc61.common.adapter.CommonViewHolder;
import com.ap.dbc61.common.constants.ComConstant;
import com.ap.dbc61.common.listener.BackListener;
import com.ap.dbc61.common.manager.RefreshInfoManager;
import com.ap.dbc61.common.network.IResponseHandler;
import com.ap.dbc61.common.network.RequestNetWork;
import com.ap.dbc61.common.utils.StatusBarUtil;
import com.ap.dbc61.common.utils.StringUtils;
import com.ap.dbc61.common.view.imageview.CustomImageView;
import com.ap.dbc61.common.view.listview.RefreshListView;
import com.ap.dbc61.common.view.textview.MyTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 猪肉交易管理-理货单详情
 */
public class PigTallyDetailActivity extends CommonBaseActivity implements RefreshListView.RefreshListViewListener{

    /**
     * Besides showing the rows, this list receives touches forwarded from the empty layout, so
     * pulling still works when no rows are shown.
     */
    private RefreshListView list_pig_meat_tally_detail;
    private CommonAdapter<PigTally.DataBean.TallyDetailListBean> commonAdapter;
    /**
     * The adapter is built on this manager's getInfos list, and inflateView checks that list's
     * size to decide whether the empty layout may stay visible.
     */
    private RefreshInfoManager<PigTally.DataBean.TallyDetailListBean> refreshInfoManager = new RefreshInfoManager<>();


    /**
     * Stays null until the first inflateView call inflates the stub, and is reused after that.
     */
    private View mView;

    /**
     * A ViewStub can be inflated only once, which is why the inflated view is kept in mView.
     */
    private ViewStub custom_empty_layout ;
    /**
     * Read from the "pigTally" extra; both the header and the request read it, so it must be
     * non-null before initView runs.
     */
    private PigTally.DataBean item;
    /**
     * 当前页码
     */
    private int currentPage = 1;
    private TextView pig_tally_tag_detail_list_item_trally_lotno_txt,pig_tally_tag_detail_list_item_trally_pig_name_txt,
            pig_tally_tag_detail_list_item_trally_area_name_txt,pig_tally_tag_detail_list_item_trally_weight_txt,
            pig_tally_tag_detail_list_item_trally_count_txt,pig_tally_tag_detail_list_item_trally_time_txt;

    private ImageView pig_tally_detail_list_item_unqualified_stamp;

    /**
     * Taken from the "isTallyDetailDate" extra, and false when the extra is absent.
     */
    private boolean isTallyDetailDate;
    @Override
    protected void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            // This is the same what-value that initView posts 100 ms after setup.
            case 4369:

                // The null check keeps a late message from touching an unset list.
                if (list_pig_meat_tally_detail != null) {
                    list_pig_meat_tally_detail.pullRefresh();
                }

                break;
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pig_tally_detail);
        item=(PigTally.DataBean) getIntent().getSerializableExtra("pigTally");
        // Both extras are read before initView because the header binding uses item immediately.
        isTallyDetailDate=getIntent().getBooleanExtra("isTallyDetailDate",false);
        initView();
        StatusBarUtil.settingWindow(this);
    }

    @Override
    public void initView() {
        //设置标题
        MyTextView myTextView = (MyTextView) findViewById(R.id.title_mid_tv);
        myTextView.setText(R.string.pig_tally_detail);
        ImageView back = (ImageView) findViewById(R.id.title_left_iv);
        back.setOnClickListener(new BackListener(this));

        //头部
        pig_tally_tag_detail_list_item_trally_time_txt=(TextView)findViewById(R.id.pig_tally_tag_detail_list_item_trally_time_txt);
        // Concatenating with "" turns the value into text for setText; a null value becomes the
        // text "null".
        pig_tally_tag_detail_list_item_trally_time_txt.setText(item.getDate()+"");
        pig_tally_tag_detail_list_item_trally_pig_name_txt=(TextView)findViewById(R.id.pig_tally_tag_detail_list_item_trally_pig_name_txt);
        pig_tally_tag_detail_list_item_trally_pig_name_txt.setText(item.getProductName());
        pig_tally_tag_detail_list_item_trally_lotno_txt=(TextView)findViewById(R.id.pig_tally_tag_detail_list_item_trally_lotno_txt);
        pig_tally_tag_detail_list_item_trally_lotno_txt.setText(item.getTallyId());
        pig_tally_tag_detail_list_item_trally_area_name_txt=(TextView)findViewById(R.id.pig_tally_tag_detail_list_item_trally_area_name_txt);
        pig_tally_tag_detail_list_item_trally_area_name_txt.setText(item.getProductAreaName());

        pig_tally_tag_detail_list_item_trally_weight_txt=(TextView)findViewById(R.id.pig_tally_tag_detail_list_item_trally_weight_txt);
        pig_tally_tag_detail_list_item_trally_count_txt=(TextView)findViewById(R.id.pig_tally_tag_detail_list_item_trally_count_txt);

        // Weight and count are passed as string arguments into the formatted resources, not set
        // directly.
        pig_tally_tag_detail_list_item_trally_weight_txt.setText(getString(R.string.pig_tally_tag_date_list_item_trally_weight_txt, item.getTradeWeight()+""));
        pig_tally_tag_detail_list_item_trally_count_txt.setText(getString(R.string.pig_tally_tag_date_list_item_trally_count_txt, item.getTradeCount()+""));


        pig_tally_detail_list_item_unqualified_stamp=(ImageView)findViewById(R.id.pig_tally_detail_list_item_unqualified_stamp);
        // The stamp shows only when checkstatus is exactly "2"; an empty status or any other value
        // hides it. The emptiness test comes first, so equals is never called on an empty status.
        if (!StringUtils.isEmpty(item.getCheckstatus())&&item.getCheckstatus().equals("2")){
            pig_tally_detail_list_item_unqualified_stamp.setVisibility(View.VISIBLE);
        }else {
            pig_tally_detail_list_item_unqualified_stamp.setVisibility(View.GONE);
        }


        list_pig_meat_tally_detail = (RefreshListView)findViewById(R.id.list_pig_meat_tally_detail);
        list_pig_meat_tally_detail.setPullRefreshEnable(true);
        list_pig_meat_tally_detail.setDivider(null);
        //关闭上拉加载
        list_pig_meat_tally_detail.setPullLoadEnable(false);
        list_pig_meat_tally_detail.setRefreshListViewListener(this);
        custom_empty_layout = (ViewStub) findViewById(R.id.custom_empty_layout);
        //设置适配器
        commonAdapter = new CommonAdapter<PigTally.DataBean.TallyDetailListBean>(this,R.layout.pig_tally_detail_ino_list_item, (ArrayList<PigTally.DataBean.TallyDetailListBean>) refreshInfoManager.getInfos()){

            @Override
            protected void fillItemData(CommonViewHolder holder, final int position, final PigTally.DataBean.TallyDetailListBean item) {

                TextView tv_pig_tally_detail_ino_list_item_number=(TextView)holder.getViewById(R.id.tv_pig_tally_detail_ino_list_item_number);
                TextView tv_pig_tally_detail_ino_list_item_price=(TextView)holder.getViewById(R.id.tv_pig_tally_detail_ino_list_item_price);
                TextView tv_pig_tally_detail_ino_list_item_weight=(TextView)holder.getViewById(R.id.tv_pig_tally_detail_ino_list_item_weight);

                tv_pig_tally_detail_ino_list_item_number.setText(item.getDeskId()+"");
                tv_pig_tally_detail_ino_list_item_weight.setText(PigTallyDetailActivity.this.getString(R.string.pig_tally_tag_date_list_item_trally_weight_txt, item.getDeskWeight()+""));
                tv_pig_tally_detail_ino_list_item_price.setText(item.getTradeMoney()+"");

                // A sellState of "1" or "2" leaves the three row texts unselected; any other
                // value, including null or empty, marks them selected so their state-based styling
                // differs.
                if (!StringUtils.isEmpty(item.getSellState())&&(item.getSellState().equals("2")||item.getSellState().equals("1"))){
                    tv_pig_tally_detail_ino_list_item_number.setSelected(false);
                    tv_pig_tally_detail_ino_list_item_price.setSelected(false);
                    tv_pig_tally_detail_ino_list_item_weight.setSelected(false);
                }else {
                    tv_pig_tally_detail_ino_list_item_number.setSelected(true);
                    tv_pig_tally_detail_ino_list_item_price.setSelected(true);
                    tv_pig_tally_detail_ino_list_item_weight.setSelected(true);
                }
            }
        };
        list_pig_meat_tally_detail.setAdapter(commonAdapter);

        // The first load starts through this delayed message and the list's pull refresh rather
        // than by calling initData directly.
        handler.sendEmptyMessageDelayed(4369, 100);

    }





    @Override
    public void onRefresh() {
        // Every refresh starts again from page 1, because paging is disabled.
        currentPage=1;
        initData();
    }

    @Override
    public void onMove(float delX) {

    }

    @Override
    public void onLoadMore() {

    }

    /**
     * A null list changes nothing. A non-empty list hides any empty layout, and an empty list
     * shows the "no data" layout after the adapter has been cleared.
     */
    private void handleRefreshData(ArrayList<PigTally.DataBean.TallyDetailListBean> datas) {

        if (datas != null) {

            currentPage=1;
            refreshInfoManager.setInfos(datas);
            commonAdapter.notifyDataSetChanged();

           if (datas.size()>0){
               if (mView != null){
                   mView.setVisibility(View.GONE);
               }
           }else {
               inflateView(0);
           }
        }
    }

    public void initData() {
        Map<String,String> params=new HashMap<>();
        // The server looks the detail up by the tally id, sent under the key "tallyoid".
        params.put("tallyoid",item.getTallyId());
        RequestNetWork.getInstance().requestPostService(this, true, "release", ConstantURL.requestTallyDetail,params , PigTally.class, new IResponseHandler() {
            @Override
            public void onSuccess(int statusCode, int isCache, String content, Object t) {
                // Both the success and the failure callback stop the pull animation before updating the view.
                list_pig_meat_tally_detail.stopRefresh();
                PigTally data = (PigTally) t;
                if (data.code == 0) {
                    // Only the first DataBean's detail list is used. A null or empty data array, a
                    // null first element or a null detail list all fall through to the no-data
                    // layout.
                    if (data.getData() != null&&!data.getData().isEmpty()&&data.getData().get(0)!=null&&data.getData().get(0).getTallyDetailList()!=null){
                        // Like the adapter's list, this cast assumes the parser produced an
                        // ArrayList.
                        ArrayList<PigTally.DataBean.TallyDetailListBean> ls= (ArrayList<PigTally.DataBean.TallyDetailListBean>) data.getData().get(0).getTallyDetailList();
                        handleRefreshData(ls);
                    }else {
                        inflateView(0);
                    }

                } else {
                    // A non-zero response code is treated as "no data" rather than as a network
                    // error.
                    inflateView(0);
                }
            }

            @Override
            public void onSuccess(int statusCode, int isCache, byte[] response, Object t) {

            }

            @Override
            public void onFailure(int statusCode, int isCache, Exception error, Object t) {
                list_pig_meat_tally_detail.stopRefresh();
                // A timeout selects type 2 and any other failure type 1; inflateView shows the
                // same image and error text for both.
                if (statusCode==ComConstant.NET_TIME_OUT){
                    inflateView(2);
                }else {
                    inflateView(1);
                }
            }
        });
    }

    /**
     * 加载空布局
     * @param  type 0:没有数据 1无法连接网络 2网络异常
     */

    public void inflateView (int type){
        //为空进行填充
        if (custom_empty_layout != null &&mView == null) {
            // The first call replaces the stub with the empty layout; later calls only toggle
            // mView's visibility.
            mView = custom_empty_layout.inflate();
            //将空布局上的触摸事件交给列表处理
            mView.setOnTouchListener(new View.OnTouchListener() {
                // Returning the list's result forwards the gesture, so the user can pull to
                // refresh from the empty screen.
                public boolean onTouch(View v, MotionEvent pEvent) {
                    return list_pig_meat_tally_detail.onTouchEvent(pEvent);
                }
            });

        }else {
            mView.setVisibility(View.VISIBLE);
        }
        // If earlier rows are still held, the empty layout is hidden again, so a failed refresh
        // leaves the old rows on screen.
        if (refreshInfoManager!=null&&refreshInfoManager.getInfos().size()>0){
            if (mView !=null) {
                mView.setVisibility(View.GONE);
            }
        }
        if (mView !=null) {
            CustomImageView custom_empty_iv= (CustomImageView) mView.findViewById(R.id.custom_empty_iv);
            TextView custom_empty_tv1= (TextView) mView.findViewById(R.id.custom_empty_tv1);
            // Type 0 shows the "no data" text; any other type shows the network error text, and
            // both use the same image.
            if (type==0) {
                custom_empty_iv.setLoadSrcDrawable(R.mipmap.tip_no_loding_scuesson);
                custom_empty_tv1.setText(R.string.not_data);
            }else {
                custom_empty_iv.setLoadSrcDrawable(R.mipmap.tip_no_loding_scuesson);
                custom_empty_tv1.setText(R.string.net_work_net_error);

            }
            TextView custom_empty_tv2= (TextView) mView.findViewById(R.id.custom_empty_tv2);
            // The second text line is hidden in every case.
            custom_empty_tv2.setVisibility(View.GONE);
        }
    }
}
