/*
 * Turns each custom push message into a DbcMessage and hands it to every listener registered when
 * the message arrives. The work happens inside onReceive, on the thread the system uses to deliver
 * broadcasts.
 */
package com.ap.dbc.pork.app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.ap.dbc61.common.listener.ObserverDateNotListeners;
import com.ap.dbc61.common.manager.SystemUpdateAllResultManager;
import com.ap.dbc61.common.model.DbcMessage;
import com.ap.dbc61.common.utils.GsonUtils;

import java.util.ArrayList;

/**
 * 推送自定义消息（JPushInterface.ACTION_MESSAGE_RECEIVED）：消息 JSON 转成 DbcMessage，交给每个已注册的界面（显示中的 CommonBaseActivity）
 */
public class PushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Parsed once, and the same DbcMessage object goes to every listener, so a listener that
        // changes it affects the ones after it.
        DbcMessage message = GsonUtils.fromJson(intent.getStringExtra(JPushInterface.EXTRA_MESSAGE), DbcMessage.class);
        // 复制一份再通知：界面处理消息时可能注册或注销
        for (ObserverDateNotListeners listener : new ArrayList<>(SystemUpdateAllResultManager.getDateNotListenerses())) {
            listener.getNotListeners(message);
        }
    }
}
