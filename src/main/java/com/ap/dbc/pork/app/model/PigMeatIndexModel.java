/*
 * Home screen response: data is a single DataBean whose flags decide which entries the home screen
 * shows and what the badge on the tally entry reads. shopid names the account's shop.
 */
package com.ap.dbc.pork.app.model;

import com.ap.dbc61.common.model.BaseModel;

/**
 * 首页出货单数及商户认证状态，data 为单个对象
 */
public class PigMeatIndexModel extends BaseModel {

    /**
     * Holds one object rather than a list, and stays null when the response omits it.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * 需要出货的理货单数，显示在理货入口的角标上
         */
        private int needTallyCount;
        /**
         * 账户类型：1 隐藏报备和开单入口，2 理货入口打开成都版（今日/历史）
         */
        private int type;
        /**
         * 1 隐藏开单入口
         */
        private int autoType;
        /**
         * 1 审核中，2 已认证，其他 未认证
         */
        private int isAuth;
        /**
         * Sent as a String, unlike the int flags above.
         */
        private String shopid;

        public int getNeedTallyCount() {
            return needTallyCount;
        }

        public int getType() {
            return type;
        }

        public int getAutoType() {
            return autoType;
        }

        public int getIsAuth() {
            return isAuth;
        }

        public String getShopid() {
            return shopid;
        }
    }
}
