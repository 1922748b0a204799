/*
 * Shows gear search results in a ListView, one text row per item displaying its shop id. A null
 * list counts as empty, and getCount and getItem both guard against it. setDatas swaps the list
 * without refreshing, so the view changes only after notifyDataSetChanged is called.
 */
package com.ap.dbc.pork.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ap.dbc.pork.app.R;
import com.ap.dbc61.common.model.GearsNumberModel;

import java.util.List;

public class GearSearchResultListAdapter extends BaseAdapter {

    /**
     * 上下文
     */
    private Context mContext;

    /**
     * 数据
     */
    private List<GearsNumberModel.DataBean> datas;

    public GearSearchResultListAdapter(Context mContext, List<GearsNumberModel.DataBean> datas) {
        this.mContext = mContext;
        this.datas = datas;
    }

    /**
     * Replaces only the reference; the list view redraws after notifyDataSetChanged is called.
     */
    public void setDatas(List<GearsNumberModel.DataBean> datas){
        this.datas=datas;
    }
    @Override
    public int getCount() {
        if (datas == null) {
            return 0;
        }
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        if (datas == null) return null;
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // 是否需要初始化
        if (convertView == null) {
            // Inflating with a null parent means layout params from the item's root element are
            // not applied.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.grears_search_result_item_layout, null);
            holder = new ViewHolder();
            holder.gearName = (TextView) convertView.findViewById(R.id.gears_name);
            convertView.setTag(holder);
        } else {
            // A reused row carries its ViewHolder in the tag, which avoids repeating the
            // findViewById lookup.
            holder = (ViewHolder) convertView.getTag();
        }

        // 设置数据
        GearsNumberModel.DataBean dataBean=(GearsNumberModel.DataBean)getItem(position);
        if(dataBean!=null){
            holder.gearName.setText(dataBean.getShopid());
        }
        return convertView;
    }

    // 持有子控件缓存类
    class ViewHolder {
        public TextView gearName;
    }
}
