/*
 * Screen that shows a remote PDF or spreadsheet named by the launching intent's "url" extra.
 * onCreate binds the views once in initView, then initIntent reads the extras; onNewIntent runs
 * initIntent again, so a reused activity shows the new file. The URL's ending picks a renderer
 * (PdfRenderer for pdf, ExcelFileLoader for xls or xlsx). That renderer is wrapped in a
 * FilePresenter, which downloads and displays the file. Optional share and bottom-button extras
 * hold scheme strings that onClick hands to SchemeRouter.
 */
package com.ke.libcore.support.file;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.PDFView;
import com.ke.libcore.R;
import com.ke.libcore.core.util.UiUtils;
import com.ke.libcore.support.base.EngineBaseActivity;
import com.ke.libcore.support.excel.ExcelFileLoader;
import com.ke.libcore.support.excel.ExcelView;
import com.ke.libcore.support.route.SchemeRouter;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 文件加载浏览页(PDF/EXCEL)
 */
public class FileBrowseActivity extends EngineBaseActivity implements View.OnClickListener {
    /**
     * Checked by every PatchProxy.proxy call below; when that call reports isSupported, the method
     * returns at once and its own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private ExcelView excelView;
    private TextView mTitle;
    private PDFView pdfView;
    /**
     * Renderer kind chosen from the URL ending: 1 for PDF, 2 for spreadsheet. The default 0
     * matches no switch case, so no presenter is made.
     */
    private int type;
    private ImageView mShareView;
    /**
     * Scheme opened by the share icon; an empty value hides the icon.
     */
    private String mShareSchema;
    /**
     * Built anew on each initIntent call that selects a type; it owns the download and the loading
     * and error states.
     */
    private FilePresenter mPresenter;
    private TextView mBottom;
    /**
     * Scheme opened by the bottom button, which shows only when both this and the bottom_text
     * extra are non-empty.
     */
    private String mBottomSchema;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 2942, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up its views, and initView must run before
        // initIntent, which uses those views.
        setContentView(R.layout.lib_file_activity);
        initView();
        initIntent(getIntent());
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (PatchProxy.proxy(new Object[]{intent}, this, changeQuickRedirect, false, 2943, new Class[]{Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onNewIntent(intent);
        // Reloads with the new extras, replacing the share icon, bottom button, title and shown
        // file.
        initIntent(intent);
    }

    private void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2944, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                // A return of 1 from the analytics bridge ends the click here, so the screen is
                // not closed.
                if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                    return;
                }
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 2947, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                FileBrowseActivity.this.finish();
            }
        });
        this.mTitle = (TextView) findViewById(R.id.title);
        this.pdfView = (PDFView) findViewById(R.id.pdfview);
        this.excelView = (ExcelView) findViewById(R.id.excelview);
        this.mShareView = (ImageView) findViewById(R.id.right);
        this.mBottom = (TextView) findViewById(R.id.tv_bottom);
    }

    private void initIntent(Intent intent) {
        if (PatchProxy.proxy(new Object[]{intent}, this, changeQuickRedirect, false, 2945, new Class[]{Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        // With no intent or no extras, nothing is changed, and the views keep what the layout or
        // an earlier intent set.
        if (intent != null && intent.getExtras() != null) {
            this.mShareSchema = intent.getExtras().getString("share_schema");
            if (!TextUtils.isEmpty(this.mShareSchema)) {
                this.mShareView.setVisibility(View.VISIBLE);
                this.mShareView.setImageDrawable(UiUtils.getDrawable(R.drawable.engine_icon_share));
                // This activity is the click listener for both the share icon and the bottom
                // button; onClick tells them apart by identity.
                this.mShareView.setOnClickListener(this);
            } else {
                this.mShareView.setVisibility(View.GONE);
            }
            String mBottomText = intent.getExtras().getString("bottom_text");
            this.mBottomSchema = intent.getExtras().getString("bottom_schema");
            // Both text and scheme are needed: a label without a target, or the reverse, hides the
            // whole bottom group.
            if (!TextUtils.isEmpty(mBottomText) && !TextUtils.isEmpty(this.mBottomSchema)) {
                findViewById(R.id.bottom_group).setVisibility(View.VISIBLE);
                this.mBottom.setText(mBottomText);
                this.mBottom.setOnClickListener(this);
            } else {
                findViewById(R.id.bottom_group).setVisibility(View.GONE);
            }
            String mTitleBar = intent.getExtras().getString("title_bar_name");
            this.mTitle.setText(mTitleBar);
            String url = intent.getExtras().getString("url");
            if (!TextUtils.isEmpty(url)) {
                // Only the string ending is checked. For example, ".../report.xlsx" gives type 2,
                // while ".../a.pdf?v=1" matches neither branch.
                if (url.endsWith("xls") || url.endsWith("xlsx")) {
                    this.type = 2;
                } else if (url.endsWith("pdf")) {
                    this.type = 1;
                }
            }
            switch (this.type) {
                case 1:
                    // The renderer gets its PDFView before the presenter is built, because
                    // FilePresenter's constructor asks the renderer for its content view.
                    PdfRenderer pdfRenderer = new PdfRenderer();
                    pdfRenderer.setPdfView(this.pdfView);
                    this.mPresenter = new FilePresenter(pdfRenderer);
                    this.pdfView.setVisibility(View.VISIBLE);
                    this.excelView.setVisibility(View.GONE);
                    break;
                case 2:
                    ExcelFileLoader excelFileLoader = new ExcelFileLoader();
                    excelFileLoader.setExcelView(this.excelView);
                    this.mPresenter = new FilePresenter(excelFileLoader);
                    this.excelView.setVisibility(View.VISIBLE);
                    this.pdfView.setVisibility(View.GONE);
                    break;
            }
            // Null when no type was ever chosen, and then nothing is downloaded.
            if (this.mPresenter != null) {
                this.mPresenter.loadFile(url);
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
            return;
        }
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 2946, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // Each branch checks its scheme again before routing, so a click never opens an empty
        // scheme.
        if (view == this.mShareView) {
            if (!TextUtils.isEmpty(this.mShareSchema)) {
                SchemeRouter.openScheme(this, this.mShareSchema);
            }
        } else if (view == this.mBottom && !TextUtils.isEmpty(this.mBottomSchema)) {
            SchemeRouter.openScheme(this, this.mBottomSchema);
        }
    }
}
