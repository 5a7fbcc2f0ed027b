/*
 * Shows spreadsheet content in a WebView above a row of clickable sheet tabs. init inflates the
 * layout and configures the web view. load shows a URL directly, and setSheets or addSheet add one
 * TextView tab per sheet to sheetLayout. Clicking a tab loads that sheet's URL and recolours every
 * tab so that only the clicked one has the selected colour, which requires sheetLayout to hold
 * only these TextViews.
 */
package com.ke.libcore.support.excel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ke.libcore.R;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class ExcelView extends LinearLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    WebView webView;
    LinearLayout sheetLayout;

    public ExcelView(Context context) {
        super(context);
        // All three constructors end in init, so the web view and the tab row exist before any
        // other method runs.
        init();
    }

    public ExcelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ExcelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2884, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Because the layout is inflated into this view, it becomes this view's children, and the
        // ids below are looked up inside it.
        LayoutInflater.from(getContext()).inflate(R.layout.excel_layout, this);
        webView = (WebView) findViewById(R.id.webview);
        sheetLayout = (LinearLayout) findViewById(R.id.sheetlayout);
        WebSettings webSettings = webView.getSettings();
        // File URLs may be loaded, but pages from file URLs may not read other files or other
        // origins; JavaScript, DOM storage and zoom are turned on for the rendered sheet.
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
    }
    public void load(String url){
        if (PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 2885, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        webView.loadUrl(url);
    }
    public void setSheets(List<ExcelData.Sheet> sheets){
        if (PatchProxy.proxy(new Object[]{sheets}, this, changeQuickRedirect, false, 2886, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null or empty list changes nothing. Tabs are appended after any already present, so
        // calling this twice shows each sheet twice.
        if(sheets !=null && sheets.size() >0){
            for (ExcelData.Sheet sheet : sheets) {
                addSheet(sheet);
            }
            // Only the first tab's colour is set and no URL is loaded here, so the web view keeps
            // showing whatever load last set.
            if (sheetLayout.getChildAt(0)!=null){
                ((TextView) sheetLayout.getChildAt(0)).setTextColor(getResources().getColor(R.color.sheet_selected));
            }
        }
    }
    public void addSheet(ExcelData.Sheet sheet){
        if (PatchProxy.proxy(new Object[]{sheet}, this, changeQuickRedirect, false, 2887, new Class[]{ExcelData.Sheet.class}, Void.TYPE).isSupported) {
            return;
        }
        // Each tab uses 20sp text in the unselected colour, and its listener keeps a reference to
        // this sheet for its URL.
        TextView tv = new TextView(getContext());
        tv.setTextSize(20);
        tv.setTextColor(getResources().getColor(R.color.sheet_unselected));
        tv.setText(sheet.name);
        tv.setPadding(5,10,5,10);
        tv.setOnClickListener(new OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onClick(View v) {
                // When the analytics bridge returns 1, the click ends here and nothing is loaded.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 2888, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                webView.loadUrl(sheet.url);
                // Each tab is compared by identity with the clicked view; for example, with three
                // tabs and the second one clicked, only index 1 gets the selected colour.
                for (int i = 0; i< sheetLayout.getChildCount(); i++ ) {
                    TextView textView = (TextView) sheetLayout.getChildAt(i);
                    if(sheetLayout.getChildAt(i)==v){
                        textView.setTextColor(getResources().getColor(R.color.sheet_selected));
                    }else{
                        textView.setTextColor(getResources().getColor(R.color.sheet_unselected));
                    }
                }
            }
        });
        sheetLayout.addView(tv);
    }

}
