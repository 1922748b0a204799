package com.ap.dbc.pork.app;

import static com.ap.dbc.pork.app.TestSupport.start;
import static com.ap.dbc.pork.app.TestSupport.startNext;
import static com.ap.dbc.pork.app.TestSupport.waitFor;
import static com.ap.dbc.pork.app.TestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.ap.dbc.pork.app.model.PigMeatShoppingCarModel;
import com.ap.dbc.pork.app.ui.activity.auth.MerchantAuthActivity;
import com.ap.dbc.pork.app.ui.activity.pigmeattradingmanage.ChengduPigTallyActivity;
import com.ap.dbc.pork.app.ui.activity.pigmeattradingmanage.GoodsRecordsActivity;
import com.ap.dbc.pork.app.ui.activity.pigmeattradingmanage.PigMeatSettlementActivity;
import com.ap.dbc.pork.app.ui.activity.pigmeattradingmanage.PigTallyActivity;
import com.ap.dbc.pork.app.ui.activity.pigmeattradingmanage.PigmeatIndexActivity;
import com.ap.dbc61.common.LoginInfo;
import com.ap.dbc61.common.listener.ObserverDateNotListeners;
import com.ap.dbc61.common.manager.SystemUpdateAllResultManager;
import com.ap.dbc61.common.model.DbcMessage;
import com.ap.dbc61.common.utils.GsonUtils;
import com.ap.dbc61.common.view.webview.JSInterface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    @Before
    public void setUp() {
        TestSupport.freshServer();
    }

    /**
     * Logs in through the login screen and opens the home screen, as the splash does after login.
     */
    static PigmeatIndexActivity openHome(String mobile) {
        LoginInfo.getInstance(RuntimeEnvironment.getApplication()).LogoutClear(RuntimeEnvironment.getApplication());
        TestSupport.logIn(mobile);
        return start(PigmeatIndexActivity.class, new Intent());
    }

    /**
     * Waits for pub/getNeedTallyCount, which sets the account type.
     */
    static PigmeatIndexActivity loaded(PigmeatIndexActivity home) {
        waitFor(() -> LoginInfo.getInstance(home).type != 0);
        return home;
    }

    static View tile(PigmeatIndexActivity home, int index) {
        ListView list = home.findViewById(R.id.list_pig_meat);
        return list.getAdapter().getView(list.getHeaderViewsCount() + index, null, list);
    }

    private static List<String> shownTiles(PigmeatIndexActivity home) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            View tile = tile(home, i);
            if (tile.findViewById(R.id.rl_pig_meat_index_item).getVisibility() == View.VISIBLE) {
                names.add(((TextView) tile.findViewById(R.id.tv_pig_meat_index_title)).getText().toString());
            }
        }
        return names;
    }

    private static void clickTile(PigmeatIndexActivity home, int index) {
        tile(home, index).findViewById(R.id.rl_pig_meat_index_item).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void homeTilesFollowTheAccountType() {
        PigmeatIndexActivity home = loaded(openHome("13800000001"));
        assertEquals(Arrays.asList("商品报备", "出货单", "开单", "自主销售单", "销售统计"), shownTiles(home));
        // 周八 is self-employed (autoType 1); one of his two tally sheets still has an unsold piece
        home = loaded(openHome("13800000004"));
        assertEquals(Arrays.asList("商品报备", "出货单", "自主销售单", "销售统计"), shownTiles(home));
        TextView badge = tile(home, 1).findViewById(R.id.tv_pig_meat_index_title_count);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("1", badge.getText().toString());
        // type 1 has neither goods reports nor open orders
        home = loaded(openHome("13800000002"));
        assertEquals(Arrays.asList("出货单", "自主销售单", "销售统计"), shownTiles(home));
    }

    @Test
    public void theTallyTileOpensTheSheetsOfTheAccountType() {
        PigmeatIndexActivity home = loaded(openHome("13800000001"));
        clickTile(home, 1);
        assertEquals(ChengduPigTallyActivity.class.getName(), nextStarted(home));
        home = loaded(openHome("13800000002"));
        clickTile(home, 1);
        assertEquals(PigTallyActivity.class.getName(), nextStarted(home));
    }

    @Test
    public void theGoodsReportTileFollowsTheAuthState() {
        PigmeatIndexActivity home = loaded(openHome("13800000001"));
        clickTile(home, 0);
        Intent goods = shadowOf(home).getNextStartedActivity();
        assertEquals(GoodsRecordsActivity.class.getName(), goods.getComponent().getClassName());
        assertTrue(goods.getBooleanExtra("isPorkReport", false));

        home = loaded(openHome("13800000005"));
        clickTile(home, 0);
        assertEquals("商户认证审核中，请耐心等待", waitForToast());
        assertNull(shadowOf(home).getNextStartedActivity());

        // not authenticated: the load itself opens merchant authentication, and so does the tile
        home = loaded(openHome("13800000003"));
        assertEquals(MerchantAuthActivity.class.getName(), nextStarted(home));
        clickTile(home, 0);
        assertEquals(MerchantAuthActivity.class.getName(), nextStarted(home));
    }

    @Test
    public void bindingTheCardThroughThePageLetsTheUserIn() {
        // 郑十 has no card bound (porkFlag 1): the home screen does not load, any tile opens the page
        PigmeatIndexActivity home = openHome("13800000006");
        clickTile(home, 4);
        Activity page = startNext(home);
        WebView webView = page.findViewById(R.id.dbc_web_view);
        String url = shadowOf(webView).getLastLoadedUrl();
        assertTrue(url, url.startsWith(System.getProperty("market.server") + "newmarket/my/html/porkAttest.html?"));
        assertTrue(url, url.contains("user_id=u7") && url.contains("platform=android"));

        // the page tells the app through the bridge that the card is bound
        JSInterface bridge = (JSInterface) shadowOf(webView).getJavascriptInterface(JSInterface.INTERFACE_NAME);
        bridge.postWebpageMessage(JSInterface.H5_BING_USER_SUCCESS, "");
        waitFor(page::isFinishing);
        assertEquals(0x99, shadowOf(page).getResultCode());
        assertTrue(shadowOf(page).getResultIntent().getBooleanExtra("UdingCard", false));

        shadowOf(home).receiveResult(page.getIntent(), shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        assertFalse(home.isFinishing());
        assertEquals("0", LoginInfo.getInstance(home).porkFlag);
        clickTile(home, 0);
        assertEquals(GoodsRecordsActivity.class.getName(), nextStarted(home));
    }

    @Test
    public void aBindMessageWithAPercentSignInItsTextStillLetsTheUserIn() {
        PigmeatIndexActivity home = openHome("13800000006");
        clickTile(home, 4);
        Activity page = startNext(home);
        JSInterface bridge = (JSInterface) shadowOf((WebView) page.findViewById(R.id.dbc_web_view))
                .getJavascriptInterface(JSInterface.INTERFACE_NAME);
        // a payload that is no URL encoding comes as it is
        bridge.postWebpageMessage(JSInterface.H5_BING_USER_SUCCESS, "{\"tip\":\"绑卡成功,手续费0%\"}");
        waitFor(page::isFinishing);
        assertTrue(shadowOf(page).getResultIntent().getBooleanExtra("UdingCard", false));
    }

    @Test
    public void aPushMessageReachesTheShownScreen() {
        PigMeatShoppingCarModel cart = GsonUtils.fromJson("{\"code\":0,\"data\":[{\"deskid\":\"D101\",\"goodsName\":\"白条猪\","
                + "\"orderId\":\"o1\",\"summoney\":2160}]}", PigMeatShoppingCarModel.class);
        ActivityController<PigMeatSettlementActivity> settlement = Robolectric.buildActivity(PigMeatSettlementActivity.class,
                new Intent().putExtra("pigMeatShoppingCarModel", cart)).setup();
        List<DbcMessage> received = new ArrayList<>();
        ObserverDateNotListeners listener = received::add;
        SystemUpdateAllResultManager.getSystemManager().registerServiceCallback(listener);
        String message = "{\"type\":1,\"title\":\"支付成功\",\"content\":\"订单o1已支付\",\"tranNo\":\"o1\"}";

        // a screen that is not shown does not get it
        settlement.pause();
        JPushInterface.deliver(RuntimeEnvironment.getApplication(), message);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, received.size());
        assertFalse(settlement.get().isFinishing());

        settlement.resume();
        JPushInterface.deliver(RuntimeEnvironment.getApplication(), message);
        waitFor(settlement.get()::isFinishing);
        assertEquals(17, shadowOf(settlement.get()).getResultCode());
        assertEquals("o1", received.get(1).tranNo);
        assertEquals(1, received.get(1).type);
        SystemUpdateAllResultManager.getSystemManager().unregisterServiceCallback(listener);
    }
}
