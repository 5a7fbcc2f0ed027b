/*
 * Exercises template loading against the local vendor routes. setUp resets the routes, points
 * DynamicConfig at the gateway and initialises DynamicManager. Each test then publishes a template
 * and either lists it with DynamicDownloadManager.refresh, asks DynamicManager.loadModule for it,
 * or lets a DynamicView fetch and render it. Template bytes come from template(), which writes a
 * minimal binary layout of one text bound to a data field. VendorRoutes.TEMPLATE_REQUESTS records
 * every path fetched, so tests tell a cache hit from a download by its size and contents, and the
 * private modulesDir is read by reflection to inspect cached files.
 */
package com.bk.dynamic;

import android.app.Activity;
import android.app.Application;
import android.widget.TextView;

import com.bk.dynamic.bean.ModuleItem;
import com.cydetec.designer.TestBackend;
import com.cydetec.designer.ViewFinder;
import com.cydetec.sdk.chatui.init.dv.AppHeaderCollect;
import com.cydetec.sdk.chatui.init.dv.AppJsonProcess;
import com.cydetec.sdk.im.param.IMParam;
import com.cydetec.server.VendorRoutes;

import org.junit.Before;
import org.junit.Test;
import org.json.JSONObject;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Dynamic templates: DynamicManager (initialised as the chat UI does, with AppHeaderCollect and
 * AppJsonProcess) downloads a template from the template-server stand-in and caches it; DynamicView
 * renders a downloaded template with its data, also as a chat's dynamic card (type 331).
 */
@RunWith(RobolectricTestRunner.class)
public class DynamicTemplateTest {
    private Application app;

    /**
     * Pairs the code and item a loadModule callback delivers, so load can hand both back after
     * waiting.
     */
    private static final class Result {
        final int code;
        final ModuleItem item;

        Result(int code, ModuleItem item) {
            this.code = code;
            this.item = item;
        }
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // VendorRoutes keeps its state in statics, so reset clears templates and recorded requests
        // left by earlier tests.
        VendorRoutes.reset();
        // Only a single final slash is removed, so a gateway URL ending in / is stored without it.
        DynamicConfig.setHost(VendorRoutes.gatewayUrl().replaceAll("/$", ""));
        DynamicManager.getInstance().init(app, new AppHeaderCollect(new IMParam()), new AppJsonProcess());
    }

    private Result load(String name) throws InterruptedException {
        List<Result> results = new CopyOnWriteArrayList<>();
        // The callback may run off the test thread, hence the thread-safe list; only the first
        // result is returned.
        DynamicManager.getInstance().loadModule(name, null, null, (code, item) -> results.add(new Result(code, item)));
        TestBackend.idleUntil(() -> !results.isEmpty());
        return results.get(0);
    }

    @Test
    public void listedTemplateIsDownloadedToTheCacheAndLoadedFromIt() throws Exception {
        byte[] file = "compiled template v3".getBytes(StandardCharsets.UTF_8);
        VendorRoutes.publishTemplate("t-100", "chat_card_house", 3, "1.0.0", file);
        List<Integer> refreshed = new CopyOnWriteArrayList<>();
        // The wait ends at the first refresh callback, after which the file download is expected
        // to have been requested.
        DynamicDownloadManager.getInstance().refresh(false, (code, item) -> refreshed.add(code));
        TestBackend.idleUntil(() -> !refreshed.isEmpty());
        // Template files are requested as templates/<id>_<version>.out, here t-100 at version 3.
        assertTrue(VendorRoutes.TEMPLATE_REQUESTS.toString(), VendorRoutes.TEMPLATE_REQUESTS.contains("templates/t-100_3.out"));
        // Snapshot of the request count: loading from the cache must not add to it.
        int requests = VendorRoutes.TEMPLATE_REQUESTS.size();

        Result loaded = load("chat_card_house");
        assertEquals(0, loaded.code);
        assertEquals(3, loaded.item.version);
        assertEquals(requests, VendorRoutes.TEMPLATE_REQUESTS.size());
        Field dir = DynamicDownloadManager.class.getDeclaredField("modulesDir");
        dir.setAccessible(true);
        // The cached file sits in the manager's private modulesDir under the item's fileName and
        // must equal the published bytes exactly.
        File cached = new File((File) dir.get(DynamicDownloadManager.getInstance()), loaded.item.fileName);
        assertArrayEquals(file, java.nio.file.Files.readAllBytes(cached.toPath()));
    }

