/*
 * Describes a user record that extends BaseModel, so the response fields code, sessionid,
 * timestamp and descs travel with the user's own fields, while the annotated fields map to columns
 * of table dbc_user. The data field holds a further User instance. Nested static classes describe
 * companies, shops, product types, markets and order and chart statistics, all Serializable so the
 * whole object graph can go through Java serialization together with the user. Equality and
 * hashing rest on id alone.
 */
package com.ap.dbc61.common.model;

import com.google.gson.annotations.SerializedName;
import com.garnevo.sqlite.annotation.Column;
import com.garnevo.sqlite.annotation.Id;
import com.garnevo.sqlite.annotation.Table;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * This is the model class that map to application "dbc_user" table.
 */

@Table(name = "dbc_user")
public class User extends BaseModel implements Serializable {
    /**
     * Java serialization compares this value when reading a stored User back, so changing it makes
     * previously serialized instances fail to deserialize.
     */
    public static final long serialVersionUID = 4733464888738356502L;
    @Id(name = "dbcPhone")
    public String mobile;
    /**
     * The only field that equals and hashCode consult: two User objects with the same id are equal
     * whatever their other fields hold, and two with null ids are equal too.
     */
    @Id(name = "dbcUserId")
    public String id;
    public int collectNum; //收藏店铺数量
    public int footprintNum; //足迹数量

    public int newBusinessNun; //店铺未浏览的总留言数量
    public String jumpUrl;  //调用第三方页面的接口
    /**
     * A nested User of the same type; because equals compares only id, the contents of this nested
     * record never affect whether two outer users are equal.
     */
    public User data;

    @Column(name = "customerclassname")
    public String customerclassname;
    @Column(name = "name")
    public String name;

    @Column(name = "password")
    public String password;
    @Column(name = "picback")
    public String picback;
    @Column(name = "shopname")
    public String shopName;
    public String shopDesc;
    @Column(name = "shopid")
    public String shopid;
    @Column(name = "bio")
    public String describes;
    @Column(name = "naturetype")
    public String naturetype;
    @Column(name = "address")
    public String address;
    @Column(name = "contactor")
    public String contactor;
    @Id(name = "telephone")
    public String telephone;
    //店铺从数据库获取的数据id
    @Column(name = "shopDataBaseId")
    public String shopDataBaseId;
    @Column(name = "isshowmobile")
    public String isshowmobile;
    @Column(name = "location")
    public String location;
    @Column(name = "latitude")
    public String latitude;
    @Column(name = "longitude")
    public String longitude;
    @Column(name = "shopsMain")
    public String shopsMain;
    @Column(name = "management")
    public String management;
    @Column(name = "rent")
    public String rent;
    /**
     * Kept as a String although it names a count, so a caller must parse it and handle null before
     * doing arithmetic with it.
     */
    @Column(name = "unreadnum")
    public String unreadnum;
    @Column(name = "picname")
    public String picname; //微店头像URL
    @Column(name = "appsecretkey")
    public String appsecretkey;   //使用iM用户id,也为环信的用户ID

    //公司的对象
    public Company ecompany;

    @Column(name = "ecompanyid")
    public String ecompanyid;
    @Column(name = "ecompanyname")
    public String ecompanyname;

    //修改类型的json,数组
    public ArrayList<Eproducetype> ecustomervarietiesList;

    /**
     * The status codes are held as Strings, so checks must compare text such as "91" rather than
     * the int 91, and a null value matches none of the three codes.
     */
    @Column(name = "isauth")
    public String isAuth;    //公司认证,新增:审核后返回90代表待审核,91代表通过,92代表不通过
    @Column(name = "enterState")
    public String enterState;    //入住的铺位审核状态,90代表待审核,91代表通过,92代表不通过
    @Column(name = "applyState")
    public String applyState;    //申请审核状态,90代表待审核,91代表通过,92代表不通过

    public ArrayList<MarketlistBean> marketList;

    public String activityUrl;   //拨打【电子荷包】的APP放回的活动页URL
    public String payUrl;        //拨打【电子荷包】的APP调用二维码支付URL
    public String borrowUrl;    //拨打【电子荷包】的APP调用 申请消费金融的URL

