/*
 * Shows a popup above a tapped emoticon cell that previews its GIF, with an arrow on the
 * background pointing at the cell's center. The first showOrUpdate call inflates and measures the
 * content, then shows the window. Later calls while it is showing move the same window to the new
 * cell and reload the image. dismiss ends the cycle, so the next call inflates again. The measured
 * content size, the screen width and the margin feed getXOffset and getYOffset, and the current
 * anchor is kept so its mask overlay can be hidden when the preview moves away or closes.
 */
package com.cydetec.sdk.chatui.conv.chat.emoticon;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.cydetec.common.utils.device.DensityUtil;
import com.cydetec.common.utils.device.DeviceUtil;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.conv.bean.GifEmoticonManageBean;
import com.cydetec.sdk.chatui.util.CydetecImageLoader;
import com.cydetec.sdk.chatui.util.ViewHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * gif 预览悬浮框
 *
 */
public class GifPreviewWindow {
    private static final String TAG = "GifPreviewWindow";
    // 水平方向边距
    private static final int WINDOW_HORIZONTAL_MARGIN_DP = 15;
    /**
     * Checked by every PatchProxy.proxy call below; when that call reports isSupported, the method
     * returns without running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private final Context mContext;
    // 屏幕宽
    private final int mScreenWidthPixel;
    // 边距
    private final int mWindowMarginPixel;
    private final PopupWindow mWindow;
    // 背景+箭头
    private final GifPreviewBackgroundDrawable mBackgroundDrawable;
    // 悬浮框背景垂直方向内边距，即图片周边
    private final int mWindowBgPaddingVertical;
    /**
     * Content size is measured in initContentView on each first show, is zero before that, and is
     * reused unchanged by every update until dismiss.
     */
    private int mContentWidthPixel;
    private int mContentHeightPixel;
    // 是否显示
    private boolean mIsShowing = false;
    // 悬浮框的锚定 view
    private View mAnchorView;
    /**
     * Reused buffer filled by getLocationOnScreen on each show or update; index 0 is the anchor's
     * left edge in screen pixels.
     */
    private final int[] mAnchorLocation = new int[2];

    public GifPreviewWindow(Context context) {
        mContext = context;
        mScreenWidthPixel = DeviceUtil.getScreenWidth(context);
        mWindowMarginPixel = DensityUtil.dip2px(context, WINDOW_HORIZONTAL_MARGIN_DP);
        mWindow = new PopupWindow(context);
        mBackgroundDrawable = new GifPreviewBackgroundDrawable(context);
        mWindow.setBackgroundDrawable(mBackgroundDrawable);
        mWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
        mWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        mWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        Rect rect = new Rect();
        // getPadding returns false when the drawable has no padding, and the rect's contents are
        // then not relied on, so it is cleared to give a vertical padding of 0.
        if (!mBackgroundDrawable.getPadding(rect)) {
            rect.setEmpty();
        }
        // 保存背景内边距，悬浮框高度需要包含该值
        mWindowBgPaddingVertical = rect.top + rect.bottom;
    }

    // 显示悬浮框
    public void showOrUpdate(View fvActionBox, GifEmoticonManageBean bean) {
        if (PatchProxy.proxy(new Object[]{fvActionBox, bean}, this, changeQuickRedirect, false, 9895,
                new Class[]{View.class, GifEmoticonManageBean.class}, void.class).isSupported) {
            return;
        }
        // Decides between inflating and showing a new window, or reusing the open one and only
        // moving it.
        boolean firstShow = !mIsShowing;
        // The anchor is the emoticon container inside the cell, so the offsets and the mask use
        // that view rather than the whole cell.
        View anchorView = fvActionBox.findViewById(R.id.chatui_emoticon_panel_emoticon_container);
        if (firstShow) {
            initContentView();
        } else {
            // Hides the mask on the previously previewed cell before the new anchor replaces it.
            setAnchorViewMaskVisibility(mAnchorView, View.GONE);
        }
        mAnchorView = anchorView;
        setAnchorViewMaskVisibility(anchorView, View.VISIBLE);
        // The same ImageView serves every previewed emoticon, so the image is reloaded on each
        // call.
        ImageView imageView = (ImageView) ViewHelper.findView(mWindow.getContentView(), R.id.iv_chatui_chat_emoticon);
        loadGif(mContext, imageView, bean);
        int achorWidth = anchorView.getWidth();
        int achorHeight = anchorView.getHeight();
        anchorView.getLocationOnScreen(mAnchorLocation);
        // Offsets use the sizes measured in initContentView, so on a first show the inflate step
        // must come before this point.
        int xoff = getXOffset(achorWidth, mAnchorLocation[0]);
        int yoff = getYOffset(achorHeight);
        // 设置箭头位置，相对于悬浮窗口左边缘
        int arrowLocationX = -xoff + achorWidth / 2;
        mBackgroundDrawable.setArrowLocationX(arrowLocationX);
        if (firstShow) {
            mWindow.showAsDropDown(anchorView, xoff, yoff);
            mIsShowing = true;
        } else {
            // A width and height of -1 keep the popup's current size, so only its position
            // changes.
            mWindow.update(anchorView, xoff, yoff, -1, -1);
        }
    }

