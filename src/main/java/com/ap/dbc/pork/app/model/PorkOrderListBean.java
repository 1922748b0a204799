/*
 * Response for the pork order list: data carries one DataBean per order, and assist sits beside
 * the list rather than inside it. Each row keeps only what a list item shows: buyer, product,
 * time, piece count and total.
 */
package com.ap.dbc.pork.app.model;

import com.ap.dbc61.common.model.BaseModel;

import java.util.List;

/**
 * 猪肉交易订单列表。assist is the number of orders awaiting fulfilment, shown on the first tab.
 */
public class PorkOrderListBean extends BaseModel {

    private int assist;
    private List<DataBean> data;

    public int getAssist() {
        return assist;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String orderInfoId;
        private String name;
        private String productName;
        private String orderTime;
        private int count;
        /**
         * A String here while count is an int, so the total is shown exactly as received, with no
         * number parsing.
         */
        private String total;

        public String getOrderInfoId() {
            return orderInfoId;
        }

        public String getName() {
            return name;
        }

        public String getProductName() {
            return productName;
        }

        public String getOrderTime() {
            return orderTime;
        }

        public int getCount() {
            return count;
        }

        public String getTotal() {
            return total;
        }
    }
}