    public ArrayList<Shop> ecustomershopList;
    //店铺主联系人
    @Column(name = "mainContactor")
    public String mainContactor;
    //店铺主主营商品
    @Column(name = "mainProduct")
    public String mainProduct;
    //店铺主主营商品ID
    @Column(name = "mainProductId")
    public String mainProductId;
    //主账号是否开通钱包
    @Column(name = "mainIsWalletOpen")
    public String mainIsWalletOpen="0";
    //主账号是否在广告借款名单中
    @Column(name = "mainIsImpMrch")
    public String mainIsImpMrch="0";
    //主账号电话
    public String mainTelephone = "";

    //wxOpenid
    @Column(name = "wxOpenid")
    public String wxOpenid;
    //wxName
    @Column(name = "wxName")
    public String wxName;
    //黑名单
    @Column(name = "porkFlag")
    public String porkFlag;      //1代表在名单中,0代表不在名单中

    //1代表在广告借款名单中,0代表不在广告借款名单中
    @Column(name = "isImpMrch")
    public String isImpMrch;
    //是否开通钱包
    @Column(name = "isWalletOpen")
    public String isWalletOpen;
    //入住一级
    @Column(name = "customertypename")
    public String customertypename;
    //入住经营类别
    @Column(name = "purchasetypename")
    public String purchasetypename;
    //入住二级
    @Column(name = "customerclassid")
    public String customerclassid;
    //作为分区index,区分属于下游客户还是上游供应商
    @Column(name = "customertype")
    public String customertype;
    //总浏览量
    @Column(name = "browseNum")
    public String browseNum;

    public String imServiceId;
    //采购类型
    @Column(name = "purchasetype")
    public String purchasetype;

    public String activityMsg;

    @Column(name = "cityname")
    public String cityname;  //入住市场城市名

    @Column(name = "cityid")
    public String cityid;    //入住市场城市id

    /**
     * An int, so it defaults to 0 when no value is set, which the comment reads as the non-invited
     * case.
     */
    public int invitedFlag;  //0 是非邀请入住 1是邀请入住    default is 0

    @Column(name = "todayBrowseNum")
    public String todayBrowseNum; //今日浏览量
    @Column(name = "payFunction")
    public String payFunction; //是否有支付功能

    public int edynamicNum; //未浏览的公告数量

    public String todayAmount;
    /**
     * Private, and reached only through the accessor pairs below, unlike the public fields above.
     */
    private CustomerOrderNumBean customerOrderNum;
    private MerchatOrderNumBean merchatOrderNum;
    private List<GoodsChartBean> goodsChart;
    private LastWeekOrderRankBean lastWeekOrderRank;

    /**
     * Each accessor returns or stores the reference as it is and makes no copy, so changing the
     * returned bean alters this User's state as well.
     */
    public CustomerOrderNumBean getCustomerOrderNum() {
        return customerOrderNum;
    }

    public void setCustomerOrderNum(CustomerOrderNumBean customerOrderNum) {
        this.customerOrderNum = customerOrderNum;
    }

    public MerchatOrderNumBean getMerchatOrderNum() {
        return merchatOrderNum;
    }

    public void setMerchatOrderNum(MerchatOrderNumBean merchatOrderNum) {
        this.merchatOrderNum = merchatOrderNum;
    }

    /**
     * Returns the live list, or null when none was set; adding to or removing from it changes this
     * User's goods chart directly.
     */
    public List<GoodsChartBean> getGoodsChart() {
        return goodsChart;
    }

    public void setGoodsChart(List<GoodsChartBean> goodsChart) {
        this.goodsChart = goodsChart;
    }

    public LastWeekOrderRankBean getLastWeekOrderRank() {
        return lastWeekOrderRank;
    }

    public void setLastWeekOrderRank(LastWeekOrderRankBean lastWeekOrderRank) {
        this.lastWeekOrderRank = lastWeekOrderRank;
    }

