/*
 * Holds one goods record as plain public fields: source slaughterhouse and supplier details,
 * quantity, quarantine number, shop and market IDs, region names, report and edit state, and the
 * product types involved. The class is Serializable, and its productType list holds BreedModel,
 * which is Serializable too, so a whole record can be passed along as one object. The data field
 * lets the same class also wrap a list of records.
 */
package com.ap.dbc.pork.app.model;

import com.ap.dbc61.common.model.BaseModel;

import java.io.Serializable;
import java.util.List;

public class GoodsRecord extends BaseModel implements Serializable {
    public String pic;
    public String id;
    public String meatPackingPlantId;//肉制品加工厂id
    public String certificationId;//认证id
    public String creditCode;//统一社交信用代码
    public String egoodreportNo;//电子锁关联的电子锁码
    public String purchaseDate;//上货日期
    public String category;
    public String type;
    public String name;//屠宰场名称
    public String purchaseDateStr;
    public String address;
    public String phone;
    public String supplier;
    public String suppliercontact;
    /**
     * Quantity is kept as a double, so it can be fractional.
     */
    public double qty;
    public String productorigin;
    public String quarantineno;
    public String shopid;
    public String marketid;//市场id
    public String companyCode;//屠宰场企业
    public String fileNames;//图片名称
    public String spellAddr;//stringpath
    public String carNum;//车牌号
    public String presentDate;//到货日期
    public String representative;//屠宰场负责人
    public boolean isShowMore;//是否展开
    public int reporttype;//上报状态 1已电子锁2未报3云系统已报
    /**
     * Shares the BreedModel type, so each product type can carry its own nested subStr entries and
     * quantity fields.
     */
    public List<BreedModel> productType;//品类
    public int editState;//编辑状态0-3（1分割货保存草稿后编辑，0未分割货保存草稿后编辑，3直接编辑，2查看）
    public String birthday;//报备时间
    public String provinceid;
    public String provincename;
    public String cityid;
    public String cityname;
    public String districtid;
    public String districtname;
    public String addr;

    /**
     * List of records of the same type. The same class serves as one record and as a wrapper for a
     * list of them.
     */
    public List<GoodsRecord> data;


}
