/*
 * Implemented by ImReplyManager, which keeps the registered observers and forwards each of these
 * calls to all of them.
 */
package com.cydetec.designer.activity.im.listener;

/**
 * 被观察者
 */

public interface ImReplySubjectListener {
    void regist(ImReplyObserverListener observer);

    void notifyObserver();

    void showProgress();

    void hideProgress();

    void unRegist(ImReplyObserverListener observer);
}
