/*
 * Draft API keyed by conversation id. Each call returns an rx Subscription and reports through a
 * CallBackListener, and writes and deletions answer with a Boolean.
 */
package com.cydetec.sdk.im.itf;

import com.cydetec.sdk.im.bean.DraftBean;
import com.cydetec.sdk.im.callback.CallBackListener;
import java.util.List;
import rx.Subscription;

/**
 * Draft messages kept per conversation.
 */
public interface IDraft {
    Subscription syncDraftList(CallBackListener<List<DraftBean>> callBackListener);

    Subscription fetchDraftByConvId(long convId, CallBackListener<DraftBean> callBackListener);

    Subscription insertOrUpdateDraft(DraftBean draftBean, CallBackListener<Boolean> callBackListener);

    Subscription deleteDraft(DraftBean draftBean, CallBackListener<Boolean> callBackListener);

    /**
     * Deletes by id alone, where deleteDraft needs a whole DraftBean.
     */
    Subscription deleteDraftByConvId(long targetId, CallBackListener<Boolean> callBackListener);

}
