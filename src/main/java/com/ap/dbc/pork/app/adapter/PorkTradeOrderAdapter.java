/*
 * Shows a list of pork trade orders, one row per order with buyer name, product name, order time,
 * item count and total. Every row carries the same status label, given once at construction, so
 * one adapter labels all its orders alike. Rows recycle through a view holder kept in the view's
 * tag, and each text field is rewritten on every bind.
 */
package com.ap.dbc.pork.app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ap.dbc.pork.app.R;
import com.ap.dbc.pork.app.model.PorkOrderListBean;

import java.util.List;

public class PorkTradeOrderAdapter extends BaseAdapter {

    //上下文
    private final Context mContext;
    private final List<PorkOrderListBean.DataBean> mDatalist;
    /**
     * Status label shown on every row; it does not vary by order.
     */
    private String orderStatusString;

    public PorkTradeOrderAdapter(Context mContext, List<PorkOrderListBean.DataBean> datalist, String orderStatusString) {
        this.mContext = mContext;
        this.mDatalist = datalist;
        this.orderStatusString = orderStatusString;
    }
    @Override
    public int getCount() {
        return mDatalist.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatalist.get(position);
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
            convertView = View.inflate(mContext, R.layout.item_pork_order, null);
            hodel.iv_pork_buyer = convertView.findViewById(R.id.iv_pork_buyer);
            hodel.tv_pork_buyer_name = convertView.findViewById(R.id.tv_pork_buyer_name);
            hodel.tv_order_state =  convertView.findViewById(R.id.tv_order_state);
            hodel.tv_goods_name =  convertView.findViewById(R.id.tv_goods_name);
            hodel.tv_time = convertView.findViewById(R.id.tv_time);
            hodel.tv_money = convertView.findViewById(R.id.tv_money);
            hodel.tv_count_product = convertView.findViewById(R.id.tv_count_product);
            convertView.setTag(hodel);
        } else {
            hodel = (ViewHodel) convertView.getTag();
        }
        PorkOrderListBean.DataBean dataBean = mDatalist.get(position);
        // Empty names clear the text, so a recycled row doesn't show the previous buyer.
        if (!TextUtils.isEmpty(dataBean.getName())){
            hodel.tv_pork_buyer_name.setText(dataBean.getName());
        }else {
            hodel.tv_pork_buyer_name.setText("");
        }
        if (!TextUtils.isEmpty(dataBean.getProductName())){
            hodel.tv_goods_name.setText(dataBean.getProductName());
        }else {
            hodel.tv_goods_name.setText("");
        }
        hodel.tv_order_state.setText(orderStatusString);
        if (!TextUtils.isEmpty(dataBean.getOrderTime())){
            hodel.tv_time.setText(dataBean.getOrderTime());
        }else {
            hodel.tv_time.setText("");
        }
        // A count of zero or below is shown as 0 through the same resource; a count of 3 is
        // formatted with 3.
        if (dataBean.getCount() > 0){
            hodel.tv_count_product.setText(mContext.getString(R.string.total_good_num, dataBean.getCount()));
        }else {
            hodel.tv_count_product.setText(mContext.getString(R.string.total_good_num, 0));
        }
        // The total goes into the yuan resource as given.
        hodel.tv_money.setText(mContext.getString(R.string.open_order_price_yuan, dataBean.getTotal()));
        return convertView;
    }

    class ViewHodel{
        ImageView iv_pork_buyer;
        TextView tv_pork_buyer_name;
        TextView tv_order_state;
        TextView tv_goods_name;
        TextView tv_time;
        TextView tv_money;
        TextView tv_count_product;
    }
}
