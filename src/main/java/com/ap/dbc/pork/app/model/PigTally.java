/*
 * Holds a list of tally entries under the BaseModel superclass. Each entry is a DataBean carrying
 * lot, product, report, traded, unsold and goods figures, plus a list of per-desk detail rows.
 * Counts, weights, states and the date are all Strings, so callers parse them or compare them as
 * text. The entry and detail beans implement Serializable on their own. Every getter returns the
 * stored reference without copying.
 */
package com.ap.dbc.pork.app.model;

import com.ap.dbc61.common.model.BaseModel;

import java.io.Serializable;
import java.util.List;

public class PigTally extends BaseModel {


    /**
     * data is null until setData runs, and the list passed in is stored as given.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * No figure here is derived from another. tradeCount, unsoldCount and egoodCount are each set
     * independently, and nothing checks that they add up.
     */
    public static class DataBean implements Serializable {

        private String tallyId;
        private String egoodreportId;
        private String egoodreportNo;
        /**
         * Weights and counts are Strings, so arithmetic on them needs a parse, and an absent value
         * is null, not zero.
         */
        private String tradeWeight;
        private String tradeCount;
        private String unsoldCount;
        private String unsoldWeight;


        /**
         * trallyState and checkstatus are two separate String states; neither is derived from the
         * other or from the detail rows.
         */
        private String trallyState;
        /**
         * date is kept as text. Sorting entries by it is string ordering, which matches
         * chronological order only when every value shares one fixed-width format.
         */
        private String date;
        private String lotNo;
        private String productName;
        private String productAreaName;
        private String checkstatus;
        private String egoodWeight;
        private String egoodCount;
        /**
         * tallyDetailList is null when no rows were set, so check it before iterating.
         */
        private List<TallyDetailListBean> tallyDetailList;

        public String getUnsoldWeight() {
            return unsoldWeight;
        }

        public void setUnsoldWeight(String unsoldWeight) {
            this.unsoldWeight = unsoldWeight;
        }

        public String getUnsoldCount() {
            return unsoldCount;
        }

        public void setUnsoldCount(String unsoldCount) {
            this.unsoldCount = unsoldCount;
        }

        public String getTallyId() {
            return tallyId;
        }

        public void setTallyId(String tallyId) {
            this.tallyId = tallyId;
        }

        public String getEgoodreportId() {
            return egoodreportId;
        }

        public void setEgoodreportId(String egoodreportId) {
            this.egoodreportId = egoodreportId;
        }

        public String getEgoodreportNo() {
            return egoodreportNo;
        }

        public void setEgoodreportNo(String egoodreportNo) {
            this.egoodreportNo = egoodreportNo;
        }

        public String getEgoodWeight() {
            return egoodWeight;
        }

        public void setEgoodWeight(String egoodWeight) {
            this.egoodWeight = egoodWeight;
        }

        public String getEgoodCount() {
            return egoodCount;
        }

        public void setEgoodCount(String egoodCount) {
            this.egoodCount = egoodCount;
        }


        public List<TallyDetailListBean> getTallyDetailList() {
            return tallyDetailList;
        }

        public void setTallyDetailList(List<TallyDetailListBean> tallyDetailList) {
            this.tallyDetailList = tallyDetailList;
        }
        public String getCheckstatus() {
            return checkstatus;
        }

        public void setCheckstatus(String checkstatus) {
            this.checkstatus = checkstatus;
        }


        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getLotNo() {
            return lotNo;
        }

        public void setLotNo(String lotNo) {
            this.lotNo = lotNo;
        }

        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public String getProductAreaName() {
            return productAreaName;
        }

        public void setProductAreaName(String productAreaName) {
            this.productAreaName = productAreaName;
        }

        public String getTradeWeight() {
            return tradeWeight;
        }

        public void setTradeWeight(String tradeWeight) {
            this.tradeWeight = tradeWeight;
        }

        public String getTradeCount() {
            return tradeCount;
        }

        public void setTradeCount(String tradeCount) {
            this.tradeCount = tradeCount;
        }

        public String getTrallyState() {
            return trallyState;
        }

        public void setTrallyState(String trallyState) {
            this.trallyState = trallyState;
        }


        /**
         * One desk row of a tally entry. It holds no reference back to its entry's tallyId, so a
         * row is tied to its entry only by sitting in that entry's tallyDetailList.
         */
        public static class TallyDetailListBean implements Serializable {

            private String deskId;
            private String deskWeight;
            /**
             * tradeMoney is a String like the other amounts in this file, so totals across rows
             * need each value parsed first.
             */
            private String tradeMoney;
            /**
             * sellState is a per-row String, independent of the entry-level trallyState.
             */
            private String sellState;

            public String getSellState() {
                return sellState;
            }

            public void setSellState(String sellState) {
                this.sellState = sellState;
            }

            public String getDeskId() {
                return deskId;
            }

            public void setDeskId(String deskId) {
                this.deskId = deskId;
            }

            public String getDeskWeight() {
                return deskWeight;
            }

            public void setDeskWeight(String deskWeight) {
                this.deskWeight = deskWeight;
            }

            public String getTradeMoney() {
                return tradeMoney;
            }

            public void setTradeMoney(String tradeMoney) {
                this.tradeMoney = tradeMoney;
            }
        }
    }
}
