/*
 * Callback that receives a MessageModel sent to the code it is registered under.
 */
package com.ap.dbc61.common.listener;

import com.ap.dbc61.common.model.MessageModel;

public interface DateWatcher {
    //刷新数据的方法
    public void updateData( MessageModel messageModel );
}
