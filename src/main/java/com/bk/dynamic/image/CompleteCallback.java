/*
 * Single-method callback signalling that some operation has completed.
 */
package com.bk.dynamic.image;

public interface CompleteCallback {
    void onComplete();
}
