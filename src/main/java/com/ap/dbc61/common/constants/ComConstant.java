/*
 * Gathers the app's shared constants in one static holder. It covers intent action and extra keys,
 * activity request and result codes, handler message codes, and nested interfaces that group
 * related codes such as log types, auth states, message kinds and payment sources. Some fields are
 * non-final statics: login and navigation flags, a cached message, and page sizes. They act as
 * process-wide state that any class can read or overwrite, and readers see whatever was written
 * last. ProfileTagEnum pairs each profile entry with a number and maps a number back through
 * valueOf(int). Final primitive and String fields are compile-time constants, so classes that read
 * them get the value inlined and must be rebuilt when one changes.
 */
package com.ap.dbc61.common.constants;

import com.ap.dbc61.common.model.DbcMessage;

/**
 * Has only static members, so it is used through the class name and never needs an instance.
 */
public class ComConstant {
	/**
	 * Holds the same digits as ProfileTagEnum.ALL_FUNCTION (9999), but as a String and non-final,
	 * so it compares against text codes and can be reassigned at run time.
	 */
	public static String allFunction ="9999";
	public static String customBreedFunction = "9999999999";
	/**
	 * Starts out null and stays so until some code assigns it; readers must handle null, and one
	 * assignment replaces the value for the whole process.
	 */
	public static DbcMessage dbcMessage;
	/**
	 *  是否是从ble传过来的读取的商品信息
	 */
	public static boolean isReadWeightBt = false;

	/**
	 * 展示登陆界面判断
	 */
	public static boolean isShowLogin = false;
	/**
	 * Senders and receivers must use this exact string, since intent actions are matched character
	 * for character.
	 */
	public static final String ACTION_BREED_DATABASE_UPDATED ="android.intent.action.BREED_DATABASE_UPDTED";

	/**
	 * 存储是否从SDK跳转过来
	 */
	public static boolean isGoSDK=false;
	/**
	 * 分享
	 */
	public static final String ACTION_SEND_SHARE ="android.intent.action.SEND_SHARE_TO_SERVER";
	/**跳转到gears
	 */
	public static final String EXTRA_JUMP_TO_GEARS_STATE ="extra_jump_to_gears_state";
	/**
	 * 当从主页进入报价广告页面时，是否需要登录
	 */
	public static final String EXTRA_IS_REQUEST_LOGIN_FROM_OTHER ="isRequestLoginFromOther";

	/**
	 * 在收件箱详情点击链接的广告
	 */
	public static final String EXTRA_JUMP_TO_ADVER_URL ="jumpToAdverUrl";
	public static final String EXTRA_GET_START_ADVERTISE_DATA ="getStartAdvertiseData";
	/**
	 *	动态列表是否需要刷新
	 */
	public static final String EXTRA_IS_DYNAMIC_LIST_SHOULD_REFRESH ="isDynamicListShouldRefresh";
	/**
	 * 活体列表 1代表从发布页过来的，2表示从商品管理中过来
	 */
	public static final String EXTRA_BREED_IS_FROM_PUBLISH = "extra_breed_is_from_publish";

	/**
	 * 进入消息管理的fid跟name
	 */
	public static final String EXTRA_MSG_MANAGEMENT_FID="extra_msg_management_fid";
	public static final String EXTRA_MSG_MANAGEMENT_NAME="extra_msg_management_name";
	public static final String EXTRA_STORE_MSG_ACTIVITY_TYPE ="extra_store_msg_actvity_type";
	/**
	 * 自定义报价默认选取的品名
	 */
	public static final String EXTRA_DEFAULT_SELECTED_LIST = "default_list";