    @Test
    public void templateNeedingANewerSdkIsRefusedAndNotDownloaded() throws Exception {
        VendorRoutes.publishTemplate("t-200", "conv_banner_new", 1, "9.0.0", new byte[]{1});
        Result result = load("conv_banner_new");
        // The template asks for a newer SDK, so load answers -2 and nothing under templates/ is
        // requested at all.
        assertEquals(-2, result.code);
        assertTrue(VendorRoutes.TEMPLATE_REQUESTS.toString(), VendorRoutes.TEMPLATE_REQUESTS.stream().noneMatch(r -> r.startsWith("templates/")));
    }

    @Test
    public void dynamicViewDownloadsItsTemplateAndRendersTheData() throws Exception {
        VendorRoutes.publishTemplate("t-300", "chat_card_title", 1, "1.0.0", template("chat_card_title", "title"));
        DynamicView view = shownDynamicView("chat_card_title");
        view.setData(new JSONObject().put("title", "三室两厅 南北通透"));
        // Download and rendering finish later, so the test waits until a TextView showing the
        // bound value exists in the view.
        TestBackend.idleUntil(() -> ViewFinder.text(view, "三室两厅 南北通透") != null);
        TextView text = ViewFinder.text(view, "三室两厅 南北通透");
        assertTrue(text.isShown());
        assertTrue(VendorRoutes.TEMPLATE_REQUESTS.toString(), VendorRoutes.TEMPLATE_REQUESTS.contains("templates/t-300_1.out"));
    }

    @Test
    public void chatCardOfADynamicIdRendersItsTemplate() throws Exception {
        // card ids from 60 up are drawn by the dynamic card, from the template im_card_<id>
        VendorRoutes.publishTemplate("t-75", "im_card_75", 1, "1.0.0", template("im_card_75", "title"));
        // The chat needs its own IM server beside the template routes; finally stops it even when
        // an assertion fails.
        com.cydetec.server.BackendServer server = com.cydetec.sdk.chatui.conv.ConvTestSupportAccess.startServer();
        try {
            com.cydetec.server.ImRoutes im = com.cydetec.server.ImRoutes.of(server);
            im.addUser("3000000001", "王先生");
            long conv = im.singleConv(com.cydetec.sdk.chatui.conv.ConvTestSupportAccess.myUcid(server), "3000000001");
            // Message type 331 carries card JSON: cardID 75 picks template im_card_75, and uiModel
            // supplies the title field that template binds.
            im.send("3000000001", conv, 331, "{\"cardID\":75,\"uiModel\":{\"title\":\"量房报告已生成\"}}");
            Activity chat = com.cydetec.sdk.chatui.conv.chat.gallery.ChatScreens.openChat(conv);
            // Searched from the window's decor view, since the card sits somewhere inside the chat
            // screen.
            TestBackend.idleUntil(() -> ViewFinder.text(chat.getWindow().getDecorView(), "量房报告已生成") != null);
            assertTrue(ViewFinder.text(chat.getWindow().getDecorView(), "量房报告已生成").isShown());
        } finally {
            server.stop();
        }
    }

