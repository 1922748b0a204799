/*
 * Response model for settlement history: BaseModel status fields plus data, a list of DataBean
 * rows. Each row joins one settlement with the order it covers, so the same row type serves both
 * the settlement list and its related-order list. Because equal timeStr values arrive next to each
 * other, a list screen can start a new date header wherever a row's timeStr differs from the
 * previous row's.
 */
package com.ap.dbc.pork.app.model;

import com.ap.dbc61.common.model.BaseModel;

import java.io.Serializable;
import java.util.List;

/**
 * 结算记录，也用于结算记录关联的订单。One page of rows, sorted so equal timeStr values are adjacent.
 */
public class LiquidationHistoryModel extends BaseModel {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Passed whole as the "orderDetail" extra, hence Serializable.
     */
    public static class DataBean implements Serializable {

        /**
         * Kept as a String because the related-order screen reads it back with getStringExtra.
         */
        private String bargainorsettoid;
        // 分组日期
        private String timeStr;
        private String name;
        private String productName;
        private String orderInfoId;
        private String orderInfoNo;
        /**
         * When the order was placed, as opposed to date below, which is when it was settled.
         */
        private String orderTime;
        // 结算时间
        private String date;
        // 非0为已撤销
        private int rollbacked;
        // 0 处理中, 1 已完成
        private int payflag;
        /**
         * The order amount, held as a double like factmoney and the fee; format it before display,
         * because a double such as 12.5 prints as "12.5" rather than "12.50".
         */
        private double total;
        // 实付金额
        private double factmoney;
        // 服务费
        private double bargainortradefee;
        private double weight;
        private int count;

        public String getBargainorsettoid() {
            return bargainorsettoid;
        }

        public String getTimeStr() {
            return timeStr;
        }

        public String getName() {
            return name;
        }

        public String getProductName() {
            return productName;
        }

        public String getOrderInfoId() {
            return orderInfoId;
        }

        public String getOrderInfoNo() {
            return orderInfoNo;
        }

        public String getOrderTime() {
            return orderTime;
        }

        public String getDate() {
            return date;
        }

        /**
         * Any non-zero value marks the row as undone, so compare against 0 rather than against one
         * specific code.
         */
        public int getRollbacked() {
            return rollbacked;
        }

        /**
         * Only 0 and 1 have a meaning given here; any other value falls outside both states.
         */
        public int getPayflag() {
            return payflag;
        }

        public double getTotal() {
            return total;
        }

        public double getFactmoney() {
            return factmoney;
        }

        public double getBargainortradefee() {
            return bargainortradefee;
        }

        public double getWeight() {
            return weight;
        }

        public int getCount() {
            return count;
        }
    }
}
