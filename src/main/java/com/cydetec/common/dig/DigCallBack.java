/*
 * Receives the outcome of a statistics post: success, or error with its cause.
 */
package com.cydetec.common.dig;

/**
 * Result of a statistics post.
 */
public interface DigCallBack {
    void success();

    void error(Throwable throwable);
}
