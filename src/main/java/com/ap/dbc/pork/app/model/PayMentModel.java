/*
 * Wraps a single payment result. It extends BaseModel with one DataBean, reached through getData
 * and setData, which keep the reference they are given without copying.
 */
package com.ap.dbc.pork.app.model;

import com.ap.dbc61.common.model.BaseModel;

public class PayMentModel extends BaseModel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * The ids and payflag are primitive ints and realpaytradesum is a double. Absent numbers
     * therefore read 0 or 0.0 instead of null, while serialno stays null when unset.
     */
    public static class DataBean {

        private int bargainorsettoid;
        private int customeroid;
        private double realpaytradesum;
        private int payflag;
        private String serialno;

        public int getBargainorsettoid() {
            return bargainorsettoid;
        }

        public void setBargainorsettoid(int bargainorsettoid) {
            this.bargainorsettoid = bargainorsettoid;
        }

        public int getCustomeroid() {
            return customeroid;
        }

        public void setCustomeroid(int customeroid) {
            this.customeroid = customeroid;
        }

        public double getRealpaytradesum() {
            return realpaytradesum;
        }

        public void setRealpaytradesum(double realpaytradesum) {
            this.realpaytradesum = realpaytradesum;
        }

        public int getPayflag() {
            return payflag;
        }

        public void setPayflag(int payflag) {
            this.payflag = payflag;
        }

        public String getSerialno() {
            return serialno;
        }

        public void setSerialno(String serialno) {
            this.serialno = serialno;
        }
    }
}
