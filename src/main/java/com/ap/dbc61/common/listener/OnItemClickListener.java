/*
 * Generic callback that passes a selected value together with an integer click id.
 */
package com.ap.dbc61.common.listener;

public interface OnItemClickListener<T>{
    void onItemClicked(T selectParam, int clickId);
}
