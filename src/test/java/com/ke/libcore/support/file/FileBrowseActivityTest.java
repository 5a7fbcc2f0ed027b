/*
 * Opens the file-browse screen through its scheme and checks that the linked file, served by the
 * test backend, is downloaded through FileDownloader's service and shown by the matching renderer.
 * The shared helpers bind that service to Robolectric, run the main looper with a moving clock
 * until downloads report, and clear FileProvider's cached roots; setUp calls them in that order
 * after starting the backend. The Excel tests build tiny xlsx archives in memory with xlsx and
 * put, then read the HTML file the web view loaded. The PDF test compares the downloaded bytes
 * with what was served.
 */
package com.ke.libcore.support.file;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;

import com.ke.libcore.R;

import com.cydetec.designer.TestBackend;
import com.cydetec.server.BackendServer;
import com.cydetec.server.LibcoreRoutes;
import com.ke.libcore.base.support.browser.JsBridgeWebViewActivityTest;
import com.ke.libcore.support.excel.ExcelView;
import com.ke.libcore.support.route.SchemeRouter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * decorate/filebrowse: the file screen downloads the linked Excel or PDF file from the stand-in through
 * FileDownloader's own service (bound in this process) and hands it to the matching renderer.
 */
@RunWith(RobolectricTestRunner.class)
public class FileBrowseActivityTest {
    private BackendServer server;

    /** The download service's binder; made once per JVM, like FileDownloader's singletons that stay bound to it. */
    private static android.os.IBinder downloadService;

    /**
     * FileDownloader (no filedownloader.properties, so the app's ":filedownloader" process mode) binds
     * FileDownloadService$SeparateProcessService; give Robolectric that real service's binder. Each new service
     * takes over FileDownloader's message flow, so later tests reuse the first one.
     */
    public static void bindFileDownloadService() {
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        Class<com.liulishuo.filedownloader.services.FileDownloadService.SeparateProcessService> c =
                com.liulishuo.filedownloader.services.FileDownloadService.SeparateProcessService.class;
        // Built only once; a second service would take over FileDownloader's message flow from the
        // first.
        if (downloadService == null) {
            downloadService = Robolectric.buildService(c).create().get().onBind(new Intent(app, c));
        }
        // Registered on every call, since each test has a new application, while the binder stays
        // the one built first.
        shadowOf(app).setComponentNameAndServiceForBindService(new android.content.ComponentName(app, c), downloadService);
    }

