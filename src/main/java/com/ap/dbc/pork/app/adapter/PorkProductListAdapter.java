/*
 * Binds one row per tally detail of a pork order, showing the desk id, trade weight, unit price
 * and line total. The identity code given at construction decides for the whole list whether a
 * loss column with the waste weight is shown. Rows are recycled through a view holder kept in the
 * view's tag. Every field is rewritten on each bind, so a reused row keeps nothing from its
 * previous item.
 */
package com.ap.dbc.pork.app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ap.dbc.pork.app.R;
import com.ap.dbc.pork.app.model.PorkOrderDetailBean;

import java.util.List;

public class PorkProductListAdapter extends BaseAdapter {

    //上下文
    private final Context mContext;
    private final List<PorkOrderDetailBean.DataBean.TallyDetailListBean> mTallyDetailList;
    /**
     * Identity code: only 0 shows the loss column, and any other value hides it.
     */
    private final int mIdentity;

    public PorkProductListAdapter(Context mContext, int identity, List<PorkOrderDetailBean.DataBean.TallyDetailListBean> tallyDetailList) {
        this.mContext = mContext;
        this.mTallyDetailList = tallyDetailList;
        this.mIdentity = identity;
    }
    @Override
    public int getCount() {
        return mTallyDetailList.size();
    }

    @Override
    public Object getItem(int position) {
        return mTallyDetailList.get(position);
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
            convertView = View.inflate(mContext, R.layout.item_pork_product, null);
            hodel.tv_pork_num = convertView.findViewById(R.id.tv_pork_num);
            hodel.tv_pork_weight = convertView.findViewById(R.id.tv_pork_weight);
            hodel.tv_pork_loss = convertView.findViewById(R.id.tv_pork_loss);
            hodel.tv_pork_price = convertView.findViewById(R.id.tv_pork_price);
            hodel.tv_pork_money = convertView.findViewById(R.id.tv_pork_money);
            convertView.setTag(hodel);
        } else {
            hodel = (ViewHodel) convertView.getTag();
        }
        PorkOrderDetailBean.DataBean.TallyDetailListBean tallyDetailListBean = mTallyDetailList.get(position);
        // An empty or null desk id clears the text instead of leaving a recycled row's old value.
        if (!TextUtils.isEmpty(tallyDetailListBean.getDeskId())){
            hodel.tv_pork_num.setText(tallyDetailListBean.getDeskId());
        }else {
            hodel.tv_pork_num.setText("");
        }
        // Both branches set the visibility, so a reused row's loss column always follows
        // mIdentity.
        if (mIdentity == 0){
            hodel.tv_pork_loss.setVisibility(View.VISIBLE);
            hodel.tv_pork_loss.setText(tallyDetailListBean.getWasteWeight());
        }else {
            hodel.tv_pork_loss.setVisibility(View.GONE);
        }
        // Unit price and line total share one yuan string resource, and the bean values are passed
        // to it as they are.
        hodel.tv_pork_price.setText(mContext.getString(R.string.open_order_price_yuan, tallyDetailListBean.getTradeMoney()));
        hodel.tv_pork_weight.setText(tallyDetailListBean.getTradeWeight());
        hodel.tv_pork_money.setText(mContext.getString(R.string.open_order_price_yuan, tallyDetailListBean.getTotalPrice()));
        return convertView;
    }

    class ViewHodel{
        TextView tv_pork_num;
        TextView tv_pork_weight;
        TextView tv_pork_loss;
        TextView tv_pork_price;
        TextView tv_pork_money;
    }
}
