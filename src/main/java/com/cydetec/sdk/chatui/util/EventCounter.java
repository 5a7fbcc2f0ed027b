/*
 * Keeps a running int total that addOne and addCount raise and getCount reads; addOne goes through
 * PatchProxy first, while addCount takes any int, negatives included, with no synchronization or
 * reset.
 */
package com.cydetec.sdk.chatui.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class EventCounter {
    public static ChangeQuickRedirect changeQuickRedirect;
    private int mCount;

    public int getCount() {
        return this.mCount;
    }

    public void addOne() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12266, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        addCount(1);
    }

    public void addCount(int count) {
        this.mCount += count;
    }
}
