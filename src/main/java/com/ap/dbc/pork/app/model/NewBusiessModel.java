/*
 * Holds one customer record: contact, company, shop and product-type text, plus lists of nested
 * beans. The class and every nested bean implement Serializable. Fields tagged @Column carry a
 * column name for the sqlite annotation library under the @Table name, and id is marked by @Id;
 * the remaining fields carry no column annotation. Nearly all members are get/set pairs that store
 * and return references without copying. Equality reads only tradeCustomerId, in both equals and
 * hashCode, and falls back to object identity when StringUtils.isEmpty reports it empty.
 */
package com.ap.dbc.pork.app.model;

import com.ap.dbc61.common.utils.StringUtils;
import com.garnevo.sqlite.annotation.Column;
import com.garnevo.sqlite.annotation.Id;
import com.garnevo.sqlite.annotation.Table;

import java.io.Serializable;
import java.util.List;

/**
 * For a whole model with its lists to go through Java serialization, the list implementations must
 * be serializable too. paramList is typed List<?>, so its elements must also be serializable,
 * whatever type they are.
 */
@Table(name = "GroupMerment")
public class NewBusiessModel implements Serializable {


    /**
     * These public fields can be assigned directly as well as through their setters. Both routes
     * reach the same field, and no accessor adds logic, so the two are interchangeable.
     */
    @Column(name = "name")
    public String name;

    @Column(name = "picname")
    public String picname;
    
    @Column(name = "shopnames")
    public String shopnames;
    
    @Column(name = "mobile")
    public String mobile;
    
    @Column(name = "telephone")
    public String telephone;
    
    
    @Column(name = "sign")
    public String sign;
    
    @Column(name = "ecompanyid")
    public String ecompanyid;
    @Column(name = "ecompanyname")
    public String ecompanyname;

    public String naturetype;// (integer, optional): 经营性质(1.饲养场 2.贩运户 3.经纪人 4.生猪屠宰场 5.腌腊制品厂 6.肉制品厂 7.肉联厂 8.餐馆 9.超市 10.商家 11.车站 12.其他) ,
    public String purchasetype;// (integer, optional): 采购方式(0:购进 1:代宰 2:代销) ,
    @Column(name = "purchasetypename")
    public String purchasetypename;// (string, optional): 采购方式 ,
    public String rent;// (string, optional): 租金 ,
    @Column(name = "management")
    public String management;// (string, optional): 管理费 ,
    /**
     * customertype is a primitive int, so a model whose value was never set reads 0, a value the
     * codes listed beside it do not include. Callers cannot tell "unset" from an explicit 0.
     */
    public int customertype;// (integer, optional): 用户类型(1.客户门户用户，手机登陆的 2.客户门户用户，网站登陆的，单点登陆，3.平台管理客户) ,
    /**
     * flag also defaults to 0 when never set, which here coincides with one of its listed codes.
     */
    private int flag;// (integer, optional): 是否最佳门店(0.不是 1.是) ,
    private String describes;// (string, optional): 描述 ,
    /**
     * isNewRecord has two accessor pairs, isNewRecord/setNewRecord and
     * isIsNewRecord/setIsNewRecord. Both read and write this one field, so a value set through
     * either pair is seen through both.
     */
    private boolean isNewRecord;// (boolean): 是否是新记录 ,
    /**
     * ecustomershopList is typed with EcustomershopListBean, while paramList is List<?>, so
     * paramList elements need a cast by the caller before use.
     */
    private List<EcustomershopListBean> ecustomershopList;// (Array[Ecustomershop], 关联门店) ,
    private List<?> paramList;// (Array[Param], 数组参数) 
    private List<EcustomervarietiesListBean> ecustomervarietiesList;

    /**
     * One entry of the variety list: a product-type id and name plus an EcustomerBean, which in
     * turn holds a company bean and a city bean. That gives three levels of nesting below the
     * model.
     */
    public static class EcustomervarietiesListBean implements Serializable{

        private String id;
        private boolean isNewRecord;
        private String eproducetypeid;
        private String eproducetypename;
        private EcustomerBean ecustomer;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public boolean isIsNewRecord() {
            return isNewRecord;
        }

        public void setIsNewRecord(boolean isNewRecord) {
            this.isNewRecord = isNewRecord;
        }

