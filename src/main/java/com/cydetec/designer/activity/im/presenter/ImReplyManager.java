/*
 * Sends reply requests and keeps one shared list of reply observers. getInstance lazily creates a
 * single instance using double-checked locking on a volatile field. regist and unRegist maintain
 * the observer list, and notifyObserver, showProgress and hideProgress each call the matching
 * callback on every registered observer. sendReply posts a reply through ApiService.replyImComment
 * and hands the response to the given listener. It does not notify observers or touch progress
 * itself; callers do that through the other methods.
 */
package com.cydetec.designer.activity.im.presenter;

import com.ke.libcore.base.support.net.bean.im.ImReplyCommentBean;
import com.ke.libcore.base.support.net.service.ApiService;
import com.ke.libcore.support.net.bean.base.BaseResultDataInfo;
import com.ke.libcore.support.net.call.LinkCall;
import com.ke.libcore.support.net.callback.BaseResultCallback;
import com.ke.libcore.support.net.service.ServiceFactory;
import com.cydetec.designer.activity.im.listener.ImReplyObserverListener;
import com.cydetec.designer.activity.im.listener.ImReplySubjectListener;

import java.util.concurrent.CopyOnWriteArrayList;

public class ImReplyManager implements ImReplySubjectListener {
    /**
     * Iteration works on a snapshot, so an observer can register or unregister during a callback
     * without a ConcurrentModificationException.
     */
    private CopyOnWriteArrayList<ImReplyObserverListener> list;
    /**
     * volatile ensures that a thread which sees a non-null mInstance also sees the list built in
     * its constructor.
     */
    public volatile static ImReplyManager mInstance = null;

    public ImReplyManager() {
        list = new CopyOnWriteArrayList<>();
    }

    public static ImReplyManager getInstance() {
        // The outer check skips locking once the instance exists. The inner check stops two
        // threads that both saw null from each creating an instance.
        if (mInstance == null) {
            synchronized (ImReplyManager.class) {
                if (mInstance == null) {
                    mInstance= new ImReplyManager();
                }
            }
        }
        return mInstance;
    }

    public void sendReply(String parentId, final String replyId, final String content, String commentSource, String commentSourceType, final OnImReplyCommentListener listener){
        ServiceFactory.createService(ApiService.class)
                .replyImComment(parentId, replyId, content, commentSource,commentSourceType)
                .enqueue(new BaseResultCallback<BaseResultDataInfo<ImReplyCommentBean>>() {
                    @Override
                    public void onResponse(BaseResultDataInfo<ImReplyCommentBean> response, Throwable throwable, LinkCall call) {
                        // The throwable is not passed on, so the listener must judge success from
                        // the response object alone.
                        if (listener != null) {
                            listener.onResponse(response);
                        }
                    }
                });
    }

    public interface OnImReplyCommentListener {
        void onResponse(BaseResultDataInfo<ImReplyCommentBean> response);
    }

    @Override
    public void regist(ImReplyObserverListener observer) {
        // Duplicates are not filtered, so an observer registered twice receives every callback
        // twice.
        list.add(observer);
    }

    @Override
    public void notifyObserver() {
        for (ImReplyObserverListener observer : list) {
            observer.observerUpdate();
        }
    }

    @Override
    public void showProgress() {
        for (ImReplyObserverListener observer : list) {
            observer.showProgressDialog();
        }
    }

    @Override
    public void hideProgress() {
        for (ImReplyObserverListener observer : list) {
            observer.hideProgressDialog();
        }
    }

    @Override
    public void unRegist(ImReplyObserverListener observer) {
        // remove drops only the first occurrence, so an observer registered twice stays registered
        // after one unRegist.
        if(list.contains(observer)){
            list.remove(observer);
        }
    }

}
