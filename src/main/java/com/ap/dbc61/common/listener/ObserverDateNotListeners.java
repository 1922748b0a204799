/*
 * Single-method callback that receives a DbcMessage when an event is delivered.
 */
package com.ap.dbc61.common.listener;

import com.ap.dbc61.common.model.DbcMessage;

/**
 * 通知事件
 */
public interface ObserverDateNotListeners {

    void getNotListeners(DbcMessage model);

}
