/*
 * Carries one payment order: its id, the standard and actual prices, product and account details,
 * notify address, key strings, pay type and state, plus the QR code link or WeChat app parameters
 * returned for a payment. Every field has a plain getter and setter. Only the two Base64 helpers
 * derive anything, and they decode the stored key text again on each call.
 */
package com.sdk.ap.dbc.paysdk.bean;

import android.util.Base64;

import java.io.Serializable;

/**
 * Java serialization writes every field, so a non-null wxPayParams needs WXPayParams to be
 * Serializable too, or writing the order fails with NotSerializableException.
 */
public class ProductOrder implements Serializable {
    /**
     * real_pay and price are held separately and nothing here derives one from the other, so
     * callers set each one themselves.
     */
    private String order_id;        //统一下单接口返回的订单号
    private float real_pay;        //实际支付金额
    private float price;            //订单的标准价格
    private String student_account;
    private String productName;
    private String notifyUrl;
    private String rsaPrivateKey;
    private String rsaPublicKey;
    private String aliPublicKey;
    private String pid;
    private String rsaPrivateKeyPkcs8;
    private String link;
    private String periodStr;
    private String codeUrl;             //二维码里面的二维码链接
    private WXPayParams wxPayParams;    //微信APP支付时的返回参数对象
    private int payType;                //支付类型 支付的方式
    /**
     * As an int field it starts at 0, the unpaid state, until setPayState is called.
     */
    private int payState;                // 支付状态 0 未支付  1 支付成功 2 支付失败(超时支付也算支付失败)
    private int isAnotherPay;

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public float getReal_pay() {
        return real_pay;
    }

    public void setReal_pay(float real_pay) {
        this.real_pay = real_pay;
    }

    public String getStudent_account() {
        return student_account;
    }

    public void setStudent_account(String student_account) {
        this.student_account = student_account;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public String getRsaPrivateKey() {
        return rsaPrivateKey;
    }

    public void setRsaPrivateKey(String rsaPrivateKey) {
        this.rsaPrivateKey = rsaPrivateKey;
    }

    public String getRsaPublicKey() {
        return rsaPublicKey;
    }

    public void setRsaPublicKey(String rsaPublicKey) {
        this.rsaPublicKey = rsaPublicKey;
    }

    public String getAliPublicKey() {
        return aliPublicKey;
    }

    public void setAliPublicKey(String aliPublicKey) {
        this.aliPublicKey = aliPublicKey;
    }

    public String getRsaPrivateKeyPkcs8() {
        return rsaPrivateKeyPkcs8;
    }

    public void setRsaPrivateKeyPkcs8(String rsaPrivateKeyPkcs8) {
        this.rsaPrivateKeyPkcs8 = rsaPrivateKeyPkcs8;
    }

    /**
     * Decodes the stored PKCS#8 key text on each call: the string's bytes in the platform default
     * charset are decoded with Base64.DEFAULT, which accepts line breaks, and the bytes are turned
     * back into a String the same way, so stored "YWJj" yields "abc".
     */
    public String getRsaPrivateKeyPkcs8DecodedByBase64() {
        // A null field gives null instead of an exception, while malformed Base64 makes decode
        // throw IllegalArgumentException, which is not caught here.
        if(rsaPrivateKeyPkcs8!=null)
          return new String(Base64.decode(rsaPrivateKeyPkcs8.getBytes(), Base64.DEFAULT));
        return null;
    }

    /**
     * Same decoding as the PKCS#8 helper, applied to aliPublicKey; the field keeps its encoded
     * text, so getAliPublicKey still returns it undecoded.
     */
    public String getAliPublicKeyDecodedByBase64() {
        if(aliPublicKey!=null)
            return new String(Base64.decode(aliPublicKey.getBytes(), Base64.DEFAULT));
        return null;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public int getPayState() {
        return payState;
    }

    public void setPayState(int payState) {
        this.payState = payState;
    }

    public String getPeriodStr() {
        return periodStr;
    }

    public void setPeriodStr(String periodStr) {
        this.periodStr = periodStr;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public WXPayParams getWxPayParams() {
        return wxPayParams;
    }

    public void setWxPayParams(WXPayParams wxPayParams) {
        this.wxPayParams = wxPayParams;
    }

    public String getCodeUrl() {
        return codeUrl;
    }

    public void setCodeUrl(String codeUrl) {
        this.codeUrl = codeUrl;
    }

    public int getIsAnotherPay() {
        return isAnotherPay;
    }

    public void setIsAnotherPay(int isAnotherPay) {
        this.isAnotherPay = isAnotherPay;
    }

    @Override
    public String toString() {
        // Lists all eighteen fields, the key strings included, in a fixed order; null fields print
        // as "null" and wxPayParams appears through its own toString.
        return "ProductOrder [order_id=" + order_id + ", real_pay=" + real_pay + ", price="
                + price + ", student_account=" + student_account
                + ", productName=" + productName + ", notifyUrl=" + notifyUrl
                + ", rsaPrivateKey=" + rsaPrivateKey + ", rsaPublicKey="
                + rsaPublicKey + ", aliPublicKey=" + aliPublicKey + ", pid=" + pid
                + ", rsaPrivateKeyPkcs8=" + rsaPrivateKeyPkcs8
                + ", link=" + link + ", payType="
                + payType + ", payState=" + payState + ", periodStr=" + periodStr
                + ", codeUrl=" + codeUrl
                + ", wxPayParams=" + wxPayParams +", isAnotherPay=" + isAnotherPay +"]";
    }
}