        public String getEproducetypeid() {
            return eproducetypeid;
        }

        public void setEproducetypeid(String eproducetypeid) {
            this.eproducetypeid = eproducetypeid;
        }

        public String getEproducetypename() {
            return eproducetypename;
        }

        public void setEproducetypename(String eproducetypename) {
            this.eproducetypename = eproducetypename;
        }

        public EcustomerBean getEcustomer() {
            return ecustomer;
        }

        public void setEcustomer(EcustomerBean ecustomer) {
            this.ecustomer = ecustomer;
        }

        /**
         * EcustomerBean repeats the two list names of the outer model, but both as List<?>. Its
         * shop and variety entries are therefore untyped and are not checked as
         * EcustomershopListBean or EcustomervarietiesListBean.
         */
        public static class EcustomerBean implements Serializable{

            private String id;
            private boolean isNewRecord;
            private String name;
            private EcompanyBean ecompany;
            private CityBean city;
            /**
             * isshowmobile is an int that reads 0 when never set.
             */
            private int isshowmobile;
            private List<?> ecustomershopList;
            private List<?> ecustomervarietiesList;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public boolean isIsNewRecord() {
                return isNewRecord;
            }

            public void setIsNewRecord(boolean isNewRecord) {
                this.isNewRecord = isNewRecord;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public EcompanyBean getEcompany() {
                return ecompany;
            }

            public void setEcompany(EcompanyBean ecompany) {
                this.ecompany = ecompany;
            }

            public CityBean getCity() {
                return city;
            }

            public void setCity(CityBean city) {
                this.city = city;
            }

            public int getIsshowmobile() {
                return isshowmobile;
            }

            public void setIsshowmobile(int isshowmobile) {
                this.isshowmobile = isshowmobile;
            }

            public List<?> getEcustomershopList() {
                return ecustomershopList;
            }

            public void setEcustomershopList(List<?> ecustomershopList) {
                this.ecustomershopList = ecustomershopList;
            }

            public List<?> getEcustomervarietiesList() {
                return ecustomervarietiesList;
            }

            public void setEcustomervarietiesList(List<?> ecustomervarietiesList) {
                this.ecustomervarietiesList = ecustomervarietiesList;
            }

            /**
             * EcompanyBean and CityBean declare the same three fields and accessors, but they are
             * separate types, so one cannot be passed where the other is expected.
             */
            public static class EcompanyBean implements Serializable{

                private boolean isNewRecord;
                private String parentId;
                private int sort;

                public boolean isIsNewRecord() {
                    return isNewRecord;
                }

                public void setIsNewRecord(boolean isNewRecord) {
                    this.isNewRecord = isNewRecord;
                }

                public int getSort() {
                    return sort;
                }

                public void setSort(int sort) {
                    this.sort = sort;
                }

                public String getParentId() {
                    return parentId;
                }

                public void setParentId(String parentId) {
                    this.parentId = parentId;
                }
            }

            public static class CityBean implements Serializable{

                private boolean isNewRecord;
                private String parentId;
                private int sort;

                public boolean isIsNewRecord() {
                    return isNewRecord;
                }

                public void setIsNewRecord(boolean isNewRecord) {
                    this.isNewRecord = isNewRecord;
                }

                public int getSort() {
                    return sort;
                }

                public void setSort(int sort) {
                    this.sort = sort;
                }

                public String getParentId() {
                    return parentId;
                }

                public void setParentId(String parentId) {
                    this.parentId = parentId;
                }
            }
        }
    }

    /**
     * Links a shop to a customer by holding shopid, shopname and ecustomerid as plain strings.
     * Nothing here checks that ecustomerid matches any id of the model whose list contains this
     * bean.
     */
    public static class EcustomershopListBean implements Serializable {

        private String id;
        private boolean isNewRecord;
        private String shopid;
        private String ecustomerid;
        private String shopname;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public boolean isIsNewRecord() {
            return isNewRecord;
        }

        public void setIsNewRecord(boolean isNewRecord) {
            this.isNewRecord = isNewRecord;
        }

        public String getEcustomerid() {
            return ecustomerid;
        }

        public void setEcustomerid(String ecustomerid) {
            this.ecustomerid = ecustomerid;
        }

