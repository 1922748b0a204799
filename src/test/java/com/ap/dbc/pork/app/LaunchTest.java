/*
 * Robolectric tests of app start-up, each run against a freshly reset stub server. The package's
 * launch intent must resolve to the splash screen, and that screen starts the login screen only
 * after about two seconds of main-looper time. Pressing back during the splash must finish it
 * without starting any other screen.
 */
package com.ap.dbc.pork.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;


import com.ap.dbc61.login.LoginActivity;
import com.ap.dbc61.login.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Before
    public void setUp() {
        TestSupport.freshServer();
    }

    @Test
    public void launcherShowsSplashThenLoginOnAFreshInstall() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof PorkApplication);
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.ap.dbc.pork.app");
        // The launcher class is taken from the package manager's launch intent rather than written
        // as SplashActivity, so the assertion below checks what the manifest declares.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();
        assertEquals(SplashActivity.class, splash.getClass());

        // Idling 1900 ms and then 200 ms more brackets the splash delay: nothing may be started by
        // 1.9 s, and the login intent must be queued by 2.1 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertEquals(null, shadowOf(splash).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

        Activity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        assertEquals("登录", ((TextView) login.findViewById(R.id.title_mid_tv)).getText().toString());
    }

    @Test
    public void backDuringTheSplashOpensNothing() {
        Activity splash = TestSupport.start(SplashActivity.class, new Intent());
        // Back is pressed before any looper time passes, and the 2100 ms idle then shows that no
        // screen gets started even after the splash delay has run out.
        splash.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
