/*
 * Lists pork desks for selection, each row showing the desk id, weight and a selected mark. The
 * desk list is read by position, and each item's own select flag drives both the row's selected
 * state and its check icon. When a search key is set, the first match of it inside a desk id is
 * drawn in a highlight color. setSearchKey only stores the key, so rows change on the next bind,
 * such as after the caller notifies the adapter.
 */
package com.ap.dbc.pork.app.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ap.dbc.pork.app.R;
import com.ap.dbc.pork.app.model.PorkBean;

import java.util.List;

public class SelectPorkNumAdapter extends BaseAdapter {

    //上下文
    private final Context mContext;
    private final List<PorkBean.DataBean> mDataLsit;
    private final List<PorkBean.DataBean> mSelectDate;
    private final SelectPorkListener mListener;
    /**
     * Current search key; null or empty turns highlighting off.
     */
    private String Key;

    public SelectPorkNumAdapter(Context context, List<PorkBean.DataBean> selectDate, List<PorkBean.DataBean> dataBeanList, SelectPorkListener listener) {
        mContext = context;
        mDataLsit = dataBeanList;
        mSelectDate = selectDate;
        mListener = listener;
    }

    /**
     * Stores the key without refreshing; the caller has to trigger a redraw for rows to change.
     */
    public void setSearchKey(String key){
        Key = key;
    }
    @Override
    public int getCount() {
        return mDataLsit.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataLsit.get(position);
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
            convertView = View.inflate(mContext, R.layout.item_select_pork, null);
            hodel.layout_pork_select = convertView.findViewById(R.id.layout_pork_select);
            hodel.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
            hodel.tv_weight = (TextView) convertView.findViewById(R.id.tv_weight);
            hodel.iv_record_item_select = (ImageView) convertView.findViewById(R.id.iv_record_item_select);
            convertView.setTag(hodel);
        } else {
            hodel = (ViewHodel) convertView.getTag();
        }
        PorkBean.DataBean dataBean = mDataLsit.get(position);

        if (!TextUtils.isEmpty(dataBean.getDeskid())){
            // highlight the part of the desk id that matches the search key
            if (!TextUtils.isEmpty(Key) && dataBean.getDeskid().contains(Key)){
                String deskId = dataBean.getDeskid();
                // Only the first occurrence is colored: desk id "A1203" with key "20" gives i 2
                // and j 4, so "20" is highlighted.
                int i = deskId.indexOf(Key);
                int j = i + Key.length();
                SpannableStringBuilder style = new SpannableStringBuilder(deskId);
                style.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.text_color_f08300)),i ,j,Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                hodel.tv_num.setText(style);
            }else {
                // Without a match, the whole id is shown in the default row color.
                hodel.tv_num.setTextColor(mContext.getResources().getColor(R.color.circle_content_bg));
                hodel.tv_num.setText(dataBean.getDeskid());
            }
        }else {
            hodel.tv_num.setText("");
        }
        if (!TextUtils.isEmpty(dataBean.getDeskweight() + "")){
            // The weight is joined directly with "kg", with no space.
            hodel.tv_weight.setText(dataBean.getDeskweight() + "kg");
        }else {
            hodel.tv_weight.setText("");
        }
        // Both branches set the selected state and the icon, so a recycled row never keeps another
        // desk's mark.
        if (dataBean.isSelect()) {
            hodel.layout_pork_select.setSelected(true);
            hodel.iv_record_item_select.setVisibility(View.VISIBLE);
        } else {
            hodel.layout_pork_select.setSelected(false);
            hodel.iv_record_item_select.setVisibility(View.GONE);
        }
        return convertView;
    }

    class ViewHodel{
        View layout_pork_select;
        TextView tv_num;
        TextView tv_weight;
        ImageView iv_record_item_select;
    }

    public interface SelectPorkListener{
        void selectPorkListener(int position);
    }
}
