package com.ap.dbc.pork.app;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ap.dbc61.common.LoginInfo;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stub.server.StubServer;

/**
 * Runs the stub server in-process on a free loopback port and points the app at it through its
 * one setting, before any app class reads it; each test starts from the server's seed data and an
 * empty login.
 */
public final class TestSupport {

    private static StubServer server;
    private static int toastsSeen;

    private TestSupport() {
    }

    public static synchronized StubServer freshServer() {
        int port = 0;
        if (server != null) {
            port = server.port();
            server.stop();
        }
        server = StubServer.start(port);
        System.setProperty("market.server", "http://127.0.0.1:" + server.port() + "/");
        LoginInfo.getInstance(RuntimeEnvironment.getApplication()).LogoutClear(RuntimeEnvironment.getApplication());
        // the user has allowed what the app asks for
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.CAMERA);
        toastsSeen = 0;
        return server;
    }

    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Waits for a toast not yet seen and returns the latest one's text.
     */
    public static String waitForToast() {
        waitFor(() -> ShadowToast.shownToastCount() > toastsSeen);
        toastsSeen = ShadowToast.shownToastCount();
        return ShadowToast.getTextOfLatestToast();
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Starts the activity that from started last, as Android would.
     */
    public static Activity startNext(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        try {
            return start(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
    }

    /**
     * Logs in through the login screen as the user would (seeded password), and waits till done.
     */
    public static void logIn(String mobile) {
        Activity login = start(com.ap.dbc61.login.LoginActivity.class, new Intent());
        login(login, mobile, "abc123");
        waitFor(login::isFinishing);
    }

    public static void login(Activity login, String mobile, String password) {
        type(login, com.ap.dbc61.login.R.id.et_login_phone, mobile);
        type(login, com.ap.dbc61.login.R.id.et_login_psw, password);
        click(login, com.ap.dbc61.login.R.id.bt_login);
    }

    /**
     * A plain request to the server, as a browser or the buyer's page sends it.
     */
    public static String http(String method, String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod(method);
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * The list's load-more footer; a tap on it loads the next page.
     */
    public static View footer(ListView list) {
        return list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
    }

    /**
     * What the file holds now, such as the receipts the printer stand-in has written.
     */
    public static String read(File file) {
        try {
            return Files.readString(file.toPath());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