	/**
	 * Codes are Strings, not ints, and their numbers do not follow declaration order (for example
	 * MARKET_QUOTATION is 18 while SHIPMENT_REPORT_BUTTON is 19), so compare them with equals and
	 * never by position.
	 */
	public interface LogType{
		/**
		 * 首页
		 */
		String HOME_CAROUSEL_FIGURE="4";
		/**
		 * 找商品
		 */
		String FIND_GOODS="9";
		/**
		 * 市场导航
		 */
		String MARKET_NAVIGATION="10";
		/**
		 * 我的页面
		 */
		String MY_PAGE="11";
		/**
		 * 发布
		 */
		String RELEASE_BUTTON="17";
		/**
		 * 货放送单按钮
		 */
		String SHIPMENT_REPORT_BUTTON="19";
		/**
		 * 行情报价
		 */
		String MARKET_QUOTATION="18";
		/**
		 * 自定义报价按钮
		 */
		String CUSTOM_QUOTES_BUTTON="20";
		/*
		 * 我要贷款按钮
		 */
		String TO_LOAN_BUTTON="16";
		/**
		 * 打开app
		 */
		String Open_app="21";
	}
	//进入自定义报价界面
	public static final String EXTRA_USER_ID = "extra_user_id";
	public static final String EXTRA_SHOP_ID = "extra_shop_id";
	public static final String EXTRA_MARKET_ID = "extra_market_id";
	/**是否要刷新自定界面列表数据
	 */
	public static final String EXTRA_REFRESH_SUBLIST = "extra_refresh_sublist";
	public static final String ACTION_UPDATE_CLIENT_LIST = "action_update_client_list";
	//跳转到品名选择页面
	public static final String EXTRA_SUB_BREED = "extra_sub_breed";
	public static final String EXTRA_SUB_BREED_MODEL = "extra_sub_breed_model";
	public static final String EXTRA_SEARCH_BREED = "extra_search_breed";
	public static final String EXTRA_SELECT_BREED = "extra_select_breed";
	public static final String ACTION_UPDATE_SUPPLIER_LIST = "update_supplier_list";
	public static final String ACTION_UPDATE_GOODS_RECORD_LIST = "action_update_goods_record_list";
	public static final String EXTRA_CUSTOMER_TYPE = "customer_type";
	public static final String EXTRA_QRCODE_URL = "extra_qrcode_url";
	public static final String EXTRA_BONUS_PARAMS="extra_bonus_params";
	/**
	 * The two source flags differ only as 0 and 1; a receiver tells the two entry points apart by
	 * comparing the passed int with these.
	 */
	public static final int FROM_ACTIVITY_FLAG = 0;// 二维码来自根据标题栏判断
	public static final int FROM_ACTIVITY_TWO_FLAG = 1;// 二维码来自(金融二维码图片二维码点击触发)
	public static final int SEND_SELECT_BUY_RESULT = 113;

	public static final int DOWNLOAD_COMPLETE = 101;

	// 扫描二维码
	public static final int SCANNING_REQUEST_CODE = 33;

	/**
	 * 0x1111 is 4369 in decimal.
	 */
	public static final int PULL_REFRESH = 0x1111;
	public static final int FILE_REQUEST_CODE = 65;
	public static final int ACTIVITY_LOGIN_RESULT = 16;
	public static final int ACTIVITY_BING_H5_RESULT = 153;					/**绑定H5请求码*/
	public static final int ACTIVITY_LOGIN_BACK_RESULT = 17;
	public static final int CAMERA_REQUEST_CODE = 1;
	public static final int CAMERA_REQUEST_EX_CODE = 2;
	public static final int TAKE_PHOTO_CODE = 1001;
	public static final int TAKE_VIDEO_CODE = 1000;
	public static final String TAKE_VIDEO_PATH = "TAKE_VIDEO_PATH";
	public static final String TAKE_PHOTO_PATH = "TAKE_PHOTO_PATH";

	public static final int REQUEST_GEARS_NUMBER_CITY = 8;



	public static final int REQUEST_IDENTITY1 = 1011;
	public static final int REQUEST_IDENTITY2 = 1012;
	public static final int REQUEST_QUELIFICATE = 1013;
	public static final int REQUEST_HAND_HOLD_ID = 1014;
	public static final int REQUEST_FOOD_SECURITY = 1015;//食品安全许可证
	public static final int REQUEST_TAX_REGIST = 1016;//税务登记证
	
