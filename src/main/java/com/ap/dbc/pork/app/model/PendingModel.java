/*
 * Response model for orders awaiting settlement: data is a list of date groups. Each DataBean
 * holds its group's timeStr and the ListBean orders of that date. ListBean adds select, a flag
 * only the client sets, so a screen can tick orders in several groups and collect the chosen ones
 * by walking every group's list.
 */
package com.ap.dbc.pork.app.model;

import com.ap.dbc61.common.model.BaseModel;

import java.util.List;

/**
 * 待结算订单，按日期分组。Each group's list must not be null.
 */
public class PendingModel extends BaseModel {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        // 分组日期
        private String timeStr;
        /**
         * Iterated directly by code that walks the groups, so a date with no orders should arrive
         * as an empty list.
         */
        private List<ListBean> list;

        public String getTimeStr() {
            return timeStr;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {

            private String orderInfoId;
            private String orderInfoNo;
            private String name;
            private String productName;
            private double weight;
            private int count;
            // 订单金额
            private double total;
            // 服务费
            private double bargainortradefee;
            /**
             * Each order carries its own timeStr, separate from the group's value.
             */
            private String timeStr;
            private String orderTime;
            /**
             * Client-side checkbox state; the server does not send it, so it starts false.
             */
            private boolean select;

            public String getOrderInfoId() {
                return orderInfoId;
            }

            public String getOrderInfoNo() {
                return orderInfoNo;
            }

            public String getName() {
                return name;
            }

            public String getProductName() {
                return productName;
            }

            public double getWeight() {
                return weight;
            }

            public int getCount() {
                return count;
            }

            public double getTotal() {
                return total;
            }

            public double getBargainortradefee() {
                return bargainortradefee;
            }

            public String getTimeStr() {
                return timeStr;
            }

            public String getOrderTime() {
                return orderTime;
            }

            public boolean isSelect() {
                return select;
            }

            /**
             * Changes local state only; a fresh response builds new objects, so ticks start false
             * again after a reload.
             */
            public void setSelect(boolean select) {
                this.select = select;
            }
        }
    }
}
