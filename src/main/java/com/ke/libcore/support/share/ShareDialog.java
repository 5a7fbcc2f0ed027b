/*
 * Shows a full-screen, bottom-anchored dialog with a grid of share channels and hands the tapped
 * channel to an OnShareItemListener. The constructors only store the channel list, an optional
 * column count and the listener. onCreate builds everything, and only when the list is non-empty.
 * Tapping the background or the cancel button dismisses the dialog. Tapping a grid cell calls the
 * listener with the channel at that position and then dismisses.
 */
package com.ke.libcore.support.share;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;

import com.ke.libcore.R;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Arrays;
import java.util.List;

public class ShareDialog extends Dialog {

    public static ChangeQuickRedirect changeQuickRedirect;
    private OnShareItemListener listener;
    private GridView gridView;
    /**
     * Null when an array constructor gets a null or empty array; the list constructor stores
     * whatever it is given. Grid positions index straight into this list, which is the same list
     * the adapter shows.
     */
    private List<ShareType> shareTypes;
    /**
     * Zero, the value left by the constructors that take no count, keeps the column count from the
     * layout.
     */
    private int columnCount;

    public ShareDialog(Context context, ShareType[] shareTypes, OnShareItemListener listener) {
        super(context, R.style.dialog_bottom);
        if (!(shareTypes == null || shareTypes.length == 0)) {
            // Arrays.asList wraps the array without copying, so changes to the caller's array show
            // in the list.
            this.shareTypes = Arrays.asList(shareTypes);
        }
        this.listener = listener;
    }

    public ShareDialog(Context context, ShareType[] shareTypes, int columnCount, OnShareItemListener listener) {
        super(context, R.style.dialog_bottom);
        if (!(shareTypes == null || shareTypes.length == 0)) {
            this.shareTypes = Arrays.asList(shareTypes);
        }
        this.columnCount = columnCount;
        this.listener = listener;
    }

    public ShareDialog(Context context, List<ShareType> shareTypes, OnShareItemListener listener) {
        super(context, R.style.dialog_bottom);
        this.shareTypes = shareTypes;
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (!PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 3617, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            super.onCreate(savedInstanceState);
            // With no channels, no content view is set and no listeners are attached.
            if (!CollectionUtil.isEmpty(this.shareTypes)) {
                setContentView(R.layout.lib_share_dialog_new);
                init();
                findViewById(R.id.bg).setOnClickListener(new View.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(View v) {
                        // The click is handled only when the analytics bridge returns something
                        // other than 1.
                        if (1 != AnalyticsEventsBridge.onViewClick(v, this)) {
                            if (!PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 3619, new Class[]{View.class}, Void.TYPE).isSupported) {
                                ShareDialog.this.dismiss();
                            }
                        }
                    }
                });
                setCancelable(true);
                setCanceledOnTouchOutside(true);
                this.gridView = (GridView) findViewById(R.id.gv_share);
                if (this.columnCount != 0) {
                    this.gridView.setNumColumns(this.columnCount);
                }
                findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(View v) {
                        if (1 != AnalyticsEventsBridge.onViewClick(v, this)) {
                            if (!PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 3620, new Class[]{View.class}, Void.TYPE).isSupported) {
                                ShareDialog.this.dismiss();
                            }
                        }
                    }
                });
                ShareAdapter shareAdapter = new ShareAdapter(getContext());
                // The adapter and the item click below share this same list, so position i in the
                // grid is shareTypes.get(i).
                shareAdapter.setDatas(this.shareTypes);
                this.gridView.setAdapter(shareAdapter);
                this.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        if (1 != AnalyticsEventsBridge.onItemClick(adapterView, view, i, l)) {
                            if (!PatchProxy.proxy(new Object[]{adapterView, view, new Integer(i), new Long(l)}, this, changeQuickRedirect, false, 3621, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
                                // With no listener, the tap does nothing and the dialog stays
                                // open.
                                if (ShareDialog.this.listener != null) {
                                    ShareDialog.this.listener.onShare(ShareDialog.this.getContext(), ShareDialog.this.shareTypes.get(i));
                                    ShareDialog.this.dismiss();
                                }
                            }
                        }
                    }
                });
                return;
            }
            return;
        }
    }

    /**
     * Makes the dialog fill the screen and sit at the bottom. Decor padding is cleared, width and
     * height become -1 (MATCH_PARENT), and gravity 80 is Gravity.BOTTOM. The window background
     * turns transparent, so only the layout's own background is visible.
     */
    private void init() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3618, new Class[0], Void.TYPE).isSupported) {
            Window dialogWindow = getWindow();
            if (dialogWindow != null) {
                if (dialogWindow.getDecorView() != null) {
                    dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
                }
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                if (lp != null) {
                    lp.width = -1;
                    lp.height = -1;
                    lp.gravity = 80;
                    dialogWindow.setGravity(80);
                    dialogWindow.setAttributes(lp);
                }
                dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
                return;
            }
            return;
        }
    }

    /**
     * Called from the grid's item click with the dialog's context and the tapped channel, just
     * before the dialog is dismissed.
     */
    public interface OnShareItemListener {
        void onShare(Context context, ShareType shareType);
    }
}
