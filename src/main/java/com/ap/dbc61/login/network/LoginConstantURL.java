/*
 * Holds the login module's endpoint URLs as static strings built once when the class loads. API
 * paths are appended to getAbsoluteUrl() and page paths to H5PagePrefix. Both bases read the
 * market.server system property, each with its own default.
 */
package com.ap.dbc61.login.network;

public class LoginConstantURL {
    public static String   requestValidateCode  = getAbsoluteUrl()+"pub/getAccountBindCode";//验证码需要

    //忘记密码
    public static String requestFindPwd = getAbsoluteUrl()+"pub/findPwd";

    //ajax手机登录接口
    public static String requestAjaxLogin = getAbsoluteUrl()+"ajaxLogin";
    //用户注册的需要
    public static String requestReginsterUrl=getAbsoluteUrl()+"user/register";

    public static String H5PagePrefix = System.getProperty("market.server", "https://www.market.example/");

    public static String H5RegisLicense = H5PagePrefix +"newmarket/details/html/customerSchool.html";

    public static String requestH5Content;

    /**
     * Appends "app/" to the property's value; the static fields keep what it returned at class
     * load.
     */
    public static String getAbsoluteUrl() {
        return System.getProperty("market.server", "https://api.market.example/") + "app/";
    }

}
