package com.ke.libcore.base.support.browser;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.cydetec.designer.TestBackend;
import com.cydetec.designer.TestSession;
import com.cydetec.server.LibcoreRoutes;
import com.cydetec.server.BackendServer;
import com.ke.libcore.R;
import com.ke.libcore.support.browser.HybridBridge;
import com.ke.libcore.support.share.ShareDialog;
import com.ke.libcore.support.route.SchemeRouter;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The H5 container: the webbrowser route opens a served page, and the page drives the screen through HybridBridgeLJ
 * (title, right buttons, share config, close) and its links (WeChat pay).
 */
@RunWith(RobolectricTestRunner.class)
public class JsBridgeWebViewActivityTest {
    private BackendServer server;
    private ActivityController<JsBridgeWebViewActivity> page;

    @Before
    public void setUp() throws Exception {
        server = TestBackend.start();
    }

    @After
    public void tearDown() {
        // a page left open keeps its login listener, which reloads its last (javascript:) url at the next login
        page.pause().stop().destroy();
        server.stop();
    }

    @Test
    public void servedPageLoadsAndBridgeSetsTitleAndCloses() {
        JsBridgeWebViewActivity web = openServedPage();
        WebView webView = find(web.getWindow().getDecorView(), WebView.class);
        assertNotNull(webView);
        assertEquals(server.getBaseUrl() + "h5/help", shadowOf(webView).getLastLoadedUrl());
        HybridBridge bridge = (HybridBridge) shadowOf(webView).getJavascriptInterface("HybridBridgeLJ");
        assertNotNull(bridge);

        bridge.setPageTitle("帮助中心");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(hasText(web.getWindow().getDecorView(), "帮助中心"));

        bridge.closeWeb("");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(web.isFinishing());
    }

    private JsBridgeWebViewActivity openServedPage() {
        return openServedPage("h5/help");
    }