    /**
     * The hash rests on id alone, as equals does; a null id gives 0.
     */
    @Override
    public int hashCode() {
        // Starting from 0, the factor 29 contributes nothing, so the hash equals id.hashCode():
        // for example, id "a" gives 29 * 0 + 97 = 97, and a null id gives 0.
        int result = 0;
        final int multiplier = 29;
        result = multiplier * result + (id != null ? id.hashCode() : 0);
        return result;
    }

    @Override
    public boolean equals(Object o) {

        // instanceof is false for null, so equals(null) returns false without a separate check; an
        // instance of a subclass of User with the same id still passes this test.
        if (!(o instanceof User)) {
            return false;
        }

        User other = (User) o;

        // Null-safe comparison: a null id matches only another null id, and otherwise
        // String.equals decides; BaseModel's fields and every other field are never compared.
        if (id != null ? !id.equals(other.id) : other.id != null) {
            return false;
        }
        return true;
    }

    //经营品种类
    public static class Eproducetype implements Serializable {

        public String id;
        public String eproducetypeid; //eproducetype_id
        public String eproducetypename; //eproducetype_name
    }

    //公司实体类
    public static class Company implements Serializable {

        private String id;
        private boolean isNewRecord;
        private String name;
        private int sort;
        private String parentId;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        /**
         * A getter named isIsNewRecord exposes the property isNewRecord to bean-style
         * introspection, while the setter setIsNewRecord matches it.
         */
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

    //铺位实体类
    public static class Shop implements Serializable {

        private String id;
        private boolean isNewRecord;
        private String ecustomerid;
        private String shopname;
        private String shopid;

        /**
         * The getter and setter use ShopName while the field itself is shopname, so field-based
         * mappings and property-based mappings see different spellings.
         */
        public String getShopName() {
            return shopname;
        }

        public void setShopName(String shopname) {
            this.shopname = shopname;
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
    }

    //市场列表的收藏状态
    public static class MarketlistBean implements Serializable {
        /**
         * id : 110
         * name : 深圳皇岗批发市场
         * cityname : 广州市
         * cityid : 22
         */

        private String id;
        private String name;
        private String cityname;
        private String cityid;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCityname() {
            return cityname;
        }

        public void setCityname(String cityname) {
            this.cityname = cityname;
        }

        public String getCityid() {
            return cityid;
        }

        public void setCityid(String cityid) {
            this.cityid = cityid;
        }


    }

    /**
     * Holds the four order counts as ints, each defaulting to 0 when absent; MerchatOrderNumBean
     * below holds the same four counts as Strings.
     */
    public static class CustomerOrderNumBean implements Serializable {
        /**
         * shipNum : 1
         * payNum : 1
         * confirmedNum : 1
         * receiptNum : 1
         */

        private int confirmedNum;
        private int payNum;
        private int shipNum;
        private int receiptNum;

        public int getConfirmedNum() {
            return confirmedNum;
        }

        public void setConfirmedNum(int confirmedNum) {
            this.confirmedNum = confirmedNum;
        }

        public int getPayNum() {
            return payNum;
        }

        public void setPayNum(int payNum) {
            this.payNum = payNum;
        }

        public int getShipNum() {
            return shipNum;
        }

        public void setShipNum(int shipNum) {
            this.shipNum = shipNum;
        }

        public int getReceiptNum() {
            return receiptNum;
        }

        public void setReceiptNum(int receiptNum) {
            this.receiptNum = receiptNum;
        }
    }

    /**
     * Its counts are Strings, so they stay null when absent and must be parsed before arithmetic,
     * unlike the int counts in CustomerOrderNumBean.
     */
    public static class MerchatOrderNumBean implements Serializable {
        /**
         * shipNum : 10
         * payNum : 10
         * confirmedNum : 10
         * receiptNum : 10
         */

        private String confirmedNum;
        private String payNum;
        private String shipNum;
        private String receiptNum;

        public String getConfirmedNum() {
            return confirmedNum;
        }

        public void setConfirmedNum(String confirmedNum) {
            this.confirmedNum = confirmedNum;
        }

        public String getPayNum() {
            return payNum;
        }

        public void setPayNum(String payNum) {
            this.payNum = payNum;
        }

        public String getShipNum() {
            return shipNum;
        }

        public void setShipNum(String shipNum) {
            this.shipNum = shipNum;
        }