    /**
     * A compiled VirtualView template in the binary form BinaryLoader reads ("ALIVV", version 1.0, section
     * table, then the ui, string and expression sections): a VHLayout holding one NativeText whose text
     * is bound to ${field}. Attribute keys and string ids are String.hashCode values, as in StringBase.
     */
    static byte[] template(String name, String field) throws IOException {
        // The same ${field} string is both the text attribute's value id and the only
        // string-section entry, so the two hashCodes must agree for the binding to resolve.
        String bound = "${" + field + "}";
        // code holds the component tree; ui and strings wrap it into sections, and file adds the
        // header with the section offsets.
        ByteArrayOutputStream code = new ByteArrayOutputStream();
        DataOutputStream c = new DataOutputStream(code);
        c.writeByte(0);                      // begin component
        c.writeShort(2);                     // VHLayout
        c.writeByte(2);                      // int attributes: layoutWidth match_parent, layoutHeight wrap_content
        c.writeInt("layoutWidth".hashCode());
        c.writeInt(-1);
        c.writeInt("layoutHeight".hashCode());
        c.writeInt(-2);
        c.write(new byte[6]);                // no rp-int, float, rp-float, string, expression or user values
        c.writeByte(0);
        c.writeShort(7);                     // NativeText
        c.writeByte(2);
        c.writeInt("layoutWidth".hashCode());
        c.writeInt(-2);
        c.writeInt("layoutHeight".hashCode());
        c.writeInt(-2);
        // Zero counts for rp-int, float and rp-float values, ahead of the string attribute count.
        c.write(new byte[3]);
        c.writeByte(1);                      // one string attribute: text = ${field}
        c.writeInt("text".hashCode());
        c.writeInt(bound.hashCode());
        // Zero counts for expression and user values.
        c.write(new byte[2]);
        c.writeByte(1);                      // end NativeText
        c.writeByte(1);                      // end VHLayout
        byte[] nameBytes = name.getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream ui = new ByteArrayOutputStream();
        DataOutputStream u = new DataOutputStream(ui);
        // The ui section starts with a component count of one, then the name and the code, each
        // prefixed by its length.
        u.writeInt(1);
        // Lengths are written as shorts, so the name and the component code must each stay under
        // 65536 bytes.
        u.writeShort(nameBytes.length);
        u.write(nameBytes);
        u.writeShort(code.size());
        u.write(code.toByteArray());
        byte[] boundBytes = bound.getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream strings = new ByteArrayOutputStream();
        DataOutputStream st = new DataOutputStream(strings);
        // String section: count 1, then the id, the byte length and the UTF-8 bytes; for ${title}
        // that is 4 + 4 + 2 + 8 = 18 bytes.
        st.writeInt(1);
        st.writeInt(bound.hashCode());
        st.writeShort(boundBytes.length);
        st.write(boundBytes);
        // 47 is the header length: 5 magic bytes, three 2-byte version numbers, eight 4-byte ints,
        // then the 2-byte page id and dependency count (5 + 6 + 32 + 4).
        int uiStart = 47;
        // Sections follow each other: for chat_card_title the code is 62 bytes and ui is 4 + 2 +
        // 15 + 2 + 62 = 85, so strings start at 132 and expressions at 150.
        int strStart = uiStart + ui.size();
        int exprStart = strStart + strings.size();
        ByteArrayOutputStream file = new ByteArrayOutputStream();
        DataOutputStream f = new DataOutputStream(file);
        // writeBytes keeps only the low byte of each char, which is enough for the ASCII magic.
        f.writeBytes("ALIVV");
        f.writeShort(1);                     // major
        f.writeShort(0);                     // minor
        f.writeShort(1);                     // patch
        f.writeInt(uiStart);
        f.writeInt(ui.size());
        f.writeInt(strStart);
        f.writeInt(strings.size());
        f.writeInt(exprStart);
        // The expression section is just the 4-byte zero count written last, so in the example
        // above the file is 154 bytes long.
        f.writeInt(4);
        f.writeInt(exprStart + 4);           // no extra section
        f.writeInt(0);
        f.writeShort(1);                     // page id
        f.writeShort(0);                     // no dependencies
        f.write(ui.toByteArray());
        f.write(strings.toByteArray());
        f.writeInt(0);                       // no expressions
        return file.toByteArray();
    }

    @Test
    public void dynamicViewBoundFirstWithNoDataShowsTheDataBoundNext() throws Exception {
        // a recycled card: bound with no data first, then with data
        VendorRoutes.publishTemplate("t-310", "chat_card_note", 1, "1.0.0", template("chat_card_note", "title"));
        DynamicView view = shownDynamicView("chat_card_note");
        // A null bind first, as a recycled card would get, must not stop the later data from
        // showing.
        view.setData(null);
        view.setData(new JSONObject().put("title", "两室一厅"));
        TestBackend.idleUntil(() -> ViewFinder.text(view, "两室一厅") != null);
        assertTrue(ViewFinder.text(view, "两室一厅").isShown());
    }

    @Test
    public void templateFileTheServerAnswersWithAnErrorIsNotCached() throws Exception {
        VendorRoutes.publishTemplate("t-400", "chat_card_gone", 1, "1.0.0", template("chat_card_gone", "title"));
        List<Integer> refreshed = new CopyOnWriteArrayList<>();
        // Listing first makes the manager know chat_card_gone and download its file, so findModule
        // below can supply the file name.
        DynamicDownloadManager.getInstance().refresh(false, (code, item) -> refreshed.add(code));
        TestBackend.idleUntil(() -> !refreshed.isEmpty());
        Field dir = DynamicDownloadManager.class.getDeclaredField("modulesDir");
        dir.setAccessible(true);
        File cached = new File((File) dir.get(DynamicDownloadManager.getInstance()),
                DynamicDownloadManager.getInstance().findModule("chat_card_gone").fileName);
        // Deleting the cached file leaves the module listed but without its file, so the next load
        // must fetch it again.
        assertTrue(cached.delete());
        // the listed template's file is gone from the server, which answers 404
        VendorRoutes.reset();

        // The failed download surfaces as code -3, and the error response must leave no file
        // behind.
        assertEquals(-3, load("chat_card_gone").code);
        assertFalse(cached.exists());
    }

    /** A dynamic view for the template, shown as an activity's content. */
    private static DynamicView shownDynamicView(String templateName) {
        // A plain Activity whose whole content is the DynamicView, so the view is attached before
        // a template is named.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DynamicView view = new DynamicView(activity);
        activity.setContentView(view);
        view.setTemplateName(templateName);
        return view;
    }
}
