/*
 * Renders goods records as cards in a list: record number, plate, date, region, place and a grid
 * of product breeds. Each card wires two buttons. One opens the certificate images when file names
 * exist. The other opens the slaughterhouse screen for the record's plant id. The breed grid is a
 * nested adapter that shows at most four breeds until the show-more link sets the record's
 * isShowMore flag; because that flag lives on the record, the expansion survives row recycling.
 * reporttype 1 selects quarantine labels and 片 counts; any other value selects origin labels and 件
 * counts.
 */
package com.ap.dbc.pork.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.ap.dbc.pork.app.R;
import com.ap.dbc.pork.app.model.BreedModel;
import com.ap.dbc.pork.app.model.GoodreportCertificationBean;
import com.ap.dbc.pork.app.model.GoodsRecord;
import com.ap.dbc.pork.app.ui.activity.OriginActivity;
import com.ap.dbc.pork.app.ui.activity.pigmeattradingmanage.SlaughterHouseInfoActivity;
import com.ap.dbc61.common.utils.StringUtils;
import com.ap.dbc61.common.utils.Utils;

import java.util.List;

public class GoodsRecordItemAdapter extends BaseAdapter {

    /**
     * 上下文
     */
    private Context mContext;

    /**
     * 数据
     */
    private List<GoodsRecord> datas;

    /**
     * The list is held by reference; a null list makes the adapter report no rows.
     */
    public GoodsRecordItemAdapter(Context mContext, List<GoodsRecord> datas) {
        this.mContext = mContext;
        this.datas = datas;
    }

