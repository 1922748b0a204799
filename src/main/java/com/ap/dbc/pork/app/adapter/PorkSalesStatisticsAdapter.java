/*
 * Lists sales statistics rows, each showing a date, product, total price, weight, piece count,
 * commission, actual amount and average price. Every field is rewritten on each bind, and empty or
 * non-positive values are replaced by blanks or zeros, so recycled rows keep nothing stale. The
 * commission line is hidden only when its cost parses as a number no greater than zero. Rows are
 * recycled through a view holder kept in the view's tag.
 */
package com.ap.dbc.pork.app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ap.dbc.pork.app.R;
import com.ap.dbc.pork.app.model.PorkSalesStatisticBean;
import com.ap.dbc61.common.utils.StringUtils;

import java.util.List;

public class PorkSalesStatisticsAdapter extends BaseAdapter {

    //上下文
    private final Context mContext;
    /**
     * Caller-owned list that the adapter only reads by position.
     */
    private final List<PorkSalesStatisticBean.DataBean.ListBean> mDataList;

    public PorkSalesStatisticsAdapter(Context mContext, List<PorkSalesStatisticBean.DataBean.ListBean> dataList) {
        this.mContext = mContext;
        this.mDataList = dataList;
    }
    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHodel hodel;
        if (convertView == null) {
            hodel = new ViewHodel();
            convertView = View.inflate(mContext, R.layout.item_pork_sales_statistics, null);
            hodel.tv_time = convertView.findViewById(R.id.tv_time);
            hodel.tv_total_price = convertView.findViewById(R.id.tv_total_price);
            hodel.tv_product_name = convertView.findViewById(R.id.tv_product_name);
            hodel.tv_pork_weight = convertView.findViewById(R.id.tv_pork_weight);
            hodel.tv_pork_pieces = convertView.findViewById(R.id.tv_pork_pieces);
            hodel.tv_pork_commission =  convertView.findViewById(R.id.tv_pork_commission);
            hodel.tv_pork_actual_amount = convertView.findViewById(R.id.tv_pork_actual_amount);
            hodel.tv_pork_avg_price = convertView.findViewById(R.id.tv_pork_avg_price);
            hodel.ll_pork_commission =  convertView.findViewById(R.id.ll_pork_commission);
            convertView.setTag(hodel);
        } else {
            hodel = (ViewHodel) convertView.getTag();
        }
        PorkSalesStatisticBean.DataBean.ListBean listBean = mDataList.get(position);
        if (!TextUtils.isEmpty(listBean.getDate())){
            hodel.tv_time.setText(listBean.getDate());
        }else {
            hodel.tv_time.setText("");
        }
        // An empty total clears the text rather than showing a yuan amount.
        if (!StringUtils.isEmpty(listBean.getTotal())){
            hodel.tv_total_price.setText(mContext.getString(R.string.open_order_price_yuan, listBean.getTotal()));
        }else {
            hodel.tv_total_price.setText("");
        }
        if (!TextUtils.isEmpty(listBean.getProductName())){
            hodel.tv_product_name.setText(listBean.getProductName());
        }else {
            hodel.tv_product_name.setText("");
        }
        // A positive weight is printed with a " kg" suffix, and zero or below shows "0 kg".
        if (listBean.getWeight() > 0){
            hodel.tv_pork_weight.setText( listBean.getWeight() + " kg");
        }else {
            hodel.tv_pork_weight.setText("0 kg");
        }
        // Pieces follow the same rule with the 片 suffix, so a count of 0 or below shows "0 片".
        if (listBean.getCount() > 0){
            hodel.tv_pork_pieces.setText(listBean.getCount() + " 片");
        }else {
            hodel.tv_pork_pieces.setText("0 片");
        }
        // Cost goes into the yuan format as it is; whether its line is shown is decided further
        // down.
        hodel.tv_pork_commission.setText(mContext.getString(R.string.open_order_price_yuan, listBean.getCost()));
        // An empty amount falls back to "0" inside the yuan format, so the field is never blank.
        if (!StringUtils.isEmpty(listBean.getAmount())){
            hodel.tv_pork_actual_amount.setText(mContext.getString(R.string.open_order_price_yuan, listBean.getAmount()));
        }else {
            hodel.tv_pork_actual_amount.setText(mContext.getString(R.string.open_order_price_yuan, "0"));
        }
        // Average price uses its own string resource, again with "0" when empty.
        if (!TextUtils.isEmpty(listBean.getAveragePrice())){
            hodel.tv_pork_avg_price.setText(mContext.getString(R.string.pork_avg_prince, listBean.getAveragePrice()));
        }else {
            hodel.tv_pork_avg_price.setText(mContext.getString(R.string.pork_avg_prince, "0"));
        }
        // For example, "12.5" shows the commission line, while "0" or "-3" hides it. A null or
        // non-numeric cost throws while parsing, and the catch then shows the line, so an
        // unreadable cost stays visible.
        try {
            if (Double.parseDouble(listBean.getCost()) > 0){
                hodel.ll_pork_commission.setVisibility(View.VISIBLE);
            }else {
                hodel.ll_pork_commission.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            hodel.ll_pork_commission.setVisibility(View.VISIBLE);
            e.printStackTrace();
        }
        return convertView;
    }

    class ViewHodel{
        TextView tv_time;
        TextView tv_total_price;
        TextView tv_product_name;
        TextView tv_pork_weight;
        TextView tv_pork_pieces;
        TextView tv_pork_commission;
        TextView tv_pork_actual_amount;
        TextView tv_pork_avg_price;
        LinearLayout ll_pork_commission;
    }

}
