/*
 * DateWatcher whose updateData has an empty body, so a notification sent to it has no effect.
 */
package com.ap.dbc61.common.manager;

import com.ap.dbc61.common.listener.DateWatcher;
import com.ap.dbc61.common.model.MessageModel;

public class ConcreteWatcher implements DateWatcher {
    @Override
    public void updateData(MessageModel messageModel) {
        //更新的操作，这里面要使用handler，保证刷新数据在主线程中
    }
}
