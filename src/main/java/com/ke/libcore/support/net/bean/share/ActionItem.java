/*
 * Serializable value holding an image resource id, a title and a schema string for one action
 * entry; the constructor sets all three fields, and each can later be replaced through its setter.
 */
package com.ke.libcore.support.net.bean.share;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.Serializable;

public class ActionItem implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;

    private int imgId;
    private String mTitle;
    private String schema;

    public ActionItem(int imgId, String mTitle, String schema) {
        this.imgId = imgId;
        this.mTitle = mTitle;
        this.schema = schema;
    }

    public int getImgId() {
        return imgId;
    }

    public void setImgUrl(int imgId) {
        this.imgId = imgId;
    }

    public String getmTitle() {
        return mTitle;
    }

    public void setmTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public String getSchema() {
        return schema;
    }

    public void setSchema(String schema) {
        this.schema = schema;
    }

    @Override
    public String toString() {
        // When PatchProxy reports that a handler registered in changeQuickRedirect supports this
        // call, that handler's string is returned; otherwise the three fields are joined, each
        // value wrapped in single quotes.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3300, new Class[0], String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        return "ActionItem{" +
                "imgId='" + imgId + '\'' +
                ", mTitle='" + mTitle + '\'' +
                ", schema='" + schema + '\'' +
                '}';
    }
}
