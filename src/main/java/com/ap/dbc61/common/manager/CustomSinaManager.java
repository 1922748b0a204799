/*
 * Lazily created singleton with no other members; getInstance is synchronized, so concurrent first
 * calls still produce one instance.
 */
package com.ap.dbc61.common.manager;

/**
 * 自定义新浪分享
 */

public class CustomSinaManager {

    public static synchronized CustomSinaManager getInstance() {
        if (instance == null) {
            instance = new CustomSinaManager();
        }
        return instance;
    }

    private CustomSinaManager() {
    }

    private static CustomSinaManager instance;
}
