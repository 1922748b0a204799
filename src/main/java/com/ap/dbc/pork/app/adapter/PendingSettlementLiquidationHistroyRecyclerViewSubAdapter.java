/*
 * Lists past settlement records as data rows followed by one loading-footer row. Each row shows a
 * record's product name, a payment status, its order time and the actual amount paid. Tapping a
 * row opens PendingSettlementDetailActivity with the whole record under "orderDetail" plus the
 * seller flag. The footer lives at position mList.size() and gets its state through
 * updateLoadingState, which rebinds only that row.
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
import com.ap.dbc.pork.app.ui.activity.pigmeattradingmanage.PendingSettlementDetailActivity;
import com.ap.dbc61.common.listener.MyClickListener;
import com.ap.dbc61.common.utils.MathUtils;
import com.ap.dbc61.common.view.recyclerview.LoadingFooterViewHolder;

import java.util.List;

/**
 * 代结算历史记录RecyclerViewAdapter
 */

public class PendingSettlementLiquidationHistroyRecyclerViewSubAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Only 1 (record row) and 2 (loading footer) are produced by getItemViewType; 3 is not
     * returned there.
     */
    public static final int FIRST_STICKY_VIEW = 1;
    public static final int HAS_STICKY_VIEW = 2;
    public static final int NONE_STICKY_VIEW = 3;

    /**
     * Holds the time string of whichever row was bound last, and is reused below as that row's
     * content description.
     */
    private String currentGroupName;

    private Context mContext;
    private List<LiquidationHistoryModel.DataBean> mList;
    private MyClickListener myClickListener;
    private boolean isMarkerOwnBusiness;

    // 加载状态
    private int mLoadingState;

    /**
     * The list is stored by reference and must stay in step with the notify calls the caller
     * makes; the seller flag is only passed on to the detail screen.
     */
    public PendingSettlementLiquidationHistroyRecyclerViewSubAdapter(Context mContext, List<LiquidationHistoryModel.DataBean> mList, MyClickListener myClickListener,boolean isMarkerOwnBusiness) {
        this.mContext = mContext;
        this.mList = mList;
        this.myClickListener = myClickListener;
        this.isMarkerOwnBusiness = isMarkerOwnBusiness;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Type 1 inflates a history row and type 2 inflates the shared loading footer.
        if (viewType == FIRST_STICKY_VIEW) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.pending_liquidation_histroy_recyclerview_sub_item, parent, false);
            return new ViewHolder(view);
        } else if (viewType == HAS_STICKY_VIEW) {//尾部

            return new LoadingFooterViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_loading_footer,parent,false));

        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {


            final ViewHolder viewHolder = (ViewHolder) holder;
            // Safe to index because footer positions get a LoadingFooterViewHolder and never reach
            // this branch.
            final LiquidationHistoryModel.DataBean listBean = mList.get(position);

            currentGroupName = listBean.getTimeStr();

            viewHolder.pig_meat_settlement_date_str.setText(currentGroupName);
            viewHolder.tv_pig_meat_settlement_product_name.setText(listBean.getProductName());
            // A non-zero rollback flag wins over payment state: it shows the cancelled text marked
            // selected. Otherwise payflag 0 shows the pay-state text unselected and payflag 1
            // clears the text. Any other payflag leaves the text and selected state as the
            // recycled holder had them.
            if (listBean.getRollbacked() == 0) {
                if (listBean.getPayflag() == 0) {
                    viewHolder.tv_pig_meat_settlement_weight.setText(mContext.getString(R.string.pay_flag_state));
                    viewHolder.tv_pig_meat_settlement_weight.setSelected(false);
                } else if (listBean.getPayflag() == 1) {
                    viewHolder.tv_pig_meat_settlement_weight.setText("");
                }
            } else {
                viewHolder.tv_pig_meat_settlement_weight.setText(mContext.getString(R.string.pay_flag_cancel_order));
                viewHolder.tv_pig_meat_settlement_weight.setSelected(true);
            }
            // The view named for a product name actually shows the order time here.
            viewHolder.tv_pig_meat_settlement_name.setText(listBean.getOrderTime() + "");

            // Shows the actual amount (factmoney) rather than the total, formatted with grouping
            // and two decimals, for example 1234 as 1,234.00.
            viewHolder.tv_pig_meat_settlement_amout.setText(mContext.getString(R.string.open_order_price_yuan, MathUtils.numberFormat(listBean.getFactmoney(), "###,##0.00") + ""));

            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                        // Sends the whole bean instead of an id, so the detail screen works from
                        // this record's data without another lookup by id.
                        Intent intent=new Intent(mContext,PendingSettlementDetailActivity.class);
                        intent.putExtra("orderDetail",listBean);
                        intent.putExtra("isMarkerOwnBusiness",isMarkerOwnBusiness);
                        mContext.startActivity(intent);


                }
            });
            // Uses the same time string as the date label, so each row carries its group date as
            // accessibility text.
            viewHolder.itemView.setContentDescription(currentGroupName);

        }
        else if (holder instanceof LoadingFooterViewHolder){
            ((LoadingFooterViewHolder) holder).updateLoadingState(mLoadingState);
        }
    }



    /**
     * 更新加载状态
     */
    public void updateLoadingState( int newLoadState) {
        // Stores the state first, because the rebind triggered next reads mLoadingState in
        // onBindViewHolder.
        this.mLoadingState = newLoadState;
        // Rebinds only the footer, which sits at index mList.size(); data rows are untouched.
        notifyItemChanged(mList.size());
    }


    @Override
    public int getItemViewType(int position) {
        // The slot just past the data is the footer; with 4 records, position 4 is the footer.
        if (position == mList.size()){
            return HAS_STICKY_VIEW;
        }
        return  FIRST_STICKY_VIEW;
    }



    @Override
    public int getItemCount() {
        // Adds one for the footer unless the list is null, in which case nothing, not even the
        // footer, is shown.
        return mList == null ? 0 : mList.size()+1;
    }

    /**
     * 判断当前项是否是该组的第一个item
     *
     * @param position 索引
     * @return true 是第一个item
     */
    public boolean isItemHeader(int position) {
        // Position 0 always starts a group; later positions compare their time string with the row
        // before, so times A, B, B give true, true, false.
        if (position == 0) {
            return true;
        }
        return !mList.get(position - 1).getTimeStr().equals(mList.get(position).getTimeStr());
    }


    /**
     * 获取组名
     *
     * @param position 索引
     * @return 组名
     */
    public String getGroupName(int position) {
        // Returns the order time, which is not the field that isItemHeader uses for grouping.
        return mList.get(position).getOrderTime();
    }



    /**
     * Resolves the five row views once per holder, so binding only sets text and state.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv_pig_meat_settlement_product_name;
        // 金额
        TextView tv_pig_meat_settlement_amout;
        TextView tv_pig_meat_settlement_name;
        // 货款状态
        TextView tv_pig_meat_settlement_weight;
        TextView pig_meat_settlement_date_str;

        public ViewHolder(View view) {
            super(view);

            tv_pig_meat_settlement_product_name = (TextView) view.findViewById(R.id.tv_pig_meat_settlement_product_histroy_name);
            tv_pig_meat_settlement_amout = (TextView) view.findViewById(R.id.tv_pig_meat_settlement_histroy_amout);
            tv_pig_meat_settlement_weight = (TextView) view.findViewById(R.id.tv_pig_meat_settlement_histroy_weight);
            tv_pig_meat_settlement_name = (TextView) view.findViewById(R.id.tv_pig_meat_settlement_histroy_name);
            pig_meat_settlement_date_str = (TextView) view.findViewById(R.id.pig_meat_settlement_liquidation_histroy_date_str);


        }
    }
}
