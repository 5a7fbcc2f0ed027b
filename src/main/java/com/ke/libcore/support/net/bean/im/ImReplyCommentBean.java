/*
 * Holds a single result flag, which is false when unset.
 */
package com.ke.libcore.support.net.bean.im;

public class ImReplyCommentBean {
    public boolean result;
}
