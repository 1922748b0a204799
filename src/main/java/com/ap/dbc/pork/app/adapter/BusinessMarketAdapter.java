/*
 * Lists provinces, cities or markets for single selection in a RecyclerView. Each row's colour and
 * tick come from the item's own checked flag, while mCheckedPos tracks which row was last selected
 * by a click. A click marks the new item checked, calls the listener, unchecks the previous
 * position and refreshes both rows. reset() forgets the position but leaves the items' flags
 * untouched.
 */
package com.ap.dbc.pork.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ap.dbc.pork.app.R;
import com.ap.dbc.pork.app.model.BaseBusinessMarketData;
import com.ap.dbc.pork.app.model.BusinessMarketBean;
import com.ap.dbc61.common.listener.OnItemClickListener;

import java.util.List;

/**
 * 选择 经营市场
 */

public class BusinessMarketAdapter extends RecyclerView.Adapter<BusinessMarketAdapter.BusinessViewHolder> {


    private Context mContext;
    /**
     * Index of the row selected by clicks; -1 means none. It is not derived from the items'
     * checked flags, so an item that arrives already checked is not tracked here.
     */
    private int mCheckedPos = -1;
    private LayoutInflater mInflater;
    /**
     * Held by reference from the constructor; the wildcard lets one adapter take a list of any of
     * the three level types.
     */
    private List<? extends BaseBusinessMarketData> mDataList;
    private OnItemClickListener<BaseBusinessMarketData> mListener;
    private int mNormalColor;
    private int mSelectedColor;

    public BusinessMarketAdapter(Context context, List<? extends BaseBusinessMarketData> dataList) {
        mContext = context;
        mDataList = dataList;
        mInflater = LayoutInflater.from(context);
        // Both colours are resolved once here and reused for every bind.
        mNormalColor = ContextCompat.getColor(mContext, R.color.color_666666);
        mSelectedColor = ContextCompat.getColor(mContext, R.color.text_color_f08300);
    }

    @NonNull
    @Override
    public BusinessViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BusinessViewHolder(mInflater.inflate(R.layout.item_business_market, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BusinessViewHolder holder, final int position) {
        final BaseBusinessMarketData marketData = mDataList.get(position);
        // Every bind sets both the colour and the tick, so a recycled row never keeps its previous
        // item's selection look.
        if (marketData.isChecked()) {
            holder.titleTv.setTextColor(mSelectedColor);
            holder.checkedIv.setVisibility(View.VISIBLE);
        } else {
            holder.titleTv.setTextColor(mNormalColor);
            holder.checkedIv.setVisibility(View.GONE);
        }


        // The name comes from whichever level class the item is; an item of none of these types
        // keeps the text the recycled row already had.
        if (marketData instanceof BusinessMarketBean.ProvinceData) {
            BusinessMarketBean.ProvinceData provinceData = (BusinessMarketBean.ProvinceData) marketData;
            holder.titleTv.setText(provinceData.getProvincename());
        } else if (marketData instanceof BusinessMarketBean.ProvinceData.CityData) {
            BusinessMarketBean.ProvinceData.CityData cityData = (BusinessMarketBean.ProvinceData.CityData) marketData;
            holder.titleTv.setText(cityData.getCityname());
        } else if (marketData instanceof BusinessMarketBean.ProvinceData.CityData.MarketData) {
            BusinessMarketBean.ProvinceData.CityData.MarketData marketItem = (BusinessMarketBean.ProvinceData.CityData.MarketData) marketData;
            holder.titleTv.setText(marketItem.getMarketname());
        }



        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking the row that is already selected does nothing, so the listener is not
                // fired twice for the same choice.
                if (position == mCheckedPos) return;
                marketData.setChecked(true);
                notifyItemChanged(position);
                // The listener runs before the old item is unchecked, so during the callback both
                // the old and the new item still report checked.
                if (mListener != null) mListener.onItemClicked(marketData, position);
                // Example: selecting row 2 and then row 5 checks item 5, unchecks item 2,
                // refreshes rows 5 and 2, and leaves mCheckedPos at 5.
                if (mCheckedPos != -1) {
                    mDataList.get(mCheckedPos).setChecked(false);
                    notifyItemChanged(mCheckedPos);
                }

                mCheckedPos = position;
            }
        });
    }


    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    public void setOnItemClickListener(OnItemClickListener<BaseBusinessMarketData> listener) {
        mListener = listener;
    }

    /**
     * Only the position is cleared; the items keep their checked flags, so rows still draw as
     * selected unless the caller clears those flags or replaces the data. After this, clicking any
     * row fires the listener again.
     */
    public void reset() {
        mCheckedPos = -1;
        notifyDataSetChanged();
    }

    class BusinessViewHolder extends RecyclerView.ViewHolder {

        TextView titleTv;
        ImageView checkedIv;

        View itemView;

        public BusinessViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            titleTv = itemView.findViewById(R.id.title_text);
            checkedIv = itemView.findViewById(R.id.selected_iv);
        }

    }
}
