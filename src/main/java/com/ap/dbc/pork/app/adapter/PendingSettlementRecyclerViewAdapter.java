/*
 * Shows pending settlements grouped by date. Each row is one DataBean holding a date label and a
 * nested RecyclerView of that date's orders. On every bind, the date label is shown or hidden by
 * comparing the row's date with the previous row. A fresh PendingSettlementRecyclerViewSubAdapter
 * is also built for the row's inner list; it shares the click listener and receives the current
 * countCheck. Callers set countCheck before rows are bound so each inner adapter starts its
 * selection count from that value.
 */
package com.ap.dbc.pork.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ap.dbc.pork.app.R;
import com.ap.dbc.pork.app.model.PendingModel;
import com.ap.dbc61.common.listener.MyClickListener;

import java.util.List;

/**
 * 代结算RecyclerViewAdapter
 */

public class PendingSettlementRecyclerViewAdapter extends RecyclerView.Adapter<PendingSettlementRecyclerViewAdapter.ViewHolder> {
    /**
     * These values are stored as itemView tags describing the header case, not used as view types;
     * this adapter has a single view type.
     */
    public static final int FIRST_STICKY_VIEW = 1;
    public static final int HAS_STICKY_VIEW = 2;
    public static final int NONE_STICKY_VIEW = 3;

    /**
     * Overwritten on every bind, so it holds only the last bound row's date.
     */
    private String currentGroupName;

    /**
     * Read only when a row is bound; changing it does not reach inner adapters already on screen
     * until their rows are bound again.
     */
    private int countCheck;
    private Context mContext;
    private List<PendingModel.DataBean> mList;
    /**
     * Keeps only the inner adapter from the latest bind; each row's nested list holds its own
     * instance.
     */
    private PendingSettlementRecyclerViewSubAdapter pendingSettlementRecyclerViewSubAdapter;

    private MyClickListener myClickListener;

    public PendingSettlementRecyclerViewAdapter(Context mContext, List<PendingModel.DataBean> mList, MyClickListener myClickListener) {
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

        View view = LayoutInflater.from(mContext).inflate(R.layout.pending_recyclerview_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {

            // The getTimeStr calls below require a non-null time string on each row and on the row
            // before it.
            final PendingModel.DataBean listBean = mList.get(position);
            // Each row compares its date with the row above it in the list, so rows bound out of
            // order (scrolling up) still get their header right. Row 0 hides its date label even
            // though it starts a group.
            if (position == 0) {
                currentGroupName = listBean.getTimeStr();
                holder.pig_meat_settlement_date_str.setVisibility(View.GONE);
                holder.pig_meat_settlement_date_str.setText(listBean.getTimeStr());
                // Tags record which case applied: 1 for the first row, 2 for a new date and 3 for
                // the same date as the row above.
                holder.itemView.setTag(FIRST_STICKY_VIEW);
            } else if (!listBean.getTimeStr().equals(mList.get(position - 1).getTimeStr())) {
                // 进入新的分组，显示日期头
                currentGroupName = listBean.getTimeStr();
                // Shown only when the date differs from the row above, e.g. dates A, A, B show it
                // on row 2 only.
                holder.pig_meat_settlement_date_str.setVisibility(View.VISIBLE);
                holder.pig_meat_settlement_date_str.setText(listBean.getTimeStr());
                holder.itemView.setTag(HAS_STICKY_VIEW);
            } else {
                // Hides the label without setting its text, so any text left from a recycled row
                // stays hidden.
                currentGroupName = listBean.getTimeStr();
                holder.pig_meat_settlement_date_str.setVisibility(View.GONE);
                holder.itemView.setTag(NONE_STICKY_VIEW);
            }

            // A new inner adapter per bind works because selection state is stored in each
            // ListBean's select flag, not in the adapter, so ticks survive rebinding.
            pendingSettlementRecyclerViewSubAdapter = new PendingSettlementRecyclerViewSubAdapter(mContext, listBean.getList(), myClickListener);

            // A fresh vertical LinearLayoutManager is attached on each bind alongside the new
            // inner adapter.
            holder.list_pig_meat_pending_sub_settlement.setLayoutManager(new LinearLayoutManager(mContext));

            holder.list_pig_meat_pending_sub_settlement.setAdapter(pendingSettlementRecyclerViewSubAdapter);
            // Set after setAdapter; this ordering works because the inner adapter reads countCheck
            // only when one of its rows is tapped.
            pendingSettlementRecyclerViewSubAdapter.setCountCheck(countCheck);
            holder.itemView.setContentDescription(listBean.getTimeStr());

        }
    }


    @Override
    public int getItemCount() {
        // A null list shows no rows; there is no footer row in this adapter.
        return mList == null ? 0 : mList.size();
    }


    /**
     * Holds the nested order list and the date label for one date group.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        RecyclerView list_pig_meat_pending_sub_settlement;
        TextView pig_meat_settlement_date_str;


        public ViewHolder(View view) {
            super(view);
            list_pig_meat_pending_sub_settlement = (RecyclerView) view.findViewById(R.id.list_pig_meat_pending_sub_settlement);
            pig_meat_settlement_date_str = (TextView) view.findViewById(R.id.pig_meat_settlement_date_str);


        }
    }
}
