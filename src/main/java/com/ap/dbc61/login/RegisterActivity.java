/*
 * Collects a phone number, SMS verification code and password, checks them locally, and posts them
 * to the registration endpoint. The screen closes with a login result once the server returns code
 * 0 and a user that parses. A separate click path asks for a verification code; on success it
 * starts a 90-second TimeCount that locks the code button and shows the seconds left until it
 * finishes or is cancelled. onCreate must run initView before any view field is used, and it
 * creates the timer that the code request and onDestroy both rely on. The fromIntentActivity extra
 * decides whether the password checks apply.
 */
package com.ap.dbc61.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ap.dbc61.common.CommonBaseActivity;
import com.ap.dbc61.common.activity.BaseBrowserActivity;
import com.ap.dbc61.common.constants.ComConstant;
import com.ap.dbc61.common.db.UserDBManager;
import com.ap.dbc61.common.db.UserFormator;
import com.ap.dbc61.common.listener.BackListener;
import com.ap.dbc61.common.model.BaseModel;
import com.ap.dbc61.common.model.User;
import com.ap.dbc61.common.network.IResponseHandler;
import com.ap.dbc61.common.network.RequestNetWork;
import com.ap.dbc61.common.utils.StringUtils;
import com.ap.dbc61.common.utils.Utils;
import com.ap.dbc61.common.view.diglog.CustomProgressDialog;
import com.ap.dbc61.common.view.edittext.CleanableEditText;
import com.ap.dbc61.common.view.textview.MyTextView;
import com.ap.dbc61.login.network.LoginConstantURL;

import java.util.HashMap;
import java.util.Map;

/**
 * 注册界面
 */
