/*
 * Binds a list of buyers to choose from, each row showing an avatar, customer name and mobile
 * number. Rows recycle through a view holder kept in the view's tag. Name and phone are cleared
 * when empty so reused rows show nothing stale, and the avatar is handed to the rounded image view
 * on every bind.
 */
package com.ap.dbc.pork.app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ap.dbc.pork.app.R;
import com.ap.dbc.pork.app.model.SelectPorkBuyerBean;
import com.ap.dbc61.common.view.imageview.RoundAngleImageView;

import java.util.List;

public class SelectPorkBuyerAdapter extends BaseAdapter {

    //上下文
    private final Context mContext;
    /**
     * Caller-owned buyer list, read by position.
     */
    private final List<SelectPorkBuyerBean.DataBean> mDataList;

    public SelectPorkBuyerAdapter(Context mContext, List<SelectPorkBuyerBean.DataBean> dataList) {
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
            convertView = View.inflate(mContext, R.layout.item_select_pork_buyer, null);
            hodel.iv_buyer_icon = convertView.findViewById(R.id.iv_buyer_icon);
            hodel.tv_buyer_name = convertView.findViewById(R.id.tv_buyer_name);
            hodel.tv_buyer_phone =  convertView.findViewById(R.id.tv_buyer_phone);
            convertView.setTag(hodel);
        } else {
            hodel = (ViewHodel) convertView.getTag();
        }
        SelectPorkBuyerBean.DataBean dataBean = mDataList.get(position);
        // An empty or null value becomes blank text rather than keeping a recycled row's old
        // value.
        if (!TextUtils.isEmpty(dataBean.getCustomername())){
            hodel.tv_buyer_name.setText(dataBean.getCustomername());
        }else {
            hodel.tv_buyer_name.setText("");
        }
        if (!TextUtils.isEmpty(dataBean.getMobile())){
            hodel.tv_buyer_phone.setText(dataBean.getMobile());
        }else {
            hodel.tv_buyer_phone.setText("");
        }
        // The picture name is passed on each bind, empty or not, so the image view always gets
        // this row's value.
        hodel.iv_buyer_icon.setRoundAngle(dataBean.getPicname());
        return convertView;
    }

    class ViewHodel{
        RoundAngleImageView iv_buyer_icon;
        TextView tv_buyer_name;
        TextView tv_buyer_phone;
    }
}
