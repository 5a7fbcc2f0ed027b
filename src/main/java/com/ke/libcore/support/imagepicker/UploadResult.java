/*
 * Holds the outcome of an upload: a success flag and the file URLs collected so far, which
 * ImagePicker2 reads through getUrls.
 */
package com.ke.libcore.support.imagepicker;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 上传结果类
 */
public class UploadResult {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Boolean success = false;
    /**
     * CopyOnWriteArrayList lets addUrl run from several threads while readers iterate. getUrls
     * returns this live list, not a copy.
     */
    private List<String> urls = new CopyOnWriteArrayList<>();

    public void addUrl(String fileUrl) {
        if (PatchProxy.proxy(new Object[]{fileUrl}, this, changeQuickRedirect, false, 3084, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }

        urls.add(fileUrl);
    }

    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        if (PatchProxy.proxy(new Object[]{new Byte(success ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3085, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        this.success = success;
    }

    public List<String> getUrls() {
        return urls;
    }
}
