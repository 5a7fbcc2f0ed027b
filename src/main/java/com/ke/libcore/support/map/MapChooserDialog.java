/*
 * Shows a full-width dialog anchored to the bottom of the screen that offers one button for each
 * installed map app, as reported by the shared MapAppHelper. A tapped app button dismisses the
 * dialog and passes the POI map to the matching open method. Tapping the background view, the
 * cancel view, or outside the dialog closes it. A button for an app that is not installed is
 * hidden along with its divider, so only working choices remain.
 */
package com.ke.libcore.support.map;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ke.libcore.R;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

public class MapChooserDialog extends Dialog implements View.OnClickListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    private TextView amapButton;
    private TextView amapDivider;
    private TextView baiduMapButton;
    private TextView baiduMapDivider;
    private MapAppHelper mapAppHelper;
    private TextView mTitle;
    private TextView tencentMapButton;
    /**
     * This is the same map instance each open method receives, so a BD-09 conversion there
     * rewrites its coordinates in place.
     */
    Map<String, String> poiInfo;
    private Activity mContext;

    public MapChooserDialog(Activity activity, Map<String, String> map, MapAppHelper mapAppHelper) {
        // The dialog_bottom style is applied at construction, before any content is set.
        super(activity, R.style.dialog_bottom);
        this.poiInfo = map;
        this.mapAppHelper = mapAppHelper;
        this.mContext = activity;
    }

    @Override // android.app.Dialog
    public void onCreate(Bundle bundle) {
        if (PatchProxy.proxy(new Object[]{bundle}, this, changeQuickRedirect, false, 3720, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(bundle);
        setContentView(R.layout.call_thirdpart_map_popupwindow);
        // init runs after setContentView, so the window padding, size and gravity changes apply to
        // the inflated layout.
        init();
        findViewById(R.id.bg).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                // A result of 1 from the analytics bridge ends the handler before the patch check
                // and the dismiss.
                if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                    return;
                }
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 3723, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                MapChooserDialog.this.dismiss();
            }
        });
        // Together these let the back key and taps outside the window dismiss the dialog, as well
        // as the two views above.
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                    return;
                }
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 3724, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                MapChooserDialog.this.dismiss();
            }
        });
        this.amapButton = (TextView) findViewById(R.id.tv_amap);
        this.amapDivider = (TextView) findViewById(R.id.tv_amap_divider);
        this.baiduMapButton = (TextView) findViewById(R.id.tv_baidumap);
        this.baiduMapDivider = (TextView) findViewById(R.id.tv_baidumap_divider);
        this.tencentMapButton = (TextView) findViewById(R.id.tv_tencentmap);
        // Installed apps get this dialog as their click listener. Missing ones are set to GONE so
        // they take no space. The Tencent button has no divider to hide.
        if (this.mapAppHelper.isAmapInstalled()) {
            this.amapButton.setOnClickListener(this);
        } else {
            this.amapButton.setVisibility(View.GONE);
            this.amapDivider.setVisibility(View.GONE);
        }
        if (this.mapAppHelper.isBaiduMapInstalled()) {
            this.baiduMapButton.setOnClickListener(this);
        } else {
            this.baiduMapButton.setVisibility(View.GONE);
            this.baiduMapDivider.setVisibility(View.GONE);
        }
        if (this.mapAppHelper.isTencentMapInstalled()) {
            this.tencentMapButton.setOnClickListener(this);
        } else {
            this.tencentMapButton.setVisibility(View.GONE);
        }
        this.mTitle = (TextView) findViewById(R.id.tv_title);
        // If the map has no "address" entry, string concatenation shows the text "null" after the
        // prefix.
        this.mTitle.setText("导航至: " + this.poiInfo.get("address"));
    }

    private void init() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3721, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Window window = getWindow();
        if (window != null) {
            if (window.getDecorView() != null) {
                window.getDecorView().setPadding(0, 0, 0, 0);
            }
            if (window.getAttributes() != null) {
                WindowManager.LayoutParams attributes = window.getAttributes();
                // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, and 80 is Gravity.BOTTOM, so the
                // dialog spans the width and sits at the bottom.
                attributes.width = -1;
                attributes.height = -2;
                attributes.gravity = 80;
                window.setAttributes(attributes);
            }
            // A transparent window background leaves only the layout's own drawing visible around
            // the content.
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
            return;
        }
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 3722, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // Each branch dismisses first and then hands mContext and the shared POI map to the
        // helper's matching open method.
        if (view.getId() == R.id.tv_amap) {
            dismiss();
            this.mapAppHelper.openAmap(mContext, this.poiInfo);
        } else if (view.getId() == R.id.tv_baidumap) {
            dismiss();
            this.mapAppHelper.openBaiduMap(mContext, this.poiInfo);
        } else if (view.getId() == R.id.tv_tencentmap) {
            dismiss();
            this.mapAppHelper.openTencentMap(mContext, this.poiInfo);
        } else if (view.getId() == R.id.cancel) {
            dismiss();
        }
    }
}
