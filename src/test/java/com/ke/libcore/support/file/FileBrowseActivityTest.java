package com.ke.libcore.support.file;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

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
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * decorate/filebrowse: an Excel link opens the file screen with the Excel renderer. (The download itself
 * goes through FileDownloader's service, which does not complete under Robolectric.)
 */
@RunWith(RobolectricTestRunner.class)
public class FileBrowseActivityTest {
    private BackendServer server;

    /** FileDownloader reaches its download service through bindService; give Robolectric the service's binder. */
    public static void bindFileDownloadService() {
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        for (Class<? extends android.app.Service> c : java.util.Arrays.asList(
                com.liulishuo.filedownloader.services.FileDownloadService.SharedMainProcessService.class,
                com.liulishuo.filedownloader.services.FileDownloadService.SeparateProcessService.class)) {
            android.app.Service service = Robolectric.buildService(c).create().get();
            shadowOf(app).setComponentNameAndServiceForBindService(new android.content.ComponentName(app, c),
                    service.onBind(new Intent(app, c)));
        }
    }

    @Before
    public void setUp() throws Exception {
        server = TestBackend.start();
        bindFileDownloadService();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void excelLinkOpensTheExcelRenderer() throws Exception {
        String url = LibcoreRoutes.putFile(server, "quote.xlsx", xlsx(), "application/octet-stream");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(SchemeRouter.openScheme(from, "beikedesigner://decorate/filebrowse?title_bar_name=quote&url=" + url));
        Intent intent = shadowOf(from).getNextStartedActivity();
        FileBrowseActivity screen = Robolectric.buildActivity(FileBrowseActivity.class, intent).setup().get();

        // the extension picks the Excel renderer (held behind the loading state while the file downloads)
        ExcelView excel = JsBridgeWebViewActivityTest.find(screen.getWindow().getDecorView(), ExcelView.class);
        assertTrue(excel.getVisibility() != View.GONE);
        assertEquals(View.GONE, screen.findViewById(R.id.pdfview).getVisibility());
        assertTrue(JsBridgeWebViewActivityTest.hasText(screen.getWindow().getDecorView(), "quote"));
    }

    private static byte[] xlsx() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            put(zip, "xl/workbook.xml", "<workbook><sheets><sheet name=\"报价单\" sheetId=\"1\"/></sheets></workbook>");
            put(zip, "xl/sharedStrings.xml", "<sst><si><t>客厅吊顶</t></si></sst>");
            put(zip, "xl/worksheets/sheet1.xml", "<worksheet><sheetData><row r=\"1\">"
                    + "<c r=\"A1\" t=\"s\"><v>0</v></c><c r=\"B1\"><v>3200</v></c></row></sheetData></worksheet>");
        }
        return bytes.toByteArray();
    }

    private static void put(ZipOutputStream zip, String name, String xml) throws Exception {
        zip.putNextEntry(new ZipEntry(name));
        zip.write(xml.getBytes(StandardCharsets.UTF_8));
        zip.closeEntry();
    }
}
