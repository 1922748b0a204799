package com.ap.dbc.pork.app.model;

import com.ap.dbc61.common.model.BaseModel;

import java.io.Serializable;
import java.util.List;

/**
 * Response wrapper for the buyer lists (common customers and customer search). data stays null
 * when the response carries no list.
 */
public class SelectPorkBuyerBean extends BaseModel implements Serializable {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One buyer. Serializable because the chosen buyer goes back to the caller as an intent extra.
     * customerid and vendeeoid are the same keys PorkBean carries for the buyer of a piece.
     */
    public static class DataBean implements Serializable {

        private String customerid;
        private String vendeeoid;
        private String customername;
        private String mobile;
        private String picname;

        public String getCustomerid() {
            return customerid;
        }

        public String getVendeeoid() {
            return vendeeoid;
        }

        public String getCustomername() {
            return customername;
        }

        public String getMobile() {
            return mobile;
        }

        public String getPicname() {
            return picname;
        }
    }
}
