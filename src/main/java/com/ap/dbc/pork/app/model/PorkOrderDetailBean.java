/*
 * Describes one order in detail. A single DataBean holds the order-level values such as numbers,
 * parties, market names, sums and fees, and a nested list holds one TallyDetailListBean per desk
 * line. Nearly every value is stored as a String, even money and weight, so any arithmetic on them
 * has to parse first and handle null for fields never set. The getters and setters only read and
 * write fields and compute nothing, so order totals are never checked against the line values.
 * Unlike the rows in PorkBean, neither nested type implements Serializable.
 */
package com.ap.dbc.pork.app.model;

import com.ap.dbc61.common.model.BaseModel;

import java.util.List;

public class PorkOrderDetailBean extends BaseModel {

    /**
     * A single order object, not a list; stays null until setData is called, so callers reading
     * fields through getData must check it first.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Each field defaults to null except count, which defaults to 0, so an unset count cannot be
     * told apart from a real zero by its value alone.
     */
    public static class DataBean {

        private String traceCode;
        private String orderNo;
        /**
         * Order-level total, kept apart from the totalPrice field on each tally line; setting one
         * never updates the other, so the two can disagree.
         */
        private String totalPrice;
        private String supplier;
        private String fee;
        /**
         * Starts with two capital letters, so under the JavaBeans decapitalize rule the accessors
         * getQRCodeUrlString and setQRCodeUrlString map to a property still named QRCodeUrlString
         * rather than qRCodeUrlString.
         */
        private String QRCodeUrlString;
        private String orderStatus;
        private String tradeno;
        private String amount;
        private String name;
        private String phone;
        /**
         * Kept as a String with no date parsing or validation, so it holds whatever text was set;
         * sorting orders by this field as a String compares text, not time.
         */
        private String createTime;
        private String address;
        private String weight;
        private String vendeetradefee;
        private String bargainorname;
        private String marketName;
        private String productName;
        private String sumweight;
        private String operator;
        private int count;
        private String sumbandagefee;
        private String underwriter;
        private String quarantineno;
        private String sumdeskcount;
        private String realpaytradesum;
        /**
         * Held apart from marketName; setting marketName does not fill these two, so each must be
         * set on its own.
         */
        private String printMarketName;
        private String subPrintMarketName;
        /**
         * Null until set; getTallyDetailList returns this same list reference, so a caller that
         * changes it changes this order's lines.
         */
        private List<TallyDetailListBean> tallyDetailList;

        public String getPrintMarketName() {
            return printMarketName;
        }

        public void setPrintMarketName(String printMarketName) {
            this.printMarketName = printMarketName;
        }

        public String getSubPrintMarketName() {
            return subPrintMarketName;
        }

        public void setSubPrintMarketName(String subPrintMarketName) {
            this.subPrintMarketName = subPrintMarketName;
        }

        public String getSumbandagefee() {
            return sumbandagefee;
        }

        public void setSumbandagefee(String sumbandagefee) {
            this.sumbandagefee = sumbandagefee;
        }

        public String getRealpaytradesum() {
            return realpaytradesum;
        }

        public void setRealpaytradesum(String realpaytradesum) {
            this.realpaytradesum = realpaytradesum;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getSumweight() {
            return sumweight;
        }

        public void setSumweight(String sumweight) {
            this.sumweight = sumweight;
        }

        public String getVendeetradefee() {
            return vendeetradefee;
        }

        public void setVendeetradefee(String vendeetradefee) {
            this.vendeetradefee = vendeetradefee;
        }

        public String getQuarantineno() {
            return quarantineno;
        }

        public void setQuarantineno(String quarantineno) {
            this.quarantineno = quarantineno;
        }

        public String getOperator() {
            return operator;
        }

        public void setOperator(String operator) {
            this.operator = operator;
        }

        public String getSumdeskcount() {
            return sumdeskcount;
        }

        public void setSumdeskcount(String sumdeskcount) {
            this.sumdeskcount = sumdeskcount;
        }

        public String getBargainorname() {
            return bargainorname;
        }

        public void setBargainorname(String bargainorname) {
            this.bargainorname = bargainorname;
        }

        public String getTradeno() {
            return tradeno;
        }

        public void setTradeno(String tradeno) {
            this.tradeno = tradeno;
        }

        public String getOrderStatus() {
            return orderStatus;
        }

        public void setOrderStatus(String orderStatus) {
            this.orderStatus = orderStatus;
        }

        public String getQRCodeUrlString() {
            return QRCodeUrlString;
        }

        public void setQRCodeUrlString(String QRCodeUrlString) {
            this.QRCodeUrlString = QRCodeUrlString;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getMarketName() {
            return marketName;
        }

        public void setMarketName(String marketName) {
            this.marketName = marketName;
        }

        public String getTraceCode() {
            return traceCode;
        }

        public void setTraceCode(String traceCode) {
            this.traceCode = traceCode;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public String getTotalPrice() {
            return totalPrice;
        }

        public void setTotalPrice(String totalPrice) {
            this.totalPrice = totalPrice;
        }

        public String getSupplier() {
            return supplier;
        }

        public void setSupplier(String supplier) {
            this.supplier = supplier;
        }

        public String getFee() {
            return fee;
        }

        public void setFee(String fee) {
            this.fee = fee;
        }

        /**
         * Returns the int primitive, so never null, unlike the String getters in this class.
         */
        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public String getWeight() {
            return weight;
        }

        public void setWeight(String weight) {
            this.weight = weight;
        }

        public String getUnderwriter() {
            return underwriter;
        }

        public void setUnderwriter(String underwriter) {
            this.underwriter = underwriter;
        }

        public List<TallyDetailListBean> getTallyDetailList() {
            return tallyDetailList;
        }

        public void setTallyDetailList(List<TallyDetailListBean> tallyDetailList) {
            this.tallyDetailList = tallyDetailList;
        }

        /**
         * One desk line of the order; all six values are Strings, so summing trade money or
         * weights across lines means parsing each entry and handling nulls.
         */
        public static class TallyDetailListBean {

            /**
             * Named deskId here, with accessors getDeskId and setDeskId, while PorkBean rows use
             * deskid; matching the two by property name fails on letter case.
             */
            private String deskId;
            /**
             * A String here, whereas deskweight in PorkBean rows is a double, so moving a value
             * between the two types needs a parse or a format step.
             */
            private String deskWeight;
            private String tradeMoney;
            private String totalPrice;
            private String wasteWeight;
            private String tradeWeight;

            public String getTradeWeight() {
                return tradeWeight;
            }

            public void setTradeWeight(String tradeWeight) {
                this.tradeWeight = tradeWeight;
            }

            public String getWasteWeight() {
                return wasteWeight;
            }

            public void setWasteWeight(String wasteWeight) {
                this.wasteWeight = wasteWeight;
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

            public String getTotalPrice() {
                return totalPrice;
            }

            public void setTotalPrice(String totalPrice) {
                this.totalPrice = totalPrice;
            }
        }
    }
}
