/*
 * Password reset screen driven by an SMS-style verification code. Pressing the get-code label
 * validates only the phone number and posts it to the validate-code endpoint. It starts the
 * 90-second TimeCount only when the server answers with code 0, and TimeCount keeps the label
 * disabled while it runs. Pressing reset validates phone, password and code locally, then posts
 * all three to the find-password endpoint and closes the screen when the response yields a user.
 * The timer field is shared by the click handler, the failure path, TimeCount and onDestroy, so
 * initView must run before any click.
 */
package com.ap.dbc61.login;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.ap.dbc61.common.CommonBaseActivity;
import com.ap.dbc61.common.db.UserFormator;
import com.ap.dbc61.common.listener.BackListener;
import com.ap.dbc61.common.model.BaseModel;
import com.ap.dbc61.common.model.User;
import com.ap.dbc61.common.network.IResponseHandler;
import com.ap.dbc61.common.network.RequestNetWork;
import com.ap.dbc61.common.utils.Utils;
import com.ap.dbc61.common.view.edittext.CleanableEditText;
import com.ap.dbc61.common.view.textview.MyTextView;
import com.ap.dbc61.login.network.LoginConstantURL;

import java.util.HashMap;
import java.util.Map;

public class FindPasswordActivity extends CommonBaseActivity implements View.OnClickListener{

