/*
 * Login screen. The phone number and password are checked locally, encrypted with RSACode and
 * posted to the ajax-login endpoint. On success the user is stored through UserDBManager,
 * LoginInfo is refreshed, and ACTIVITY_LOGIN_RESULT is returned to the caller. It can open the
 * password-reset and register screens and passes their ACTIVITY_LOGIN_RESULT back up unchanged.
 * While building its views it checks storage and phone-state permissions, requesting whichever is
 * missing. Tablets get a landscape layout in which the title, register and forgot-password views
 * are not looked up.
 */
package com.ap.dbc61.login;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Paint;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.ap.dbc61.common.CommonBaseActivity;
import com.ap.dbc61.common.constants.ComConstant;
import com.ap.dbc61.common.db.UserDBManager;
import com.ap.dbc61.common.db.UserFormator;
import com.ap.dbc61.common.model.User;
import com.ap.dbc61.common.network.IResponseHandler;
import com.ap.dbc61.common.network.RequestNetWork;
import com.ap.dbc61.common.permissions.AfterPermissionGranted;
import com.ap.dbc61.common.permissions.AppPermissions;
import com.ap.dbc61.common.utils.RSACode;
import com.ap.dbc61.common.utils.UserDirHelper;
import com.ap.dbc61.common.utils.Utils;
import com.ap.dbc61.common.view.edittext.CleanableEditText;
import com.ap.dbc61.common.view.textview.MyTextView;
import com.ap.dbc61.login.network.LoginConstantURL;
import com.ap.dbc61.login.store.SystemStore;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoginActivity extends CommonBaseActivity implements View.OnClickListener,AppPermissions.PermissionCallbacks{
	
    private Button bt_login;
	private MyTextView mtv_forget_psw;
	private CleanableEditText et_login_phone;
	private CleanableEditText et_login_psw;
	private MyTextView tv_quick_register;
	private MyTextView title_right_tv;
	private MyTextView commond_title;
	/**
	 * Holds the converted user from the most recent successful login response.
	 */
	private User mUser;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView repeats this check, so on tablets the title, register and forgot-password
		// fields stay null and must not be used.
		if (Utils.isTabletDevice(this)) {
			setContentView(R.layout.activity_login_paid);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}else {
			setContentView(R.layout.activity_login);
		}
		initView();
	}

	@Override
	public void initView() {
		if(!Utils.isTabletDevice(this)){
			title_right_tv = (MyTextView) findViewById(R.id.title_right_tv);
			commond_title = (MyTextView) findViewById(R.id.title_mid_tv);
			commond_title.setText(R.string.bt_login_tx);
			tv_quick_register = (MyTextView) findViewById(R.id.tv_quick_register);
			tv_quick_register.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
			tv_quick_register.setOnClickListener(this);
		
			mtv_forget_psw = (MyTextView) findViewById(R.id.mtv_forget_psw);
			mtv_forget_psw.setOnClickListener(this);
			
			((ImageView) findViewById(R.id.title_left_iv)).setVisibility(View.GONE);
		}
		bt_login = (Button) findViewById(R.id.bt_login);
		bt_login.setOnClickListener(this);
		
		et_login_phone = (CleanableEditText) findViewById(R.id.et_login_phone);	
		et_login_psw = (CleanableEditText) findViewById(R.id.et_login_psw);
		// ComConstant.isShowLogin is reset as soon as the login screen builds its views.
		ComConstant.isShowLogin=false;
		// Each call either acts at once, when its permission is already held, or asks for it with
		// its own request code.
		createDir();
        getDevice();
	}
	//存储权限
	@AfterPermissionGranted(65)
	public void createDir() {
		// The 65 passed to requestPermissions matches this method's @AfterPermissionGranted(65)
		// value.
		if (AppPermissions.hasPermissions(LoginActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
			// The three directories are created only when both read and write storage permissions
			// are held.
			UserDirHelper.createDownloadDirectory(UserDirHelper.DOWNLOAD_DIR);
			UserDirHelper.createDownloadDirectory(UserDirHelper.CACHE_DIR);
			UserDirHelper.createDownloadDirectory(UserDirHelper.LOG);
		} else {
			AppPermissions.requestPermissions(this, "是否允许访问存储", 65, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE});
		}
	}


	@AfterPermissionGranted(2)
	public void getDevice() {
		// Request code 2 here matches this method's @AfterPermissionGranted(2) value.
		if (AppPermissions.hasPermissions(this, Manifest.permission.READ_PHONE_STATE)) {
			TelephonyManager TelephonyMgr = (TelephonyManager)getSystemService(LoginActivity.this.TELEPHONY_SERVICE);
		} else {
			AppPermissions.requestPermissions(this, "是否允许访问设备", 2, Manifest.permission.READ_PHONE_STATE);
		}
	}



	@Override
	public void onPermissionsGranted(int requestCode, List<String> perms) {
	}


	@Override
	public void onPermissionsDenied(int requestCode, List<String> perms) {
		// Only phone-state and read-storage denials show a dialog. A denied storage request
		// containing both storage permissions therefore produces one storage dialog, not two.
		for (String str:perms) {
			if (str.equals(Manifest.permission.READ_PHONE_STATE)){
				Utils.showMissingPermissionDialog(LoginActivity.this,getString(R.string.login_get_device_id));
			} else if (str.equals(Manifest.permission.READ_EXTERNAL_STORAGE)){
				Utils.showMissingPermissionDialog(LoginActivity.this,getString(R.string.storage_permissions));
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		if (viewId == R.id.bt_login) {
			String phone = et_login_phone.getText().toString().trim();
			String psw = et_login_psw.getText().toString().trim();		
			if (TextUtils.isEmpty(phone)) {
				showToast(getString(R.string.hint_please_phone_tx));
				return;
			}
			if(!phone.matches("1\\d{10}")) {
				showToast(getString(R.string.please_correct_phone));
				return;
			}
			// Unlike the reset screen, login only requires a non-empty password, with no length or
			// character checks.
			if(TextUtils.isEmpty(psw)) {
				showToast(getString(R.string.hint_please_psw_tx));
				return;
			}
			showProgressDialog(getString(R.string.diglog_plases_wait));
			Map<String, String>params=new HashMap<String, String>();
			// Both the phone number and the password are encrypted with RSACode before sending,
			// and verify is fixed to "mobileLogin".
			params.put("username", RSACode.getEncodeString(phone));
			params.put("password", RSACode.getEncodeString(psw));
			params.put("verify", "mobileLogin");
			RequestNetWork.getInstance().requestPostService(
					this,
					false,
                    BuildConfig.ENVIRONMENT,
					LoginConstantURL.requestAjaxLogin,
					params, User.class, new IResponseHandler() {
						@Override
						public void onFailure(int statusCode, int isCache, Exception error, Object t) {
							hideProgressDialog();
						}

						@Override
						public void onSuccess(int statusCode, int isCache, byte[] response, Object t){}

						@Override
						public void onSuccess(int statusCode, int isCache, String content, Object t) {
							final User mUser1 = (User) t;
							//code=0,返回成功,其他失败
							if (mUser1.code == 0) {
								// A null result from UserFormator counts as a failure, and the
								// server's descs is shown.
								mUser = mUser1.data;
								mUser = UserFormator.setUserFromResponseData(mUser);
								if (mUser != null){
									// The order matters. The login is recorded, then the user is
									// inserted, then LoginInfo re-reads. The explicit getUserInfo
									// call reloads even when an earlier user was cached with the
									// reload flag already false.
									SystemStore.saveShowLoginState(LoginActivity.this,false);
									//将当前登录用户信息保存到数据库中
									UserDBManager.getManager(LoginActivity.this).insert(mUser);
									com.ap.dbc61.common.LoginInfo.getInstance(LoginActivity.this).getUserInfo(LoginActivity.this);
									// Tells the caller that a login completed.
									setResult(ComConstant.ACTIVITY_LOGIN_RESULT);
									finish();
								} else {
									showToast(mUser1.descs);
								}
							} else {
								showToast(mUser1.descs);
							}
							// Reached on every success path. onFailure also hides the dialog but
							// shows no message.
							hideProgressDialog();
						}
					});
		} else if (viewId == R.id.mtv_forget_psw) {
			Intent itn_forget = new Intent();
			itn_forget.setClass(LoginActivity.this, FindPasswordActivity.class);
			// Request codes 16 and 20 are not inspected in onActivityResult. Only the result code
			// matters.
			startActivityForResult(itn_forget, 16);
		} else if (viewId == R.id.tv_quick_register) {
			Intent intent = new Intent();
			// The register screen receives customer_type 2.
			intent.putExtra("customer_type",2);
			intent.setClass(LoginActivity.this, RegisterActivity.class);
			startActivityForResult(intent, 20);
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// When either child screen reports a login, this screen forwards the same result and
		// closes, so the caller sees a single result.
		if(resultCode == ComConstant.ACTIVITY_LOGIN_RESULT){
			setResult(ComConstant.ACTIVITY_LOGIN_RESULT);
			finish();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back reports ACTIVITY_LOGIN_BACK_RESULT and finishes, and the event is still passed to
		// the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK){
			setResult(ComConstant.ACTIVITY_LOGIN_BACK_RESULT);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
