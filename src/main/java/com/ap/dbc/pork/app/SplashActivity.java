/*
 * Shows a full-screen splash for two seconds, then routes the user: to the login screen when the
 * stored login-state flag asks for it or no user id is stored, otherwise to the main flow. The
 * main flow opens a browser page first when the stored porkFlag is "1", and otherwise opens the
 * index screen. Login and browser screens are started for a result, and onActivityResult chains
 * them: a login result leads to the main flow, a browser result leads back to login, and backing
 * out of login closes the splash.
 */
package com.ap.dbc.pork.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

import com.ap.dbc.pork.app.network.ConstantURL;
import com.ap.dbc.pork.app.ui.activity.pigmeattradingmanage.PigmeatIndexActivity;
import com.ap.dbc61.common.LoginInfo;
import com.ap.dbc61.common.activity.BaseBrowserActivity;
import com.ap.dbc61.common.constants.ComConstant;
import com.ap.dbc61.common.utils.StringUtils;
import com.ap.dbc61.login.LoginActivity;
import com.ap.dbc61.login.store.SystemStore;

public class SplashActivity extends Activity {

    /**
     * Delay in milliseconds before routing, so 2000 is two seconds.
     */
    private static final int SPLASH_LOADING_TIME = 2000;
    /**
     * Loaded from SystemStore in onCreate; true sends the user to login even when a user id is
     * stored.
     */
    private boolean welcome = true;
    private LoginInfo loginInfo;
    private String porkFlag;

    /**
     * onCreate
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView, so this runs first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow()
                .setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        // APP被切回前台 LAUNCHER再次被执行后返回 中 防止LAUNCHER被调用2次
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        setContentView(R.layout.activity_splash);
        welcome = SystemStore.getShowLoginState(this);
        loginInfo = LoginInfo.getInstance(this);
        initView();
    }

    public void initView() {
        // The Handler is created on the main thread in onCreate, so the Runnable runs there after
        // the delay.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                // Nothing opens once the user has left the splash with Back.
                if (isFinishing()) {
                    return;
                }
                if (welcome || StringUtils.isEmpty(loginInfo.id)) {
                    toLoginPage();
                }
                else {
                    toMainPage();
                }
            }
        }, SPLASH_LOADING_TIME);
    }

    private void toMainPage() {
        porkFlag = LoginInfo.getInstance(this).porkFlag;
        // Only the exact string "1" selects the browser page; null, empty or any other value goes
        // to the index.
        if (!StringUtils.isEmpty(porkFlag) && porkFlag.equals("1")) {
            //进入H5传入参数
            Intent WebVeiwUrlToShop = new Intent(this, BaseBrowserActivity.class);
            WebVeiwUrlToShop.putExtra("URL", ConstantURL.requestH5PorkAttest);
            Bundle bundle = new Bundle();
            bundle.putString("user_id", LoginInfo.getInstance(this).id);
            bundle.putString("platform", "android");
            WebVeiwUrlToShop.putExtra("EXTRA_PARAMS", bundle);
            WebVeiwUrlToShop.putExtra("intentFlag", 1);
            // The splash is not finished here; it stays beneath the browser screen so
            // onActivityResult can handle what comes back.
            startActivityForResult(WebVeiwUrlToShop, ComConstant.ACTIVITY_BING_H5_RESULT);
        } else {
            startPigmeatIndex();
        }
    }

    // 跳转首页
    private void startPigmeatIndex() {
        Intent intent = new Intent();
        intent.setClass(SplashActivity.this, PigmeatIndexActivity.class);
        intent.putExtra("isRefLogin", false);
        startActivity(intent);
        // Finishing removes the splash, so Back from the index does not return here.
        finish();
    }

    private void toLoginPage() {
        Intent i = new Intent();
        i.setClass(this, LoginActivity.class);
        // The splash waits under the login screen for its result instead of finishing.
        startActivityForResult(i, ComConstant.ACTIVITY_LOGIN_RESULT);
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Branches on resultCode, not requestCode, so the code the child screen returns decides
        // the next step; any other code leaves the splash showing with nothing scheduled.
        if (resultCode == ComConstant.ACTIVITY_LOGIN_RESULT) {
            toMainPage();
        }else if (resultCode == ComConstant.ACTIVITY_BING_H5_RESULT) {
            toLoginPage();
        } else if (resultCode == ComConstant.ACTIVITY_LOGIN_BACK_RESULT) {
            finish();
        }
    }
}
