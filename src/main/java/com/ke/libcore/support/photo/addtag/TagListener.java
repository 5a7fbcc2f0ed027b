/*
 * Callback pair that receives tag show and hide notifications.
 */
package com.ke.libcore.support.photo.addtag;

public interface TagListener {

    /**
     * 标签显示
     */
    void onTagShow();

    /**
     * 标签隐藏
     */
    void onTagHide();
}
