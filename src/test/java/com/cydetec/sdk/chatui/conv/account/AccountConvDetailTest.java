/*
 * Tests that an official account conversation opens its own detail screen and that the sticky-top
 * switch there reaches the server. The test seeds the account as a type-3 user and conversation,
 * logs in, fetches the conversation from the IM SDK and hands that bean to ConvDetailNavigator. It
 * then builds the started activity, toggles sticky top, and checks both the server's account
 * settings and the account list the SDK fetches afterwards.
 */
package com.cydetec.sdk.chatui.conv.account;

import android.app.Activity;
import android.content.Intent;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.conv.ConvTestSupportAccess;
import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.IM;
import com.cydetec.sdk.im.bean.AccountListBean;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.exception.IMException;
import com.cydetec.sdk.im.function.OfficialAccountConfigManager;
import com.cydetec.server.BackendServer;
import com.cydetec.server.GroupRoutes;
import com.cydetec.server.ImRoutes;
import com.ke.libcore.base.support.im.chat.ConvDetailNavigator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The official account detail, opened by the chat title bar's detail navigator. */
@RunWith(RobolectricTestRunner.class)
public class AccountConvDetailTest {
    /**
     * User id of the official account; it is both the peer of the conversation and the key of its
     * settings on the server.
     */
    private static final String ACCOUNT = "9000000001";
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // A fresh backend for each test; startServer also resets IM state left by earlier tests.
        server = ConvTestSupportAccess.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void navigatorOpensAccountDetailThatSetsStickyTop() throws Exception {
        ImRoutes im = ImRoutes.of(server);
        String me = ConvTestSupportAccess.myUcid(server);
        // Both the user and the conversation get type 3 before login; with it the navigator below
        // opens AccountConvDetailActivity.
        im.addUser(ACCOUNT, "装修资讯").type = 3;
        long conv = im.singleConv(me, ACCOUNT);
        im.conv(conv).type = 3;
        ConvTestSupportAccess.login();
        final ConvBean[] bean = new ConvBean[1];
        // The bean comes from the IM SDK rather than being built by hand, so the navigator gets
        // the conversation as the SDK holds it.
        IM.getInstance().fetchConvDetail(conv, new CallBackListener<ConvBean>() {
            @Override
            public void onResponse(ConvBean response) {
                bean[0] = response;
            }

            @Override
            public void onError(IMException e) {
            }
        });
        ConvTestSupportAccess.until(() -> bean[0] != null);

        // Any started activity serves as the context; the activity the navigator starts is
        // recorded by the shadow application and read back on the next line.
        new ConvDetailNavigator().openConvDetail(bean[0], Robolectric.buildActivity(Activity.class).setup().get());
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AccountConvDetailActivity.class.getName(), open.getComponent().getClassName());
        Activity detail = Robolectric.buildActivity(AccountConvDetailActivity.class, open).setup().get();
        TextView title = detail.findViewById(R.id.base_title_center_title);
        // The title is filled asynchronously, so the test waits for the account's name before
        // clicking.
        ConvTestSupportAccess.until(() -> "装修资讯".contentEquals(title.getText()));
        ((CompoundButton) detail.findViewById(R.id.chatui_chat_detail_btn_stick_top)).performClick();
        // Passes once the server stores stickytop as 1 for this designer and account.
        ConvTestSupportAccess.until(() -> Integer.valueOf(1).equals(
                GroupRoutes.of(server).accountSettings(me, ACCOUNT).get("stickytop")));

        // the login's account config lists the account; the account list serves it with the setting just made
        ConvTestSupportAccess.until(() -> OfficialAccountConfigManager.getInstance().isOfficialAccount(ACCOUNT));
        final AccountListBean[] accounts = new AccountListBean[1];
        IM.getInstance().fetchAccountList(new CallBackListener<AccountListBean>() {
            @Override
            public void onResponse(AccountListBean response) {
                accounts[0] = response;
            }

            @Override
            public void onError(IMException e) {
            }
        });
        ConvTestSupportAccess.until(() -> accounts[0] != null);
        // The first subscription in the list must be this account, carrying the sticky-top flag
        // set through the detail screen.
        assertEquals(ACCOUNT, accounts[0].subscribeList.get(0).accountId);
        assertTrue(accounts[0].subscribeList.get(0).is_stickytop);
    }
}