        public String getReceiptNum() {
            return receiptNum;
        }

        public void setReceiptNum(String receiptNum) {
            this.receiptNum = receiptNum;
        }
    }

    public static class GoodsChartBean implements Serializable {
        /**
         * data : [{"unit":"kg","qty":"2","week":"24"},{"qty":"30","week":"25","unit":"kg"}]
         * maxQty : 30
         * eproducetypename : 果类
         * classid : 452
         */

        private double maxQty;
        private String eproducetypename;
        private String classid;
        /**
         * The list of chart points; its accessors are getDataX and setDataX rather than getData
         * and setData.
         */
        private List<DataBean> data;

        /**
         * maxQty is a double while each DataBean qty is a String, so comparing a point with the
         * maximum needs a parse first: "2" parsed gives 2 / 30, about 0.067 of the maximum 30.
         */
        public double getMaxQty() {
            return maxQty;
        }

        public void setMaxQty(double maxQty) {
            this.maxQty = maxQty;
        }

        public String getEproducetypename() {
            return eproducetypename;
        }

        public void setEproducetypename(String eproducetypename) {
            this.eproducetypename = eproducetypename;
        }

        public String getClassid() {
            return classid;
        }

        public void setClassid(String classid) {
            this.classid = classid;
        }

        public List<DataBean> getDataX() {
            return data;
        }

        public void setDataX(List<DataBean> data) {
            this.data = data;
        }

        public static class DataBean implements Serializable {
            /**
             * unit : kg
             * qty : 2
             * week : 24
             */

            private String unit;
            /**
             * Absent from the sample above, so it stays null unless the input carries a classid.
             */
            private String classid;
            private String qty;
            @SerializedName("name")
            private String nameX;
            private String week;

            public String getUnit() {
                return unit;
            }

            public void setUnit(String unit) {
                this.unit = unit;
            }

            public String getNameX() {
                return nameX;
            }

            public void setNameX(String nameX) {
                this.nameX = nameX;
            }

            public String getQty() {
                return qty;
            }

            public void setQty(String qty) {
                this.qty = qty;
            }

            public String getWeek() {
                return week;
            }

            public void setWeek(String week) {
                this.week = week;
            }

            public String getClassid() {
                return classid;
            }

            public void setClassid(String classid) {
                this.classid = classid;
            }
        }
    }

    public static class LastWeekOrderRankBean implements Serializable {
        /**
         * orderAllNum : 10
         * tProductTypeRank : {"productTypeRank":1,"productTypeName":"西红柿"}
         * tAmountRank : 10
         */

        private String orderAllNum;
        /**
         * Holds a nested rank object; the accessors are getTProductTypeRank and
         * setTProductTypeRank, keeping the capital T.
         */
        private TProductTypeRankBean tProductTypeRank;
        /**
         * An int that defaults to 0 when absent, while orderAllNum beside it is a String that
         * stays null.
         */
        private int tAmountRank;

        public String getOrderAllNum() {
            return orderAllNum;
        }

        public void setOrderAllNum(String orderAllNum) {
            this.orderAllNum = orderAllNum;
        }

        public TProductTypeRankBean getTProductTypeRank() {
            return tProductTypeRank;
        }

        public void setTProductTypeRank(TProductTypeRankBean tProductTypeRank) {
            this.tProductTypeRank = tProductTypeRank;
        }

        public int getTAmountRank() {
            return tAmountRank;
        }

        public void setTAmountRank(int tAmountRank) {
            this.tAmountRank = tAmountRank;
        }

        public static class TProductTypeRankBean implements Serializable {
            /**
             * productTypeRank : 1
             * productTypeName : 西红柿
             */

            private int productTypeRank;
            /**
             * Pairs with productTypeRank, an int that defaults to 0 when no rank is given.
             */
            private String productTypeName;

            public int getProductTypeRank() {
                return productTypeRank;
            }

            public void setProductTypeRank(int productTypeRank) {
                this.productTypeRank = productTypeRank;
            }

            public String getProductTypeName() {
                return productTypeName;
            }

            public void setProductTypeName(String productTypeName) {
                this.productTypeName = productTypeName;
            }
        }
    }
}