	public static final int REQUST_PIG_ORDER_CANCEL_RESULT = 152;
	public static final int REQUST_SELECT_PIG_BUYER_RESULT = 151;
	public static final int REQUST_SELECT_PIG_NUM_RESULT = 152;
	//支付方式
	public static final int ACTIVITY_PAY_METHOD_RESULT = 0x100;
	//提现订单列表
	public static final int ACTIVITY_WITH_DRAWAL_ORDER_RESULT = 0x101;
	//折扣
	public static final int ACTIVITY_PAY_DISCOUNT_RESULT = 0x109;
	/**插入基本信息页面插入店铺信息的请求码*/
	public static final int INSERT_BASE_INFO_PAGE = 145;
	/**
	 * Relative paths under api20; only verify ends with a slash, so a caller joining these to a
	 * base or appending a suffix has to handle that difference itself.
	 */
	public interface WbankType{
		/**
		 * 密码重置
		 */
		String verify="api20/verify/";
		/**
		 * 设置密码
		 */
		String pwdSet="api20/pwdSet";

		/**
		 * 设置新密码
		 */
		String pwdReset="api20/pwdReset";

		/**
		 * 修改密码
		 */
		String pwdChange="api20/pwdChange";
		/**
		 * 绑定银行卡
		 * */
		String cardBind="api20/cardBind";
	}

	/**
	 * Numbering differs from StoreAuthState below (success is 2 here, 1 there), so a state from
	 * one group must not be checked against the other's constants.
	 */
	public interface AuthState{
		/**没有认证*/
		int AUTH_NO = 0;
		/**认证中*/
		int AUTH_ING = 1;
		/**认证成功*/
		int AUTH_SUCESS = 2;
		/**认证失败*/
		int AUTH_FAILD = 3;
		/**认证取消*/
		int AUTH_CANCEL = 4;
	}
	/**
	 * Zero means in progress here, whereas zero in AuthState means not authenticated; there is no
	 * not-authenticated or cancelled value in this group.
	 */
	public interface StoreAuthState{
		/**认证中*/
		int AUTH_ING = 0;
		/**认证成功*/
		int AUTH_SUCESS = 1;
		/**认证失败*/
		int AUTH_FAILD = 2;
	}
	/**
	 * Identities start at 1, while StoreIdentity below starts at 0.
	 */
	public interface UserIdentity{
		/**市场*/
		int IDENTITY_ORIGIN_PROVIDER = 1;
		/**贩卖商*/
		int IDENTITY_MERCHANT  = 2;
		/**采购商*/
		int IDENTITY_PURCHASER = 3;
		/**进货人*/
		int IDENTITY_INCOME_GOODS = 4;

	}
	/**从店铺识别*/
	public interface StoreIdentity{
		/**老板*/
		int IDENTTY_BOOS = 0;
		/**助理*/
		int IDENTITY_EMPLOYEE = 1;
	}
	/**
	 * Two-digit, zero-padded string codes from "00" to "04"; compare them as strings, since
	 * parsing them to int drops the leading zero.
	 */
	public interface WbankPayType{
		String DBC_WALLET = "00";
		String DBC_QUICT_PAY = "01";
		String DBC_NET_POPO = "02";
		String DBC_ALPAY = "03";
		String DBC_WX = "04";
	}

	/**
	 * Message kinds and receive states share one numbering. Every value here is distinct, so a
	 * switch on them has no clashing cases. The set is not contiguous: 3, 6, 7, 10 and 20 to 22
	 * are unused.
	 */
	public interface StoreMsgActivityState{
		/**
		 * 留言
		 */
		int TYPE_LEAVE_MESSAGE = 1;
		/**
		 * 站内信
		 */
		int TYPE_PRIVATE_MESSAGE = 2;

