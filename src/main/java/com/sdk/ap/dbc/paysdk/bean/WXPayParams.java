package com.sdk.ap.dbc.paysdk.bean;

import java.io.Serializable;

/**
 * Parameters returned for a WeChat APP payment. Serializable because ProductOrder holds it.
 */
public class WXPayParams implements Serializable {
    private String appid;
    private String partnerid;
    private String prepayid;
    private String packageValue;
    private String noncestr;
    private String timestamp;
    private String sign;

    @Override
    public String toString() {
        return "WXPayParams [appid=" + appid + ", partnerid=" + partnerid + ", prepayid=" + prepayid
                + ", packageValue=" + packageValue + ", noncestr=" + noncestr
                + ", timestamp=" + timestamp + ", sign=" + sign + "]";
    }
}