    private JsBridgeWebViewActivity openServedPage(String path) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        String url = server.getBaseUrl() + path;
        assertTrue(SchemeRouter.openScheme(from, "beikedesigner://webbrowser?url=" + android.net.Uri.encode(url)));
        page = Robolectric.buildActivity(JsBridgeWebViewActivity.class, shadowOf(from).getNextStartedActivity()).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return page.get();
    }

    @Test
    public void pageLinkKeepsThePlusAndPercentOfItsQuery() {
        // the link's url value is decoded once, by the router: the page's own query stays encoded
        JsBridgeWebViewActivity web = openServedPage("h5/help?kw=C%2B%2B&rate=50%25");
        WebView webView = find(web.getWindow().getDecorView(), WebView.class);
        assertEquals(server.getBaseUrl() + "h5/help?kw=C%2B%2B&rate=50%25", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void bridgeSetsRightButtonsAndTheShareConfig() {
        JsBridgeWebViewActivity web = openServedPage();
        WebView webView = find(web.getWindow().getDecorView(), WebView.class);
        HybridBridge bridge = (HybridBridge) shadowOf(webView).getJavascriptInterface("HybridBridgeLJ");
        NewJsBridgeWebViewFragment page = (NewJsBridgeWebViewFragment) web.getSupportFragmentManager().getFragments().get(0);
        ViewGroup right = web.findViewById(R.id.right_container);

        // a text button from the page; its click opens the link it carries
        String next = server.getBaseUrl() + "h5/next";
        bridge.setRightButton2("{\"name\":\"预约\",\"clickUrl\":\"beikedesigner://webbrowser?url=" + android.net.Uri.encode(next) + "\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, right.getChildCount());
        assertEquals("预约", ((TextView) right.getChildAt(0)).getText().toString());
        right.getChildAt(0).performClick();
        assertEquals(next, android.net.Uri.decode(shadowOf(web).getNextStartedActivity().getStringExtra("url")));

        // the page's share config, and a share button by name, which replaces the text button and opens the share menu
        String caseUrl = server.getBaseUrl() + "h5/case/7";
        bridge.setShareConfig("{\"articleTitle\":\"三居室案例\",\"requestUrl\":\"" + caseUrl + "\"}");
        bridge.setRightButton("[\"share\"]");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(caseUrl, page.getShareEntity().getWebUrl());
        assertEquals(1, right.getChildCount());
        right.getChildAt(0).performClick();
        assertEquals(ShareDialog.class, ShadowDialog.getLatestDialog().getClass());

        // no known button: the buttons go and sharing falls back to the page itself
        bridge.setRightButton("[\"nosuch\"]");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, right.getChildCount());
        assertEquals(server.getBaseUrl() + "h5/help", page.getShareEntity().getWebUrl());
    }

    /** WeChat as installed, signed with the certificate the SDK checks. */
    private static PackageInfo signedWeChat() throws Exception {
        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        Field cert = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        cert.setAccessible(true);
        wx.signatures = new Signature[]{new Signature((String) cert.get(null))};
        wx.applicationInfo = new ApplicationInfo();
        wx.applicationInfo.packageName = "com.tencent.mm";
        return wx;
    }

    @Test
    public void weChatPayLinkWithoutWeChatSaysSo() {
        JsBridgeWebViewActivity web = openServedPage();
        WebView webView = find(web.getWindow().getDecorView(), WebView.class);
        String pay = "wxsdk://pay?params=" + android.net.Uri.encode("{\"partnerId\":\"p1\",\"prepayId\":\"w1\"}");
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, pay));
        assertEquals(web.getString(R.string.uninstall_wechat), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void weChatPayLinkSendsItsSignAndCallbackAsTheLinkMeant() throws Exception {
        // WeChat installed, naming its pay entry as WeChat does
        PackageInfo wx = signedWeChat();
        wx.applicationInfo.metaData = new Bundle();
        wx.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", "com.tencent.mm.plugin.wallet_index.ui.OrderHandlerUI");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wx);

        JsBridgeWebViewActivity web = openServedPage();
        WebView webView = find(web.getWindow().getDecorView(), WebView.class);
        String json = "{\"partnerId\":\"p1\",\"prepayId\":\"w1\",\"nonceStr\":\"n1\",\"timeStamp\":\"1700000000\","
                + "\"packageValue\":\"Sign=WXPay\",\"sign\":\"a+b==\"}";
        // the Base64 sign keeps its +, and the callback link keeps its own encoded query (a note "50%")
        String callback = "beikedesigner://order/paid?note=50%25";
        String pay = "wxsdk://pay?params=" + android.net.Uri.encode(json) + "&callback=" + android.net.Uri.encode(callback);
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, pay));
        shadowOf(Looper.getMainLooper()).idle();

        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.tencent.mm", sent.getComponent().getPackageName());
        assertEquals("a+b==", sent.getStringExtra("_wxapi_payreq_sign"));
        assertEquals(callback, sent.getStringExtra("_wxapi_payreq_extdata"));
    }

    @Test
    public void callAndBackRunsTheNamedRouteAndAnswersThePagesCallback() throws Exception {
        JsBridgeWebViewActivity web = openServedPage();
        WebView webView = find(web.getWindow().getDecorView(), WebView.class);
        HybridBridge bridge = (HybridBridge) shadowOf(webView).getJavascriptInterface("HybridBridgeLJ");
        String put = "beikedesigner://method/cache/putstr?data=" + android.net.Uri.encode("{\"key\":\"k1\",\"value\":\"v1\"}");
        String get = "beikedesigner://method/cache/getstrbydisk?data=" + android.net.Uri.encode("{\"key\":\"k1\"}");
        bridge.callAndBack(new JSONObject().put("actionUrl", put).put("functionName", "onPut").toString());
        bridge.callAndBack(new JSONObject().put("actionUrl", get).put("functionName", "onGet").toString());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:onGet('v1')", shadowOf(webView).getLastLoadedUrl());

        // the method routes that take their arguments by name: the dialer, the clipboard
        bridge.callAndBack(new JSONObject().put("actionUrl", "beikedesigner://callphone?phone=10086").put("functionName", "onCall").toString());
        bridge.callAndBack(new JSONObject().put("actionUrl", "beikedesigner://copytoclipboard?text=" + android.net.Uri.encode("A&B 100%"))
                .put("functionName", "onCopy").toString());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("tel:10086", shadowOf(web).getNextStartedActivity().getDataString());
        ClipboardManager cm = (ClipboardManager) web.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("A&B 100%", cm.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("javascript:onCopy('')", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void getUserInfoWithAGrantedTokenAnswersWithTheLoggedInUser() throws Exception {
        TestSession.login();
        try {
            JsBridgeWebViewActivity web = openServedPage();
            WebView webView = find(web.getWindow().getDecorView(), WebView.class);
            HybridBridge bridge = (HybridBridge) shadowOf(webView).getJavascriptInterface("HybridBridgeLJ");
            LibcoreRoutes.grantWebAuthority(server, "h5-code", 3600, "getUserInfo");
            bridge.getUserInfo("h5-code");
            TestBackend.idleUntil(() -> String.valueOf(shadowOf(webView).getLastLoadedUrl()).startsWith("javascript:bridgeCallBack"));
            String answer = shadowOf(webView).getLastLoadedUrl();
            assertTrue(answer, answer.startsWith("javascript:bridgeCallBack('getUserInfo','{") && answer.contains("测试设计师"));
        } finally {
            TestSession.clear();
        }
    }

    public static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), type);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    public static boolean hasText(View v, String text) {
        if (v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText())) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (hasText(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void uploadEndingWhileThePageIsAwayHidesTheLoadingOnReturn() {
        JsBridgeWebViewActivity web = openServedPage();
        web.showLoading();
        // the picker's upload ends while another screen is in front
        page.pause();
        com.ke.libcore.support.event.EventBusHelper.postSticky(new com.ke.libcore.support.event.MapParams(new java.util.HashMap<String, Object>()));
        page.resume();
        shadowOf(Looper.getMainLooper()).idle();
        org.junit.Assert.assertFalse(web.progressDialog.isShowing());
    }

    @Test
    public void pageAddressWithAColorNameStillOpens() {
        JsBridgeWebViewActivity web = openServedPage("h5/help?bgColor=red");
        WebView webView = find(web.getWindow().getDecorView(), WebView.class);
        assertEquals(server.getBaseUrl() + "h5/help?bgColor=red", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void pageSharingWithItsOwnInfoSharesThatInfo() throws Exception {
        JsBridgeWebViewActivity web = openServedPage();
        WebView webView = find(web.getWindow().getDecorView(), WebView.class);
        HybridBridge bridge = (HybridBridge) shadowOf(webView).getJavascriptInterface("HybridBridgeLJ");
        String caseUrl = server.getBaseUrl() + "h5/case/7";
        bridge.actionShareWithString("{\"articleTitle\":\"三居室案例\",\"requestUrl\":\"" + caseUrl + "\"}");
        shadowOf(Looper.getMainLooper()).idle();
        ShareDialog dialog = (ShareDialog) ShadowDialog.getLatestDialog();
        Field listener = ShareDialog.class.getDeclaredField("listener");
        listener.setAccessible(true);
        assertEquals(caseUrl, ((NewJsBridgeWebViewFragment.ShareHandler) listener.get(dialog)).getShareEntity().getWebUrl());
    }

    @Test
    public void managerLoginWhoseUserDetailFailsHidesTheLoading() throws Exception {
        TestSession.login();
        try {
            server.addRoute("GET", "app/designer/detail", true, r -> {
                throw new BackendServer.ApiException(BackendServer.CODE_BAD_REQUEST, "用户信息获取失败");
            });
            JsBridgeWebViewActivity web = openServedPage();
            String userId = server.findDesignerByPhone(TestSession.PHONE).userId;
            com.cydetec.router2.Router.create(com.ke.libcore.core.appconfig.AppConfig.getCurrentSchemaFull() + "method/manageroperation").with("context", web)
                    .with("params", "{\"userId\":\"" + userId + "\"}").call();
            assertTrue(web.progressDialog.isShowing());
            TestBackend.idleUntil(() -> !web.progressDialog.isShowing());
            org.junit.Assert.assertFalse(web.isFinishing());
        } finally {
            TestSession.clear();
        }
    }

    @Test
    public void weChatPayLinkWithoutParamsLeavesThePageOpen() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(signedWeChat());

        JsBridgeWebViewActivity web = openServedPage();
        WebView webView = find(web.getWindow().getDecorView(), WebView.class);
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "wxsdk://pay"));
        shadowOf(Looper.getMainLooper()).idle();
        org.junit.Assert.assertFalse(web.isFinishing());
    }

    @Test
    public void closeWebWithACallbackRunsItInThePageBeneath() {
        JsBridgeWebViewActivity first = openServedPage();
        ActivityController<JsBridgeWebViewActivity> beneathPage = page;
        try {
            WebView beneath = find(first.getWindow().getDecorView(), WebView.class);
            JsBridgeWebViewActivity top = openServedPage();
            WebView topView = find(top.getWindow().getDecorView(), WebView.class);
            HybridBridge bridge = (HybridBridge) shadowOf(topView).getJavascriptInterface("HybridBridgeLJ");

            bridge.actionWithUrl("beikedesigner://closewebview?callback=onChildClosed");
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(top.isFinishing());
            // the page beneath is asked whether it has the function, and runs it when it has
            assertTrue(String.valueOf(shadowOf(beneath).getLastEvaluatedJavascript()).contains("typeof onChildClosed"));
            shadowOf(beneath).getLastEvaluatedJavascriptCallback().onReceiveValue("true");
            assertEquals("onChildClosed();", shadowOf(beneath).getLastEvaluatedJavascript());
        } finally {
            beneathPage.pause().stop().destroy();
        }
    }

    @Test
    public void audioRecordWithADecimalDurationOpensTheRecorder() {
        JsBridgeWebViewActivity web = openServedPage();
        WebView webView = find(web.getWindow().getDecorView(), WebView.class);
        HybridBridge bridge = (HybridBridge) shadowOf(webView).getJavascriptInterface("HybridBridgeLJ");
        bridge.actionWithUrl("beikedesigner://audiorecord?duration=3.5&callback=onRecord");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }

    @Test
    public void notificationWithAQuoteReachesThePageAsItsText() {
        JsBridgeWebViewActivity web = openServedPage();
        WebView webView = find(web.getWindow().getDecorView(), WebView.class);
        HybridBridge bridge = (HybridBridge) shadowOf(webView).getJavascriptInterface("HybridBridgeLJ");
        bridge.actionWithUrl("beikedesigner://postnotification?name=saved&message=" + android.net.Uri.encode("Li's plan") + "&callback=onSaved");
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(webView).getLastEvaluatedJavascriptCallback().onReceiveValue("true");
        assertEquals("javascript:onSaved('saved','Li\\u0027s plan')", shadowOf(webView).getLastLoadedUrl());
    }
}
