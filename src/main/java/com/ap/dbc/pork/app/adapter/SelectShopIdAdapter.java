/*
 * Shows shop IDs as clickable labels, packed four to a list row, and reports taps to a
 * caller-supplied listener. getCount turns the flat list into row counts, and getView maps each
 * row and slot back to a flat list index. Each row reuses its inflated layout through the
 * ViewHolder tag but rebuilds its labels every time. The list passed to the constructor is used as
 * given, so changes to it show up on the next redraw.
 */
package com.ap.dbc.pork.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ap.dbc.pork.app.R;
import com.ap.dbc61.common.model.GearsNumberModel;
import com.ap.dbc61.common.view.FlowLayout;

import java.util.List;

public class SelectShopIdAdapter extends BaseAdapter {

    private Context mContext;
    private List<GearsNumberModel.DataBean> datas;

    public SelectShopIdAdapter(Context mContext, List<GearsNumberModel.DataBean> datas) {
        this.mContext = mContext;
        this.datas = datas;
    }

    @Override
    public int getCount() {
        if (datas != null) {
            // Row count is the item count divided by four, rounded up. For example, 9 items give
            // 9/4 = 2 plus 1 for the remainder, so 3 rows; 8 items give exactly 2; a null list
            // gives 0.
            if (datas.size() % 4 > 0) {
                return (datas.size() / 4) + 1;
            } else {
                return datas.size() / 4;
            }
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        // Returns the row index itself rather than a data item, since one row holds up to four
        // items.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.select_shopid_item, parent, false);
            holder.flowlayout_shopId = convertView.findViewById(R.id.flowlayout_shopId);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (datas != null) {
            // A recycled row still holds the labels of the row it last showed, so they must be
            // cleared before new ones are added.
            holder.flowlayout_shopId.removeAllViews();
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.leftMargin = (int) mContext.getResources().getDimension(R.dimen.scale_7_dp);
            params.rightMargin = (int) mContext.getResources().getDimension(R.dimen.scale_7_dp);
            params.topMargin = (int) mContext.getResources().getDimension(R.dimen.scale_5_dp);
            params.bottomMargin = (int) mContext.getResources().getDimension(R.dimen.scale_5_dp);

            LinearLayout.LayoutParams paramsNoSide = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            paramsNoSide.topMargin = (int) mContext.getResources().getDimension(R.dimen.scale_5_dp);
            paramsNoSide.bottomMargin = (int) mContext.getResources().getDimension(R.dimen.scale_5_dp);

            for (int i = 0; i < 4; i++) {
                // Flat index of slot i in this row. For example, row 2, slot 1 gives 2*4+1 = 9.
                // With 9 items, row 2 only fills slot 0 (index 8) before the break.
                final int truePosition = position * 4 + i;
                if (truePosition > datas.size() - 1) {
                    break;
                }
                // The label is inflated without a parent, so only the params passed to addView
                // below set its margins.
                View view = LayoutInflater.from(mContext).inflate(R.layout.gears_num_label_item, null);
                TextView tv = view.findViewById(R.id.txt_label);
                // The item's select flag drives the label's selected state, so the layout can
                // style chosen IDs differently.
                tv.setSelected(datas.get(truePosition).isSelect());
                tv.setText(datas.get(truePosition).getShopid());
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clicks are dropped until a listener is set. The listener receives the
                        // flat index, not the row position.
                        if (listener != null) {
                            listener.onShopIdClick(truePosition, v, datas.get(truePosition));
                        }
                    }
                });
                // Slots 0 and 3 get only top and bottom margins. Slots 1 and 2 also get left and
                // right margins, which spaces the middle labels from their neighbours.
                if (i <= 0 || i >= 3) {
                    holder.flowlayout_shopId.addView(view, paramsNoSide);
                } else {
                    holder.flowlayout_shopId.addView(view, params);
                }
            }
        }

        return convertView;
    }

    class ViewHolder {
        FlowLayout flowlayout_shopId;
    }

    /**
     * Null until setOnSelectShopIdListener is called, and read at click time, so setting it after
     * the rows are drawn still works.
     */
    private SelectShopIdListener listener;

    public void setOnSelectShopIdListener(SelectShopIdListener listener) {
        this.listener = listener;
    }

    public interface SelectShopIdListener {
        void onShopIdClick(int position, View v, GearsNumberModel.DataBean shopId);
    }
}
