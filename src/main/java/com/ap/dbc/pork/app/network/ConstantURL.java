/*
 * Builds every server address the app calls by joining a base URL with a fixed path. The base
 * comes from the market.server system property when it is set, otherwise from one of two default
 * hosts: a pork host for most API paths, and a second host for H5 pages and image uploads. The
 * endpoint fields are initialized once, in textual order, when the class loads; the first one that
 * calls getAbsoluteUrl also assigns H5PagePrefix as a side effect.
 */
package com.ap.dbc.pork.app.network;

public class ConstantURL {

    /**
     * System property naming one server for every base below, e.g. "http://127.0.0.1:8765/";
     * unset on a device, so the market's own hosts are used.
     */
    public static final String SERVER_SETTING = "market.server";


    /**
     * Null until getAbsoluteUrl or getAbsoluteH5Url runs; both reassign it from the system
     * property on every call, so its value follows the property as it stood at the latest call.
     */
    public static String H5PagePrefix;

    /**
     * Reads the property twice with different defaults: the returned base uses the pork host,
     * while H5PagePrefix gets the H5 host. With the property set to a base B, both become B and
     * this returns B + "app/".
     */
    public static String getAbsoluteUrl() {
        H5PagePrefix = System.getProperty(SERVER_SETTING, "https://www.market.example/");
        return System.getProperty(SERVER_SETTING, "https://pork.market.example/") + "app/";//app域名
    }

    public static String requestH5Content;

    /**
     * Sets H5PagePrefix again before using it, so the result reflects the property now rather than
     * a prefix left by an earlier call; with base B it returns B + "newmarket/" and also stores
     * that in requestH5Content.
     */
    public static String getAbsoluteH5Url() {
        H5PagePrefix = System.getProperty(SERVER_SETTING, "https://www.market.example/");
        requestH5Content = ConstantURL.H5PagePrefix + "newmarket/";
        return requestH5Content;
    }

    /**
     * Uses the H5 host default, not the pork host, plus "app/"; the upload endpoints built from it
     * therefore point at a different host than the other API paths unless market.server is set.
     */
    public static String getAbsoluteUrlImag() {
        return System.getProperty(SERVER_SETTING, "https://www.market.example/") + "app/";
    }

    public static String requestReginsterUrl = "user/register";//注册

    /**
     * Evaluated once during class initialization, as are all endpoints below; setting
     * market.server after ConstantURL has loaded changes none of them. With base B this holds B +
     * "app/pub/getMeatPackingPlantList".
     */
    public static String requestGetMeatPackingPlantList = getAbsoluteUrl() + "pub/getMeatPackingPlantList";//分页获取屠宰厂列表
    public static String requestGetMeatPackingPlantInfo = getAbsoluteUrl() + "pub/getMeatPackingPlantInfo";//获取屠宰厂详情

    public static String requestDelGoodReport = getAbsoluteUrl() + "pub/delGoodreport";//删除商品报告
    public static String requestFindPorkGoodReport = getAbsoluteUrl() + "pub/findPorkGoodreport";//商品详情
    public static String requestSavePorkGoodreport = getAbsoluteUrl() + "pub/savePorkGoodreport";//保存商品报告

    public static String requestNeedTallyCount = getAbsoluteUrl() + "pub/getNeedTallyCount";//获取需要出货单数  获取零卖价格
    public static String requestTodayTallyList = getAbsoluteUrl() + "pub/getTodayTallyList";//今日出货单
    public static String requestHistoryTallyList = getAbsoluteUrl() + "pub/getHistoryTallyList";//历史出货单
    public static String requestTallyDetail = getAbsoluteUrl() + "pub/getTallyDetail";//出货单详情
    public static String requestSavePorkAddToCart = getAbsoluteUrl() + "pub/porkAddToCart";//加入购物车
    public static String requestPorkCartList = getAbsoluteUrl() + "pub/getPorkCartList";//查询购物车
    public static String requestPorkDeleteFromCart = getAbsoluteUrl() + "pub/porkDeleteFromCart";//清除购物车

