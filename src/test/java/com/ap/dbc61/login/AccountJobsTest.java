/*
 * Drives the app's login, register and password-reset screens under Robolectric against a stub
 * backend. It checks the toasts, the result code each screen finishes with, and what is stored as
 * the logged-in user. Each test starts from the server that TestSupport.freshServer gives in
 * setUp. SMS codes are read straight from that server with lastSmsCode once a screen has asked for
 * one. The last test drives each code screen's lifecycle by hand to check that its code-button
 * countdown stops once the screen is destroyed.
 */
package com.ap.dbc61.login;

import static com.ap.dbc.pork.app.TestSupport.click;
import static com.ap.dbc.pork.app.TestSupport.start;
import static com.ap.dbc.pork.app.TestSupport.startNext;
import static com.ap.dbc.pork.app.TestSupport.type;
import static com.ap.dbc.pork.app.TestSupport.waitFor;
import static com.ap.dbc.pork.app.TestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.ap.dbc.pork.app.SplashActivity;
import com.ap.dbc.pork.app.TestSupport;
import com.ap.dbc.pork.app.ui.activity.pigmeattradingmanage.PigmeatIndexActivity;
import com.ap.dbc61.common.LoginInfo;
import com.ap.dbc61.common.db.UserDBManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    private StubServer server;

    @Before
    public void setUp() {
        server = TestSupport.freshServer();
    }

    private static LoginActivity openLogin() {
        return start(LoginActivity.class, new Intent());
    }

    @Test
    public void loginFromTheSplashSavesTheUserAndOpensTheHomeScreen() {
        SplashActivity splash = start(SplashActivity.class, new Intent());
        // Advances the main looper's clock by 2.1 s so the work the splash posted with a delay
        // runs; startNext then takes the screen the splash started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        Activity login = startNext(splash);
        TestSupport.login(login, "13800000001", "abc123");
        waitFor(login::isFinishing);
        // 16 is the result code these screens finish with after a successful login or
        // registration; the register and reset tests check for it too.
        assertEquals(16, shadowOf(login).getResultCode());

        LoginInfo info = LoginInfo.getInstance(login);
        assertEquals("13800000001", info.mobile);
        assertNotNull(UserDBManager.getManager(login).getCurrentUser());
        // Hands result 16 back to the splash as if the login screen had returned it, and that
        // makes the splash open PigmeatIndexActivity.
        shadowOf(splash).receiveResult(shadowOf(splash).getNextStartedActivityForResult().intent, 16, null);
        assertEquals(PigmeatIndexActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loginRefusalsShowTheirMessages() {
        LoginActivity login = openLogin();
        // Refusals are tried in this order on one open screen: empty phone, empty password, wrong
        // password, unregistered number. The last two messages are the ones AccountApi.login
        // throws.
        TestSupport.login(login, "", "abc123");
        assertEquals("请输入手机号", waitForToast());
        TestSupport.login(login, "13800000001", "");
        assertEquals("请输入密码", waitForToast());
        TestSupport.login(login, "13800000001", "wrong1");
        assertEquals("密码错误", waitForToast());
        TestSupport.login(login, "13811112222", "abc123");
        assertEquals("该手机号未注册", waitForToast());
        // After every refusal the screen stays open and no user has been saved.
        assertFalse(login.isFinishing());
        assertEquals(null, UserDBManager.getManager(login).getCurrentUser());
    }

    @Test
    public void registerWithTheSmsCodeThenLogIn() {
        RegisterActivity register = start(RegisterActivity.class, new Intent());
        type(register, R.id.et_register_phone, "13700000009");
        click(register, R.id.get_register_code);
        assertEquals("验证码已发送，请注意查收", waitForToast());
        type(register, R.id.et_register_psw, "newpw1");
        // The server keeps the last six-digit code sent to each number.
        String code = server.lastSmsCode("13700000009");
        // Builds a code that always differs: the first five digits plus a last digit of 9, or 0
        // when the real code already ends in 9, so 123456 becomes 123459 and 123409 becomes
        // 123400. useCode throws before it removes the stored code, so the real code still works
        // on the next try.
        type(register, R.id.et_register_code, code.substring(0, 5) + (code.endsWith("9") ? "0" : "9"));
        click(register, R.id.bt_reginster);
        assertEquals("验证码错误", waitForToast());

        type(register, R.id.et_register_code, code);
        click(register, R.id.bt_reginster);
        waitFor(register::isFinishing);
        assertEquals(16, shadowOf(register).getResultCode());

        // Registration already logged the new account in, so the stored login is cleared first;
        // the later login then shows that the new password was saved.
        LoginInfo.getInstance(register).LogoutClear(register);
        LoginActivity login = openLogin();
        TestSupport.login(login, "13700000009", "newpw1");
        waitFor(login::isFinishing);
        assertEquals("13700000009", LoginInfo.getInstance(login).mobile);
    }

    @Test
    public void resetAForgottenPasswordWithTheSmsCode() {
        FindPasswordActivity find = start(FindPasswordActivity.class, new Intent());
        type(find, R.id.et_find_pwd_phone, "13800000002");
        click(find, R.id.get_find_pwd_code);
        // Waiting for the toast makes sure the code request has been answered before lastSmsCode
        // reads the code.
        waitForToast();
        type(find, R.id.et_find_pwd_code, server.lastSmsCode("13800000002"));
        type(find, R.id.et_find_pwd_psw, "fresh99");
        click(find, R.id.bt_find_pwd);
        waitFor(find::isFinishing);
        // The toast carries the reset answer's message and is still shown after the screen has
        // finished.
        assertEquals("密码已重置,请用新密码登录", waitForToast());

        LoginActivity login = openLogin();
        // The old password must now be refused.
        TestSupport.login(login, "13800000002", "abc123");
        assertEquals("密码错误", waitForToast());
        TestSupport.login(login, "13800000002", "fresh99");
        waitFor(login::isFinishing);
        assertEquals(16, shadowOf(login).getResultCode());
    }

    @Test
    public void leavingACodeScreenEndsItsCountdown() {
        countdownEndsWithTheScreen(RegisterActivity.class, R.id.et_register_phone, R.id.get_register_code, "13700000009");
        countdownEndsWithTheScreen(FindPasswordActivity.class, R.id.et_find_pwd_phone, R.id.get_find_pwd_code, "13800000002");
    }

    /**
     * Asks for a code, leaves the screen with its back arrow and lets time pass: its code button
     * counts no further.
     */
    private static void countdownEndsWithTheScreen(Class<? extends Activity> type, int phone, int getCode, String mobile) {
        // Built through an ActivityController rather than start, so the test can take the screen
        // through pause, stop and destroy itself.
        ActivityController<? extends Activity> screen = Robolectric.buildActivity(type, new Intent()).setup();
        type(screen.get(), phone, mobile);
        click(screen.get(), getCode);
        waitForToast();
        click(screen.get(), R.id.title_left_iv);
        assertTrue(screen.get().isFinishing());
        // finish only marks the activity as finishing; Robolectric runs the lifecycle calls only
        // when they are driven, so the screen's onDestroy runs here.
        screen.pause().stop().destroy();
        TextView button = screen.get().findViewById(getCode);
        // This is the code button's text once the screen is gone. After five more seconds of
        // main-looper time it must be unchanged, so no timer is still updating the button.
        String shown = button.getText().toString();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(shown, button.getText().toString());
    }
}
