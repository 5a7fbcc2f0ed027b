/*
 * Callbacks that ImReplyManager sends to each registered observer: update, show progress and hide
 * progress.
 */
package com.cydetec.designer.activity.im.listener;

/**
 * 观察者
 */

public interface ImReplyObserverListener {
    void observerUpdate();

    void showProgressDialog();

    void hideProgressDialog();
}
