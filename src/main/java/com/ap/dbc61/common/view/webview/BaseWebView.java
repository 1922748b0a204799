/*
 * A WebView base class that applies one fixed configuration from every constructor. That
 * configuration turns JavaScript on and zoom off, disables caching, uses a vertical-only overlay
 * scrollbar and blocks cross-file access from file URLs on API 16 and up. A JavaScript bridge
 * object is registered under JSInterface.INTERFACE_NAME.
 */
package com.ap.dbc61.common.view.webview;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class BaseWebView  extends WebView {
    protected final String TAG = getClass().getSimpleName();

    public BaseWebView(Context context) {
        super(context);
        initeWebviewSettings();
    }

    public BaseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initeWebviewSettings();
    }

    public BaseWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initeWebviewSettings();
    }

    @SuppressLint("SetJavaScriptEnabled")
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void initeWebviewSettings() {
        // In layout preview isInEditMode() is true, and none of the settings below are applied.
        if (isInEditMode())
            return;

        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(true);
        // Scale is given in percent, so 100 starts the page at 1:1.
        setInitialScale(100);
        WebSettings setting = super.getSettings();
        setting.setJavaScriptEnabled(true);

        setting.setSupportZoom(false);
        setting.setUseWideViewPort(false);

        setting.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // These two file-URL settings only exist from API 16, so older devices skip them.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN){
            setting.setAllowUniversalAccessFromFileURLs(false);
            setting.setAllowFileAccessFromFileURLs(false);
        }
        setting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY); // 滚动条覆盖在内容上
        setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                super.onConsoleMessage(consoleMessage);
                // Returning false marks the message as not handled, leaving default console
                // logging in place.
                return false;
            }

        });
    }

    @SuppressLint("JavascriptInterface")
    public void addJavascriptInterface(Object clazz) {
        // The page reaches the object as window.DbcInterface and can call its @JavascriptInterface
        // methods.
        addJavascriptInterface(clazz, JSInterface.INTERFACE_NAME);
    }

    public void applyAfterMoveFix() {
        // Calls the scroll hook with all zeros. In DbcWebView, when the extent is unchanged and no
        // finger is down, t = 0 < 5 fires onScrollCloseToTop.
        onScrollChanged(0, 0, 0, 0);
    }
}
