/*
 * Shows a list of privilege details as a swipeable banner inside a dialog, opened at a chosen
 * page. The constructor stores the list and the start index. init, given the view built from
 * getViewId, wires the close icon and finds the banner and indicator before configuring the
 * banner. Closing goes through the DialogCore handed in by setCore, so the close icon only
 * dismisses once setCore has been called.
 */
package com.cydetec.designer.activity.mine.beiwoscore.view;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ke.libcore.EngineApplication;
import com.ke.libcore.base.support.net.bean.mine.BeiwoScoreBean;
import com.ke.libcore.core.ui.dialog.contract.BaseDialog;
import com.ke.libcore.core.ui.dialog.contract.DialogCore;
import com.ke.libcore.core.util.DeviceUtils;
import com.cydetec.designer.R;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.youth.banner.Banner;
import com.youth.banner.indicator.RectangleIndicator;
import com.youth.banner.util.BannerUtils;

import java.util.List;

public class DialogPolicyBeiwoScoreClient extends BaseDialog {
    public static ChangeQuickRedirect changeQuickRedirect;

    protected ImageView mCloseImage;
    protected TextView mCancelText;
    private DialogCore mShowCore;
    private List<BeiwoScoreBean.PrivilegeDetail> data;
    /**
     * Page to open at; 0 or less leaves the banner at its default start.
     */
    private int mSelectIndex;

    private Banner banner;
    private RectangleIndicator indicator;


    public DialogPolicyBeiwoScoreClient(List<BeiwoScoreBean.PrivilegeDetail> data, int index) {
        this.data = data;
        this.mSelectIndex = index;

    }

    @Override
    public void init(View contentView) {
        if (PatchProxy.proxy(new Object[]{contentView}, this, changeQuickRedirect, false, 6514, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        mCloseImage = contentView.findViewById(R.id.iv_dialog_close);
        mCloseImage.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                // When the analytics bridge returns 1 the click is consumed and the dialog stays
                // open.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 6516, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // mShowCore is null until setCore runs, in which case the tap does nothing.
                if (null != mShowCore) {
                    mShowCore.dismiss();
                }
            }
        });
        banner = contentView.findViewById(R.id.banner);
        indicator = contentView.findViewById(R.id.indicator);

        // initBanner uses banner and indicator from the lookups above, so it must run after them.
        initBanner();
    }

    private void initBanner() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 6515, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        banner.setAdapter(new BannerCreator(data));
        // Pages come from BannerCreator over the stored list; false keeps the indicator from being
        // added into the banner, so the indicator view found in the layout stays where the layout
        // places it.
        banner.setIndicator(indicator, false);
        banner.setIndicatorSpace(BannerUtils.dp2px(4f));
        banner.setIndicatorRadius(30);
        banner.setIndicatorSelectedColor(Color.parseColor("#FFFFFF"));
        banner.setIndicatorNormalColor(Color.parseColor("#a0ffffff"));
        banner.setIndicatorNormalWidth(DeviceUtils.dp2px(EngineApplication.getInstance(), 4f));
        banner.setIndicatorHeight(DeviceUtils.dp2px(EngineApplication.getInstance(), 4f));
        // Dots are 4dp square with 4dp spacing and the selected one stretches to 12dp, white
        // against translucent white; the banner corners round by 5dp.
        banner.setIndicatorSelectedWidth(DeviceUtils.dp2px(EngineApplication.getInstance(), 12f));
        banner.setBannerRound(DeviceUtils.dp2px(EngineApplication.getInstance(), 5f));
        //禁止轮播
        banner.isAutoLoop(false);
        // For index n of 1 or more the indicator highlights dot n - 1 while the banner jumps to
        // item n without animation, e.g. index 2 marks dot 1 and shows item 2.
        if (mSelectIndex >= 1) {
            indicator.getIndicatorConfig().setCurrentPosition(mSelectIndex - 1);
            banner.setCurrentItem(mSelectIndex, false);
        }
    }

    @Override
    public void setCore(DialogCore core) {
        // Stores the core that the close icon's listener uses to dismiss the dialog.
        mShowCore = core;
    }

    @Override
    public int getDialogStyle() {
        return R.style.LibCoreDialog_70Alpah;
    }

    @Override
    public int getViewId() {
        return R.layout.beiwo_score_previlege_dialog_layout;
    }
}