		/**
		 * 官方推送
		 */
		int TYPE_OFFICIAL = 4;
		/**
		 * 鉴权消息
		 */
		int TYPE_AUTH = 5;
		/**
		 * 关注的用户发言
		 */
		int TYPE_SUBSCRIBE = 8;
		/**
		 * 评论
		 */
		int TYPE_REPLY_COMMENT = 9;
		/**
		 * 活动消息
		 */
		int TYPE_MESSAGE_ACTIVITY = 18;
		/**
		 * 支付状态
		 */
		int TYPE_MESSAGE_PAY_STATE = 19;
		/**
		 * 商品购买状态
		 */
		int TYPE_MESSAGE_APPLY_STATE = 23;
		/**
		 * 自提订单提货码回复消息
		 */
		int TYPE_MESSAGE_MAKER_APPLY_STATE = 24;
		/**
		 * 圈子回复
		 */
		int TYPE_MESSAGE_CIRCLE_REPLY = 17;
		/**
		 * 圈子留言
		 */
		int TYPE_MESSAGE_CIRCLE_LEAVEWORD = 16;
		/**
		 * 圈子加入
		 */
		int TYPE_CIRCLE_JOIN = 15;
		/**
		 * 圈子退出
		 */
		int TYPE_MESSAGE_CIRCLE_QUIT = 14;
		/**
		 * 拨打电话
		 */
		int TYPE_CALL_PHONE = 13;
		/**
		 * 申请者接受
		 */
		int STATE_APPLYER_RECEIVE = 12;
		/**
		 * 老板接受
		 */
		int STATE_BOOS_RECEIVE = 11;
		/**
		 * 支付转账实时通知
		 */
		int TYPE_MESSAGE_PAY_STATE_NOTIFITION = 25;
		/**
		 * 未绑定微信公众号消息通知
		 */
		int TYPE_MESSAGE_NOT_BING_ACCOUNT_NOTIFITION = 26;


	}

	/**专辑编辑状态*/
	public interface GoodRecordEditState{
		/**可以编辑*/
		int AVALIBLE = 0;
		/**不能编辑*/
		int DISABLE = 1;
	}

	/**
	 * Built from a base of 137: DBC_SCAN is 137, then online pay 144, confirm goods 145, confirm
	 * pickup 146, transfer 147 and open order 148, leaving 138 to 143 unused within this group.
	 */
	public interface PayFromType {
		/**
		 * 冻品线上支付
		 */
		int DBC_ONLINE_PAY_ORDER = 137+7;
		/**
		 * 冻品线下支付
		 */
		int DBC_SCAN = 137;
		/**
		 * 冻品确认收货
		 */
		int DBC_CONFIRM_GOODS = 137+8;
		/**
		 * 冻品确认自提
		 */
		int DBC_CONFIRM_MARKER = 137+9;

		/**充值转转账
		 * */
		int DBC_TRANSTER_MONEY=137+10;
		/**
		 * 充值开卡进入
		 */
		int DBC_OPEN_ORDER = 137+11;
	}
	public static final int MAX_PAGER = 50000;

	/**图片选择的标示**/
    public static final String EXTRA_SELECT_COUNT = "max_select_count";
	/**选择数量**/
	public static final String EXTRA_SELECT_PHOTO_SUM = "selectPhotoSUM";
    public static final String EXTRA_SELECT_MODE = "select_count_mode";
    public static final String EXTRA_SHOW_CAMERA = "show_camera";
    public static final String EXTRA_RESULT = "select_result";
    /**
     * Two distinct ids, 0 and 1, so callers can tell the two loads apart.
     */
    public static final int LOADER_ALL = 0;
    public static final int LOADER_CATEGORY = 1;
	
    public static final String RECORD_VIDEO_PATH = "video_path";
    public static final String RECORD_MAX_SIZE = "max_size";
    public static final String RECORD_MAX_TIME = "max_time";
    public static final String KEY_PICKED_CITY = "picked_city";
	
	
	
    public static final String JCHAT_CONFIGS = "JChat_configs";
    public static final String AVATAR = "avatar";

    public static final String GROUP_ID = "groupId";
    public static final String GROUP_NAME = "groupName";
    public static final String NAME = "name";
    public static final String NICKNAME = "nickname";
    
