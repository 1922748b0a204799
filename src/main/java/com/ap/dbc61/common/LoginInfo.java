/*
 * Keeps one shared, in-memory copy of the logged-in user's profile, filled from the record that
 * UserDBManager returns as the current user. getInstance creates the object on first use and calls
 * getUserInfo while isNeedReadUser is true. After a stored user has been copied, the flag turns
 * false and later calls return the cached object without reading the database. LogoutClear empties
 * the user table and drops the object, so the next getInstance starts from a blank one.
 * getUserInfo writes into the static instance rather than into the receiver, so getInstance must
 * have created it first.
 */
package com.ap.dbc61.common;

import android.content.Context;

import com.ap.dbc61.common.db.UserDBManager;
import com.ap.dbc61.common.model.User;

public class LoginInfo {

	/**
	 * Shared reload flag. It is set false only after a stored user has been fully copied, and set
	 * back to true when no user is found, when a new instance is created, or on logout.
	 */
	public static boolean isNeedReadUser = true;
	
	/**
	 * The single cached object. It is null before the first getInstance call and again after
	 * LogoutClear.
	 */
	private static LoginInfo instance = null;
	/**
	 * Each call reloads from the database while isNeedReadUser is true, which lasts until a stored
	 * user is found.
	 */
	public static LoginInfo getInstance(Context context) {
		if (instance == null) {
			// A freshly created object has only default field values, so the flag is forced on to
			// guarantee the read below even if it was left false.
			isNeedReadUser = true;
			instance = new LoginInfo();
		}
		if (isNeedReadUser) {
			instance.getUserInfo(context);
		}
		return instance;
	}
	
	//账户信息
	public String id, mobile, telephone, name, picname;
	public String longitude, latitude, location;
	public String customertype, customertypename ,isshowmobile;
	public String shopid,shopDataBaseId,shopName, mainProduct,mainProductId, shopsMain;
	public String address;
	public String cityid, cityname;
	public String purchasetype, purchasetypename;
	public String contactor;
	/**
	 * bonusPoint, the int counters, isSwitchBuy, type and strings such as todayAmount, payUrl,
	 * borrowUrl and jumpUrl are not set by getUserInfo, so they keep their Java defaults or
	 * whatever other code assigns.
	 */
	public long bonusPoint;
	public String bio;
	public String ecompanyid ,ecompanyname,rent,unreadnum,appsecretkey;
	public String customerclassname,payUrl,imServiceId;
	public String borrowUrl;
	public String enterState ;
	public int footprintNum;
	public int edynamicNum;
	public int newBusinessNun;
	public int collectNum;
	public String todayAmount;
	public String naturetype;
	public String management;
	public String picback;
	public String browseNum;
	public String todayBrowseNum;
	public String activityMsg,activityUrl;
	public int invitedFlag;
	public String isAuth;
	public String applyState;
	public boolean isSwitchBuy;
	public String payFunction;
	public String jumpUrl;
	public String porkFlag;
	public int type;

	public String wxOpenid;
	public String wxName;

	/**
	 * Reads the current user from the database. If there is none, it re-arms the flag and returns
	 * null, leaving any previously copied fields unchanged. Otherwise it copies each mapped field
	 * into the static instance and returns the database record.
	 */
	public User getUserInfo(Context context){
		User mUser =UserDBManager.getManager(context).getCurrentUser();
		if(mUser == null){
			isNeedReadUser = true;
			return null;
		}
		instance.id = mUser.id;
		instance.mobile = mUser.mobile;
		instance.telephone = mUser.telephone;
		instance.name = mUser.name;
		instance.picname = mUser.picname;
		instance.longitude = mUser.longitude;
		instance.latitude = mUser.latitude;
		instance.location = mUser.location;
		// The profile text is stored under the describes field of User.
		instance.bio = mUser.describes;
		instance.customertype = mUser.customertype;
		instance.customertypename = mUser.customertypename;
		instance.isshowmobile = mUser.isshowmobile;
		instance.shopid = mUser.shopid;
		instance.shopDataBaseId = mUser.shopDataBaseId;
		instance.mainProduct = mUser.mainProduct;
		instance.mainProductId = mUser.mainProductId;
		instance.address = mUser.address;
		instance.cityname = mUser.cityname;
		instance.cityid = mUser.cityid;
		instance.purchasetype = mUser.purchasetype;
		instance.purchasetypename = mUser.purchasetypename;
		instance.contactor = mUser.contactor;
		instance.ecompanyid = mUser.ecompanyid;
		instance.ecompanyname = mUser.ecompanyname;
		instance.shopName = mUser.shopName;
		instance.customerclassname = mUser.customerclassname;
		instance.isAuth = mUser.isAuth;
		instance.management = mUser.management;
		instance.rent = mUser.rent;
		instance.naturetype = mUser.naturetype;
		instance.browseNum = mUser.browseNum;
		instance.todayBrowseNum = mUser.todayBrowseNum;
		instance.picback = mUser.picback;
		instance.invitedFlag = mUser.invitedFlag;
		instance.shopsMain = mUser.shopsMain;
		instance.applyState = mUser.applyState;
		instance.wxOpenid = mUser.wxOpenid;
		instance.wxName = mUser.wxName;
		instance.unreadnum = mUser.unreadnum;
		instance.appsecretkey = mUser.appsecretkey;
		instance.isWalletOpen = mUser.isWalletOpen;
		instance.isImpMrch = mUser.isImpMrch;
		instance.mainIsWalletOpen = mUser.mainIsWalletOpen;
		instance.mainIsImpMrch = mUser.mainIsImpMrch;
		instance.mainContactor = mUser.mainContactor;
		instance.payFunction = mUser.payFunction;
		instance.imServiceId = mUser.imServiceId;
		instance.enterState = mUser.enterState;
		instance.porkFlag = mUser.porkFlag;
		// Cleared only after every assignment, so a null user above never stops later getInstance
		// calls from retrying.
		isNeedReadUser = false;
		return mUser;
	}
	/**
	 * The database is cleared before the instance is dropped. A following getInstance therefore
	 * builds an empty object, finds no user and keeps the flag true until a new login inserts one.
	 */
	public void LogoutClear(Context context){
		UserDBManager.getManager(context).clear();
		instance = null;
		isNeedReadUser = true;
	}
	/**
	 * These four default to "0" on a new object and are overwritten by getUserInfo once a stored
	 * user is found.
	 */
	public String isWalletOpen= "0";
	public String isImpMrch = "0";
	public String mainIsWalletOpen= "0";
	public String mainIsImpMrch = "0";
	public String mainContactor;
}