    @Override
    public int getCount() {
        if (datas != null) {
            return datas.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if (datas != null) return datas.get(position);
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        if (convertView == null) {
            // Inflating against the parent with attachToRoot false keeps the item's layout params
            // without adding the view to the list twice.
            convertView = LayoutInflater.from(mContext)
                    .inflate(R.layout.item_goods_record, parent, false);
            holder = new ViewHolder();

            holder.tvRecordNum = (TextView) convertView.findViewById(R.id.goods_record_num_value);
            holder.tvShopid = (TextView) convertView.findViewById(R.id.tv_goods_record_shopid);
            holder.tvRecordDate = (TextView) convertView.findViewById(R.id.record_date);
            holder.tvBaseName = (TextView) convertView.findViewById(R.id.tv_goods_record_base_name);
            holder.tvProvidePic = (TextView) convertView.findViewById(R.id.provider_pic);
            holder.bt_look_base_info = (TextView) convertView.findViewById(R.id.bt_look_base_info);
            holder.breedGridView = (GridView) convertView.findViewById(R.id.record_item_grid_view);
            holder.tvShowMore = (TextView) convertView.findViewById(R.id.record_item_click_to_show_more);
            holder.tvBaseArea = (TextView) convertView.findViewById(R.id.tv_goods_record_base_area);

            convertView.setTag(holder);
        } else {

            holder = (ViewHolder) convertView.getTag();
        }

        // Every text field is set on every bind, using an empty string when the value is missing,
        // so a recycled card never shows the previous record's values.
        if (datas != null) {
            final GoodsRecord item = datas.get(position);
            if (item != null) {
                if (!TextUtils.isEmpty(item.egoodreportNo)) {
                    holder.tvRecordNum.setText(item.egoodreportNo);
                } else {
                    holder.tvRecordNum.setText("");
                }

                if (!TextUtils.isEmpty(item.carNum)) {
                    holder.tvShopid.setText(item.carNum);
                } else {
                    holder.tvShopid.setText("");
                }

                if (!TextUtils.isEmpty(item.purchaseDateStr)) {
                    holder.tvRecordDate.setText(item.purchaseDateStr);
                } else {
                    holder.tvRecordDate.setText("");
                }

                // Region text joins province, city and district with no separator and skips empty
                // parts; for example "Guangdong", "" and "Tianhe" give "GuangdongTianhe".
                StringBuffer address = new StringBuffer();
                if (!StringUtils.isEmpty(item.provincename)) {
                    address.append(item.provincename);
                }
                if (!StringUtils.isEmpty(item.cityname)) {
                    address.append(item.cityname);
                }
                if (!StringUtils.isEmpty(item.districtname)) {
                    address.append(item.districtname);
                }
                String addressStr = address.toString();
                if (!StringUtils.isEmpty(addressStr)) {
                    holder.tvBaseArea.setText(addressStr);
                } else {
                    holder.tvBaseArea.setText("");
                }

                if (!TextUtils.isEmpty(item.addr)) {
                    holder.tvBaseName.setText(item.addr);
                } else {
                    holder.tvBaseName.setText("");
                }

                // reporttype 1 gives the quarantine-certificate and slaughter-base labels; any
                // other value, 0 included, gives the origin-certificate and base-info labels.
                if (item.reporttype == 1) {
                    holder.tvProvidePic.setText("检疫证明");
                    holder.bt_look_base_info.setText("屠宰基地");
                } else {
                    holder.tvProvidePic.setText("产地证明");
                    holder.bt_look_base_info.setText("基地信息");
                }
                // Listeners are reattached on every bind and capture the final item, so a recycled
                // view acts on the record it currently shows.
                holder.tvProvidePic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes the file names and reporttype on; with no file names, only a
                        // toast is shown.
                        if (!StringUtils.isEmpty(item.fileNames)) {
                            Intent intent = new Intent(mContext, OriginActivity.class);
                            intent.putExtra("fileName", item.fileNames);
                            intent.putExtra("Reporttype", item.reporttype);
                            mContext.startActivity(intent);
                        } else {
                            Utils.showToast(mContext, mContext.getString(R.string.record_no_origin_certificate));
                        }

                    }
                });
                final GoodreportCertificationBean.DataBean data = new GoodreportCertificationBean.DataBean();
                data.setAddress(item.address);
                data.setPlacename(item.addr);
                data.setCompanyCode(item.companyCode);
                data.setCreditCode(item.creditCode);
                data.setName(item.name);
                data.setCategory(item.category);
                data.setBirthday(item.birthday);
                data.setType(item.type);
                data.setCityid(item.cityid);
                data.setCityname(item.cityname);
                data.setProvinceid(item.provinceid);
                data.setProvincename(item.provincename);
                data.setDistrictid(item.districtid);
                data.setDistrictname(item.districtname);
                data.setRepresentative(item.representative);
                data.setPhone(item.phone);
                // The button is hidden with INVISIBLE rather than GONE, so the row keeps its
                // space. It shows when either id is present, but the click passes only
                // meatPackingPlantId.
                if(TextUtils.isEmpty(item.certificationId) && TextUtils.isEmpty(item.meatPackingPlantId)){
                    holder.bt_look_base_info.setVisibility(View.INVISIBLE);
                }else{
                    holder.bt_look_base_info.setVisibility(View.VISIBLE);
                }
                holder.bt_look_base_info.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(mContext, SlaughterHouseInfoActivity.class);
                        intent.putExtra("PorkHouseId", item.meatPackingPlantId);
                        mContext.startActivity(intent);
                    }
                });

                if (item.productType != null && item.productType.size() > 0) {
                    holder.breedGridView.setVisibility(View.VISIBLE);
                    // A new grid adapter is built on each bind from the record's breeds and its
                    // current isShowMore value.
                    final BreedItemAdapter gridAdapter = new BreedItemAdapter(mContext, item.productType, item.isShowMore,item.reporttype);
                    holder.breedGridView.setAdapter(gridAdapter);

                    holder.tvShowMore.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The flag is stored on the record, then the outer list rebinds this
                            // card, which builds a grid adapter showing every breed and hides the
                            // link.
                            item.isShowMore = true;
                            notifyDataSetChanged();
                            gridAdapter.notifyDataSetChanged();
                        }
                    });
                    // Example: with 6 breeds and the card not expanded, the link shows and the
                    // grid has 4 cells; after a tap, or with 4 or fewer breeds, the link is hidden
                    // and every breed is shown.
                    if (!item.isShowMore && item.productType.size() > 4) {
                        holder.tvShowMore.setVisibility(View.VISIBLE);
                        gridAdapter.setShowMore(false);
                    } else {
                        holder.tvShowMore.setVisibility(View.GONE);
                        // Setting true also covers four or fewer breeds, where the cap would have
                        // no effect anyway.
                        gridAdapter.setShowMore(true);
                    }
                } else {
                    holder.breedGridView.setVisibility(View.GONE);
                    holder.tvShowMore.setVisibility(View.GONE);
                }
            }

        }

        return convertView;
    }


    // 持有子控件缓存类
    class ViewHolder {

        /**
         * ------- 卡片Top中的布局begin -------
         */

        // 记录编号
        public TextView tvRecordNum;
        // 记录 车牌号
        public TextView tvShopid;
        // 记录 日期
        public TextView tvRecordDate;
        // 记录 基地名称
        public TextView tvBaseName;
        // 记录 基地地区
        public TextView tvBaseArea;
        // 记录 查看产地证明
        public TextView tvProvidePic;
        //  查看基地信息
        public TextView bt_look_base_info;
        // 点击展示更多
        public TextView tvShowMore;
        // 品种
        public GridView breedGridView;
    }


    /**
     * Grid adapter for one record's breeds; isShowMore caps getCount at 4, so positions past 3 are
     * never requested while the grid is collapsed.
     */
    class BreedItemAdapter extends BaseAdapter {

        private Context mContext;
        private List<BreedModel> breeds;
        private boolean isShowMore;
        /**
         * Chooses the unit suffix for the piece count and matches the outer card's reporttype.
         */
        private final int reporttype;

        public BreedItemAdapter(Context mContext, List<BreedModel> breeds, boolean isShowMore, int reportType) {
            this.mContext = mContext;
            this.breeds = breeds;
            this.isShowMore = isShowMore;
            this.reporttype = reportType;
        }

        public void setShowMore(boolean show) {
            isShowMore = show;
        }

        @Override
        public int getCount() {
            if (breeds != null) {
                // 未展开且品种多于4个时只显示4个
                if(!isShowMore&&breeds.size()>4){
                    return 4;
                }

                return breeds.size();
            }
            return 0;
        }

        @Override
        public Object getItem(int position) {
            if (breeds != null) return breeds.get(position);
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            GridViewHolder holder;
            if (convertView == null) {
                // 初始化
                convertView = LayoutInflater.from(mContext)
                        .inflate(R.layout.goods_record_breed_item_layout, parent, false);
                holder = new GridViewHolder();
                holder.tvBreedName = (TextView) convertView.findViewById(R.id.goods_record_item_breed_name);
                holder.tvBreedCount = (TextView) convertView.findViewById(R.id.goods_record_item_breed_count);
                holder.goods_record_item_breed_num = (TextView) convertView.findViewById(R.id.goods_record_item_breed_num);
                convertView.setTag(holder);
            } else {
                holder = (GridViewHolder) convertView.getTag();
            }

            if (breeds != null) {
                BreedModel currentModel = breeds.get(position);
                holder.tvBreedName.setText(currentModel.name);
                // Quantity text and unit are joined with no space, e.g. qtyStr "12.5" and unit
                // "kg" give "12.5kg".
                holder.tvBreedCount.setText(currentModel.qtyStr + currentModel.unit);
                // A count of zero or below hides the count view but keeps its space; reporttype 1
                // labels the count 片 and any other value labels it 件, e.g. num 3 gives "3片".
                if(currentModel.num > 0 ){
                    holder.goods_record_item_breed_num.setVisibility(View.VISIBLE);
                    if(reporttype == 1){
                        holder.goods_record_item_breed_num.setText(currentModel.num + "片");
                    }else{
                        holder.goods_record_item_breed_num.setText(currentModel.num + "件");
                    }
                }else{
                    holder.goods_record_item_breed_num.setVisibility(View.INVISIBLE);
                }
            }

            return convertView;
        }
    }

    /**
     * Caches the three text views of one breed cell in the convertView tag.
     */
    class GridViewHolder {

        public TextView tvBreedName;

        public TextView tvBreedCount;
        public TextView goods_record_item_breed_num;
    }
}
