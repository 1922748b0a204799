/*
 * Generic item callback that passes the clicked view, its position, its data item and a member id.
 */
package com.ap.dbc61.common.listener;

import android.view.View;

public interface MyClickListener<T> {
    /**
     * 回调接口
     */
       void onItemClick(View view, int position, T data, int memberId);

       void onItemLongClick(View view, int position, T data, int memberId);
}