    // 隐藏悬浮框
    public void dismiss() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 9896,
                new Class[]{}, void.class).isSupported) {
            return;
        }
        // The mask is hidden before mAnchorView is cleared because the helper needs that
        // reference; a null anchor, as after a dismiss with nothing shown, is ignored by the
        // helper.
        mWindow.dismiss();
        mIsShowing = false;
        setAnchorViewMaskVisibility(mAnchorView, View.GONE);
        mAnchorView = null;
    }

    // 初始化悬浮框 view
    private void initContentView() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 9897,
                new Class[]{}, void.class).isSupported) {
            return;
        }
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.chatui_fragment_chat_emoticon_preview, null);
        mWindow.setContentView(contentView);
        // 预先测量好大小
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        mContentWidthPixel = contentView.getMeasuredWidth();
        mContentHeightPixel = contentView.getMeasuredHeight();
    }

    // anchorX 锚定 view 左边 X 值，相对于屏幕左边缘
    private int getXOffset(int anchorWidth, int anchorX) {
        // Starts centered on the anchor, then clamps to keep the margin from either screen edge.
        // For example, with screen 1080, margin 45 and content 300, an anchor at x 20 with width
        // 100 gives -100 and a left edge of -80, so xOffset becomes 25 and the window starts at
        // 45. An anchor at x 1000 with width 80 gives -110, whose right edge of 1190 plus the
        // margin passes 1080, so xOffset becomes -265 and the window ends at 1035. The left rule
        // is checked first.
        int xOffset = (anchorWidth - mContentWidthPixel) / 2;
        // 悬浮窗口当前左边缘X值，相对于屏幕左边缘
        int windowLocX = xOffset + anchorX;
        if (windowLocX < mWindowMarginPixel) {
            xOffset = mWindowMarginPixel - anchorX;
        } else if (windowLocX + mContentWidthPixel + mWindowMarginPixel > mScreenWidthPixel) {
            xOffset = mScreenWidthPixel - mContentWidthPixel - anchorX - mWindowMarginPixel;
        }
        return xOffset;
    }

    // 获取 Y 轴偏移量
    private int getYOffset(int anchorHeight) {
        // showAsDropDown places the window below the anchor's bottom edge, so moving up by the
        // anchor height plus the window's full height (content plus background top and bottom
        // padding) puts the window's bottom on the anchor's top.
        return -(mContentHeightPixel + anchorHeight + mWindowBgPaddingVertical);
    }

    // 设置锚定 view 上 Mask 显隐
    private static void setAnchorViewMaskVisibility(View anchorView, int visibility) {
        if (PatchProxy.proxy(new Object[]{anchorView, visibility}, null, changeQuickRedirect, true, 9898,
                new Class[]{View.class, int.class}, void.class).isSupported) {
            return;
        }
        // Null before any preview has been shown and after dismiss.
        if (anchorView == null) {
            return;
        }
        // The mask is looked up inside the anchor container, so each anchor's layout has to
        // contain that id.
        View maskView = anchorView.findViewById(R.id.chatui_emoticon_preview_mask);
        maskView.setVisibility(visibility);
    }

    private static void loadGif(Context context, ImageView imageView, GifEmoticonManageBean bean) {
        if (PatchProxy.proxy(new Object[]{context, imageView, bean}, null, changeQuickRedirect, true, 9899,
                new Class[]{Context.class, ImageView.class, GifEmoticonManageBean.class}, void.class).isSupported) {
            return;
        }
        String url = bean.gifPath;
        // Falls back to url when gifPath is null or empty.
        if (TextUtils.isEmpty(url)) {
            url = bean.url;
        }
        // The default image serves as both the loading placeholder and the error image.
        CydetecImageLoader.loadCenterInside(context, url, R.drawable.chatui_default_image,
                R.drawable.chatui_default_image, imageView);
    }
}
