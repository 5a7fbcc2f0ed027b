/*
 * Checks three rules of the IM SDK against a scripted IM server. The rules are that sync pages by
 * sequence until an empty page, that repeated deliveries and resends are stored once, and that
 * requests carry a signature the server accepts. Each test gets a fresh environment with a
 * designer logged in. The send helper turns the SDK's callback into a blocking call and returns
 * the message as persisted in the local database.
 */
package com.cydetec.sdk.im;

import com.cydetec.sdk.IM;
import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.db.helper.MsgDaoHelper;
import com.cydetec.sdk.im.db.table.Msg;
import com.cydetec.sdk.im.exception.IMException;
import com.cydetec.sdk.im.function.MsgSendWrapper;
import com.cydetec.sdk.im.param.IMParam;
import com.cydetec.sdk.im.param.MsgStatus;
import com.cydetec.server.ImRoutes;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import static com.cydetec.sdk.im.ImTestEnv.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Rules the IM jobs rest on: sequence paging, duplicates, the request signature. */
@RunWith(RobolectricTestRunner.class)
public class ImSyncRulesTest {
    private static final String CUSTOMER = "3000000000";
    private ImTestEnv env;
    private ImRoutes im;

    @Before
    public void setUp() throws Exception {
        env = new ImTestEnv();
        im = env.im;
        env.login();
    }

    @After
    public void tearDown() {
        env.stop();
    }

    /**
     * Sends or resends through the SDK and blocks until the callback fires, with either a result
     * or an IMException. It then reads the row back by local id, so callers see the stored status
     * and server id rather than the callback's object.
     */
    private Msg send(long conv, Msg msg, boolean resend) throws InterruptedException {
        AtomicReference<Object> out = new AtomicReference<>();
        CallBackListener<Msg> cb = new CallBackListener<Msg>() {
            @Override
            public void onResponse(Msg result) {
                out.set(result);
            }

            @Override
            public void onError(IMException e) {
                out.set(e);
            }
        };
        if (resend) {
            IM.getInstance().resendMsg(conv, msg, cb);
        } else {
            IM.getInstance().sendMsg(conv, msg, cb);
        }
        // Either outcome ends the wait, so a failed send is not an error here; the caller's
        // asserts on the stored row decide.
        waitFor(() -> out.get() != null);
        return MsgDaoHelper.getInstance().getLocalMsg(conv, msg.getLocalMsgId());
    }

    @Test
    public void syncPagesBySequenceUntilAnEmptyPage() throws Exception {
        // With pages of two and five messages, sync asks after seq 0 (gets 1, 2), after 2 (3, 4),
        // after 4 (5), then after 5 (empty).
        im.setPageSize(2);
        long conv = im.singleConv(CUSTOMER, env.ucid);
        for (int i = 1; i <= 5; i++) {
            im.send(CUSTOMER, conv, ImRoutes.MSG_TEXT, "第" + i + "条");
        }
        waitFor(() -> ImMessagingTest.stored(conv).size() == 5);
        List<String> seqs = new ArrayList<>();
        for (ImRoutes.Received r : im.received("/msg/sync")) {
            seqs.add(r.params.get("seq"));
        }
        // pages after seq 0, 2 and 4, then the empty page after 5 ends the loop
        int at = seqs.indexOf("2");
        // The log also holds syncs made at login, so the test looks for the "2" request and checks
        // its neighbours instead of comparing the whole list.
        assertTrue(seqs.toString(), at > 0 && "0".equals(seqs.get(at - 1)));
        assertEquals(seqs.toString(), "4", seqs.get(at + 1));
        // The empty-page request after seq 5 can follow the storing of message 5, so it is waited
        // for separately.
        waitFor(() -> im.received("/msg/sync").stream().anyMatch(r -> "5".equals(r.params.get("seq"))));
        assertEquals("第5条", ImMessagingTest.stored(conv).get(4).getMsgContent());
    }

    @Test
    public void redeliveredAndResentMessagesAreKeptOnce() throws Exception {
        long conv = im.singleConv(CUSTOMER, env.ucid);
        im.send(CUSTOMER, conv, ImRoutes.MSG_TEXT, "一条");
        // the server hands the same message out again under a new sequence number
        ImRoutes.User me = im.user(env.ucid);
        // Server handlers change the user's feed under this lock, so the test takes it too before
        // appending.
        synchronized (im) {
            me.feed.add(me.feed.get(0));
        }
        im.send(CUSTOMER, conv, ImRoutes.MSG_TEXT, "两条");
        waitFor(() -> ImMessagingTest.stored(conv).stream().anyMatch(m -> "两条".equals(m.getMsgContent())));
        // Two, not three: the repeated entry was dropped as a duplicate.
        assertEquals(2, ImMessagingTest.stored(conv).size());

        Msg sent = send(conv, new MsgSendWrapper(env.ucid).buildMsg(conv, ImRoutes.MSG_TEXT, "收到"), false);
        // Resending the already sent Msg must reuse its server id, and the server ends with three
        // messages: two from the customer and this one.
        Msg again = send(conv, sent, true);
        assertEquals(sent.getMsgId(), again.getMsgId());
        assertEquals(3, im.messages(conv).size());
    }

    @Test
    public void requestsAreSignedWithTheAppKey() throws Exception {
        IMParam param = com.cydetec.sdk.im.IMManager.getInstance().getIMParam();
        long conv = im.singleConv(env.ucid, CUSTOMER);
        // Gives the server the SDK's own app id and key, so the server's signature check is run
        // against the values the client signs with.
        im.setAppKey(param.appId, param.appKey);
        Msg ok = send(conv, new MsgSendWrapper(env.ucid).buildMsg(conv, ImRoutes.MSG_TEXT, "签名正确"), false);
        assertEquals(MsgStatus.STAT_SEND_SUCCESS, ok.getStatus());
        // errno 0 on the first recorded send is the server accepting the signature.
        assertEquals(0, im.received("/msg/send").get(0).errno);
    }
}
