/*
 * Holds one page's identity, the Context it runs in, its creation time and three untyped slots for
 * extra data; PageStateManager swaps instances as the current page and clears the old one's
 * Context through relasePageContext.
 */
package com.cydetec.sdk.chatui.util.action;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;

public class PageInfo {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Both constructors overwrite this default with their argument, which may itself be null.
     */
    public Page mPage = Page.UNKOWN;

    public PageInfo(Page page) {
        this.mPage = page;
        // Milliseconds since the epoch at construction; this one-argument form leaves mPageContext
        // null.
        this.comeInStamp = System.currentTimeMillis();
    }

    public PageInfo(Page page, Context mContext) {
        this.mPage = page;
        this.mPageContext = mContext;
        this.comeInStamp = System.currentTimeMillis();
    }

    private Context mPageContext;
    private long comeInStamp;


    public Context getmPageContext() {
        return mPageContext;
    }

    public void setmPageContext(Context mPageContext) {
        this.mPageContext = mPageContext;
    }

    /**
     * Drops the Context reference so a page that is no longer current does not keep it alive;
     * getmPageContext returns null afterwards.
     */
    public void relasePageContext() {
        this.mPageContext = null;
    }

    public Object getObj1() {
        return obj1;
    }

    public void setObj1(Object obj1) {
        this.obj1 = obj1;
    }

    public Object getObj2() {
        return obj2;
    }

    public void setObj2(Object obj2) {
        this.obj2 = obj2;
    }

    public Object getObj3() {
        return obj3;
    }

    public void setObj3(Object obj3) {
        this.obj3 = obj3;
    }

    private Object obj1;
    private Object obj2;
    private Object obj3;

    public enum Page {
        UNKOWN,
        CHAT_GROUP,
        CHAT_PERSONAL,
        CAMERA,
        CONTACTS_ALL,
        CONTACTS_SUBSCRIPTION,
        CONTACTS_GROUP,
        CONVERSATION_ACCOUNT,
        CONVERSATION_MESSAGE,
        CONVDETAILE_ACCOUNT,
        CONVDETAILE_GROUP,
        CONVDETAILE_PERSON,
        CONVDETAILE_TAG_SET;

        public static ChangeQuickRedirect changeQuickRedirect;
    }


}
