/*
 * Shows the logged-in user's profile and routes taps to trade orders, sales statistics, feedback,
 * password change, the membership-card web page, or logout. When LoginInfo.porkFlag is "1", the
 * trade, sales and card entries open the card-binding web page instead, and its result comes back
 * through onActivityResult. Logout posts to the server and, on code 0, clears the login, stops
 * push, and opens LoginActivity for a result. onActivityResult branches on the returned result
 * code to re-login, bind a card, or finish with a result for the caller.
 */
package com.ap.dbc.pork.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.ap.dbc.pork.app.R;
import com.ap.dbc.pork.app.network.ConstantURL;
import com.ap.dbc.pork.app.ui.activity.pigmeattradingmanage.PorkSalesStatisticsActivity;
import com.ap.dbc.pork.app.ui.activity.pigmeattradingmanage.PorkTradeOrderActivity;
import com.ap.dbc61.common.CommonBaseActivity;
import com.ap.dbc61.common.LoginInfo;
import com.ap.dbc61.common.activity.BaseBrowserActivity;
import com.ap.dbc61.common.constants.ComConstant;
import com.ap.dbc61.common.listener.BackListener;
import com.ap.dbc61.common.model.BaseModel;
import com.ap.dbc61.common.network.IResponseHandler;
import com.ap.dbc61.common.network.RequestNetWork;
import com.ap.dbc61.common.utils.StatusBarUtil;
import com.ap.dbc61.common.utils.StringUtils;
import com.ap.dbc61.common.utils.Utils;
import com.ap.dbc61.common.view.imageview.RoundAngleImageView;
import com.ap.dbc61.common.view.textview.MyTextView;
import com.ap.dbc61.login.LoginActivity;

import java.util.HashMap;

/**
 * @describe 我的-肉品溯源
 */
