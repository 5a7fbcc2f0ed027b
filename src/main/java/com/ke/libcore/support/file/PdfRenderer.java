/*
 * FileRenderer for PDFs. Downloads go to ExportDirs.getPdfDir() under an MD5-of-URL name ending in
 * ".pdf", and showFile opens the saved file in the PDFView given by setPdfView. The file is passed
 * as a FileProvider content URI whose authority is the application's package name plus
 * ".fileProvider". The PDF view's load-complete callback reports success to the LoadListener.
 * setPdfView and setLoadListener must both be called before showFile.
 */
package com.ke.libcore.support.file;

import android.net.Uri;
import android.view.View;

import androidx.core.content.FileProvider;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.ke.libcore.EngineApplication;
import com.ke.libcore.core.appconfig.ExportDirs;
import com.ke.libcore.core.util.Md5Utils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.File;

public class PdfRenderer implements FileRenderer {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set by FilePresenter's constructor and read in the load-complete callback.
     */
    LoadListener loadListener;
    /**
     * Must be set before FilePresenter is built, because getContentView returns it.
     */
    PDFView pdfView;

    public PDFView getPdfView() {
        return this.pdfView;
    }

    public void setPdfView(PDFView pdfView) {
        this.pdfView = pdfView;
    }

    @Override
    public void showFile(String filePath) {
        if (PatchProxy.proxy(new Object[]{filePath}, this, changeQuickRedirect, false, 2973, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        File uri = new File(filePath);
        // getUriForFile throws unless the authority matches a provider declared for this app and
        // the file lies in a path that provider covers.
        Uri path = FileProvider.getUriForFile(EngineApplication.getInstance(), EngineApplication.getInstance().getPackageName() + ".fileProvider", uri);
        this.pdfView.fromUri(path).N(true).onLoad(new OnLoadCompleteListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void loadComplete(int nbPages) {
                if (PatchProxy.proxy(new Object[]{Integer.valueOf(nbPages)}, this, changeQuickRedirect, false, 2977, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                // Reports success whatever the page count.
                PdfRenderer.this.loadListener.onLoadSuccess();
            }
        }).eT();
    }

    @Override
    public void setLoadListener(LoadListener loadListener) {
        this.loadListener = loadListener;
    }

    @Override
    public View getContentView() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2974, new Class[0], View.class);
        if (proxy.isSupported) {
            return (View) proxy.result;
        }
        return getPdfView();
    }

    @Override
    public String generateFileName(String url) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 2975, new Class[]{String.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // Same naming as FileDownloader.generateFileName, so one URL maps to one file name in
        // both.
        return Md5Utils.md5(url) + ".pdf";
    }

    @Override
    public String getDownloadDir() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2976, new Class[0], String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        return ExportDirs.getPdfDir();
    }
}
