/*
 * Changes the account password. onClick reads both fields and checks them in a fixed order: old
 * password present, new password present, new length 6 to 16, no Chinese in the new one. The first
 * check that fails shows its toast and stops. Only input that passes every check gets a progress
 * dialog and a post of oldPwd and newPwd to ConstantURL.requestModPsw. A reply with code 0 shows
 * descs and closes the screen; any other reply shows descs and keeps the input.
 */
package com.ap.dbc.pork.app.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.ap.dbc.pork.app.R;
import com.ap.dbc.pork.app.network.ConstantURL;
import com.ap.dbc61.common.CommonBaseActivity;
import com.ap.dbc61.common.listener.BackListener;
import com.ap.dbc61.common.model.BaseModel;
import com.ap.dbc61.common.network.IResponseHandler;
import com.ap.dbc61.common.network.RequestNetWork;
import com.ap.dbc61.common.utils.Utils;
import com.ap.dbc61.common.view.edittext.CleanableEditText;
import com.ap.dbc61.common.view.textview.MyTextView;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改密码：输入原密码和新密码，提交成功后提示并关闭
 */
public class ModifPasswordActivity extends CommonBaseActivity implements View.OnClickListener {

    private CleanableEditText et_modif_pwd_old;
    private CleanableEditText et_modif_pwd_new;
    private Button bt_modif_pwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modif_password);
        initView();
    }

    @Override
    public void initView() {
        ImageView title_left_iv = (ImageView) findViewById(R.id.title_left_iv);
        title_left_iv.setOnClickListener(new BackListener(this));
        MyTextView commond_title = (MyTextView) findViewById(R.id.title_mid_tv);
        commond_title.setText(R.string.modif_password_title);

        et_modif_pwd_old = (CleanableEditText) findViewById(R.id.et_modif_pwd_old);
        et_modif_pwd_new = (CleanableEditText) findViewById(R.id.et_modif_pwd_new);
        bt_modif_pwd = (Button) findViewById(R.id.bt_modif_pwd);
        bt_modif_pwd.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_modif_pwd) {
            // trim drops leading and trailing spaces, so " abc123 " is both checked and sent as
            // "abc123".
            String oldPwd = et_modif_pwd_old.getText().toString().trim();
            String newPwd = et_modif_pwd_new.getText().toString().trim();
            // Checked before the new password, so with both fields empty only the old-password
            // hint appears.
            if (TextUtils.isEmpty(oldPwd)) {
                showToast(getString(R.string.hint_please_old_psw_tx));
                return;
            }
            if (TextUtils.isEmpty(newPwd)) {
                showToast(getString(R.string.hint_please_new_psw_tx));
                return;
            }
            // 新密码规则与找回密码一致：6-16位，不能含中文
            if (newPwd.length() < 6 || newPwd.length() > 16) {
                // Reached for trimmed lengths outside 6..16 inclusive: 5 or 17 characters are
                // refused, while 6 and 16 pass.
                showToast(getString(R.string.hint_please_psw_max_length_tx));
                return;
            }
            // Runs after the length check, so a password of the right length that contains Chinese
            // is refused here; the old password gets no format check at all.
            if (Utils.isChineseFormatStr(newPwd)) {
                showToast(getString(R.string.pws_format_incorrect));
                return;
            }
            showProgressDialog(getString(R.string.diglog_plases_wait));
            Map<String, String> params = new HashMap<String, String>();
            // Whether oldPwd is accepted is left to the response code, since no local check
            // compares it.
            params.put("oldPwd", oldPwd);
            params.put("newPwd", newPwd);
            RequestNetWork.getInstance().requestPostService(this, true, "release", ConstantURL.requestModPsw, params, BaseModel.class, new IResponseHandler() {
                @Override
                public void onSuccess(int statusCode, int isCache, String content, Object t) {
                    hideProgressDialog();
                    BaseModel baseModel = (BaseModel) t;
                    showToast(baseModel.descs);
                    // Only code 0 closes the screen; any other code leaves both fields filled
                    // after the toast.
                    if (baseModel.code == 0) {
                        finish();
                    }
                }

                @Override
                public void onSuccess(int statusCode, int isCache, byte[] response, Object t) {
                }

                @Override
                public void onFailure(int statusCode, int isCache, Exception error, Object t) {
                    // Hides the dialog without a message, so a failed request keeps the input and
                    // shows nothing else.
                    hideProgressDialog();
                }
            });
        }
    }
}
