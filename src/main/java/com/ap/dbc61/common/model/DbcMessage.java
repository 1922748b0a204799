package com.ap.dbc61.common.model;

import java.io.Serializable;

/**
 * One class carries every message kind, so many fields apply only to some types. type, state and
 * verifyType are plain ints with no range check, and their codes are listed only in the comments
 * below.
 */
public class DbcMessage implements Serializable{

    public String title;
    public String content;
    public String auditType;

    public String tranCustomerName;
    public String tranTime;
    public String tranWay;
    public String tranType;
    public String tranFee;
    public String tranNo;

    //消息类型Type：0-页面1，1-交易消息，2-审核消息，3-页面2，4-其他消息...
    public int type; //0或3可点
    //公司认证状态80-待审核，81-通过，82-不通过
    //商铺认证状态90-待审核，91-通过，92-不通过
    //商品信息审核的类型产品审核100-待审核，101-通过，
    //102审核不通过时，审核的类型entype为100
    //102审核通过时，审核的类型entype为101
    public int state;
    //1-首页，2-购物车，3-信息，4-我的
    //21未登录时进我的
    //22公司认证审核模块
    //23商铺认证审核模块
    //31消息模块
    //32约期模块
    //5表示广告页，链接需要跳转
    public int verifyType; //Fragment显示控制字段
    public String time;    //消息产生时的时间
    public String id;
    //消息模块
    public String headImg;
    public String postsid;
    public String createBy;
    public int postsDelFlag;    //帖子的删除标志
    public String circleid; //用来取消关注直接获取circleid
    public int circleDelFlag;   //圈子的删除标志
    public String edynamicinfoid;
    public String messageid;    //消息ID
}