	private Button bt_resetPwd;
	private CleanableEditText et_findpwd_phone;
	private CleanableEditText et_findpwd_code;
	private CleanableEditText et_findpwd_psw;
	private MyTextView get_find_pwd_code;
	private ImageView title_left_iv;
	private MyTextView commond_title;
	//倒计时
	private TimeCount timer;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_password);
		initView();
	}

	@Override
	public void initView() {
		title_left_iv = (ImageView) findViewById(R.id.title_left_iv);
		title_left_iv.setOnClickListener(new BackListener(this));
		commond_title = (MyTextView) findViewById(R.id.title_mid_tv);
		commond_title.setText(R.string.find_password);
		
		et_findpwd_phone = (CleanableEditText) findViewById(R.id.et_find_pwd_phone);
		et_findpwd_code = (CleanableEditText) findViewById(R.id.et_find_pwd_code);
		et_findpwd_psw = (CleanableEditText) findViewById(R.id.et_find_pwd_psw);
		bt_resetPwd = (Button) findViewById(R.id.bt_find_pwd);
		bt_resetPwd.setOnClickListener(this);
		get_find_pwd_code = (MyTextView) findViewById(R.id.get_find_pwd_code);
		get_find_pwd_code.setOnClickListener(this);
		
		// 90000 ms in total with a tick every 1000 ms, so the label shows about 90 seconds down to
		// 1.
		timer = new TimeCount(90000, 1 * 1000);
	}
	
	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		if (viewId == R.id.bt_find_pwd) {
			final String phone = et_findpwd_phone.getText().toString().trim();
			final String psw = et_findpwd_psw.getText().toString().trim();
			final String code = et_findpwd_code.getText().toString().trim();
			if (TextUtils.isEmpty(phone)) {
				showToast(getString(R.string.hint_please_phone_tx));
				return;
			}
			// The number must be "1" followed by exactly ten digits. For example, eleven digits
			// starting with 1 pass, while ten digits or a leading 2 fail.
			if(!phone.matches("1\\d{10}")) {
				showToast(getString(R.string.please_correct_phone));
				return;
			}
			if(TextUtils.isEmpty(psw)) {
				showToast(getString(R.string.hint_please_psw_tx));
				return;
			}
			// The limits are inclusive and apply after trimming. A 5-character password is
			// rejected, while 6 and 16 characters are accepted.
			if (psw.length() < 6 || psw.length() > 16) {
				showToast(getString(R.string.hint_please_psw_max_length_tx));
				return;
			}
			if(Utils.isChineseFormatStr(psw)) {
				showToast(getString(R.string.pws_format_incorrect));
				return;
			}
			// The code is checked last, so phone and password messages take priority over a
			// missing code.
			if(TextUtils.isEmpty(code)){
				showToast(getString(R.string.hint_please_code_tx));
				return;
			}	
			// Every callback path below hides this dialog again.
			showProgressDialog(getString(R.string.diglog_plases_wait));
			Map<String, String>params=new HashMap<String, String>();
			params.put("mobile", phone);
			params.put("vdcode", code);
			params.put("pwd", psw);
			RequestNetWork.getInstance().requestPostService(this,
					true, BuildConfig.ENVIRONMENT,		
                    LoginConstantURL.requestFindPwd, params, User.class,
					new IResponseHandler() {
						@Override
						public void onFailure(int statusCode, int isCache, Exception error, Object t) {
								hideProgressDialog();
						}

						@Override
						public void onSuccess(int statusCode, int isCache, byte[] response, Object t){}

						@Override
						public void onSuccess(int statusCode, int isCache, String content, Object t) {
							User mUser = (User) t;
							// The server's descs is shown whatever the code. On code 0 the data is
							// passed through UserFormator, and the screen closes only if that
							// yields a non-null user.
							showToast(mUser.descs);
							if (mUser.code == 0) {	
								User data = mUser.data;
								data = UserFormator.setUserFromResponseData(data);
								if (data != null) {								
									finish();
								}else{
									showToast(mUser.descs);
								}
							}
							hideProgressDialog();
						}
				});
		} else if (viewId == R.id.get_find_pwd_code) {
			 // Requesting a code needs only a valid phone number. Password and code fields are not
			 // checked here.
			 final String s_phone = et_findpwd_phone.getText().toString().trim();
			if (TextUtils.isEmpty(s_phone)) {
				showToast(getString(R.string.hint_please_phone_tx));
				return;
			}
			if(!s_phone.matches("1\\d{10}")) {
				showToast(getString(R.string.please_correct_phone));
				return;
			}
			
			showProgressDialog(getString(R.string.diglog_plases_wait));
			Map<String, String>sendCodeParams = new HashMap<String, String>();
			sendCodeParams.put("mobile", s_phone);
			RequestNetWork.getInstance().requestPostService(this, true, BuildConfig.ENVIRONMENT,	
					 LoginConstantURL.requestValidateCode, sendCodeParams, BaseModel.class,
					new IResponseHandler() {
						@Override
						public void onFailure(int statusCode, int isCache, Exception error, Object t){
							hideProgressDialog();
							// On a network failure the label is reset so the user can request
							// again.
							timeCountCancl();
						}

						@Override
						public void onSuccess(int statusCode, int isCache, byte[] response, Object t){}

						@Override
						public void onSuccess(int statusCode, int isCache, String content,
								Object t) {
							BaseModel mUser = (BaseModel) t;
							if(mUser.code == 0){
								// The countdown starts only after the server accepts the request,
								// so a rejected number leaves the label clickable.
								timer.start();
								showToast(getString(R.string.validate_code_tx));
							}else{
								showToast(mUser.descs);
							}
							hideProgressDialog();
						}
				});
		}
	}
	
	/* 取消时间*/
    private void timeCountCancl(){
    	// Stops the countdown and restores the label's text and clickability. The same reset as
    	// onFinish, but it can be triggered early.
    	if(timer != null){
    		timer.cancel();
    		get_find_pwd_code.setText(R.string.please_reset_code);
    		get_find_pwd_code.setClickable(true);	
    		get_find_pwd_code.setEnabled(true);
    	}	
    }
  
	/**
	 * Inner class, so each tick and the finish callback update the activity's get_find_pwd_code
	 * label directly on the running activity.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			get_find_pwd_code.setText(R.string.please_reset_code);
			get_find_pwd_code.setClickable(true);
			get_find_pwd_code.setEnabled(true);
		}

		@Override
		public void onTick(long millisUntilFinished){// 计时过程显示
			get_find_pwd_code.setClickable(false);
			get_find_pwd_code.setEnabled(false);
			// Integer division shows whole seconds left. For example, 45300 ms remaining displays
			// "45秒".
			get_find_pwd_code.setText(millisUntilFinished / 1000 + "秒");
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The countdown ends with the screen.
		timer.cancel();
	}
	
}
