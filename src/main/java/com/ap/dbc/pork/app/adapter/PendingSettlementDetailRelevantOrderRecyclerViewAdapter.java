/*
 * Shows the orders linked to one pending settlement as data rows followed by a single
 * loading-footer row. Each data row is filled from one LiquidationHistoryModel.DataBean. Tapping a
 * row opens PorkSellerOrderDetailActivity with that row's order id, the seller flag given to the
 * constructor and a fixed type of "3". The footer occupies position mList.size(), so the item
 * count is the list size plus one. Callers report paging progress through updateLoadingState,
 * which stores the state and rebinds only the footer. isItemHeader and getGroupName answer
 * grouping questions by position.
 */
package com.ap.dbc.pork.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ap.dbc.pork.app.R;
import com.ap.dbc.pork.app.model.LiquidationHistoryModel;
import com.ap.dbc.pork.app.ui.activity.pigmeattradingmanage.PorkSellerOrderDetailActivity;
import com.ap.dbc61.common.listener.MyClickListener;
import com.ap.dbc61.common.utils.MathUtils;
import com.ap.dbc61.common.view.recyclerview.LoadingFooterViewHolder;

import java.util.List;

/**
 * 代结算详情关联订单RecyclerViewAdapter
 */

public class PendingSettlementDetailRelevantOrderRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View-type codes: 1 marks a data row and 2 marks the loading footer; getItemViewType only
     * ever returns these two.
     */
    public static final int FIRST_STICKY_VIEW = 1;
    public static final int HAS_STICKY_VIEW = 2;
    public static final int NONE_STICKY_VIEW = 3;

    /**
     * Overwritten with the bound row's time string on every bind, so it only reflects the most
     * recently bound row, not any particular row on screen.
     */
    private String currentGroupName;

    private Context mContext;
    private List<LiquidationHistoryModel.DataBean> mList;
    private MyClickListener myClickListener;
    private boolean isMarkerOwnBusiness;

    // 加载状态
    private int mLoadingState;

    /**
     * Keeps a reference to the caller's list, so items the caller adds appear after a notify call;
     * the boolean is forwarded to the detail screen on every tap.
     */
    public PendingSettlementDetailRelevantOrderRecyclerViewAdapter(Context mContext, List<LiquidationHistoryModel.DataBean> mList, MyClickListener myClickListener,boolean isMarkerOwnBusiness) {
        this.mContext = mContext;
        this.mList = mList;
        this.myClickListener = myClickListener;
        this.isMarkerOwnBusiness = isMarkerOwnBusiness;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Type 1 inflates an order row and type 2 inflates the shared footer layout wrapped in
        // LoadingFooterViewHolder.
        if (viewType == FIRST_STICKY_VIEW) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.pending_detail_relevant_order_item, parent, false);
            return new ViewHolder(view);
        } else if (viewType == HAS_STICKY_VIEW) {//尾部

            return new LoadingFooterViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_loading_footer,parent,false));

        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Data rows and the footer are told apart by holder class, which follows from the view
        // type chosen for the position.
        if (holder instanceof ViewHolder) {


            final ViewHolder viewHolder = (ViewHolder) holder;
            // A ViewHolder is only created for positions below mList.size(), so this get stays in
            // range; the footer position takes the other branch.
            final LiquidationHistoryModel.DataBean listBean = mList.get(position);

            currentGroupName = listBean.getTimeStr();

            viewHolder.pig_meat_settlement_date_str.setText(currentGroupName);
            // Concatenating with an empty string turns the value into text, so a null name shows
            // as the word null instead of failing.
            viewHolder.tv_pig_meat_settlement_product_name.setText(listBean.getName() + "");
            viewHolder.tv_pig_meat_settlement_weight.setText(mContext.getString(R.string.pig_tally_tag_date_list_item_trally_weight_txt, listBean.getWeight() + ""));
            viewHolder.tv_pig_meat_settlement_count.setText(mContext.getString(R.string.pig_meat_open_order_all_count_slice,listBean.getCount()));
            viewHolder.tv_pig_meat_settlement_name.setText(listBean.getProductName() + "");
            viewHolder.tv_pig_meat_relevant_order_info_no.setText(listBean.getOrderInfoNo() + "");

            // The pattern ###,##0.00 is written in DecimalFormat notation and asks for thousands
            // grouping and two decimals, for example 12345.5 as 12,345.50, before the number goes
            // into the yuan price string.
            viewHolder.tv_pig_meat_settlement_total.setText(mContext.getString(R.string.open_order_price_yuan, MathUtils.numberFormat(listBean.getTotal(), "###,##0.00") + ""));

            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                        // The listener captures listBean from this bind, and a recycled holder
                        // gets a new listener on its next bind, so a tap opens the order currently
                        // shown.
                        Intent intent=new Intent(mContext,PorkSellerOrderDetailActivity.class);
                        intent.putExtra("orderId",listBean.getOrderInfoId());
                        intent.putExtra("isMarkerOwnBusiness",isMarkerOwnBusiness);
                        intent.putExtra("type","3");
                        mContext.startActivity(intent);


                }
            });
            viewHolder.itemView.setContentDescription(listBean.getTimeStr());

        }
        else if (holder instanceof LoadingFooterViewHolder){
            ((LoadingFooterViewHolder) holder).updateLoadingState(mLoadingState);
        }
    }



    /**
     * 更新加载状态
     */
    public void updateLoadingState( int newLoadState) {
        // The footer's adapter position equals mList.size(), so only that row is rebound; with 5
        // orders the footer is position 5.
        this.mLoadingState = newLoadState;
        notifyItemChanged(mList.size());
    }


    @Override
    public int getItemViewType(int position) {
        // Position mList.size() is the extra slot added by getItemCount. With 3 orders, positions
        // 0 to 2 are data and 3 is the footer.
        if (position == mList.size()){
            return HAS_STICKY_VIEW;
        }
        return  FIRST_STICKY_VIEW;
    }



    @Override
    public int getItemCount() {
        // A null list gives an empty adapter with no footer. Otherwise one row is added for the
        // footer, so an empty list still shows the footer alone.
        return mList == null ? 0 : mList.size()+1;
    }

    /**
     * 判断当前项是否是该组的第一个item
     *
     * @param position 索引
     * @return true 是第一个item
     */
    public boolean isItemHeader(int position) {
        // The first row always starts a group; position must be below mList.size() because the
        // rows before and at it are read from the list.
        if (position == 0) {
            return true;
        }
        // Groups by comparing time strings with the previous row; times A, A, B give true, false,
        // true.
        return !mList.get(position - 1).getTimeStr().equals(mList.get(position).getTimeStr());
    }


    /**
     * 获取组名
     *
     * @param position 索引
     * @return 组名
     */
    public String getGroupName(int position) {
        // Reads the order time field, which is a different field from the time string that
        // isItemHeader compares.
        return mList.get(position).getOrderTime();
    }



    class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv_pig_meat_settlement_product_name;
        TextView tv_pig_meat_settlement_total;//订单总金额
        // 产品名称
        TextView tv_pig_meat_settlement_name;
        // 毛重
        TextView tv_pig_meat_settlement_weight;
        // 件数
        TextView tv_pig_meat_settlement_count;
        // 时间
        TextView pig_meat_settlement_date_str;

        TextView tv_pig_meat_relevant_order_info_no;


        public ViewHolder(View view) {
            super(view);

            // Field names do not all match the layout ids they hold; for example, the total field
            // is bound to the relevant-order amount view.
            tv_pig_meat_settlement_product_name = (TextView) view.findViewById(R.id.tv_pig_meat_relevant_order_product_name);
            tv_pig_meat_settlement_total = (TextView) view.findViewById(R.id.tv_pig_meat_relevant_order_amout);
            tv_pig_meat_settlement_count = (TextView) view.findViewById(R.id.tv_pig_meat_relevant_order_count);
            tv_pig_meat_settlement_weight = (TextView) view.findViewById(R.id.tv_pig_meat_settlement_weight);
            tv_pig_meat_settlement_name = (TextView) view.findViewById(R.id.tv_pig_meat_relevant_order_name);
            pig_meat_settlement_date_str = (TextView) view.findViewById(R.id.pig_meat_relevant_order_histroy_date_str);
            tv_pig_meat_relevant_order_info_no = (TextView) view.findViewById(R.id.tv_pig_meat_relevant_order_info_no);


        }
    }
}
