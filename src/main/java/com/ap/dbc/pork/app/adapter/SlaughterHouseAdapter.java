/*
 * Lists slaughterhouses, one row per item, showing the full name and an address made from the
 * province, city and district names. Rows reuse their inflated views through a tag-stored holder,
 * so every field is written on each bind, including empty values. getCount treats a null list as
 * empty.
 */
package com.ap.dbc.pork.app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ap.dbc.pork.app.R;
import com.ap.dbc.pork.app.model.SlaughterHouseBean;

import java.util.List;

public class SlaughterHouseAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<SlaughterHouseBean.DataBean> Datas;

    public SlaughterHouseAdapter(Context context, List<SlaughterHouseBean.DataBean> data) {
        mContext = context;
        Datas = data;
    }

    @Override
    public int getCount() {
        if (Datas != null) {
            return Datas.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int i) {
        return Datas.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        ViewHodel hodel;

        if (view == null) {
            hodel = new ViewHodel();
            // The row is inflated without a parent, so the row layout's own root parameters are
            // not applied against the list.
            view = View.inflate(mContext, R.layout.item_slaughter_house, null);
            hodel.tv_slaughter_house_name = view.findViewById(R.id.tv_slaughter_house_name);
            hodel.tv_address = view.findViewById(R.id.tv_address);

            view.setTag(hodel);
        } else {
            hodel = (ViewHodel) view.getTag();
        }

        SlaughterHouseBean.DataBean dataBean = Datas.get(i);
        if (!TextUtils.isEmpty(dataBean.getFullname())) {
            hodel.tv_slaughter_house_name.setText(dataBean.getFullname());
        }else {
            // Setting an empty string clears text left over from a recycled row when the name is
            // missing.
            hodel.tv_slaughter_house_name.setText("");
        }

        // Non-empty parts are joined in province, city, district order with no separator. For
        // example, province "A", an empty city and district "C" give "AC".
        StringBuffer buffer = new StringBuffer();
        if (!TextUtils.isEmpty(dataBean.getProvincename())) {
            buffer.append(dataBean.getProvincename());
        }
        if (!TextUtils.isEmpty(dataBean.getCityname())) {
            buffer.append(dataBean.getCityname());
        }
        if (!TextUtils.isEmpty(dataBean.getDistrictname())) {
            buffer.append(dataBean.getDistrictname());
        }
        // An all-empty address still sets "", so a recycled row does not keep the previous row's
        // address.
        if (!TextUtils.isEmpty(buffer.toString()))
            hodel.tv_address.setText(buffer.toString());
        else
            hodel.tv_address.setText("");
        return view;
    }

    class ViewHodel {
        TextView tv_slaughter_house_name;
        TextView tv_address;
    }
}
