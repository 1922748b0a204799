package com.ap.dbc61.common.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ap.dbc61.common.view.imageview.CustomImageView;

/**
 * One row of a CommonAdapter: the inflated layout and the views found in it so far.
 */
public class CommonViewHolder {

    private final SparseArray<View> mViews = new SparseArray<>();
    private final View mContentView;

    private CommonViewHolder(Context context, ViewGroup parent, int layoutId) {
        mContentView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        mContentView.setTag(this);
    }

    /**
     * The holder of a recycled row, or a new row when there is none.
     */
    public static CommonViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
        if (convertView != null && convertView.getTag() instanceof CommonViewHolder) {
            return (CommonViewHolder) convertView.getTag();
        }
        return new CommonViewHolder(context, parent, layoutId);
    }

    public View getContentView() {
        return mContentView;
    }

    public View getViewById(int id) {
        View view = mViews.get(id);
        if (view == null) {
            view = mContentView.findViewById(id);
            mViews.put(id, view);
        }
        return view;
    }

    public void setTextForTextView(int id, String text) {
        ((TextView) getViewById(id)).setText(text);
    }

    public void setVisibility(int id, int visibility) {
        getViewById(id).setVisibility(visibility);
    }

    public void setOnClickListener(int id, View.OnClickListener listener) {
        getViewById(id).setOnClickListener(listener);
    }

    /**
     * Loads url into the image view; placeholder shows while it loads and when it fails or is
     * empty.
     */
    public void setCustomImageView(int id, String url, int placeholder) {
        ImageView imageView = (ImageView) getViewById(id);
        CustomImageView.glide(imageView).load(url).placeholder(placeholder).error(placeholder)
                .fallback(placeholder).into(imageView);
    }
}