    public static String requestGetCustomerMeatPackingPlantList = getAbsoluteUrl() + "pub/getAddrHistoryList";//获取用户屠宰厂列表
    public static String requestGetPorkSaleStatistics = getAbsoluteUrl() + "pub/getPorkSaleStatistics";//猪肉 销售统计
    public static String requestGetPorkOrderInfo = getAbsoluteUrl() + "pub/getPorkOrderInfo";//获取订单详情
    public static String requestCreatePorkOrderBySeller = getAbsoluteUrl() + "pub/createPorkOrderBySeller";//新增订单
    public static String requestPorkSaleCustomerList = getAbsoluteUrl() + "pub/getPorkSaleCustomerList";//销售订单
    public static String requestGetPorkOrderList = getAbsoluteUrl() + "pub/getPorkOrderList";//分页获取订单列表
    public static String requestPorkDeskStatus = getAbsoluteUrl() + "pub/getPorkDeskStatus";

    public static String requestSendMessage = getAbsoluteUrl() + "user/sendMessage";//发送验证码
    public static String requestModPsw = getAbsoluteUrl() + "pub/modPwd";//重置密码

    /**
     * Built from the H5 base, so with base B it holds B + "newmarket/my/html/porkTrade.html".
     */
    public static String requestH5ShoppingOrderDetail = getAbsoluteH5Url() + "my/html/porkTrade.html";//猪肉大厅

    public static String requestCommonCustomerList = getAbsoluteUrl() + "pub/getCommonCustomerList";//获取常采客户

    public static String GetSearchCommonCustomer = getAbsoluteUrl() + "pub/getCustomerList";//搜索常采客户
    public static String GetPorkList = getAbsoluteUrl() + "pub/getDeskidList";//档口搜索界面数据
    public static String GetHangRegister = getAbsoluteUrl() + "pub/getRegisterOrder";//挂单

    public static String GetOpenBill = getAbsoluteUrl() + "pub/getOpenBill";//开单

    public static String GetRegisterList = getAbsoluteUrl() + "pub/getRegisterList";

    public static String requestPorkDeleteRegister = getAbsoluteUrl() + "pub/deleteRegister";//删除挂单

    public static String requestH5PorkAttest = getAbsoluteH5Url() + "my/html/porkAttest.html";

    public static String requestH5PorkMyMenber = getAbsoluteH5Url() + "my/html/myMenber.html";

    public static String requestH5PorkMenberTixian = getAbsoluteH5Url() + "my/html/menberTixian.html";

    public static String requestAvatar = getAbsoluteUrlImag() + "user/uploadImage";//头像上传
    public static String requestSaveGoodreportPic = getAbsoluteUrlImag() + "pub/saveGoodreportPic";//报告图片上传

    public static String requestPrintReceipts = getAbsoluteUrl() + "pub/printReceipts";//打印小票

    public static String requestDeleteOpenBill = getAbsoluteUrl() + "pub/deleteOpenBill";//删除已开账单

    public static String requestLogout = getAbsoluteUrl() + "user/loginOut";//退出登录

    /**
     * Final, unlike the fields above, so these three cannot be reassigned at runtime; the others
     * are public and mutable, and any code may overwrite them.
     */
    public final static String REQUEST_BUSINESS_MARKET = getAbsoluteUrl() + "pub/getProvince";//选择商户经营类型
    public final static String REQUEST_SAVE_AUTH_INFO = getAbsoluteUrl() + "pub/saveEwholesalersInfo";//商户认证保存
    public final static String REQUEST_USER_DATA = getAbsoluteUrl() + "pub/getEcustomerInfo";//我的信息


    public static String requestGearsNumber = getAbsoluteUrl() + "pub/getShopidBymarket";//兑付挡口信息
    public static String requestFindGoodsTypeList = getAbsoluteUrl() + "pub/findGoodsTypeList";
    public static String requestWaitClearingList = getAbsoluteUrl() + "pub/getWaitClearingList";//商户结算信息
    public static String requestPaymentSeller = getAbsoluteUrl() + "pub/paymentSeller";//结算操作
    public static String requestClearingRecord = getAbsoluteUrl() + "pub/getClearingRecord";//支出明细
    public static String requestClearingRecordAssociatedOrder = getAbsoluteUrl() + "pub/getClearingRecordAssociatedOrder";//兑付详情


}
