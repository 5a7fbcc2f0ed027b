/*
 * Wraps a single boolean result for a comment reply.
 */
package com.ke.libcore.base.support.net.bean.im;

public class ImReplyCommentBean {

    public boolean result;
}
