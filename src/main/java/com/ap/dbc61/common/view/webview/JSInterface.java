/*
 * A JavaScript bridge between a page and the app, identified by string message ids. The page calls
 * postWebpageMessage with an id and URL-encoded content. The content is decoded and passed to
 * stringToObject for conversion. Delivery to the jsCallJava hooks is then posted on the handler's
 * thread. In the other direction, javaCallJs escapes its arguments into a javascript: URL that
 * calls the page's own javaCallJs function, loaded on that same handler. The constants are the
 * message ids both sides agree on.
 */
package com.ap.dbc61.common.view.webview;

import android.os.Handler;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class JSInterface {
	private static final String TAG = "JSInterface";

	public interface JSListener {
		void jsCallJava(String msgId, Object data);
	}

	/**
	 * new Handler() binds to the Looper of the constructing thread. The object must be created on
	 * a Looper thread such as the UI thread, or the constructor throws.
	 */
	private Handler handler = new Handler();

	/** 发送的key */
	public static final String ID_CLIENT_SHOW_DISCUSS_TIP = "show_discuss_tip";
	public static final String FOCUS_BLACK = "client_msg_completion_focus_blank";
	public static final String MARK_BLACK = "client_msg_completion_mark_blank_status";
	public static final String SCROLL_TO_BLACK = "client_msg_completion_scroll_to_blank";
	public static final String GET_AVAILABLE_OPERATION_OF_CURRENT_PAGE = "get_available_operation_of_current_page";
	public static final String SEND_AVAILABLE_OPERATION_OF_CURRENT_PAGE = "send_available_operation_of_current_page";
	public static final String JS_MSG_GETNETWORKTYPE = "js_msg_getNetworkType";
	public static final String LOAD_FINISH = "loadFinish";
	public static final String H5_GOTO_CHAT = "gotoChat";
	public static final String REPLY_COMMENT = "ReplyComment";
	public static final String H5_GOTO_OPEN_WALLER = "gotoOpen";
	public static final String GOTO_BUY = "gotoBuy";
	public static final String HEAD_FORANDROID = "HeadForAndroid";
	public static final String H5_REQUEST_USER_LOGIN = "RequestUserLogin";
	public static final String H5_REQUEST_LOCATION = "RequestAndroidLocation";
	public static final String H5_BING_USER_SUCCESS = "bindCardSuccess";
	public static final String H5_UN_BING_USER_SUCCESS = "unbindCardSuccess";
	public static final String H5_CALL_PHONE = "CallPhone";
	public static final String H5_CALL_BREEDS = "threeTypeDync";
	public static final String CLIENT_MSG_ISBINDDLSHOW = "client_msg_isBindDLShow";
	public static final String H5_CALL_MY_AUTH = "RequestRenZheng";
	/**
	 * 刷新圈子帖子列表
	 */
	public static final String REFRESH_CICLE_POST = "refresh";
	public static final String H5_FOLLOW_LIST_CHANGED = "FollowListChanged";
	public static final String H5_REFRESH_COMMENT_LIST = "RefreshCommentList";
	public static final String H5_SET_TITLE = "H5SetTitle";

	public static final String GET_H5_TITLE_SHARE_VISIBILITY = "TitleShareVisibility";

	public static final String PAYFORANDROID = "payForAndroid";
	// 某个页面点击之后需要刷新返回的页面
	public static final String H5_REFRESH_BACK_ANDROID = "refreshBackAndroid";

	/** 沉浸式主题更换 **/
	public static final String THEME_CHANGED = "client_msg_style_mode";
	// 加入购物车回调Id
	public static final String H5_UMENG_GOTO_SHOPCART = "gotoshopcart";
	// 立即购买回调Id
	public static final String H5_UMENG_NOWBUY = "nowbuy";
	// 提问收藏相关
	/** h5-》设置收藏 */
	public static final String MSG_ID_COLLECT_PROBLEM = "collectProblem";
	/** h5-》取消收藏 */
	public static final String MSG_ID_UNCOLLECT_PROBLEM = "uncollectProblem";
	/** h5-》收藏完毕，显示提示框 */
	public static final String MSG_ID_SHOW_COLLECT_PROBLEM_TIP = "showCollectProblemTip";
	/** h5-》隐藏提示框 */
	public static final String MSG_ID_HIDE_COLLECT_PROBLEM_TIP = "hideCollectProblemTip";
	/** h5-》获取圈子分享数据 */
	public static final String GET_SHARE_CONTENT = "get_share_content";
	/** h5-》调出圈子分享菜单 */
	public static final String MSG_ID_SHARE = "share";

    public static final String JS_CALL_JAVA_SHOW_TIPS = "showAnalysisTips";

	/**
	 * js消息ID
	 */
	public static final String JS_MSG_WEB_LOAD_FINISH = "js_msg_web_load_finish";
	/**
	 * js告诉客户端用户已经点击了blank
	 */
	public static final String JS_USER_CLICK_BLANK = "js_msg_completion_user_click_blank";
	/**
	 * js告诉客户端用户已经签到
	 */
	public static final String JS_MSG_ALREADY_SIGNIN = "js_msg_already_signin";
	/**
	 * js告诉客户端用户获得多少经验
	 */
	public static final String JS_MSG_TOTAL_POINTS = "js_msg_total_points";
	public static final String JS_MSG_PRACTICE_KNOWLEDGE = "js_msg_practice_knowledge";
	public static final String JS_MSG_BIND_PHONENUMBER = "js_msg_bind_phonenumber";
	/**
	 * js 要显示提示
	 */
	public static final String JS_MSG_SHOWTIP = "js_msg_showTip";
	public static final String H5_CD_MENBER = "cdMenber";

	/**
	 * js, 长答题卡答完后展示解析
	 */
	public static final String JS_MSG_LONG_ANSWER_SHOW_ANALYSIS = "js_msg_longanswer_show_analysis";
	public static final String H5_CIRCLE_COOKIE = "circleCookie";
	public static final String H5_GOTO_PAY_FOR_ANDROID = "payForAndroid1";
	public static final String H5_GOTO_PAY_SCAN_QR_FOR_ANDROID = "payForAndroid2";

	public static final String clearHistory = "clearHistory";
	public static final String H5_CLEAR_LOCAL_STORAGE = "clearLocalStorage";
	public static final String H5_SHOW_TIME_SELECT = "showTimeSelect";
	public static final String H5_SELECT_AREA = "selectArea";
	public static final String DYNAMIC_COMMENT = "Comment";
	public static final String H5_REQUEST_SHARE_CONTENT = "RequestShareJson";
	public static final String ON_H5_BACK = "H5Back";
	public static final String MSG_CLIENT_SHAKE = "client_msg_shake";
	public static final String H5_WALLER_BACK_REFRESH = "myrefresh";
	/**
	 * 滚动到某个解析
	 */
	public static final String MSG_ID_SCROLL_TO_ANALYSIS = "scroll_to_analysis";

	/**
	 * 是否登录
	 */
	public static final String CLIENT_MSG_ISONLINE = "client_msg_isOnline";
	/**
	 * 隐藏答案评论tip
	 */
	public static final String ID_CLIENT_HIDE_DISCUSS_TIP = "client_msg_hide_discuss_tip";

	/**
	 * 发送网络类型
	 */
	public static final String CLIENT_MSG_SENDNETWORKTYPE = "client_msg_sendNetworkType";

	/**
	 * URL解码使用的字符集
	 */
	public static final String CHARSET = "UTF-8";

	// 注册JS接口名称
	public static final String INTERFACE_NAME = "DbcInterface";

	/**
	 * 提供给JS用的接口
	 * 
	 * @param msgId
	 * @param content
	 */
	@JavascriptInterface
	public void postWebpageMessage(final String msgId, String content) {
		// Messages with a null or empty id are dropped without any callback.
		if (TextUtils.isEmpty(msgId)) {
			return;
		}
		Object contentObject = null;
		// Starts as the raw content, so null or empty content arrives as json unchanged, with a
		// null data object.
		String urlDecodeResult = content;
		if( !TextUtils.isEmpty(content) )
		{
			try {
				// URLDecoder also turns '+' into a space, so "a%20b+c" decodes to "a b c".
				urlDecodeResult = (URLDecoder.decode(content, CHARSET));
				// The base stringToObject returns null; subclasses can override it to parse the
				// decoded text per msgId.
				contentObject = (stringToObject(msgId, urlDecodeResult));
			} catch (UnsupportedEncodingException | IllegalArgumentException e) {
				// A payload that is no valid URL encoding, such as a lone "%", is delivered raw as
				// json; UTF-8 itself is always supported.
				e.printStackTrace();
			}
		}

		// Final copies are captured by the Runnable below.
		final Object finalContentObject = contentObject;
		final String json = urlDecodeResult;

		handler.post(new Runnable() {
			@Override
			public void run() {
				// Runs on the handler's thread, in the order messages were posted, rather than on
				// the bridge thread that invoked postWebpageMessage.
				jsCallJava(msgId, finalContentObject, json);
			}
		});
	}

	public Object stringToObject(String msgId, String object) {
		return null;
	}

	public void jsCallJava(String msgId, Object data,
							  String ext) {
		// By default the extra decoded-string argument is dropped, and only msgId and data are
		// forwarded.
		jsCallJava(msgId, data);
	}

	public void jsCallJava(String msgId, Object data) {
	}

	public void jsCallJava(String msgId, String content) {
	}

	public void javaCallJs(final WebView webView, final String msgId,
			final Object content) {
		if (TextUtils.isEmpty(msgId)) {
			return;
		}
		// A non-String content throws ClassCastException. A null content ends up as the literal
		// 'null' in the script, because escapeJs passes null through and string concatenation
		// prints it.
		javaCallJs(webView, msgId, (String) content);
	}

	private void javaCallJs(final WebView webView, final String msgId,
			final String content) {
		// For example, msgId "a'b" and content "50%" give javascript:javaCallJs('a\'b','50%25'),
		// which the page receives as "a'b" and "50%".
		final String script = "javascript:javaCallJs('" + escapeJs(msgId) + "','"
				+ escapeJs(content) + "')";
		handler.post(new Runnable() {
			@Override
			public void run() {
				// With a null WebView the script is silently skipped; a failure while loading is
				// printed and swallowed.
				if (webView != null) {
					try {
						webView.loadUrl(script);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	// 转义后放入单引号JS字符串，防止脚本注入（javascript: URL 会做百分号解码）
	private static String escapeJs(String value) {
		if (value == null) {
			return null;
		}
		// The backslash is replaced first; otherwise the backslashes added for quotes and newlines
		// would be doubled again, turning "'" into "\\\'" instead of "\'".
		return value.replace("\\", "\\\\")
				.replace("'", "\\'")
				.replace("\n", "\\n")
				.replace("\r", "\\r")
				.replace("%", "%25");
	}
}
