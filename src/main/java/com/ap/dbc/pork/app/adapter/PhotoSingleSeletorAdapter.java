/*
 * Backs a photo-picking grid whose cells show the chosen pictures followed by one extra add tile
 * at the end. The caller's UpImage list drives every cell, and a parallel list of path strings is
 * kept in step with it by index. Each picture cell carries a delete icon. Tapping it removes the
 * entry from both lists, refreshes the grid and then reports the removed index to the caller's
 * click listener. The add tile is hidden once five pictures are shown.
 */
package com.ap.dbc.pork.app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ap.dbc.pork.app.R;
import com.ap.dbc.pork.app.model.UpImage;
import com.ap.dbc61.common.listener.MyClickListener;
import com.ap.dbc61.common.view.imageview.CustomImageView;

import java.util.ArrayList;

/**
 * 上传图片的Adapter
 */
public class PhotoSingleSeletorAdapter extends BaseAdapter {

    private Context mContext;

    private LayoutInflater inflater;

    /**
     * Caller-owned list that the adapter edits in place on delete, so the caller sees the removal
     * too.
     */
    private ArrayList<UpImage> mSelectPath;

    /**
     * Caller-owned path list matched to mSelectPath by index; a delete trims it only when it holds
     * entries.
     */
    private ArrayList<String> tempPath;

    private MyClickListener myClickListener;

    /**
     * 图片数据源的变动，影响GradView中图片的展示
     */
    public PhotoSingleSeletorAdapter(Context context, ArrayList<String> data, ArrayList<UpImage> ipmImages,
                                     MyClickListener myClickListener) {
        mContext = context;
        mSelectPath = ipmImages;
        tempPath = data;
        inflater = LayoutInflater.from(context);
        this.myClickListener = myClickListener;
    }

    @Override
    public int getCount() {
        // One cell more than the pictures, for the add tile; with three pictures the count is 4
        // and position 3 is the add tile.
        return mSelectPath.size() + 1;
    }

    @Override
    public UpImage getItem(int i) {
        return mSelectPath.get(i);
    }

    @Override
    public long getItemId(int id) {
        return id;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        ViewHolder holder;
        if (v == null) {
            v = inflater.inflate(R.layout.back_up_item_grid_photo, parent, false);
            holder = new ViewHolder();
            holder.publishing_add_photo = v.findViewById(R.id.publishing_add_photo);
            holder.iv_del_icon = v.findViewById(R.id.iv_del_icon);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }

        // A reused cell may be the add tile hidden at five pictures, so each bind shows it again.
        holder.publishing_add_photo.setVisibility(View.VISIBLE);
        // A position equal to the list size is the trailing add tile, which never shows a delete
        // icon.
        if (position == mSelectPath.size()) {
            holder.publishing_add_photo.setGlideLoadSrcDrawable(R.mipmap.publish_add_photo_icon);
            holder.publishing_add_photo.setContentDescription(mContext.getString(R.string.icon_add));
            if (position == 5) {
                holder.publishing_add_photo.setVisibility(View.GONE);
            }
            holder.iv_del_icon.setVisibility(View.GONE);
        } else {
            holder.iv_del_icon.setVisibility(View.VISIBLE);
            // Picture cells clear the description a recycled add tile may still carry.
            holder.publishing_add_photo.setContentDescription(null);
            UpImage image = mSelectPath.get(position);
            // URLs starting with http go through the remote loader. Anything else, an empty value
            // included, is treated as a local path. Both are scaled to 256 by 256.
            if (!TextUtils.isEmpty(image.getImageUrl()) && (image.getImageUrl().startsWith("http") || image.getImageUrl().startsWith("https://"))) {
                holder.publishing_add_photo.setImageUrl(image.getImageUrl(), 256, 256);
            } else {
                holder.publishing_add_photo.loadLocalImageWidthResize(image.getImageUrl(), 256, 256);
            }
        }
        //删除
        holder.iv_del_icon.setTag(position);
        // The position is stored on the icon as a tag and read back at click time, so a recycled
        // cell's listener acts on the row it was last bound to.
        holder.iv_del_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int index = (int) view.getTag();
                // Guards the add tile, whose tag equals the list size. Removal happens before the
                // callback, so the listener sees the shortened list; deleting index 1 of three
                // pictures leaves two and reports 1.
                if (index < mSelectPath.size()) {
                    if (tempPath.size() > 0) {
                        tempPath.remove(index);
                    }
                    mSelectPath.remove(index);
                    notifyDataSetChanged();
                    myClickListener.onItemClick(view, index, null, 0);
                }
            }
        });
        return v;
    }

    public class ViewHolder {
        public CustomImageView publishing_add_photo;
        public ImageView iv_del_icon;
    }
}
