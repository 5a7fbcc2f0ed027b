/*
 * Supplies the chat UI's shared visual defaults: drawable resource ids for card images, image
 * loading and broken images, a spinning loading animation, and the main color taken from the SDK's
 * page config dependency. The id getters return constants directly, while getImageLoadingAnimation
 * and getMainColor first consult PatchProxy.proxy.
 */
package com.cydetec.sdk.chatui.util;

import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class UiConstant {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Returns a resource id, not a Drawable; callers resolve it themselves, for example through
     * UIUtil.getDrawable.
     */
    public static int getHouseDefaultImageLong() {
        return R.drawable.chatui_card_default_image_long;
    }

    public static int getHouseDefaultImageSquare() {
        return R.drawable.chatui_card_default_image_square;
    }

    public static int getImageLoadingPlaceholder() {
        return R.drawable.chatui_chat_image_loading_placeholder;
    }

    public static int getImageDownloadFailPlaceholder() {
        return R.drawable.chatui_chat_broken_image;
    }

    public static int getImageLoadingProgressImage() {
        return R.drawable.chatui_chat_img_loading_circle;
    }

    /**
     * Each call builds a new RotateAnimation, so separate views never share one animation's
     * running state.
     */
    public static Animation getImageLoadingAnimation() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], (Object) null, changeQuickRedirect, true, 12621, new Class[0], Animation.class);
        if (proxy.isSupported) {
            return (Animation) proxy.result;
        }
        // The pivot is relative to self, so the animation spins about its own center, one full
        // turn every 1.5s, repeating forever.
        RotateAnimation animation = new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(1500);
        animation.setRepeatCount(Animation.INFINITE);
        return animation;
    }

    public static int getMainColor() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], (Object) null, changeQuickRedirect, true, 12622, new Class[0], Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // The color is read on every call rather than cached, so it follows whatever
        // ChatUiSdk.getChatUiPageConfigDependency returns at that moment.
        return ChatUiSdk.getChatUiPageConfigDependency().getMainColor();
    }
}