    public static final String DRAFT = "draft";
    public static final String TARGET_ID = "targetId";
    public static final String CONV_TITLE = "convTitle";
    public static final String POSITION = "position";
    public static final String TARGET_APP_KEY = "targetAppKey";
    /**
     * Item type ids are distinct (header 0, content 1, footer 2), so code that branches on the
     * type never confuses two kinds.
     */
    public static final int ITEM_TYPE_CONTENT = 1;
    public static final int ITEM_TYPE_HEADER = 0;
    public static final int ITEM_TYPE_FOOTER = 2;

    /**
     * PAGE_SIZE is final, while ARTICLE_PAGE_SIZE and MESSAGE_PAGE_SIZE start at the same 10 but
     * are non-final. They can therefore be changed at run time and are read from the field each
     * time rather than inlined.
     */
    public static final int PAGE_SIZE = 10;
    public static int ARTICLE_PAGE_SIZE = 10;
    public static int THUMB_SIZE = 40;
    
    public static final String MsgIDs = "msgIDs";
    
    public static int MESSAGE_PAGE_SIZE = 10;
	
    public static final String NOTENAME = "notename";

	/**
	 * 408 matches the HTTP status code for a request timeout.
	 */
	public static final int NET_TIME_OUT = 408;
	public static final int NET_NO_CONNECTION_ERROR = 409;

	/**
	 * Each constant carries a fixed number; value() reads it and valueOf(int) maps a number back,
	 * overloading the enum's built-in valueOf(String), which looks up by constant name instead.
	 */
	public enum ProfileTagEnum {
		DEFAULT(0), BUSINESS_BOOK(1008), GOODS_BACK_UP(1009), DBC_AUTH(1016), MY_TRACK(1002), MY_INTEGRAL(1000),
		WECHAT_BIND(1015), CIRCLE(1001),
		/**
		 * 借款界面
		 */
		BORROW(1014),
		/**
		 * 我的订单，发送
		 */
		ORDERBUY(1004),
		/**
		 * 我的订单，接收
		 */
		ORDERBUERY(1005),
		/**
		 * 理财
		 */
		FINANCIAL(1019),
		STORE_MANAGE(1012), MY_COLLECTION(1003), MY_GOODS_MANAGE(1007), MY_PURCHASE(1011), MY_ADDRESS_MANAGE(1013),
		/**
		 * 门禁管理
		 */
		DOOR_CONTROL_GOODS(1010), MY_WALLET(1006), PARKING_PAYMENT(1017), MONTH_CARD_SERVICE(1018),
		/**
		 * 扫一扫
		 */
		SCAN(1023),
		GOOD_MARKER_PRODUCT(2036),PUBLICH_PRODUCT(2037),
		MARKER_POST_COST(2033),//自提点核对发车费
		TRADE_MANAGE(2034),//交易单管理
		/**
		 * 报价生成器
		 */
		PRICE_MAKER(2038),
		/**
		 * 生猪肉价
		 */
		PIG_MEAT(2041),
		/**
		 * 钱包
		 */
		WALLET_TRANSFER(2039),
		WALLET_BAR_CARD(2040),/*绑定银行卡*/
		ALL_FUNCTION(9999);

		/**
		 * Written only by the constructor in the code shown, so each constant keeps the number it
		 * was declared with.
		 */
		private int value = 0;

		private ProfileTagEnum(int value) {
			this.value = value;
		}

