package com.ap.dbc61.common.model;

import java.io.Serializable;
import java.util.Comparator;
import java.util.List;

/**
 * The stalls of a market. data stays null when the response carries no list.
 */
public class GearsNumberModel extends BaseModel {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One stall. id "0000" is the temporary stall. An instance also serves as the comparator that
     * orders stalls by their shopid label, e.g. "A01" before "A02" before "B01"; a missing label
     * goes last.
     */
    public static class DataBean implements Serializable, Comparator<DataBean> {

        private String id;
        private String shopid;
        /**
         * Client-side check mark, not sent by the server.
         */
        private boolean select;

        public String getId() {
            return id;
        }

        public String getShopid() {
            return shopid;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }

        @Override
        public int compare(DataBean o1, DataBean o2) {
            if (o1.shopid == null || o2.shopid == null) {
                return o1.shopid == null ? (o2.shopid == null ? 0 : 1) : -1;
            }
            return o1.shopid.compareTo(o2.shopid);
        }
    }
}
