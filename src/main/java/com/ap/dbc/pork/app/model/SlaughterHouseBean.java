/*
 * Slaughterhouse response: data is a list of DataBean entries shared by the history list, the
 * search list and the detail view. Because one class covers three sources, a field a source does
 * not send stays null. The plant's key has to be read from whichever field that source fills.
 */
package com.ap.dbc.pork.app.model;

import com.ap.dbc61.common.model.BaseModel;

import java.util.List;

/**
 * 屠宰场列表/详情。历史列表的屠宰场id在meatpackingplantid，搜索列表和详情的在id。
 */
public class SlaughterHouseBean extends BaseModel {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Null for history entries, so code that takes the plant key must pick the field by source
         * rather than reading id everywhere.
         */
        private String id;
        private String meatpackingplantid;//屠宰场id（历史列表）
        private String fullname;//屠宰场全称
        private String provincename;
        private String cityname;
        private String districtname;
        /**
         * addressid, cddm, newcdid, fgrid and newcddm are separate codes, each under its own key,
         * so keep them apart when copying values.
         */
        private String addressid;//产地编码
        private String addressname;//屠宰场简称
        private String cddm;//产地代码
        private String newcdid;//屠宰场追溯编码
        private String fgrid;//猪肉编码
        private String newcddm;//追溯码
        private String remarks;//备注

        public String getId() {
            return id;
        }

        public String getMeatpackingplantid() {
            return meatpackingplantid;
        }

        public String getFullname() {
            return fullname;
        }

        public String getProvincename() {
            return provincename;
        }

        public String getCityname() {
            return cityname;
        }

        public String getDistrictname() {
            return districtname;
        }

        public String getAddressid() {
            return addressid;
        }

        public String getAddressname() {
            return addressname;
        }

        public String getCddm() {
            return cddm;
        }

        public String getNewcdid() {
            return newcdid;
        }

        public String getFgrid() {
            return fgrid;
        }

        public String getNewcddm() {
            return newcddm;
        }

        public String getRemarks() {
            return remarks;
        }
    }
}
