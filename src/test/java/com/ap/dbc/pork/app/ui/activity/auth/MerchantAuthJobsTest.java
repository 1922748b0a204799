/*
 * Robolectric tests of merchant authentication for the seeded account 13800000003, which each test
 * starts with on a fresh server. The main test fills in the self-employed form: market through a
 * chained dialog, stalls through a screen started for a result, and ID photos through the image
 * picker's result. It then checks the stored application and logs in again before and after a
 * staff approval call. Results are sent back the way Android would send them: the
 * started-for-result intent is answered through receiveResult, with extras copied through a
 * parcel. Views inside dialogs and lists are found by their shown text after an explicit layout.
 */
package com.ap.dbc.pork.app.ui.activity.auth;

import static com.ap.dbc.pork.app.TestSupport.click;
import static com.ap.dbc.pork.app.TestSupport.start;
import static com.ap.dbc.pork.app.TestSupport.startNext;
import static com.ap.dbc.pork.app.TestSupport.waitFor;
import static com.ap.dbc.pork.app.TestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ap.dbc.pork.app.R;
import com.ap.dbc.pork.app.TestSupport;
import com.ap.dbc.pork.app.ui.fragment.auth.SelfEmployeeAuthFragment;
import com.ap.dbc61.common.LoginInfo;
import com.ap.dbc61.common.model.GearsNumberModel;
import com.ap.dbc61.login.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import stub.server.AuthApi;
import stub.server.StubServer;

