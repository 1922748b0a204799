/*
 * Shows the screen after an authentication request is submitted; its complete button marks the
 * user as under review with isAuth "1" and opens the index screen.
 */
package com.ap.dbc.pork.app.ui.activity.auth;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ap.dbc.pork.app.R;
import com.ap.dbc.pork.app.ui.activity.pigmeattradingmanage.PigmeatIndexActivity;
import com.ap.dbc61.common.CommonBaseActivity;
import com.ap.dbc61.common.LoginInfo;
import com.ap.dbc61.common.db.UserDBManager;

/**
 * 提交成功页面
 */

public class UnderAuthActivity extends CommonBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_under_auth);
        initView();

    }

    @Override
    public void initView(){

        findViewById(R.id.complete_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginInfo loginInfo = LoginInfo.getInstance(UnderAuthActivity.this);
                // The status is written to both the local user database and the in-memory
                // LoginInfo, so later reads from either source agree.
                UserDBManager.getManager(UnderAuthActivity.this).modifyIsAuth(loginInfo.id, "1");
                loginInfo.isAuth = "1";
                Intent intent=new Intent(UnderAuthActivity.this, PigmeatIndexActivity.class);
                startActivity(intent);
                finish();
            }
        });

    }
}
