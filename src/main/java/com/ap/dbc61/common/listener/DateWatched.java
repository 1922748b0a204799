/*
 * Contract for a registry that keeps watchers under string codes and sends a MessageModel to one
 * code.
 */
package com.ap.dbc61.common.listener;

import com.ap.dbc61.common.model.MessageModel;

public interface DateWatched {

    //注册观察者
    public void addWatcher(String code, DateWatcher watcher );

    //移除观察者
    public void removeWatcher(String code);

    //通知观察者更新数据
    public void notifyWatchers( String code,MessageModel messageModel );

}