/**
 * Native graphics mode draws bitmaps with real pixels instead of shadows, which the photo steps
 * use when the picked PNG files are loaded.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MerchantAuthJobsTest {

    /**
     * Seeded account used for every login in these tests.
     */
    private static final String MOBILE = "13800000003";
    private StubServer server;

    @Before
    public void setUp() {
        server = TestSupport.freshServer();
        logIn();
    }

    private static void logIn() {
        TestSupport.logIn(MOBILE);
    }

    private static MerchantAuthActivity openSelfEmployedForm() {
        MerchantAuthActivity auth = start(MerchantAuthActivity.class, new Intent());
        click(auth, R.id.self_employee_tv);
        // Idles the looper so the fragment switch the tap triggers is committed before the form is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        return auth;
    }

    private static View form(FragmentActivity auth) {
        for (Fragment fragment : auth.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SelfEmployeeAuthFragment) {
                // Returns the self-employed fragment's view; an AssertionError is thrown if no
                // such fragment is attached.
                return fragment.getView();
            }
        }
        throw new AssertionError("no self-employed page");
    }

    /** Lays the views out and taps the first one under root showing text. */
    private static void tapText(View root, String text) {
        // Lays out the whole window at a fixed 1080x1920, so lists such as RecyclerView create
        // their rows before the search.
        root.getRootView().measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.getRootView().layout(0, 0, 1080, 1920);
        View view = find(root, text);
        if (view == null) {
            throw new AssertionError("nothing shows " + text);
        }
        // Climbs from the matched text to its nearest clickable ancestor, such as the row holding
        // it.
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View find(View view, String text) {
        // contentEquals compares characters, so styled text still matches a plain String.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        // Depth-first search in child order; the first match wins.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The screen from started for a result last, taken off the started lists as Android would. */
    private static Intent startedForResult(Activity from) {
        // startActivityForResult is recorded in both the started list and the for-result list;
        // popping the first keeps a later startNext from returning this screen.
        shadowOf(from).getNextStartedActivity();
        return shadowOf(from).getNextStartedActivityForResult().intent;
    }

    /** The intent as the receiving screen gets it: its extras copied through a parcel. */
    private static Intent parceled(Intent intent) {
        // The parcel must be rewound to position 0 before reading, and is recycled once the copy
        // exists.
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return copy;
    }

    private static GearsNumberActivity openStalls(Intent intent) {
        GearsNumberActivity gears = start(GearsNumberActivity.class, parceled(intent));
        // Waits until the stall list has loaded at least one row from the server.
        waitFor(() -> ((ListView) gears.findViewById(R.id.rv_gears_list)).getAdapter().getCount() > 0);
        return gears;
    }

    /** Hands the form a picture as the image picker returns it. */
    private static void pickPhoto(MerchantAuthActivity auth, int slot, String name) throws Exception {
        File file = new File(auth.getFilesDir(), name);
        // Writes a 64x48 PNG into the app's files directory for the picker result to point at.
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", file);
        form(auth).findViewById(slot).performClick();
        Intent picker = startedForResult(auth);
        ArrayList<String> paths = new ArrayList<>();
        paths.add(file.getPath());
        // The picker answers with the chosen paths in the "select_result" list.
        shadowOf(auth).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", paths));
    }

    @Test
    public void applyAsSelfEmployedThenTheStaffApprove() throws Exception {
        MerchantAuthActivity auth = openSelfEmployedForm();
        View form = form(auth);
        ((TextView) form.findViewById(R.id.shop_name_edit)).setText("王五鲜肉");
        // Markets are chosen in three steps in one dialog: province, then city, then market.
        form.findViewById(R.id.business_market_rl).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog markets = ShadowDialog.getLatestDialog();
        waitFor(() -> ((RecyclerView) markets.findViewById(R.id.recycler)).getAdapter().getItemCount() > 0);
        tapText(markets.findViewById(R.id.recycler), "四川省");
        tapText(markets.findViewById(R.id.recycler), "成都市");
        tapText(markets.findViewById(R.id.recycler), "成都肉类批发市场");
        assertEquals("成都肉类批发市场", ((TextView) form.findViewById(R.id.business_market_tv)).getText().toString());

        form.findViewById(R.id.operating_gear_rl).performClick();
        Intent stalls = startedForResult(auth);
        // Stalls open on their own screen, built from the parceled request intent.
        GearsNumberActivity gears = openStalls(stalls);
        tapText(gears.findViewById(R.id.rv_gears_list), "A02");
        tapText(gears.findViewById(R.id.rv_gears_list), "B01");
        click(gears, R.id.title_right_tv);
        // Result code 8 returns the chosen stalls; the form joins them with "、" in the order they
        // were picked.
        shadowOf(auth).receiveResult(stalls, 8, parceled(shadowOf(gears).getResultIntent()));
        assertEquals("A02、B01", ((TextView) form.findViewById(R.id.operating_gear_tv)).getText().toString());

        ((TextView) form.findViewById(R.id.operator_name_edit)).setText("王五");
        ((TextView) form.findViewById(R.id.identity_number_edit)).setText("51010119900101123X");
        pickPhoto(auth, R.id.identity_positive_rl, "front.png");
        pickPhoto(auth, R.id.identity_negative_rl, "back.png");
        // Glide sets this tag on an image view once it has a load target, so both tags being set
        // means both photos were taken in.
        int shown = com.bumptech.glide.R.id.glide_custom_view_target_tag;
        waitFor(() -> form.findViewById(R.id.identity_positive_iv).getTag(shown) != null
                && form.findViewById(R.id.identity_negative_iv).getTag(shown) != null);
        form.findViewById(R.id.commit_btn).performClick();
        waitFor(auth::isFinishing);

        // The application is stored under the account's id: autoType 1, the stalls in picked
        // order, and both pictures with content.
        AuthApi.Application application = server.read(state -> state.authApplications.get(state.accountByMobile(MOBILE).id));
        assertEquals(1, application.autoType);
        assertEquals("王五鲜肉", application.name);
        assertEquals(List.of("A02", "B01"), application.shopids);
        assertEquals("王五", application.contactor);
        assertEquals(2, application.pics.size());
        assertTrue(application.pics.get(0).bytes.length > 0 && application.pics.get(1).bytes.length > 0);

        // A successful submit goes on to the under-review screen.
        Activity underAuth = startNext(auth);
        assertEquals(UnderAuthActivity.class, underAuth.getClass());
        click(underAuth, R.id.complete_btn);
        LoginInfo.getInstance(underAuth).LogoutClear(underAuth);
        logIn();
        // Logging in again while under review reports isAuth "1".
        assertEquals("1", LoginInfo.getInstance(underAuth).isAuth);

        HttpURLConnection approve = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + "/admin/approveAuth").openConnection();
        // setDoOutput turns the request into a POST carrying the form body.
        approve.setDoOutput(true);
        try (OutputStream out = approve.getOutputStream()) {
            out.write(("mobile=" + MOBILE).getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, approve.getResponseCode());
        LoginInfo.getInstance(underAuth).LogoutClear(underAuth);
        logIn();
        LoginInfo info = LoginInfo.getInstance(underAuth);
        // After approval a new login reports isAuth "2" and company id m1.
        assertEquals("2", info.isAuth);
        assertEquals("m1", info.ecompanyid);
    }

    @Test
    public void anEmptyShopNameOrNoMarketStopsTheForm() {
        MerchantAuthActivity auth = openSelfEmployedForm();
        // Submitting with an empty shop name is refused, and opening stalls without a market is
        // refused too.
        form(auth).findViewById(R.id.commit_btn).performClick();
        assertEquals("请输入商铺名称", waitForToast());
        form(auth).findViewById(R.id.operating_gear_rl).performClick();
        assertEquals("请先选择经营市场", waitForToast());
        // Neither refusal starts a screen or stores an application.
        assertNull(shadowOf(auth).peekNextStartedActivityForResult());
        assertNull(server.read(state -> state.authApplications.get(state.accountByMobile(MOBILE).id)));
    }

    @Test
    public void backingOutAsksThenLogsOut() {
        MerchantAuthActivity auth = start(MerchantAuthActivity.class, new Intent());
        // Backing out asks for confirmation; confirming clears the login id and starts the login
        // screen for a result.
        auth.onBackPressed();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("提示", ((TextView) ask.findViewById(R.id.dialogTitleText)).getText().toString());
        assertEquals("您还未完成商户认证，确定退出登录吗？", ((TextView) ask.findViewById(R.id.dialogText)).getText().toString());
        ask.findViewById(R.id.dialogRightBtn).performClick();
        assertNull(LoginInfo.getInstance(auth).id);
        assertEquals(LoginActivity.class.getName(), startedForResult(auth).getComponent().getClassName());
    }

    @Test
    public void searchFindsAStallAndRefusesOneAlreadyChosen() {
        GearsNumberActivity gears = openStalls(
                new Intent(RuntimeEnvironment.getApplication(), GearsNumberActivity.class).putExtra("marketid", "m1"));
        ((TextView) gears.findViewById(R.id.gears_search_cet)).setText("b0");
        shadowOf(Looper.getMainLooper()).idle();
        ListView results = gears.findViewById(R.id.lv_search_result_popupwindow);
        // populateItems creates the list's item views so performItemClick has a row to act on.
        shadowOf(results).populateItems();
        assertEquals(2, results.getCount());
        shadowOf(results).performItemClick(1);
        assertEquals(View.GONE, gears.findViewById(R.id.gears_search_result_layout).getVisibility());

        ((TextView) gears.findViewById(R.id.gears_search_cet)).setText("B02");
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(results).populateItems();
        assertEquals(1, results.getCount());
        // The second "b0" result was B02, so picking it again is refused with a toast.
        shadowOf(results).performItemClick(0);
        assertEquals("该档口已选择", waitForToast());

        click(gears, R.id.title_right_tv);
        @SuppressWarnings("unchecked")
        List<GearsNumberModel.DataBean> chosen = (List<GearsNumberModel.DataBean>) shadowOf(gears).getResultIntent().getSerializableExtra("gearsNumber");
        // Only B02 is returned, once, despite the second pick.
        assertEquals(1, chosen.size());
        assertEquals("B02", chosen.get(0).getShopid());
    }
}
