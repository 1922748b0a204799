/*
 * Hosts the enterprise and self-employed merchant authentication pages in a ViewPager, with two
 * tab labels and an animated underline indicator. Tab taps and page swipes both move the indicator
 * through updateIndicator, using a tab-to-tab distance measured once from the label text widths.
 * Activity results and market selections go to the fragment of the page currently shown. Closing
 * goes straight to the index screen for users whose isAuth is 2; otherwise the user confirms, is
 * logged out and sent to the login screen, and a successful login opens the index screen.
 */
package com.ap.dbc.pork.app.ui.activity.auth;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import androidx.viewpager.widget.ViewPager;

import com.ap.dbc.pork.app.PorkApplication;
import com.ap.dbc.pork.app.R;
import com.ap.dbc.pork.app.model.BusinessMarketBean;
import com.ap.dbc.pork.app.ui.activity.pigmeattradingmanage.PigmeatIndexActivity;
import com.ap.dbc.pork.app.ui.fragment.auth.AbstractAuthFragment;
import com.ap.dbc.pork.app.ui.fragment.auth.EnterpriseAuthFragment;
import com.ap.dbc.pork.app.ui.fragment.auth.SelectBusinessMarketView;
import com.ap.dbc.pork.app.ui.fragment.auth.SelfEmployeeAuthFragment;
import com.ap.dbc.pork.app.view.dialog.CommonAlertDialog;
import com.ap.dbc61.common.CommonBaseActivity;
import com.ap.dbc61.common.LoginInfo;
import com.ap.dbc61.common.adapter.ListFragmentPagerAdapter;
import com.ap.dbc61.common.constants.ComConstant;
import com.ap.dbc61.common.listener.CommonPageChangeListener;
import com.ap.dbc61.common.utils.Utils;
import com.ap.dbc61.login.LoginActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 商户认证界面：企业认证与个体认证两个页面
 */

public class MerchantAuthActivity extends CommonBaseActivity implements View.OnClickListener, SelectBusinessMarketView.OnBusinessMarketSelectedListener {

