/*
 * Carries a list of item rows, each linking a product, its price and price range, a customer, a
 * desk and a selection flag. Both types are plain holders whose getters and setters only read and
 * write fields, with no validation or derived values. PorkBean adds just the row list to what
 * BaseModel provides, and the rows implement Serializable on their own.
 */
package com.ap.dbc.pork.app.model;

import com.ap.dbc61.common.model.BaseModel;

import java.io.Serializable;
import java.util.List;

public class PorkBean extends BaseModel implements Serializable {
    /**
     * Null until setData is called; getData returns this same list reference, so a caller that
     * adds or removes rows changes this bean.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Needs its own Serializable because a static nested class does not inherit it from PorkBean;
     * without it, Java-serializing a PorkBean whose list holds rows would throw
     * NotSerializableException.
     */
    public static class DataBean implements Serializable {

        private String picname;
        /**
         * A double, while lowerprice and hightprice are Strings, so checking a price against that
         * range means parsing both bounds first.
         */
        private double price;
        private String vendeeoid;
        private String customername;
        private String mobile;
        private double summoney;
        private double deskweight;
        private String customerid;
        private String tallydetailoid;
        private String productoid;
        private String productname;
        private String lowerprice;
        private String hightprice;
        /**
         * Defaults to false; the accessors isSelect and setSelect make the bean property name
         * select, not isSelect.
         */
        private boolean isSelect;
        private String deskid;

        public String getPicname() {
            return picname;
        }

        public void setPicname(String picname) {
            this.picname = picname;
        }

        public double getPrice() {
            return price;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public String getVendeeoid() {
            return vendeeoid;
        }

        public void setVendeeoid(String vendeeoid) {
            this.vendeeoid = vendeeoid;
        }

        public String getCustomername() {
            return customername;
        }

        public void setCustomername(String customername) {
            this.customername = customername;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        /**
         * The accessor name differs from the field: code that goes through getters and setters
         * sees a property named countPrice, while the value is stored in summoney.
         */
        public double getCountPrice() {
            return summoney;
        }

        public void setCountPrice(double summoney) {
            this.summoney = summoney;
        }

        public double getDeskweight() {
            return deskweight;
        }

        public void setDeskweight(double deskweight) {
            this.deskweight = deskweight;
        }

        public String getCustomerid() {
            return customerid;
        }

        public void setCustomerid(String customerid) {
            this.customerid = customerid;
        }

        public String getTallydetailoid() {
            return tallydetailoid;
        }

        public void setTallydetailoid(String tallydetailoid) {
            this.tallydetailoid = tallydetailoid;
        }

        public String getProductoid() {
            return productoid;
        }

        public void setProductoid(String productoid) {
            this.productoid = productoid;
        }

        public String getProductname() {
            return productname;
        }

        public void setProductname(String productname) {
            this.productname = productname;
        }

        public String getLowerprice() {
            return lowerprice;
        }

        public void setLowerprice(String lowerprice) {
            this.lowerprice = lowerprice;
        }

        public String getHightprice() {
            return hightprice;
        }

        public void setHightprice(String hightprice) {
            this.hightprice = hightprice;
        }

        public boolean isSelect() {
            return isSelect;
        }

        public void setSelect(boolean select) {
            isSelect = select;
        }

        public String getDeskid() {
            return deskid;
        }

        public void setDeskid(String deskid) {
            this.deskid = deskid;
        }
    }
}
