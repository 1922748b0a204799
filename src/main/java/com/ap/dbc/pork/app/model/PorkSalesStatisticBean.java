/*
 * Sales statistics response: data holds one DataBean with the range totals as Strings and list,
 * the daily ListBean rows. The totals come with the response rather than being summed from list,
 * so they cover the whole range even when list holds only one page.
 */
package com.ap.dbc.pork.app.model;

import com.ap.dbc61.common.model.BaseModel;

import java.util.List;

/**
 * 猪肉销售统计。data holds the totals of the queried range and one page of daily rows.
 */
public class PorkSalesStatisticBean extends BaseModel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Range-wide figures arrive as Strings, so they display without any rounding here; adding
         * or comparing them needs parsing first.
         */
        private String totalTotal;
        private String totalTradeWeight;
        private String totalCount;
        private String totalAmount;
        private String totalCost;
        private List<ListBean> list;

        public String getTotalTotal() {
            return totalTotal;
        }

        public String getTotalTradeWeight() {
            return totalTradeWeight;
        }

        public String getTotalCount() {
            return totalCount;
        }

        public String getTotalAmount() {
            return totalAmount;
        }

        public String getTotalCost() {
            return totalCost;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {

            private String date;
            private String productName;
            private String total;
            /**
             * weight and count are numbers while the money fields are Strings, so only these two
             * can be summed without parsing.
             */
            private double weight;
            private int count;
            // 佣金
            private String cost;
            // 实收金额
            private String amount;
            /**
             * Comes from the server as a String; nothing here derives it from total and weight.
             */
            private String averagePrice;

            public String getDate() {
                return date;
            }

            public String getProductName() {
                return productName;
            }

            public String getTotal() {
                return total;
            }

            public double getWeight() {
                return weight;
            }

            public int getCount() {
                return count;
            }

            public String getCost() {
                return cost;
            }

            public String getAmount() {
                return amount;
            }

            public String getAveragePrice() {
                return averagePrice;
            }
        }
    }
}