    private View indicator;
    private TextView enterpriseTv;
    private TextView selfEmployeeTv;
    private ViewPager viewPager;
    private ListFragmentPagerAdapter mPagerAdapter;
    private ImageView closeIv;
    /**
     * Horizontal distance in pixels between the indicator's positions under the first and the
     * second tab.
     */
    private float mScrollX;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merchant_auth);
        initView();
        initEvent();
    }

    @Override
    public void initView() {
        closeIv = (ImageView) findViewById(R.id.close_iv);
        indicator = findViewById(R.id.indicator);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        enterpriseTv = (TextView) findViewById(R.id.enterprise_tv);
        selfEmployeeTv = (TextView) findViewById(R.id.self_employee_tv);
    }

    private void initEvent() {
        closeIv.setOnClickListener(this);
        enterpriseTv.setOnClickListener(this);
        selfEmployeeTv.setOnClickListener(this);
        initIndicator();
        initFragments();
    }

    /**
     * The bar is as wide as the enterprise label, and the shift adds half the width difference to
     * centre it under the second label. Example: labels 100px and 140px wide at 3x density give 84
     * + 100 + 36 + 20 = 240px.
     */
    private void initIndicator() {
        float enterpriseLen = enterpriseTv.getPaint().measureText(getString(R.string.text_enterprise));
        float selfEmployeeLen = enterpriseTv.getPaint().measureText(getString(R.string.text_self_employee));
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) indicator.getLayoutParams();
        lp.width = (int) enterpriseLen;
        mScrollX = Utils.dpToPx(28) + enterpriseLen + Utils.dpToPx(12) + (selfEmployeeLen - enterpriseLen) / 2.0f;
    }

    private void initFragments() {
        List<Fragment> fragments = new ArrayList<>();
        Fragment f1 = new EnterpriseAuthFragment();
        Fragment f2 = new SelfEmployeeAuthFragment();
        fragments.add(f1);
        fragments.add(f2);
        mPagerAdapter = new ListFragmentPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(mPagerAdapter);
        // A limit of 2 keeps both pages alive, so form input survives switching tabs.
        viewPager.setOffscreenPageLimit(2);
        viewPager.addOnPageChangeListener(new CommonPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // On a swipe the pager has already moved, so only the indicator is animated.
                updateIndicator(position, false);
            }
        });
    }

    @Override
    public void onCloseClick() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_iv:
                showConfirmQuitDialog();
                break;
            case R.id.enterprise_tv:
                changePager(0);
                break;
            case R.id.self_employee_tv:
                changePager(1);
                break;
        }
    }

    /**
     * Tapping the tab that is already shown does nothing; otherwise the pager scrolls and the
     * indicator animates.
     */
    private void changePager(int pos) {
        if (viewPager.getCurrentItem() == pos) {
            return;
        }
        updateIndicator(pos, true);
    }

    private void updateIndicator(int pos, boolean needScroll) {
        if (needScroll) {
            viewPager.setCurrentItem(pos, true);
        }
        // Target x is 20dp for page 0 and 20dp plus mScrollX for page 1; the animation starts from
        // the indicator's current x, so a tap mid-animation continues smoothly.
        float to = Utils.dpToPx(20) + pos * mScrollX;
        ObjectAnimator animator = ObjectAnimator.ofFloat(indicator, "X", indicator.getX(), to);
        animator.setDuration(300);
        animator.setInterpolator(new FastOutSlowInInterpolator());
        animator.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 16 is the result the login screen, opened after logout, gives on success (as elsewhere
        // in the app). Any other result goes to the visible page's fragment.
        if (resultCode == ComConstant.ACTIVITY_LOGIN_RESULT) {
            Intent intent = new Intent();
            intent.setClass(this, PigmeatIndexActivity.class);
            intent.putExtra("isRefLogin", false);
            startActivity(intent);
            finish();
        } else {
            // The page's fragment is looked up through the adapter by current position, and the
            // result is passed on to it.
            int curPos = viewPager.getCurrentItem();
            Fragment curFragment = mPagerAdapter.getItem(curPos);
            if (curFragment != null) {
                curFragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onBusinessMarketSelected(BusinessMarketBean.ProvinceData provinceData, BusinessMarketBean.ProvinceData.CityData cityData, BusinessMarketBean.ProvinceData.CityData.MarketData marketData) {
        int curPos = viewPager.getCurrentItem();
        Fragment fragment = mPagerAdapter.getItem(curPos);
        // Only pages extending AbstractAuthFragment receive the chosen province, city and market.
        if (fragment != null && fragment instanceof AbstractAuthFragment) {
            ((AbstractAuthFragment) fragment).onBusinessMarketSelected(provinceData, cityData, marketData);
        }
    }

    @Override
    public void onBackPressed() {
        showConfirmQuitDialog();
    }

    private void showConfirmQuitDialog() {
        // A missing or non-numeric isAuth leaves the value at 0, which leads to the logout dialog.
        String isAuthStr = LoginInfo.getInstance(getApplicationContext()).isAuth;
        int isAuth = 0;
        try {
            isAuth = Integer.parseInt(isAuthStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Users whose isAuth is 2 leave straight for the index screen without a prompt.
        if (isAuth == 2) {
            Intent intent = new Intent(this, PigmeatIndexActivity.class);
            startActivity(intent);
            finish();
            return;
        }
        CommonAlertDialog dialog = new CommonAlertDialog(this, new CommonAlertDialog.PickDialogListener() {
            @Override
            public void onLeftBtnClick() {

            }

            @Override
            public void onRightBtnClick() {
                logout();
            }
        });
        dialog.show();
        dialog.setMessage(getString(R.string.text_unauth_tips));
        dialog.setTitleMessage(getString(R.string.text_tips));
    }

    // 登出操作
    private void logout() {
        // Clears the saved login, finishes all open activities and opens the login screen for a
        // result, which onActivityResult handles.
        LoginInfo.getInstance(this).LogoutClear(this);
        PorkApplication.finishAllActivity();
        Intent intent = new Intent(this, LoginActivity.class);
        startActivityForResult(intent, ComConstant.ACTIVITY_LOGIN_RESULT);
    }
}
