/*
 * Describes the slaughterhouse certification that belongs to a report, as a BaseModel response
 * with a nested DataBean. DataBean keeps all sixteen fields as Strings, including numeric-looking
 * ids such as cityid and provinceid, so values are stored exactly as received. It exposes setters
 * only, so values go in through those calls one field at a time.
 */
package com.ap.dbc.pork.app.model;

import com.ap.dbc61.common.model.BaseModel;

/**
 * 报备单对应的屠宰场认证信息
 */
public class GoodreportCertificationBean extends BaseModel {

    /**
     * Certification record of one company: its names and codes, its place split into province,
     * city and district, and its representative and phone.
     */
    public static class DataBean {

        private String address;
        private String placename;
        private String companyCode;
        private String creditCode;
        private String name;
        private String category;
        private String birthday;
        private String type;
        /**
         * Each region level is kept as an id and a display name in two separate fields, so setting
         * one without the other leaves the pair out of step.
         */
        private String cityid;
        private String cityname;
        private String provinceid;
        private String provincename;
        private String districtid;
        private String districtname;
        private String representative;
        private String phone;

        public void setAddress(String address) {
            this.address = address;
        }

        public void setPlacename(String placename) {
            this.placename = placename;
        }

        public void setCompanyCode(String companyCode) {
            this.companyCode = companyCode;
        }

        /**
         * Kept apart from companyCode; the two codes are stored independently and nothing here
         * links one to the other.
         */
        public void setCreditCode(String creditCode) {
            this.creditCode = creditCode;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setCityid(String cityid) {
            this.cityid = cityid;
        }

        public void setCityname(String cityname) {
            this.cityname = cityname;
        }

        public void setProvinceid(String provinceid) {
            this.provinceid = provinceid;
        }

        public void setProvincename(String provincename) {
            this.provincename = provincename;
        }

        public void setDistrictid(String districtid) {
            this.districtid = districtid;
        }

        public void setDistrictname(String districtname) {
            this.districtname = districtname;
        }

        public void setRepresentative(String representative) {
            this.representative = representative;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }
    }
}