    /**
     * Runs the main looper, moving its clock on, until the condition holds: FileDownloader hands its
     * events to the main thread 10 ms apart (FileDownloadMessageStation), which a paused clock never reaches.
     */
    public static void idleDownloadsUntil(java.util.function.BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            // Fails the test after 10 s instead of looping for ever.
            assertTrue("condition not met in 10 s", System.currentTimeMillis() < end);
            // Advances the paused main-looper clock by 20 ms, which is more than the 10 ms spacing
            // between delivered events.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            // Real sleep gives the download threads time to make progress between looper runs.
            Thread.sleep(20);
        }
    }

    /** FileProvider keeps the roots of the first app in the JVM; each Robolectric test has its own dirs. */
    public static void resetFileProviderRoots() throws Exception {
        java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
    }

    @Before
    public void setUp() throws Exception {
        server = TestBackend.start();
        bindFileDownloadService();
        resetFileProviderRoots();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Opens the screen as the router would: starts from a plain activity, takes the intent the
     * scheme produced, and builds the file screen from it.
     */
    private FileBrowseActivity open(String url) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // Title, url and share link are each encoded, so spaces, Chinese characters and the url's
        // own separators stay inside their parameters.
        assertTrue(SchemeRouter.openScheme(from, "beikedesigner://decorate/filebrowse?title_bar_name=" + Uri.encode("装修 quote")
                + "&url=" + Uri.encode(url) + "&share_schema=" + Uri.encode(url)));
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(FileBrowseActivity.class, intent).setup().get();
    }

    @Test
    public void excelIsDownloadedAndShownSheetBySheet() throws Exception {
        String url = LibcoreRoutes.putFile(server, "quote.xlsx", xlsx(), "application/octet-stream");
        FileBrowseActivity screen = open(url);
        View decor = screen.getWindow().getDecorView();
        // The title bar shows the decoded title_bar_name.
        assertTrue(JsBridgeWebViewActivityTest.hasText(decor, "装修 quote"));
        // the share button opens the file's link
        screen.findViewById(R.id.right).performClick();
        // The share button starts an activity whose url extra is the share_schema value, the same
        // link here.
        assertEquals(url, shadowOf(screen).getNextStartedActivity().getStringExtra("url"));
        // The PDF view stays hidden when the link names an Excel file.
        assertEquals(View.GONE, screen.findViewById(R.id.pdfview).getVisibility());

        // downloaded, parsed, and its sheet shown as a tab over the sheet's rendered page
        idleDownloadsUntil(() -> JsBridgeWebViewActivityTest.hasText(decor, "报价单"));
        WebView page = JsBridgeWebViewActivityTest.find(JsBridgeWebViewActivityTest.find(decor, ExcelView.class), WebView.class);
        String html = new String(Files.readAllBytes(Paths.get(shadowOf(page).getLastLoadedUrl().replace("file://", ""))),
                StandardCharsets.UTF_8);
        // Both the shared string and the number must appear, so string and numeric cells are both
        // rendered.
        assertTrue(html.contains("客厅吊顶") && html.contains("3200"));
    }

    @Test
    public void pdfIsDownloadedAndHandedToThePdfView() throws Exception {
        // A minimal PDF header and end marker; the renderer only needs to receive the file, not
        // draw it.
        byte[] pdf = "%PDF-1.4\n%%EOF\n".getBytes(StandardCharsets.US_ASCII);
        String url = LibcoreRoutes.putFile(server, "plan.pdf", pdf, "application/pdf");
        FileBrowseActivity screen = open(url);
        // The Excel view stays hidden when the link names a PDF.
        assertEquals(View.GONE, screen.findViewById(R.id.excelview).getVisibility());

        // once downloaded, the screen opens the file (the page rendering itself needs the platform's PDF
        // service, which Robolectric does not have)
        String opening = screen.getString(R.string.lib_dialog_open_file);
        idleDownloadsUntil(() -> JsBridgeWebViewActivityTest.hasText(screen.getWindow().getDecorView(), opening));
        PdfRenderer renderer = new PdfRenderer();
        // The expected location comes from the renderer's own directory and naming rule for this
        // url.
        File file = new File(renderer.getDownloadDir(), renderer.generateFileName(url));
        // Byte-for-byte equality shows the download is complete and unaltered.
        assertArrayEquals(pdf, Files.readAllBytes(file.toPath()));
    }

    /**
     * Builds the smallest xlsx used here: one sheet whose A1 refers to shared string 0 and whose
     * B1 holds the number 3200.
     */
    private static byte[] xlsx() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            put(zip, "xl/workbook.xml", "<workbook><sheets><sheet name=\"报价单\" sheetId=\"1\"/></sheets></workbook>");
            put(zip, "xl/sharedStrings.xml", "<sst><si><t>客厅吊顶</t></si></sst>");
            // t="s" makes the value 0 an index into sharedStrings, so A1 shows that string, not 0.
            put(zip, "xl/worksheets/sheet1.xml", "<worksheet><sheetData><row r=\"1\">"
                    + "<c r=\"A1\" t=\"s\"><v>0</v></c><c r=\"B1\"><v>3200</v></c></row></sheetData></worksheet>");
        }
        return bytes.toByteArray();
    }

    /**
     * Writes one archive entry as UTF-8, which the XML texts with Chinese names need.
     */
    private static void put(ZipOutputStream zip, String name, String xml) throws Exception {
        zip.putNextEntry(new ZipEntry(name));
        zip.write(xml.getBytes(StandardCharsets.UTF_8));
        zip.closeEntry();
    }

    @Test
    public void formulaCellShowsItsValueOnly() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            put(zip, "xl/workbook.xml", "<workbook><sheets><sheet name=\"合计\" sheetId=\"1\"/></sheets></workbook>");
            // B1 holds both a formula and its cached value 6400; the page should show only the
            // value.
            put(zip, "xl/worksheets/sheet1.xml", "<worksheet><sheetData><row r=\"1\">"
                    + "<c r=\"A1\"><v>3200</v></c><c r=\"B1\"><f>A1*2</f><v>6400</v></c></row></sheetData></worksheet>");
        }
        String url = LibcoreRoutes.putFile(server, "total.xlsx", bytes.toByteArray(), "application/octet-stream");
        View decor = open(url).getWindow().getDecorView();
        idleDownloadsUntil(() -> JsBridgeWebViewActivityTest.hasText(decor, "合计"));
        WebView page = JsBridgeWebViewActivityTest.find(JsBridgeWebViewActivityTest.find(decor, ExcelView.class), WebView.class);
        String html = new String(Files.readAllBytes(Paths.get(shadowOf(page).getLastLoadedUrl().replace("file://", ""))),
                StandardCharsets.UTF_8);
        // Matching the whole cell shows the formula text A1*2 was not rendered into the cell.
        assertTrue(html, html.contains("<td>6400</td>"));
    }
}
