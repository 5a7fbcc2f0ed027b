/*
 * Renders a spreadsheet file for the generic file viewer: it parses the file off the main thread,
 * then hands the sheets to an ExcelView on the main thread and reports completion or failure to a
 * LoadListener. The url stored by generateFileName is reused by showFile to name the parser's
 * output. setExcelView must be called before showFile or getContentView, since the view is used
 * without a null check.
 */
package com.ke.libcore.support.excel;

import android.view.View;

import com.ke.libcore.core.appconfig.ExportDirs;
import com.ke.libcore.core.util.CollectionUtils2;
import com.ke.libcore.core.util.Md5Utils;
import com.ke.libcore.support.file.FileRenderer;
import com.ke.libcore.support.file.LoadListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ExcelFileLoader implements FileRenderer {
    public static ChangeQuickRedirect changeQuickRedirect;
    private ExcelView excelView;
    private LoadListener loadCallback;
    private String url;

    public void setExcelView(ExcelView excelView) {
        this.excelView = excelView;
    }

    @Override
    public void showFile(final String filePath) {
        // When a hot patch handles this call, it returns here and none of the code below runs.
        if (PatchProxy.proxy(new Object[]{filePath}, this, changeQuickRedirect, false, 2877, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        final ExcelParser parser = new ExcelParser();
        // This passes the url saved by the last generateFileName call back through it, so the
        // parser gets the same hashed name the download used; without a prior call the url is
        // still null.
        parser.setFileName(generateFileName(this.url));
        // Parsing runs on an IO thread and the results are delivered on the main thread, so the
        // view is only touched on the UI thread.
        Observable.create((Observable.OnSubscribe<Boolean>) new Observable.OnSubscribe<Boolean>() { // from class: com.ke.libcore.support.excel.ExcelFileLoader.1
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // rx.functions.Action1
            public void call(Subscriber<? super Boolean> subscriber) {
                if (PatchProxy.proxy(new Object[]{subscriber}, this, changeQuickRedirect, false, 2880, new Class[]{Subscriber.class}, Void.TYPE).isSupported) {
                    return;
                }
                parser.parse(filePath);
                // true is emitted only when at least one sheet was parsed; either way the stream
                // then completes.
                if (!CollectionUtils2.isEmpty(parser.items)) {
                    subscriber.onNext(true);
                }
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe((Observer) new Observer<Boolean>() { // from class: com.ke.libcore.support.excel.ExcelFileLoader.2
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // rx.Observer
            public void onNext(Boolean bool) {
                onResult(bool);
            }

            @Override // rx.Observer
            public void onCompleted() {
                // onCompleted follows even when no sheets were parsed, so the listener hears
                // success without any sheet being shown.
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2881, new Class[0], Void.TYPE).isSupported || ExcelFileLoader.this.loadCallback == null) {
                    return;
                }
                ExcelFileLoader.this.loadCallback.onLoadSuccess();
            }

            @Override // rx.Observer
            public void onError(Throwable th) {
                // Only errors that reach the observer lead to onLoadError; there is no retry.
                if (PatchProxy.proxy(new Object[]{th}, this, changeQuickRedirect, false, 2882, new Class[]{Throwable.class}, Void.TYPE).isSupported || ExcelFileLoader.this.loadCallback == null) {
                    return;
                }
                ExcelFileLoader.this.loadCallback.onLoadError();
            }

            public void onResult(Boolean bool) {
                // A false value is skipped, although the source above only ever emits true.
                if (PatchProxy.proxy(new Object[]{bool}, this, changeQuickRedirect, false, 2883, new Class[]{Boolean.class}, Void.TYPE).isSupported || !bool.booleanValue()) {
                    return;
                }
                ExcelFileLoader.this.excelView.setSheets(parser.items);
                // Index 0 is always valid here, because true is emitted only for a non-empty item
                // list; the first sheet is shown by default.
                ExcelFileLoader.this.excelView.load(parser.items.get(0).filePath);
            }
        });
    }

    @Override // com.ke.libcore.support.file.FileRenderer
    public void setLoadListener(LoadListener loadListener) {
        this.loadCallback = loadListener;
    }

    @Override // com.ke.libcore.support.file.FileRenderer
    public View getContentView() {
        return this.excelView;
    }

    @Override // com.ke.libcore.support.file.FileRenderer
    public String generateFileName(String url) {
        // A hot patch may return its own name, and in that case the url field is not updated.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 2878, new Class[]{String.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // Storing the url here is a side effect that showFile relies on to build the parser's file
        // name.
        this.url = url;
        // The name is the md5 digest of the url plus ".xls", so the same url always maps to the
        // same file.
        return Md5Utils.md5(this.url) + ".xls";
    }

    @Override // com.ke.libcore.support.file.FileRenderer
    public String getDownloadDir() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2879, new Class[0], String.class);
        // Files are downloaded into the app's shared export directory for spreadsheets.
        return proxy.isSupported ? (String) proxy.result : ExportDirs.getExcelDir();
    }
}
