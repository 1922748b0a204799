/*
 * Robolectric tests of the personal screen, opened from the home screen's title bar, each run
 * against a freshly seeded stub server whose state the tests read back. Screens are driven through
 * TestSupport helpers and HomeJobsTest's openHome and loaded. Results travel between activities
 * through handBack, which replays a finished screen's result code and data into the screen that
 * started it. The tests cover logging out and back in, the password-change rules, feedback
 * storage, and the member-card and trade-card pages.
 */
package com.ap.dbc.pork.app;

import static com.ap.dbc.pork.app.HomeJobsTest.loaded;
import static com.ap.dbc.pork.app.HomeJobsTest.openHome;
import static com.ap.dbc.pork.app.TestSupport.click;
import static com.ap.dbc.pork.app.TestSupport.start;
import static com.ap.dbc.pork.app.TestSupport.startNext;
import static com.ap.dbc.pork.app.TestSupport.type;
import static com.ap.dbc.pork.app.TestSupport.waitFor;
import static com.ap.dbc.pork.app.TestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.ap.dbc.pork.app.ui.activity.pigmeattradingmanage.PigmeatIndexActivity;
import com.ap.dbc61.common.LoginInfo;
import com.ap.dbc61.login.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stub.server.State;
import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PersonalJobsTest {

    /**
     * Replaced in setUp by each test's fresh server, so tests can read what the app sent to it.
     */
    private StubServer server;

    @Before
    public void setUp() {
        server = TestSupport.freshServer();
    }

    /**
     * Tapping the home title bar starts the personal screen, and startNext returns the activity
     * that tap started.
     */
    private static Activity openPersonal(PigmeatIndexActivity home) {
        click(home, R.id.pig_home_title_bar_rl);
        return startNext(home);
    }

    /**
     * Hands the result of a screen started for a result back to the one that started it.
     */
    private static void handBack(Activity from, Activity started) {
        // The started screen's own intent is passed as the request so Robolectric can match it to
        // the original start-for-result call. The code and data are whatever that screen set
        // before finishing.
        shadowOf(from).receiveResult(started.getIntent(), shadowOf(started).getResultCode(), shadowOf(started).getResultIntent());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void logOutAndBackInReturnsToTheHomeScreen() {
        PigmeatIndexActivity home = loaded(openHome("13800000001"));
        Activity personal = openPersonal(home);
        assertEquals("A区一号档", text(personal, R.id.tv_pig_meat_personal_name));
        assertEquals(" A01 A02", text(personal, R.id.tv_mainProduct));
        assertEquals("V1.2.1", text(personal, R.id.version_name));

        click(personal, R.id.btn_setting_item_logout);
        // Logout reaches the login screen asynchronously, so the test waits for a queued activity
        // before checking that the stored id is cleared and push is stopped.
        waitFor(() -> shadowOf(personal).peekNextStartedActivity() != null);
        assertNull(LoginInfo.getInstance(personal).id);
        assertTrue(JPushInterface.isPushStopped(personal));
        Activity login = startNext(personal);
        assertEquals(LoginActivity.class, login.getClass());
        TestSupport.login(login, "13800000001", "abc123");
        // A successful login finishes the login screen, and handing its result back is what makes
        // the personal screen finish with its own result.
        waitFor(login::isFinishing);
        handBack(personal, login);
        assertTrue(personal.isFinishing());
        // the home screen is told it was a new login
        assertEquals(16, shadowOf(personal).getResultCode());
        assertNotNull("result 16 without its data", shadowOf(personal).getResultIntent());
        assertTrue(shadowOf(personal).getResultIntent().getBooleanExtra("isRefLogin", false));
        // Passing the personal screen's result on must keep home open and show it again under
        // account u1.
        handBack(home, personal);
        assertFalse(home.isFinishing());
        assertEquals("u1", LoginInfo.getInstance(home).id);
        assertEquals("A区一号档", text(home, R.id.title_mid_tv));
    }

    @Test
    public void changingThePasswordLetsOnlyTheNewOneLogIn() {
        Activity personal = openPersonal(loaded(openHome("13800000001")));
        click(personal, R.id.rl_pig_meat_personal_pork_rest_psw_icon);
        Activity modify = startNext(personal);
        type(modify, R.id.et_modif_pwd_old, "abc123");
        // Three submits in order: a three-character new password is refused on length even with
        // the right old one, then a wrong old password is refused, then only the old field is
        // corrected and the kept new password is accepted.
        type(modify, R.id.et_modif_pwd_new, "xyz");
        click(modify, R.id.bt_modif_pwd);
        assertEquals("密码长度为6-16位", waitForToast());
        type(modify, R.id.et_modif_pwd_old, "wrong1");
        type(modify, R.id.et_modif_pwd_new, "xyz789");
        click(modify, R.id.bt_modif_pwd);
        assertEquals("原密码错误", waitForToast());
        type(modify, R.id.et_modif_pwd_old, "abc123");
        click(modify, R.id.bt_modif_pwd);
        assertEquals("密码修改成功", waitForToast());
        assertTrue(modify.isFinishing());

        // A fresh login screen proves the server now rejects abc123 and accepts xyz789.
        LoginActivity login = start(LoginActivity.class, new Intent());
        TestSupport.login(login, "13800000001", "abc123");
        assertEquals("密码错误", waitForToast());
        TestSupport.login(login, "13800000001", "xyz789");
        waitFor(login::isFinishing);
    }

    @Test
    public void feedbackIsKeptByTheServer() {
        Activity personal = openPersonal(loaded(openHome("13800000001")));
        click(personal, R.id.rl_pig_meat_personal_pork_msg_icon);
        Activity feedback = startNext(personal);
        click(feedback, R.id.bt_feedback_submit);
        assertEquals("请输入反馈内容", waitForToast());
        // The typed text ends with a space while the stored content has none, so the text is
        // trimmed before it is kept.
        type(feedback, R.id.et_feedback_content, "过磅排队太久 ");
        click(feedback, R.id.bt_feedback_submit);
        assertEquals("感谢您的反馈", waitForToast());
        assertTrue(feedback.isFinishing());
        // The list is copied inside read, so the assertions work on a snapshot rather than on live
        // server state.
        List<State.Feedback> kept = server.read(state -> new ArrayList<>(state.feedbacks));
        assertEquals(1, kept.size());
        assertEquals("u1", kept.get(0).accountId);
        assertEquals("过磅排队太久", kept.get(0).content);
    }

    @Test
    public void theMemberCardEntryOpensTheCardPageOfTheAccountType() {
        Activity personal = openPersonal(loaded(openHome("13800000002")));
        click(personal, R.id.rl_pig_meat_personal_pork_members_icon);
        Activity page = startNext(personal);
        String url = shadowOf((WebView) page.findViewById(R.id.dbc_web_view)).getLastLoadedUrl();
        // The card page is a WebView whose last loaded URL must start with the member page under
        // the market.server system property and carry user_id=u2.
        assertTrue(url, url.startsWith(System.getProperty("market.server") + "newmarket/my/html/myMenber.html?"));
        assertTrue(url, url.contains("user_id=u2"));
    }

    @Test
    public void leavingTheCardPageWithoutBindingLogsOut() {
        // Account 13800000006 is opened without waiting for loaded. Leaving its trade-card page by
        // the title's back icon must end with result 153 and UdingCard false.
        Activity personal = openPersonal(openHome("13800000006"));
        click(personal, R.id.rl_pig_meat_personal_pork_trade_icon);
        Activity page = startNext(personal);
        click(page, R.id.title_left_iv);
        assertEquals(153, shadowOf(page).getResultCode());
        assertFalse(shadowOf(page).getResultIntent().getBooleanExtra("UdingCard", true));
        // Handing that result back logs the seller out and starts login, and afterwards the server
        // reports porkFlag 1 for u7.
        handBack(personal, page);
        assertNull(LoginInfo.getInstance(personal).id);
        assertEquals(LoginActivity.class.getName(), shadowOf(personal).getNextStartedActivity().getComponent().getClassName());
        assertEquals("1", server.read(state -> state.accountById("u7").porkFlag));
    }
}
