package com.ap.dbc.pork.app.model;

import com.ap.dbc61.common.model.BaseModel;

import java.io.Serializable;
import java.util.List;

/**
 * Response wrapper for the parked (挂单) orders of the seller. data stays null when the response
 * carries no list.
 */
public class PigMeatRegisterModel extends BaseModel implements Serializable {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One parked order: its id, the buyer, when it was parked, the piece count and the total.
     */
    public static class DataBean implements Serializable {

        private String id;
        private String customername;
        private String createtime;
        private String sumdeskcount;
        private String totalprice;

        public String getId() {
            return id;
        }

        public String getCustomername() {
            return customername;
        }

        public String getCreatetime() {
            return createtime;
        }

        public String getSumdeskcount() {
            return sumdeskcount;
        }

        public String getTotalprice() {
            return totalprice;
        }
    }
}
