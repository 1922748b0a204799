/*
 * Wraps a data list for RecyclerView. Position 0 holds a blank header, list items sit at positions
 * 1 to size, and a loading footer sits at size+1, so the row count is the list size plus two.
 * Subclasses supply the content holder. The base binding only pushes the stored loading state into
 * the footer. updateLoadingState stores the new state and then refreshes only the footer row.
 */
package com.ap.dbc61.common.view.recyclerview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ap.dbc61.common.R;
import com.ap.dbc61.common.constants.ComConstant;
import com.ap.dbc61.common.listener.MyClickListener;
import com.ap.dbc61.common.listener.OnItemClickListener;

import java.util.List;

/**
 * RecyclerView.Adapter基类，处理头部空白布局和加载更多的尾部布局
 */
public abstract class AbstractProjectTagAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    // 最后一个item的状态
    private int mLoadingState;

    protected List<T> mDataList;

    protected Context mContext;

    protected OnItemClickListener<T> mListener;

    private LayoutInflater mInflater;

    private MyClickListener myClickListener;

    /**
     * -1 means no row is checked; the base class only stores this value and never reads it.
     */
    int mCheckedPos = -1;


    public AbstractProjectTagAdapter(Context context, List<T> dataList, MyClickListener myClickListener) {
        this.mContext = context;
        mDataList = dataList;

        this.mInflater = LayoutInflater.from(mContext);
        this.myClickListener = myClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        // Content rows are shifted by one, so item i of mDataList is at position i+1; with an
        // empty list the footer sits at position 1.
        if (position == 0) {
            // 头部的空白布局
            return ComConstant.ITEM_TYPE_HEADER;
        } else if (position == mDataList.size() + 1) {
            // 尾部
            return ComConstant.ITEM_TYPE_FOOTER;
        } else {
            return ComConstant.ITEM_TYPE_CONTENT;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == ComConstant.ITEM_TYPE_HEADER) {
            return new BlankHeaderViewHolder(mInflater.inflate(R.layout.item_blank_header, parent, false));
        } else if (viewType == ComConstant.ITEM_TYPE_CONTENT) {
            return getContentViewHolder(mInflater, parent);
        } else if (viewType == ComConstant.ITEM_TYPE_FOOTER) {
            return new LoadingFooterViewHolder(mInflater.inflate(R.layout.item_loading_footer, parent, false));
        }
        return null;
    }

    protected abstract RecyclerView.ViewHolder getContentViewHolder(LayoutInflater inflater, ViewGroup parent);

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Header and content holders get nothing from this method; only the footer is updated
        // here.
        if (holder instanceof LoadingFooterViewHolder) {
            ((LoadingFooterViewHolder) holder).updateLoadingState(mLoadingState);
        }
    }

    @Override
    public int getItemCount() {
        // One header plus one footer: a list of 3 items gives 5 rows, and an empty list still
        // gives 2.
        return mDataList.size() + 2;
    }

    public void updateLoadingState(int state) {
        this.mLoadingState = state;
        // The footer index matches getItemViewType, so only that row is rebound and
        // onBindViewHolder applies the new mLoadingState.
        notifyItemChanged(mDataList.size() + 1);
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        mListener = listener;
    }

    public void setCheckedPos(int pos){
        this.mCheckedPos = pos;
    }
}
