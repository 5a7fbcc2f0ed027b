/*
 * Runs the IM SDK, through the IM singleton, against ImRoutes on the server that ImTestEnv starts,
 * after logging in before each test. The SDK's callbacks arrive asynchronously, so into() stores
 * each result or error in an AtomicReference and waitFor polls until it is set. Assertions then
 * compare the SDK's local database, read through MsgDaoHelper and ConvDaoHelper, with the records
 * ImRoutes keeps of messages, feeds, read marks and requests. The tests cover receiving by
 * polling, sending text, image and video, a refused send, history with read marks and conversation
 * and user details, and logout on an invalid login.
 */
package com.cydetec.sdk.im;

import android.os.Looper;

import com.cydetec.sdk.IM;
import com.cydetec.common.utils.json.JsonTools;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.bean.VideoLocalCacheBean;
import com.cydetec.sdk.im.bean.msg.VideoMsgBean;
import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.callback.CallBackWithEventListener;
import com.cydetec.sdk.im.db.helper.ConvDaoHelper;
import com.cydetec.sdk.im.db.helper.MsgDaoHelper;
import com.cydetec.sdk.im.db.table.Msg;
import com.cydetec.sdk.im.exception.IMException;
import com.cydetec.sdk.im.function.MsgSendWrapper;
import com.cydetec.sdk.im.net.response.BaseResponseInfo;
import com.cydetec.sdk.im.net.response.ShortUserInfo;
import com.cydetec.sdk.im.param.MsgStatus;
import com.cydetec.server.ImRoutes;
import com.ke.libcore.base.support.login.LoginManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import static com.cydetec.sdk.im.ImTestEnv.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** Jobs 3-6 through the IM SDK as the app opens it after login, against the IM stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ImMessagingTest {
    /** The first customer of the seeded designer (an IM user of the stand-in). */
    private static final String CUSTOMER = "3000000000";
    /**
     * Holds the server, the app context, the logged-in ucid and ImRoutes for one test; it is
     * stopped in tearDown.
     */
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
     * A null result is stored as the string "null" so waitFor still ends when the callback
     * delivers null. Errors are stored as the exception itself, so a failed call ends the wait and
     * shows in the assertion.
     */
    private static <T> CallBackListener<T> into(AtomicReference<Object> out) {
        return new CallBackListener<T>() {
            @Override
            public void onResponse(T result) {
                out.set(result == null ? "null" : result);
            }

            @Override
            public void onError(IMException e) {
                out.set(e);
            }
        };
    }

    /** Stored messages of the conversation, oldest first. */
    static List<Msg> stored(long convId) {
        // The DAO's list is copied before reversing, which turns its newest-first order into
        // oldest first.
        List<Msg> list = new java.util.ArrayList<>(MsgDaoHelper.getInstance().getMsgDao().getConvMsgList(convId, -1, Long.MAX_VALUE, 0));
        Collections.reverse(list);
        return list;
    }

    @Test
    public void messagesFromAnotherUserArriveByPollingWithUnreadCount() throws Exception {
        // The conversation is created by the customer, so both messages come from the other side.
        long conv = im.singleConv(CUSTOMER, env.ucid);
        long first = im.send(CUSTOMER, conv, ImRoutes.MSG_TEXT, "您好，想咨询一下装修");
        im.send(CUSTOMER, conv, ImRoutes.MSG_TEXT, "三室两厅");
        // Nothing is fetched explicitly; the SDK's polling has to store both messages.
        waitFor(() -> stored(conv).size() == 2);
        assertEquals(first, stored(conv).get(0).getMsgId());
        assertEquals(CUSTOMER, stored(conv).get(0).getMsgFrom());
        // Both messages are from the other user, so the local unread count reaches 2.
        waitFor(() -> ConvDaoHelper.getInstance().getConvById(conv) != null
                && ConvDaoHelper.getInstance().getConvById(conv).getUnreadMsgCount() == 2);
        assertEquals("三室两厅", ConvDaoHelper.getInstance().getConvById(conv).getLatestMsg().getMsgContent());
    }

    @Test
    public void sentTextGetsServerIdAndReachesTheOtherSide() throws Exception {
        long conv = im.singleConv(env.ucid, CUSTOMER);
        // Builds a local message that has no server id yet.
        Msg msg = new MsgSendWrapper(env.ucid).buildMsg(conv, ImRoutes.MSG_TEXT, "方案已发您");
        AtomicReference<Object> out = new AtomicReference<>();
        IM.getInstance().sendMsg(conv, msg, into(out));
        waitFor(() -> out.get() != null);
        Msg sent = (Msg) out.get();
        ImRoutes.Message onServer = im.messages(conv).get(0);
        // On success the SDK replaces the local message's id with the one the server assigned.
        assertEquals(onServer.msgId, sent.getMsgId());
        assertEquals(MsgStatus.STAT_SEND_SUCCESS, sent.getStatus());
        assertEquals("方案已发您", onServer.payload);
        assertEquals(env.ucid, onServer.from);
        assertEquals(onServer.msgId, im.user(CUSTOMER).feed.get(0).msgId);
        // The message reached the customer's feed and counts as unread for them only.
        assertEquals(1, im.unreadCount(conv, CUSTOMER));
    }

    @Test
    public void imageIsUploadedBeforeItsMessageIsSent() throws Exception {
        long conv = im.singleConv(env.ucid, CUSTOMER);
        File picture = new File(env.app.getCacheDir(), "room.jpg");
        byte[] bytes = {(byte) 0xff, (byte) 0xd8, 1, 2, 3, 4, (byte) 0xff, (byte) 0xd9};
        Files.write(picture.toPath(), bytes);
        Msg msg = new MsgSendWrapper(env.ucid).buildMsg(conv, ImRoutes.MSG_IMAGE, picture.getPath());
        AtomicReference<Object> out = new AtomicReference<>();
        IM.getInstance().sendMsg(conv, msg, into(out));
        waitFor(() -> out.get() != null);
        assertTrue(String.valueOf(out.get()), out.get() instanceof Msg);
        // Exactly one upload request was made before the message was sent.
        assertEquals(1, im.received("/upload/image").size());
        String payload = im.messages(conv).get(0).payload;
        // The url runs from the first server address in the JSON payload up to the next double
        // quote.
        String url = payload.substring(payload.indexOf("http://127.0.0.1"));
        url = url.substring(0, url.indexOf('"'));
        assertArrayEquals(bytes, im.file(url));
    }

    @Test
    public void videoUploadEventsArriveOnTheMainThread() throws Exception {
        long conv = im.singleConv(env.ucid, CUSTOMER);
        File video = new File(env.app.getCacheDir(), "room.mp4");
        File thumb = new File(env.app.getCacheDir(), "room_thumb.jpg");
        Files.write(video.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        Files.write(thumb.toPath(), new byte[]{(byte) 0xff, (byte) 0xd8, (byte) 0xff, (byte) 0xd9});
        VideoLocalCacheBean local = new VideoLocalCacheBean();
        local.local_video_path = video.getPath();
        local.local_thumbnail_path = thumb.getPath();
        // The message body is an empty VideoMsgBean; the local file paths travel in filePath as
        // JSON.
        Msg msg = new MsgSendWrapper(env.ucid).buildMsg(conv, ImRoutes.MSG_VIDEO, JsonTools.toJson(new VideoMsgBean()));
        msg.setFilePath(JsonTools.toJson(local));
        AtomicReference<Object> out = new AtomicReference<>();
        List<String> events = new java.util.concurrent.CopyOnWriteArrayList<>();
        CallBackListener<Msg> result = into(out);
        IM.getInstance().sendMsg(conv, msg, new CallBackWithEventListener<Msg>() {
            @Override
            public void onProcessMessageEvent(MessageProcessEvent event, Object... extra) {
                // Events off the main looper get the thread name appended, so the check at the end
                // fails naming the offending thread.
                events.add(Looper.myLooper() == Looper.getMainLooper() ? event.name() : event + " on " + Thread.currentThread().getName());
            }

            @Override
            public void onResponse(Msg response) {
                // Success and failure go to the shared into() listener so waitFor can watch the
                // same reference.
                result.onResponse(response);
            }

            @Override
            public void onError(IMException e) {
                result.onError(e);
            }
        });
        waitFor(() -> out.get() != null);
        assertTrue(String.valueOf(out.get()), out.get() instanceof Msg);
        assertEquals("VIDEOMSG_STATE_UPLOAD_BEGIN", events.get(0));
        assertEquals("VIDEOMSG_STATE_UPLOAD_END", events.get(events.size() - 1));
        // Every event was delivered on the main looper.
        assertTrue(events.toString(), events.stream().noneMatch(e -> e.contains(" on ")));
    }

    @Test
    public void sendRefusedByTheServerIsMarkedFailed() throws Exception {
        // The group is owned by the customer and does not include the logged-in user.
        long group = im.createGroup(CUSTOMER, "别人的群", "3000000001");
        Msg msg = new MsgSendWrapper(env.ucid).buildMsg(group, ImRoutes.MSG_TEXT, "能看到吗");
        AtomicReference<Object> out = new AtomicReference<>();
        IM.getInstance().sendMsg(group, msg, into(out));
        waitFor(() -> out.get() != null);
        // The server rejected the send with ERRNO_NOT_MEMBER and stored nothing.
        assertEquals(ImRoutes.ERRNO_NOT_MEMBER, im.received("/msg/send").get(0).errno);
        assertTrue(im.messages(group).isEmpty());
        // The message is looked up by its local id, since a refused send never received a server
        // id.
        assertEquals(MsgStatus.STAT_SEND_FAILED, MsgDaoHelper.getInstance().getLocalMsg(group, msg.getLocalMsgId()).getStatus());
    }

    @Test
    public void historyMarkReadConvDetailAndUserDetail() throws Exception {
        long group = im.createGroup(CUSTOMER, "装修群", "3000000001");
        im.send(CUSTOMER, group, ImRoutes.MSG_TEXT, "进群前的消息");
        im.send("3000000001", group, ImRoutes.MSG_TEXT, "第二条");
        // Membership is added only after two messages exist, yet history below still returns both.
        im.conv(group).members.add(env.ucid);

        AtomicReference<Object> history = new AtomicReference<>();
        IM.getInstance().fetchConvMsgList(group, into(history));
        waitFor(() -> history.get() != null);
        assertEquals(2, ((List<?>) history.get()).size());

        AtomicReference<Object> detail = new AtomicReference<>();
        IM.getInstance().fetchConvDetail(group, into(detail));
        waitFor(() -> detail.get() != null);
        assertEquals("装修群", ((ConvBean) detail.get()).name);

        long last = im.send(CUSTOMER, group, ImRoutes.MSG_TEXT, "欢迎设计师");
        // The third message must be polled in and counted unread before markRead has anything to
        // clear.
        waitFor(() -> ConvDaoHelper.getInstance().getConvById(group) != null
                && ConvDaoHelper.getInstance().getConvById(group).getUnreadMsgCount() > 0);
        AtomicReference<Object> read = new AtomicReference<>();
        IM.getInstance().markRead(group, into(read));
        waitFor(() -> read.get() != null);
        assertEquals(0, ((BaseResponseInfo) read.get()).errno);
        // The server's read mark for this user now points at the newest message.
        assertEquals(last, im.readMsgId(group, env.ucid));
        assertEquals(0, ConvDaoHelper.getInstance().getConvById(group).getUnreadMsgCount());

        AtomicReference<Object> users = new AtomicReference<>();
        IM.getInstance().queryUsers(Collections.singletonList(CUSTOMER), into(users));
        waitFor(() -> users.get() != null);
        // The name is the one registered for the customer on the server.
        assertEquals("王先生", ((List<ShortUserInfo>) users.get()).get(0).name);
    }

    @Test
    public void invalidLoginOnTheImServerLogsTheAppOut() throws Exception {
        String token = LoginManager.getInstance().getToken();
        // Logs out through the app's own endpoint, outside the SDK, so the IM server starts
        // refusing the token the SDK still holds.
        new OkHttpClient().newCall(new Request.Builder().url(env.server.getBaseUrl() + "app/user/logout")
                .header("Cydetec-Access-Token", token).post(RequestBody.create(null, new byte[0])).build()).execute().close();
        waitFor(() -> !LoginManager.getInstance().isLogin());
        List<ImRoutes.Received> syncs = im.received("/msg/sync");
        // The last sync came back with ERRNO_LOGIN_INVALID, and that reply is what logged the app
        // out.
        assertEquals(ImRoutes.ERRNO_LOGIN_INVALID, syncs.get(syncs.size() - 1).errno);
        // The stored token changed, so the old one no longer applies.
        assertNotEquals(token, LoginManager.getInstance().getToken());
    }
}