        public String getShopid() {
            return shopid;
        }

        public void setShopid(String shopid) {
            this.shopid = shopid;
        }

        public String getShopname() {
            return shopname;
        }

        public void setShopname(String shopname) {
            this.shopname = shopname;
        }

    }

    @Id(name = "id")
    public String id;

    private String amount;// (string):买猪试采数量 ,
    private String contactor;
    private String shopsMain;

    private int type;

    /**
     * nm, name, customerName and memoName are four independent String fields, and no code here
     * copies a value between them.
     */
    private String nm;// 客户名称

    public String getLetter() {
        return letter;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }

    private String letter;
    /**
     * selectEcustomername and selectEcustomerid are set separately. Nothing keeps them in step
     * with each other or with the ecustomerid values in the nested beans.
     */
    private String selectEcustomername;

    public String getSelectEcustomername() {
        return selectEcustomername;
    }

    public void setSelectEcustomername(String selectEcustomername) {
        this.selectEcustomername = selectEcustomername;
    }
    private String selectEcustomerid;

    public String getSelectEcustomerid() {
        return selectEcustomerid;
    }

    public void setSelectEcustomerid(String selectEcustomerid) {
        this.selectEcustomerid = selectEcustomerid;
    }

    public String getPublicName() {
        return publicName;
    }

    public void setPublicName(String publicName) {
        this.publicName = publicName;
    }

    @Column(name = "publicName")
    private String publicName;

    public boolean isNewRecord() {
        return isNewRecord;
    }

    public void setNewRecord(boolean newRecord) {
        isNewRecord = newRecord;
    }

    /**
     * creditCustomerId plays no part in equals or hashCode, even though it is also a customer id.
     */
    private String creditCustomerId;

    public String getCreditCustomerId() {
        return creditCustomerId;
    }

    public void setCreditCustomerId(String creditCustomerId) {
        this.creditCustomerId = creditCustomerId;
    }

    /**
     * tradeCustomerId is the sole input to equals and hashCode. Set it before putting a model into
     * a HashSet or using it as a HashMap key. Changing it afterwards changes the hash, and the
     * stored entry can no longer be found.
     */
    private String tradeCustomerId;

    public String getTradeCustomerId() {
        return tradeCustomerId;
    }

    public void setTradeCustomerId(String tradeCustomerId) {
        this.tradeCustomerId = tradeCustomerId;
    }

    private String memoName;

    public String getMemoName() {
        return memoName;
    }

    public void setMemoName(String memoName) {
        this.memoName = memoName;
    }

    private String customerName;

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    /**
     * isCheck, and isSelect further down, are separate boolean flags. Both are false on a new
     * instance, and both are ignored by equals.
     */
    private boolean isCheck;

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    /**
     * eproducttypenames and eproducttypeids are single String columns kept apart from
     * ecustomervarietiesList. Nothing here derives one from the other or from the list.
     */
    @Column(name = "eproducttypenames")
    public String eproducttypenames;

    public String getServicePhone() {
        return servicePhone;
    }

    public void setServicePhone(String servicePhone) {
        this.servicePhone = servicePhone;
    }

    private String servicePhone;


    public String getContactor() {

        return contactor;
    }

    public void setContactor(String contactor) {
        this.contactor = contactor;
    }

    public String getShopsMain() {
        return shopsMain;
    }

