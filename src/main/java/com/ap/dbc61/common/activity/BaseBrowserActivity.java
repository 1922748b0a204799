/*
 * Shows one web page in a WebView and reacts to messages the page sends through the JavaScript
 * bridge. onCreate reads the flag and builds the full address before initView, because initView
 * loads it at once. When the title bar's back button or a bind-success message closes the card
 * page, the call runs through the finish override. That override attaches the boolean result for
 * the caller.
 */
package com.ap.dbc61.common.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.ap.dbc61.common.CommonBaseActivity;
import com.ap.dbc61.common.LoginInfo;
import com.ap.dbc61.common.R;
import com.ap.dbc61.common.constants.ComConstant;
import com.ap.dbc61.common.db.UserDBManager;
import com.ap.dbc61.common.listener.BackListener;
import com.ap.dbc61.common.view.textview.MyTextView;
import com.ap.dbc61.common.view.webview.DbcWebView;
import com.ap.dbc61.common.view.webview.JSInterface;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Describe:H5页面
 * Extras: "URL", "EXTRA_PARAMS" (Bundle, appended as the query string), "intentFlag" (1 = 绑卡页).
 * The card page always ends with result code 153 (= 0x99) and the boolean "UdingCard".
 */
public class BaseBrowserActivity extends CommonBaseActivity implements JSInterface.JSListener {

    private DbcWebView webView;
    private MyTextView title_mid_tv;
    private String url;
    private int intentFlag;//1：绑定会员卡
    /**
     * Stays false unless the page reports a successful bind, so leaving the card page any other
     * way reports false.
     */
    private boolean isBindCard = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_browser);
        // Read before the page loads, since both jsCallJava and finish check it.
        intentFlag = getIntent().getIntExtra("intentFlag", 0);
        // With no params, or an empty Bundle, the URL extra is used exactly as passed.
        url = getUrl(getIntent().getStringExtra("URL"), getIntent().getBundleExtra("EXTRA_PARAMS"));
        initView();
    }

    @Override
    public void initView() {
        ImageView title_left_iv = (ImageView) findViewById(R.id.title_left_iv);
        title_left_iv.setOnClickListener(new BackListener(this));
        title_mid_tv = (MyTextView) findViewById(R.id.title_mid_tv);
        title_mid_tv.setText(getString(R.string.browser_loading));
        webView = (DbcWebView) findViewById(R.id.dbc_web_view);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                String title = view.getTitle();
                // Keeps the loading text when the page gives no title, or when its title is part
                // of the address, such as the address itself.
                if (!TextUtils.isEmpty(title) && !url.contains(title)) {
                    title_mid_tv.setText(title);
                }
            }
        });
        // Every bridge call from the page lands in this activity's jsCallJava.
        webView.addJavascriptInterface(new JSInterface() {
            @Override
            public void jsCallJava(String msgId, Object data) {
                BaseBrowserActivity.this.jsCallJava(msgId, data);
            }
        });
        webView.loadUrl(url);
    }

    // 参数拼接到链接后面，链接已带"?"时用"&"
    private String getUrl(String url, Bundle params) {
        if (params == null || params.isEmpty()) {
            return url;
        }
        StringBuilder sb = new StringBuilder(url);
        sb.append(url.contains("?") ? "&" : "?");
        boolean first = true;
        for (String key : params.keySet()) {
            if (!first) {
                sb.append("&");
            }
            first = false;
            try {
                // String.valueOf turns a null value into the text "null" rather than dropping the
                // key.
                sb.append(URLEncoder.encode(key, JSInterface.CHARSET)).append("=")
                        .append(URLEncoder.encode(String.valueOf(params.get(key)), JSInterface.CHARSET));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }

    @Override
    public void jsCallJava(String msgId, Object data) {
        // Any other message, or this one on a page not opened with flag 1, is ignored.
        if (JSInterface.H5_BING_USER_SUCCESS.equals(msgId) && intentFlag == 1) {//绑卡成功
            isBindCard = true;
            // 本地用户也记为已绑卡，调用方不必重新登录
            LoginInfo loginInfo = LoginInfo.getInstance(this);
            // Updates the stored user of the logged-in id and company through UserDBManager.
            UserDBManager.getManager(this).modifyIsBingStateAuth(loginInfo.id, "0", loginInfo.ecompanyid);
            LoginInfo.isNeedReadUser = true;
            // Goes through the override below, so the result carries true.
            finish();
        }
    }

    /**
     * Back key, title back and bind success all end here; the card page tells its caller whether a card was bound.
     */
    @Override
    public void finish() {
        if (intentFlag == 1) {
            Intent intent = new Intent();
            intent.putExtra("UdingCard", isBindCard);
            // The result is set before super.finish so the caller receives it; pages opened with
            // other flags return no result.
            setResult(ComConstant.ACTIVITY_BING_H5_RESULT, intent);
        }
        super.finish();
    }
}