public class PigMeatPersonalActivity extends CommonBaseActivity implements View.OnClickListener {
    public RoundAngleImageView headImageView;//头像
    private TextView tv_pig_meat_personal_name;
    private RelativeLayout rl_pig_meat_personal_pork_sales_icon, rl_pig_meat_personal_pork_trade_icon, rl_pig_meat_personal_pork_msg_icon, rl_pig_meat_personal_pork_rest_psw_icon, rl_pig_meat_personal_pork_members_icon;
    private Button btn_setting_item_logout;
    private TextView tv_mainProduct;
    /**
     * Cached in initView; the click handlers mostly re-read LoginInfo.getInstance instead.
     */
    private LoginInfo loginInfo;
    private TextView version_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pig_meat_personal);
        initView();
        StatusBarUtil.settingWindow(this);
    }


    @Override
    public void initView() {
        loginInfo = LoginInfo.getInstance(this);
        findViewById(R.id.title_left_iv).setOnClickListener(new BackListener(this));
        headImageView = (RoundAngleImageView) findViewById(R.id.msg_pig_meat_personal_head_icon);
        tv_pig_meat_personal_name = (TextView) findViewById(R.id.tv_pig_meat_personal_name);

        tv_mainProduct = (TextView) findViewById(R.id.tv_mainProduct);

        rl_pig_meat_personal_pork_trade_icon = (RelativeLayout) findViewById(R.id.rl_pig_meat_personal_pork_trade_icon);
        rl_pig_meat_personal_pork_sales_icon = (RelativeLayout) findViewById(R.id.rl_pig_meat_personal_pork_sales_icon);
        btn_setting_item_logout = (Button) findViewById(R.id.btn_setting_item_logout);
        rl_pig_meat_personal_pork_msg_icon = (RelativeLayout) findViewById(R.id.rl_pig_meat_personal_pork_msg_icon);
        rl_pig_meat_personal_pork_rest_psw_icon = (RelativeLayout) findViewById(R.id.rl_pig_meat_personal_pork_rest_psw_icon);
        rl_pig_meat_personal_pork_members_icon = (RelativeLayout) findViewById(R.id.rl_pig_meat_personal_pork_members_icon);

        version_name = (MyTextView) findViewById(R.id.version_name);

        version_name.setText(Utils.getVersionName(this,false));
        rl_pig_meat_personal_pork_trade_icon.setOnClickListener(this);
        rl_pig_meat_personal_pork_sales_icon.setOnClickListener(this);
        btn_setting_item_logout.setOnClickListener(this);
        rl_pig_meat_personal_pork_msg_icon.setOnClickListener(this);
        rl_pig_meat_personal_pork_rest_psw_icon.setOnClickListener(this);
        rl_pig_meat_personal_pork_members_icon.setOnClickListener(this);

        // The display name is set only when customertype is non-empty; types 1 and 3 show name,
        // falling back to mobile, and any other number keeps name.
        if (loginInfo != null) {
            headImageView.setRoundRoundAngle(loginInfo.picname, R.mipmap.profile_default_icon_user_head);
            if (!StringUtils.isEmpty(loginInfo.customertype)) {
                String shopname = loginInfo.name;
                switch (Integer.parseInt(loginInfo.customertype)) {
                    case 1:
                        shopname = !TextUtils.isEmpty(loginInfo.name) ? loginInfo.name : loginInfo.mobile;
                        break;
                    // Type 2 shows the shop name or mobile, plus its shop ids in tv_mainProduct,
                    // each preceded by a space: "12,34" becomes " 12 34".
                    case 2:
                        shopname = !TextUtils.isEmpty(loginInfo.shopName) ? loginInfo.shopName : loginInfo.mobile;
                        StringBuffer groupBuffer = new StringBuffer();
                        if (!TextUtils.isEmpty(loginInfo.shopid)) {
                            String[] shopids = loginInfo.shopid.split(",");
                            if (shopids != null && shopids.length > 0) {
                                for (int i = 0; i < shopids.length; i++) {
                                    groupBuffer.append(" " + shopids[i]);
                                }
                            }
                        }
                        tv_mainProduct.setText(groupBuffer.toString());
                        break;
                    case 3:
                        shopname = !TextUtils.isEmpty(loginInfo.name) ? loginInfo.name : loginInfo.mobile;
                        break;
                }
                tv_pig_meat_personal_name.setText(shopname);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_pig_meat_personal_pork_trade_icon://交易单列表
                // porkFlag "1" sends the user to card binding instead of the trade list; the sales
                // and card entries check the same rule.
                if (LoginInfo.getInstance(this).porkFlag.equals("1")) {
                    bingMerberCard();
                } else {
                    startActivity(new Intent(this, PorkTradeOrderActivity.class));
                }
                break;
            case R.id.rl_pig_meat_personal_pork_sales_icon: //销量统计
                if (LoginInfo.getInstance(this).porkFlag.equals("1")) {
                    bingMerberCard();
                } else {
                    startActivity(new Intent(this, PorkSalesStatisticsActivity.class));
                }
                break;

            case R.id.btn_setting_item_logout: //注销
                // The dialog is hidden in both the success and failure callbacks, so it closes
                // whatever the outcome.
                showProgressDialog(getString(R.string.diglog_plases_wait));
                HashMap<String, String> mapLodOut = new HashMap<String, String>();
                // Logout sends an empty parameter map; only a response with code 0 clears the
                // local login, so any other code leaves the user logged in.
                RequestNetWork.getInstance().requestPostService(this, true, "release", ConstantURL.requestLogout, mapLodOut, BaseModel.class, new IResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, int isCache, String content, Object t) {
                        hideProgressDialog();
                        BaseModel baseModel = (BaseModel) t;
                        if (baseModel.code == 0) {
                            logout();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, int isCache, Exception error, Object t) {
                        hideProgressDialog();
                    }

                    // The byte-array callback is not used for this request, so its body is empty.
                    @Override
                    public void onSuccess(int statusCode, int isCache, byte[] response, Object t) {

                    }
                });
                break;

            case R.id.rl_pig_meat_personal_pork_msg_icon://意见反馈
                startActivity(new Intent(this, FeedbackActivity.class));
                break;
            case R.id.rl_pig_meat_personal_pork_rest_psw_icon://修改密码
                Intent intClickPsw = new Intent(this, ModifPasswordActivity.class);
                startActivity(intClickPsw);
                break;
            case R.id.rl_pig_meat_personal_pork_members_icon://我的绑定卡
                if (LoginInfo.getInstance(this).porkFlag.equals("1")) {
                    bingMerberCard();
                } else {
                    // Defaults to the withdrawal card page; users whose cached loginInfo.type is 1
                    // get the my-membership-card page.
                    String URL = ConstantURL.requestH5PorkMenberTixian;
                    if (loginInfo.type == 1) {
                        URL = ConstantURL.requestH5PorkMyMenber;//我的会员卡
                    }

                    // The web page receives user_id, platform and marketid in an "EXTRA_PARAMS"
                    // bundle, and CLEAR_TOP reuses any existing browser instance in the task.
                    Intent intent_card = new Intent(this, BaseBrowserActivity.class);
                    intent_card.putExtra("URL", URL);
                    Bundle bundle_card = new Bundle();
                    bundle_card.putString("user_id", LoginInfo.getInstance(this).id);
                    bundle_card.putString("platform", "android");
                    bundle_card.putString("marketid", LoginInfo.getInstance(this).ecompanyid);
                    intent_card.putExtra("EXTRA_PARAMS", bundle_card);
                    intent_card.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent_card);
                }
                break;
        }
    }


    /**
     * 绑定会员卡
     */
    private void bingMerberCard() {
        // Unlike the card page in onClick, this request carries no marketid, adds intentFlag 1,
        // and waits for a result; onActivityResult reads the "UdingCard" extra from that result.
        Intent intent_card = new Intent(this, BaseBrowserActivity.class);
        intent_card.putExtra("URL", ConstantURL.requestH5PorkAttest);
        Bundle bundle_card = new Bundle();
        bundle_card.putString("user_id", LoginInfo.getInstance(this).id);
        bundle_card.putString("platform", "android");
        intent_card.putExtra("EXTRA_PARAMS", bundle_card);
        intent_card.putExtra("intentFlag", 1);
        startActivityForResult(intent_card, ComConstant.ACTIVITY_BING_H5_RESULT);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 跳到登录页面
     */
    private void logout() {
        // Clears the stored login before stopping push and opening login, so screens reached
        // afterwards see no logged-in user.
        LoginInfo loginInfo = LoginInfo.getInstance(this);
        loginInfo.LogoutClear(this);
        //停止推送
        JPushInterface.stopPush(this);
        Intent intent = new Intent(this, LoginActivity.class);
        // The login screen's result comes back through onActivityResult, which acts on its result
        // code.
        startActivityForResult(intent, ComConstant.ACTIVITY_LOGIN_RESULT);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Branches on resultCode rather than requestCode, so any child that returns one of these
        // codes triggers the matching branch.
        if (resultCode == ComConstant.ACTIVITY_LOGIN_RESULT) {//登录成功之后的返回
            // 登录成功之后，判断是否需要绑定会员卡
            if (LoginInfo.getInstance(this).porkFlag.equals("1")) {
                bingMerberCard();
            } else {
                Intent intent = new Intent();
                intent.putExtra("isRefLogin", true);
                setResult(ComConstant.ACTIVITY_LOGIN_RESULT, intent);
                finish();
            }
        } else if (resultCode == ComConstant.ACTIVITY_LOGIN_BACK_RESULT) {
            // A back-out from login is passed on to the caller unchanged, and the screen closes.
            setResult(ComConstant.ACTIVITY_LOGIN_BACK_RESULT);
            finish();
        } else if (resultCode == ComConstant.ACTIVITY_BING_H5_RESULT) {//web端未绑定卡，退出登录
            // Leaving the binding page without "UdingCard" set to true logs the user out again,
            // which reopens the login screen.
            if (!data.getBooleanExtra("UdingCard", false))
                logout();
        }
    }

}
