/*
 * Carries a list of cart rows under the BaseModel superclass. Each row is a DataBean with desk,
 * product, goods, order, fee, weight and money values. Nearly every value is kept as a String, so
 * any sum or comparison needs the caller to parse it; only summoney and realpaytradesum are
 * doubles. The model and each row implement Serializable, and getData returns the stored list
 * itself, so edits made by a caller change the model.
 */
package com.ap.dbc.pork.app.model;

import com.ap.dbc61.common.model.BaseModel;

import java.io.Serializable;
import java.util.List;

public class PigMeatShoppingCarModel extends BaseModel implements Serializable{


    /**
     * data stays null until setData is called, so a caller must null-check it before iterating.
     * setData keeps the passed list, not a copy.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Every field is an independent value set from outside; no accessor derives, validates or
     * rounds anything.
     */
    public static class DataBean implements Serializable{

        private String id;
        /**
         * deskid and deskidFull are two separate strings, and nothing here keeps them consistent
         * with each other.
         */
        private String deskid;
        private String deskidFull;
        private String productoid;
        /**
         * price, trademoney, everyDiskMoney and the two fee fields are Strings. Parsing an unset
         * one means parsing null, which the Java parse methods reject with an exception.
         */
        private String price;
        private String trademoney;
        private String everyDiskMoney;
        private String vendeetradefeescale;
        private String vendeetradefee;
        private String quarantineno;
        private String vehicledesc;
        private String operatoroid;
        private String teamoid;
        private String tradetime;
        /**
         * deskstatus and sellstatus are compared as text, so "1" and "01" would count as different
         * values.
         */
        private String deskstatus;
        private String sellstatus;
        private String difftime;
        private String tallyoid;
        private String productareaoid;
        private String goodsId;
        private String goodsName;
        private String productname;
        /**
         * The three weights are Strings as well. A numeric total across rows needs each one
         * parsed, with null and empty values handled first.
         */
        private String tradeweight;
        private String deskweight;
        private String wasteweight;
        /**
         * orderId and orderDescs are plain Strings that no accessor checks against each other.
         */
        private String orderId;
        private String orderDescs;

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public String getOrderDescs() {
            return orderDescs;
        }

        public void setOrderDescs(String orderDescs) {
            this.orderDescs = orderDescs;
        }

        public String getWasteweight() {
            return wasteweight;
        }

        public void setWasteweight(String wasteweight) {
            this.wasteweight = wasteweight;
        }

        public String getDeskweight() {
            return deskweight;
        }

        public void setDeskweight(String deskweight) {
            this.deskweight = deskweight;
        }

        public String getTradeweight() {
            return tradeweight;
        }

        public void setTradeweight(String tradeweight) {
            this.tradeweight = tradeweight;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getDeskid() {
            return deskid;
        }

        public void setDeskid(String deskid) {
            this.deskid = deskid;
        }

        public String getDeskidFull() {
            return deskidFull;
        }

        public void setDeskidFull(String deskidFull) {
            this.deskidFull = deskidFull;
        }

        public String getProductoid() {
            return productoid;
        }

        public void setProductoid(String productoid) {
            this.productoid = productoid;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getTrademoney() {
            return trademoney;
        }

        public void setTrademoney(String trademoney) {
            this.trademoney = trademoney;
        }

        public String getEveryDiskMoney() {
            return everyDiskMoney;
        }

        public void setEveryDiskMoney(String everyDiskMoney) {
            this.everyDiskMoney = everyDiskMoney;
        }

        /**
         * realEveryDiskMoney is separate from everyDiskMoney. Its field is declared below these
         * accessors, which Java allows because field order within a class does not affect access
         * from methods.
         */
        public String getRealEveryDiskMoney() {
            return realEveryDiskMoney;
        }

        public void setRealEveryDiskMoney(String realEveryDiskMoney) {
            this.realEveryDiskMoney = realEveryDiskMoney;
        }

        private String realEveryDiskMoney;

        public String getVendeetradefeescale() {
            return vendeetradefeescale;
        }

        public void setVendeetradefeescale(String vendeetradefeescale) {
            this.vendeetradefeescale = vendeetradefeescale;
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

        public String getVehicledesc() {
            return vehicledesc;
        }

        public void setVehicledesc(String vehicledesc) {
            this.vehicledesc = vehicledesc;
        }

        public String getOperatoroid() {
            return operatoroid;
        }

        public void setOperatoroid(String operatoroid) {
            this.operatoroid = operatoroid;
        }

        public String getTeamoid() {
            return teamoid;
        }

        public void setTeamoid(String teamoid) {
            this.teamoid = teamoid;
        }

        public String getTradetime() {
            return tradetime;
        }

        public void setTradetime(String tradetime) {
            this.tradetime = tradetime;
        }

        public String getDeskstatus() {
            return deskstatus;
        }

        public void setDeskstatus(String deskstatus) {
            this.deskstatus = deskstatus;
        }

        public String getSellstatus() {
            return sellstatus;
        }

        public void setSellstatus(String sellstatus) {
            this.sellstatus = sellstatus;
        }

        public String getDifftime() {
            return difftime;
        }

        public void setDifftime(String difftime) {
            this.difftime = difftime;
        }

        public String getTallyoid() {
            return tallyoid;
        }

        public void setTallyoid(String tallyoid) {
            this.tallyoid = tallyoid;
        }

        public String getProductareaoid() {
            return productareaoid;
        }

        public void setProductareaoid(String productareaoid) {
            this.productareaoid = productareaoid;
        }

        public String getGoodsId() {
            return goodsId;
        }

        public void setGoodsId(String goodsId) {
            this.goodsId = goodsId;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public String getProductname() {
            return productname;
        }

        public void setProductname(String productname) {
            this.productname = productname;
        }


        /**
         * zhaDaiMoney is another String amount, declared below its accessors like the later
         * fields.
         */
        public String getZhaDaiMoney() {
            return zhaDaiMoney;
        }

        public void setZhaDaiMoney(String zhaDaiMoney) {
            this.zhaDaiMoney = zhaDaiMoney;
        }

        private String zhaDaiMoney;

        /**
         * serialno is kept per row as a String and is not checked for uniqueness across the list.
         */
        public String getSerialno() {
            return serialno;
        }

        public void setSerialno(String serialno) {
            this.serialno = serialno;
        }

        private String serialno;

        /**
         * Unlike the String amounts, summoney and realpaytradesum read 0.0 when never set, so an
         * absent sum cannot be told apart from a zero sum.
         */
        public double getSummoney() {
            return summoney;
        }

        public void setSummoney(double summoney) {
            this.summoney = summoney;
        }

        private double summoney;

        /**
         * realpaytradesum is a double set independently of summoney; no code here relates the two.
         */
        public double getRealpaytradesum() {
            return realpaytradesum;
        }

        public void setRealpaytradesum(double realpaytradesum) {
            this.realpaytradesum = realpaytradesum;
        }

        private double realpaytradesum;

        /**
         * sumdeskcount is a String, unlike the double sums beside it, so using it as a number
         * needs a parse.
         */
        public String getSumdeskcount() {
            return sumdeskcount;
        }

        public void setSumdeskcount(String sumdeskcount) {
            this.sumdeskcount = sumdeskcount;
        }

        private String sumdeskcount;
    }
}