		/**
		 * 转换
		 *
		 * @param value
		 * @return
		 */
		public static ProfileTagEnum valueOf(int value) {
			// Walks a chain of comparisons covering every constant except DEFAULT. Since all the
			// numbers are distinct, the order of the checks does not change the result. For
			// example, 1023 matches SCAN and 2041 matches PIG_MEAT.
			if (value == CIRCLE.value()) {
				return CIRCLE;
			} else if (value == MY_TRACK.value()) {
				return MY_TRACK;
			} else if (value == MY_COLLECTION.value()) {
				return MY_COLLECTION;
			} else if (value == ORDERBUY.value()) {
				return ORDERBUY;
			} else if (value == ORDERBUERY.value()){
				return ORDERBUERY;
			}else if (value == MY_WALLET.value()){
				return MY_WALLET;
			}else if (value == MY_GOODS_MANAGE.value()){
				return MY_GOODS_MANAGE;
			}else if (value == BUSINESS_BOOK.value()){
				return BUSINESS_BOOK;
			}else if (value == GOODS_BACK_UP.value()){
				return GOODS_BACK_UP;
			} else if (value == DOOR_CONTROL_GOODS.value()){
				return DOOR_CONTROL_GOODS;
			} else if (value == MY_PURCHASE.value()){
				return MY_PURCHASE;
			} else if (value == MY_INTEGRAL.value()){
				return MY_INTEGRAL;
			} else if(value == STORE_MANAGE.value()){
				return STORE_MANAGE;
			} else if(value == MY_ADDRESS_MANAGE.value()){
				return MY_ADDRESS_MANAGE;
			}else if(value == BORROW.value()){
				return BORROW;
			}else if(value == WECHAT_BIND.value()){
				return WECHAT_BIND;
			}else if (value == DBC_AUTH.value()) {
				return DBC_AUTH;
			}else if (value == PARKING_PAYMENT.value()) {
				return PARKING_PAYMENT;
			}else if (value == MONTH_CARD_SERVICE.value()) {
				return MONTH_CARD_SERVICE;
			}else if (value == SCAN.value()) {
				return SCAN;
			} else if (value == ALL_FUNCTION.value()) {
				return ALL_FUNCTION;
			} else if (value == FINANCIAL.value()) {
				return FINANCIAL;
			}else if (value == TRADE_MANAGE.value()) {
				return TRADE_MANAGE;
			} else if (value == MARKER_POST_COST.value()) {
				return MARKER_POST_COST;
			}else if (value == GOOD_MARKER_PRODUCT.value()) {
				return GOOD_MARKER_PRODUCT;
			} else if (value == PUBLICH_PRODUCT.value()) {
				return PUBLICH_PRODUCT;
			} else if (value == PRICE_MAKER.value()) {
				return PRICE_MAKER;
			}else if (value == WALLET_TRANSFER.value()) {
				return WALLET_TRANSFER;
			}else if (value == PIG_MEAT.value()) {
				return PIG_MEAT;
			} else if (value == WALLET_BAR_CARD.value()) {
				return WALLET_BAR_CARD;
			}

			// Reached for 0 and for any number no constant uses, such as 1020 or 2035, so the
			// method never returns null and never throws.
			return DEFAULT;
		}

		/**
		 * Pairs with valueOf(int): for every constant c, valueOf(c.value()) gives back c, DEFAULT
		 * included, because 0 falls through to it.
		 */
		public int value() {
			return value;
		}
	}

	/**
	 * 刷新订单列表
	 */
	public static boolean isUpdataIncomePrice = false;
	// 合同：最大数量
	public static int maxSum =20;
	/**
	 * A final cap of 6000, unlike maxSum above, which is a non-final 20 that any class may change.
	 */
	public static final int BookUPMAXSum = 6000;


	/**
	 * 不登录、登录
	 */
	public static int isLoginState = 0;
	/**
	 * Non-final and null until assigned, like dbcMessage, so readers must handle the unset case.
	 */
	public static String setGroupName;

	// Message types sent from the BluetoothChatService Handler
		public static final int REC_DATA = 0x2;
	    /**
	     * Handler message codes here are 2, 4, 5 and 6 (REC_DATA, CONNECTED_DEVICE_NAME, BT_TOAST,
	     * MAIN_TOAST), distinct from each other, so a handler switching on them sees one case per
	     * message.
	     */
	    public static final int BT_TOAST = 5;
	    public static final int MAIN_TOAST = 6;
	    // Key names received from the BluetoothChatService Handler
	    public static final String DEVICE_NAME = "device name";
	    public static final String TOAST = "toast";
	    
	    public static final int CONNECTED_DEVICE_NAME = 4;
		/**请求拍照*/
		public static final int REQUEST_CODE_TAKE_PHOTO = 4;
		public static final int DATABASE_VERSION=2;
}
