/*
 * A ViewPager whose choice to leave a horizontal drag to its children is set by a flag instead of
 * by inspecting the children.
 */
package com.cydetec.sdk.chatui.conv.chat.emoticon;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class TouchInterceptViewPager extends ViewPager {
    public static ChangeQuickRedirect changeQuickRedirect;
    // 是否把 use touch 分发给子 view
    private boolean mShouldPassTouchEventToChild = false;

    public TouchInterceptViewPager(Context context) {
        super(context);
    }

    public TouchInterceptViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setShouldPassTouchEventToChild(boolean v) {
        mShouldPassTouchEventToChild = v;
    }

    @Override
    public boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{v, checkV ? (byte) 1 : (byte) 0, dx, x, y}, this, changeQuickRedirect, false, 9900, new Class[]{View.class, boolean.class, int.class, int.class, int.class}, boolean.class);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        // ViewPager calls canScroll with itself as the view before intercepting a drag. Answering
        // true makes it leave the gesture to the children, and false makes it take the swipe even
        // over scrollable children, because the recursive check into them is skipped. Calls for
        // other views keep the default behavior.
        return v == this ? mShouldPassTouchEventToChild : super.canScroll(v, checkV, dx, x, y);
    }
}
