/*
 * Keeps a map from a string code to at most one DateWatcher and forwards a MessageModel to the
 * watcher of the given code. Callers reach the shared instance through getConcreteWatched, which
 * creates it on first use.
 */
package com.ap.dbc61.common.manager;

import com.ap.dbc61.common.listener.DateWatched;
import com.ap.dbc61.common.listener.DateWatcher;
import com.ap.dbc61.common.model.MessageModel;

import java.util.HashMap;
import java.util.Map;

public class ConcreteWatched implements DateWatched {

    private static ConcreteWatched concreteWatched;

    public static ConcreteWatched getConcreteWatched() {
        if (concreteWatched == null) {
            concreteWatched = new ConcreteWatched();
        }
        return concreteWatched;
    }

    //定义存放观察者的集合
    private Map<String, DateWatcher> watcherMap = new HashMap<>();


    //注册观察者
    @Override
    public void addWatcher(String code, DateWatcher watcher) {
        // Registering under a code that is already taken replaces the earlier watcher.
        watcherMap.put(code, watcher);
    }

    @Override
    public void removeWatcher(String code) {
        watcherMap.remove(code);
    }

    //通知观察者更新数据
    @Override
    public void notifyWatchers(String code, MessageModel messageModel) {
        // A code with no watcher sends nothing.
        if (watcherMap.get(code) != null) {
            watcherMap.get(code).updateData(messageModel);
        }

    }


}
