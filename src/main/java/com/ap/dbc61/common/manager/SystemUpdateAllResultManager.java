/*
 * Holds the ObserverDateNotListeners callbacks that other code registers and removes. The list is
 * static, so every instance shares it, and getSystemManager lazily creates one shared instance.
 */
package com.ap.dbc61.common.manager;

import com.ap.dbc61.common.listener.ObserverDateNotListeners;

import java.util.ArrayList;

public class SystemUpdateAllResultManager {
    /**
     * 通知所有模块数据是否完整
     */
    private static SystemUpdateAllResultManager systemManager;

    public static SystemUpdateAllResultManager getSystemManager() {
        if (systemManager == null) {
            systemManager = new SystemUpdateAllResultManager();
        }
        return systemManager;
    }

    private static ArrayList<ObserverDateNotListeners> dateNotListenerses = new ArrayList<ObserverDateNotListeners>();

    public final void registerServiceCallback(ObserverDateNotListeners notListeners) {
        if (!dateNotListenerses.contains(notListeners)) {
            // Insertion at index 0 puts the latest registration first; a listener equal to one
            // already present is skipped.
            dateNotListenerses.add(0, notListeners);
        }

    }


    public final void unregisterServiceCallback(ObserverDateNotListeners notListeners) {
        if (dateNotListenerses.contains(notListeners)) {
            dateNotListenerses.remove(notListeners);
        }

    }

    public static ArrayList<ObserverDateNotListeners> getDateNotListenerses() {
        return dateNotListenerses;
    }

    /**
     * Replaces the shared list for every caller, including later register and unregister calls.
     */
    public static void setDateNotListenerses(ArrayList<ObserverDateNotListeners> dateNotListenerses) {
        SystemUpdateAllResultManager.dateNotListenerses = dateNotListenerses;
    }
}
