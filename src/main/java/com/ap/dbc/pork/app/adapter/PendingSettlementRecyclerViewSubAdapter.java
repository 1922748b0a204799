/*
 * Shows the orders under one pending-settlement date, each with a checkbox, and tracks how many
 * are selected. Selection is stored in each ListBean's select flag. A tap flips the flag, moves
 * the adapter's countCheck up or down by one, and reports the position, the new count and 1 or 0
 * to the shared MyClickListener. It then rebinds all rows so the checkbox follows the flag. The
 * parent adapter creates this adapter and seeds countCheck through setCountCheck.
 */
package com.ap.dbc.pork.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ap.dbc.pork.app.R;
import com.ap.dbc.pork.app.model.PendingModel;
import com.ap.dbc61.common.listener.MyClickListener;
import com.ap.dbc61.common.utils.MathUtils;

import java.util.List;

public class PendingSettlementRecyclerViewSubAdapter extends RecyclerView.Adapter<PendingSettlementRecyclerViewSubAdapter.ViewHolder> {

    /**
     * Running count of selected rows for this adapter. It starts from the value the parent passed
     * in and changes by one per tap; seeded with 2, a tap on an unselected row makes it 3 and
     * reports 3.
     */
    private int countCheck;
    private Context mContext;
    private List<PendingModel.DataBean.ListBean> mList;

    private MyClickListener myClickListener;

    public PendingSettlementRecyclerViewSubAdapter(Context mContext, List<PendingModel.DataBean.ListBean> mList, MyClickListener myClickListener) {
        this.mContext = mContext;
        this.mList = mList;
        this.myClickListener = myClickListener;
    }

    public void setCountCheck(int countCheck) {
        this.countCheck = countCheck;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.pending_recyclerview_sub_item, parent, false);


        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

        // position is captured by the click listener below, so each bind installs a listener for
        // the position it was bound at.
        final PendingModel.DataBean.ListBean listBean = mList.get(position);
        holder.tv_pig_meat_settlement_product_name.setText(listBean.getName() + "");
        holder.tv_pig_meat_settlement_weight.setText(mContext.getString(R.string.pig_tally_tag_date_list_item_trally_weight_txt, listBean.getWeight() + ""));
        // The count is converted to text before formatting, unlike the weight, which is appended
        // inside the format argument.
        holder.tv_pig_meat_settlement_count.setText(mContext.getString(R.string.pig_meat_open_order_all_count_slice, listBean.getCount() + ""));
        holder.tv_pig_meat_settlement_order_info_no.setText(listBean.getOrderInfoNo() + "");

        holder.tv_pig_meat_settlement_name.setText(listBean.getProductName() + "");

        holder.tv_pig_meat_settlement_amout.setText(mContext.getString(R.string.open_order_price_yuan, MathUtils.numberFormat(listBean.getTotal(), "###,##0.00") + ""));


        // The checkbox is set from the bean on every bind, so a recycled holder never keeps
        // another row's tick.
        holder.cb_phone_object.setChecked(listBean.isSelect());

        // The tap is handled on the whole row view; the checkbox changes only through the rebind
        // that follows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                if (listBean != null) {
                    if (!listBean.isSelect()) {

                        countCheck++;

                        listBean.setSelect(true);
                        // The last argument tells the listener the direction: 1 after selecting
                        // and 0 after deselecting, with countCheck already updated.
                        myClickListener.onItemClick(v, position,countCheck,1);
                    } else {
                        countCheck--;
                        listBean.setSelect(false);
                        myClickListener.onItemClick(v, position,countCheck,0);
                    }
                    // Rebinds every row rather than only the tapped one, which also refreshes this
                    // row's checkbox from the changed flag.
                    notifyDataSetChanged();
                }
            }
        });

    }


    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    /**
     * 判断当前项是否是该组的第一个item
     *
     * @param position 索引
     * @return true 是第一个item
     */
    public boolean isItemHeader(int position) {
        // Compares time strings with the previous row: A, A, B gives true, false, true; position
        // must be a valid list index.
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
        // Returns the order time field, which differs from the time string used by isItemHeader.
        return mList.get(position).getOrderTime();
    }


    /**
     * Resolves the row's text views and checkbox once, so onBindViewHolder only sets values.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv_pig_meat_settlement_product_name;
        // 金额
        TextView tv_pig_meat_settlement_amout;
        TextView tv_pig_meat_settlement_name;
        TextView tv_pig_meat_settlement_weight;
        TextView tv_pig_meat_settlement_count;
        TextView tv_pig_meat_settlement_order_info_no;
        CheckBox cb_phone_object;

        public ViewHolder(View view) {
            super(view);

            tv_pig_meat_settlement_product_name = (TextView) view.findViewById(R.id.tv_pig_meat_settlement_product_name);
            tv_pig_meat_settlement_amout = (TextView) view.findViewById(R.id.tv_pig_meat_settlement_amout);
            tv_pig_meat_settlement_name = (TextView) view.findViewById(R.id.tv_pig_meat_settlement_name);

            cb_phone_object = (CheckBox) view.findViewById(R.id.cb_phone_object);
            tv_pig_meat_settlement_weight = (TextView) view.findViewById(R.id.tv_pig_meat_settlement_weight);
            tv_pig_meat_settlement_count = (TextView) view.findViewById(R.id.tv_pig_meat_settlement_count);
            tv_pig_meat_settlement_order_info_no = (TextView) view.findViewById(R.id.tv_pig_meat_settlement_order_info_no);

        }
    }
}