public class RegisterActivity extends CommonBaseActivity implements View.OnClickListener {
    private RelativeLayout rl_register_input_psw;
    private ImageView iv_register_input_line;
    private MyTextView commond_title;
    private Button bt_reginster;
    //标记从什么界面跳转到注册界面
    private int fromIntentActivity;
    private CleanableEditText et_register_code,et_register_phone;
    private EditText et_register_psw;
    private MyTextView get_register_code;
    private MyTextView tv_agreement;
    private MyTextView title_right_tv;
    private int wxVerifyCode;
    /**
     * Created in onCreate and shared by the code-request callbacks, timeCountCancl and onDestroy.
     */
    private TimeCount timer;
    private ImageView title_left_iv;
    /*微信名 */
    private String wxname;
    private ImageView register_password_visible_btn;
    /**
     * True means the next click on the eye button reveals the password; it starts true, so the
     * first click reveals it.
     */
    private boolean isPwdVisible = true;
    private String openid;
    private CustomProgressDialog customProgressDialog;
    /**
     * Read from the customer_type extra; stays 0 when the intent has no extras or no such key, and
     * is sent as a string, e.g. "0".
     */
    private int customerType;
    /**
     * Added to the registration request only when StringUtils reports it non-empty.
     */
    private String cityName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            customerType = bundle.getInt("customer_type");
        }

        // Defaults to 0 when the extra is absent; only the value 1 skips the password checks in
        // onClick.
        fromIntentActivity = getIntent().getIntExtra("fromIntentActivity", 0);
        initView();
        title_left_iv = (ImageView) findViewById(R.id.title_left_iv);
        title_left_iv .setOnClickListener(new BackListener(RegisterActivity.this));
        // 90000 ms in total with a 1000 ms interval, so the code button counts down about 90
        // seconds, one second at a time.
        timer = new TimeCount(90000, 1000);
    }

    /**
     * 初始化界面
     */
    @Override
    public void initView() {
        // Binds the view fields and makes this activity the click listener for the register
        // button, code button, agreement link, title login text and visibility toggle, all routed
        // through onClick by view id.
        title_right_tv = (MyTextView) findViewById(R.id.title_right_tv);
        commond_title = (MyTextView) findViewById(R.id.title_mid_tv);
        rl_register_input_psw = (RelativeLayout) findViewById(R.id.rl_register_input_psw);
        iv_register_input_line = (ImageView) findViewById(R.id.iv_register_input_line);
        bt_reginster = (Button) findViewById(R.id.bt_reginster);
        title_right_tv.setText(getString(R.string.bt_login_tx));
        title_right_tv.setOnClickListener(this);
        commond_title.setText(R.string.bt_register_tx);
        et_register_phone = (CleanableEditText) findViewById(R.id.et_register_phone);
        et_register_code = (CleanableEditText) findViewById(R.id.et_register_code);
        et_register_psw = (EditText) findViewById(R.id.et_register_psw);
        bt_reginster.setOnClickListener(this);
        get_register_code = (MyTextView) findViewById(R.id.get_register_code);
        get_register_code.setOnClickListener(this);
        tv_agreement = (MyTextView) findViewById(R.id.tv_agreement);
        tv_agreement.setOnClickListener(this);
        register_password_visible_btn = (ImageView) findViewById(R.id.register_password_visible_btn);
        register_password_visible_btn.setOnClickListener(this);

    }

    /**
     * Branches on the clicked view's id; the register and code branches return after a toast on
     * the first failed check, so no request goes out with invalid fields.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.bt_reginster) {
            // Inputs are trimmed, so leading or trailing spaces never count toward the checks or
            // the request.
            final String registerPhoneValue = et_register_phone.getText().toString().trim();
            final String password = et_register_psw.getText().toString().trim();
            String code = et_register_code.getText().toString().trim();
            if (TextUtils.isEmpty(registerPhoneValue)) {
                showToast(getString(R.string.hint_please_phone_tx));
                return;
            } else {
                // matches() needs the whole string to fit: 11 digits starting with 1, so
                // 13800138000 passes, while a 10- or 12-digit number or one starting with 2 is
                // rejected.
                if (!registerPhoneValue.matches("1\\d{10}")) {
                    showToast(getString(R.string.please_correct_phone));
                    return;
                }

            }
            // When fromIntentActivity is 1 the password checks are skipped, and the trimmed value,
            // possibly empty, is still sent.
            if (fromIntentActivity != 1) {
                if (TextUtils.isEmpty(password)) {
                    showToast(getString(R.string.hint_please_psw_tx));
                    return;
                } else {
                    // Length is allowed from 6 to 16 inclusive, so "abc123" passes and a
                    // 17-character value fails before the character check runs.
                    if (password.length() <6 || password.length() >16) {
                        showToast(getString(R.string.hint_please_psw_max_length_tx));
                        return;
                    }
                    if (!Utils.isEnglishAndNumber(password)) {
                        showToast(getString(R.string.pws_format_incorrect));

                        return;
                    }
                }
            }
            if (TextUtils.isEmpty(code)) {
                showToast(getString(R.string.hint_please_code_tx));
                return;
            }
            // mobile, vdcode, password and customertype are always sent; cityName is added only
            // when set.
            Map<String, String> map = new HashMap<String, String>();
            map.put("mobile", registerPhoneValue);
            map.put("vdcode", code);
            map.put("password", password);
            map.put("customertype", customerType + "");
            if (!StringUtils.isEmpty(cityName)) {
                map.put("cityName", cityName);
            }
            // The response is requested as User, which is why the string onSuccess casts t to
            // User.
            RequestNetWork.getInstance().requestPostService(RegisterActivity.this, false, "release", LoginConstantURL.requestReginsterUrl, map, User.class,
                    new IResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, int isCache, String content, Object t) {
                            User user = (User) t;
                            // Code 0 means the server accepted the registration; any other code
                            // shows the server's descs text and leaves the screen open.
                            if (0 == user.code) {
                                User userInfo = UserFormator.setUserFromResponseData(user.data);
                                if (null != userInfo) {
                                    // Falls back to the typed phone when the response has no
                                    // mobile, so the stored user carries the registered number.
                                    if(TextUtils.isEmpty(userInfo.mobile)){
                                        userInfo.mobile=registerPhoneValue;
                                    }
                                    // The user is inserted first, then LoginInfo is refreshed and
                                    // given invitedFlag, and the result is set before finish so
                                    // the caller receives it.
                                    UserDBManager.getManager(RegisterActivity.this).insert(userInfo);
                                    com.ap.dbc61.common.LoginInfo.getInstance(RegisterActivity.this).getUserInfo(RegisterActivity.this);
                                    com.ap.dbc61.common.LoginInfo.getInstance(RegisterActivity.this).invitedFlag=userInfo.invitedFlag;
                                    // ACTIVITY_LOGIN_RESULT is the result code that a caller using
                                    // startActivityForResult gets when this screen finishes.
                                    RegisterActivity.this.setResult(ComConstant.ACTIVITY_LOGIN_RESULT);
                                    finish();
                                }
                                RegisterActivity.this.hideProgressDialog();
                            } else {
                                showToast(user.descs);
                            }
                        }

                        @Override
                        public void onSuccess(int statusCode, int isCache, byte[] response, Object t) {

                        }

                        @Override
                        public void onFailure(int statusCode, int isCache, Exception error, Object t) {

                            RegisterActivity.this.hideProgressDialog();
                        }
                    });
        } else if (id == R.id.get_register_code) {
            // The number is checked with the same rules as registration before a code is
            // requested.
            final String phone = et_register_phone.getText().toString().trim();
            if (TextUtils.isEmpty(phone)) {
                showToast(getString(R.string.hint_please_phone_tx));
                return;
            } else {
                if (!phone.matches("1\\d{10}")) {
                    showToast(getString(R.string.please_correct_phone));
                    return;
                }
            }
            // The string success callback and the failure callback both dismiss this dialog.
            showProgressDialog(getString(R.string.diglog_plases_wait));
            Map<String, String> datas = new HashMap<String, String>();
            datas.put("mobile", phone);
            RequestNetWork.getInstance().requestPostService(RegisterActivity.this, false, "release", LoginConstantURL.requestValidateCode, datas, BaseModel.class,
                    new IResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, int isCache, String content, Object t) {
                            BaseModel baseModel = (BaseModel) t;
                            // The countdown starts, and the button locks, only on code 0; a
                            // rejected request shows descs and leaves the button usable.
                            if (0 == baseModel.code) {
                                timer.start();
                                showToast(getString(R.string.validate_code_tx));
                            } else {
                                showToast(baseModel.descs);
                            }

                            RegisterActivity.this.hideProgressDialog();
                        }

                        @Override
                        public void onSuccess(int statusCode, int isCache, byte[] response, Object t) {

                        }

                        @Override
                        public void onFailure(int statusCode, int isCache, Exception error, Object t) {
                            // A failed request cancels the countdown and resets the button, so the
                            // user can retry at once.
                            RegisterActivity.this.hideProgressDialog();
                            timeCountCancl();
                        }
                    });

        } else if (id == R.id.tv_agreement) {
            Intent intent = new Intent();
            intent.setClass(RegisterActivity.this, BaseBrowserActivity.class);
            // The agreement page opens in BaseBrowserActivity at H5RegisLicense with
            // ?platform=android appended.
            intent.putExtra("URL",LoginConstantURL.H5RegisLicense+"?platform=android");//跳转到协议界面
            intent.putExtra("fromActivityFlag", 0);
            startActivity(intent);
        } else if (id == R.id.title_right_tv) {
            // The login text in the title only finishes this screen, returning to whichever screen
            // started it.
            finish();
        } else if (id == R.id.register_password_visible_btn) {
            // Switching the transformation method flips between plain and masked text; the icon
            // and content description change with it.
            if (isPwdVisible) {
                register_password_visible_btn.setImageResource(R.mipmap.register_password_unvisible);
                register_password_visible_btn.setContentDescription(getString(R.string.icon_hide));
                et_register_psw.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                // Moves the caret back to the end of the text after the transformation changes.
                et_register_psw.setSelection(et_register_psw.getText().toString().length());
                isPwdVisible = false;
            } else {
                register_password_visible_btn.setImageResource(R.mipmap.register_password_visible);
                register_password_visible_btn.setContentDescription(getString(R.string.icon_show));
                et_register_psw.setTransformationMethod(PasswordTransformationMethod.getInstance());
                et_register_psw.setSelection(et_register_psw.getText().toString().length());
                isPwdVisible = true;
            }
        }
    }

    /**
     * Drives the code button: each tick disables it and shows whole seconds left, and onFinish
     * enables it again with the retry text.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            get_register_code.setText(R.string.please_reset_code);
            get_register_code.setClickable(true);
            get_register_code.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            get_register_code.setClickable(false);
            get_register_code.setEnabled(false);
            // Integer division drops the fraction, so 61500 ms left shows as 61秒.
            get_register_code.setText(millisUntilFinished / 1000 + "秒");
        }
    }

    /**
     * Stops the countdown early and leaves the button as onFinish would, because
     * CountDownTimer.cancel() does not call onFinish.
     */
    private void timeCountCancl() {
        if(null!=timer){
            timer.cancel();
            get_register_code.setText(R.string.please_reset_code);
            get_register_code.setClickable(true);
            get_register_code.setEnabled(true);
        }

    }

    /**
     * Without the cancel, pending ticks would keep updating the code button after the activity is
     * destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The countdown ends with the screen.
        timer.cancel();
    }
}