    public void setShopsMain(String shopsMain) {
        this.shopsMain = shopsMain;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getNm() {
        return nm;
    }

    public void setNm(String nm) {
        this.nm = nm;
    }


    public String getManagement() {
        return management;
    }

    public void setManagement(String management) {
        this.management = management;
    }




    public String getRent() {
        return rent;
    }

    public void setRent(String rent) {
        this.rent = rent;
    }

    public String getNaturetype() {
        return naturetype;
    }

    public void setNaturetype(String naturetype) {
        this.naturetype = naturetype;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public String getPurchasetype() {
        return purchasetype;
    }

    public void setPurchasetype(String purchasetype) {
        this.purchasetype = purchasetype;
    }

    public String getPurchasetypename() {
        return purchasetypename;
    }

    public void setPurchasetypename(String purchasetypename) {
        this.purchasetypename = purchasetypename;
    }

    private boolean isSelect;

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isIsNewRecord() {
        return isNewRecord;
    }

    public void setIsNewRecord(boolean isNewRecord) {
        this.isNewRecord = isNewRecord;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPicname() {
        return picname;
    }

    public void setPicname(String picname) {
        this.picname = picname;
    }


    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getCustomertype() {
        return customertype;
    }

    public void setCustomertype(int customertype) {
        this.customertype = customertype;
    }

    @Column(name = "cityname")
    public String cityname;// (string, optional): 城市名 ,

    @Column(name = "eproducttypeids")
    public  String eproducttypeids;

    public String getDescribes() {
        return describes;
    }

    public void setDescribes(String describes) {
        this.describes = describes;
    }

    public String getCityname() {
        return cityname;
    }

    public void setCityname(String cityname) {
        this.cityname = cityname;
    }

    @Column(name = "userId")
    public String userId;// (string, optional): 用户ID ,

    /**
     * data is a public String with no column annotation and no accessors.
     */
    public String data;

    /**
     * shopids is a single String column separate from ecustomershopList; the two are not
     * synchronised here.
     */
    @Column(name = "shopids")
    public String shopids;

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getEcompanyid() {
        return ecompanyid;
    }

    public void setEcompanyid(String ecompanyid) {
        this.ecompanyid = ecompanyid;
    }

    public String getEcompanyname() {
        return ecompanyname;
    }

    public void setEcompanyname(String ecompanyname) {
        this.ecompanyname = ecompanyname;
    }

    public List<EcustomershopListBean> getEcustomershopList() {
        return ecustomershopList;
    }

    public void setEcustomershopList(List<EcustomershopListBean> ecustomershopList) {
        this.ecustomershopList = ecustomershopList;
    }

    public List<?> getParamList() {
        return paramList;
    }

    public void setParamList(List<?> paramList) {
        this.paramList = paramList;
    }

    public List<EcustomervarietiesListBean> getEcustomervarietiesList() {
        return ecustomervarietiesList;
    }

    public void setEcustomervarietiesList(List<EcustomervarietiesListBean> ecustomervarietiesList) {
        this.ecustomervarietiesList = ecustomervarietiesList;
    }

    /**
     * The constructor sets nothing, so every String and list starts null, ints start at 0 and
     * booleans at false. Lists such as getEcustomershopList() must be null-checked before
     * iterating.
     */
    public NewBusiessModel() {
    }

    // Two models are equal when their tradeCustomerId matches, ignoring case
    @Override
    public boolean equals(Object o) {
        // While StringUtils.isEmpty accepts the own tradeCustomerId, only this instance itself
        // is equal.
        try {
            // An argument that is not a NewBusiessModel makes this cast throw ClassCastException,
            // which the catch below handles. A null argument passes the cast, and tmp is then
            // null.
            NewBusiessModel tmp = (NewBusiessModel) o;
            // With an empty id only identity counts. Two distinct models with a blank
            // tradeCustomerId are unequal even if every other field matches, and a null o gives
            // false here.
            if(StringUtils.isEmpty(tradeCustomerId)){
                return this == o;
            }
            // With a non-empty id the match ignores case, so "ab12" equals "AB12". If the other
            // model's id is null the result is false. A null o throws NullPointerException at
            // tmp.getTradeCustomerId(), and the catch handles it.
            return   tradeCustomerId.equalsIgnoreCase(tmp.getTradeCustomerId());

        }catch (Exception ex){
            // Both the cast failure and the null-argument failure land here: a stack trace is
            // printed, then execution falls through to the identity test.
            ex.printStackTrace();
        }
        // Object.equals compares identity. After an exception the argument was either null or of
        // another class, so it cannot be this, and the result is false.
        return super.equals(o);
    }

    // Equal models have equal ids ignoring case, or are the same instance
    @Override
    public int hashCode() {
        // hashIgnoreCase must return the same value for ids that differ only in case, such as
        // "ab12" and "AB12"; otherwise equal models would hash apart. An empty id uses the
        // identity hash, matching the identity fallback in equals.
        return StringUtils.isEmpty(tradeCustomerId) ? super.hashCode() : StringUtils.hashIgnoreCase(tradeCustomerId);
    }
}
