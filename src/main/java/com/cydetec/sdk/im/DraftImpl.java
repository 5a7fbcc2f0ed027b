/*
 * Gives callers asynchronous read, write and delete access to stored conversation drafts,
 * converting between database Draft rows and the DraftBean objects handed out. Each public method
 * first asks PatchProxy whether it handles the call. Otherwise it builds an Observable whose body
 * runs the DraftDaoHelper work on the IM executor, and it delivers the single emitted value, or
 * any thrown error, to the caller's CallBackListener on the Android main thread. Writes that
 * change a conversation post a ConvEvent on IMEventBus. Unsubscribing the returned Subscription
 * stops a pending result from reaching the callback.
 */
package com.cydetec.sdk.im;

import com.cydetec.sdk.im.bean.DraftBean;
import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.db.DBManager;
import com.cydetec.sdk.im.db.helper.DraftDaoHelper;
import com.cydetec.sdk.im.db.table.Conv;
import com.cydetec.sdk.im.db.table.Draft;
import com.cydetec.sdk.im.event.ConvEvent;
import com.cydetec.sdk.im.event.IMEventBus;
import com.cydetec.sdk.im.exception.IMException;
import com.cydetec.sdk.im.itf.IDraft;
import com.cydetec.sdk.im.util.IMExecutor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Holds no state of its own; each call starts an independent subscription, so the relative order
 * of concurrent calls is set by the IM executor that runs their database work.
 */
public class DraftImpl implements IDraft {
    /**
     * Passed to each PatchProxy.proxy call in the outer methods; every anonymous class below
     * declares its own field of the same name for its own check.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Loads all stored drafts and reports them as DraftBeans in the order DraftDaoHelper returns
     * them; an empty table yields an empty list rather than null.
     */
    @Override
    public Subscription syncDraftList(final CallBackListener<List<DraftBean>> callBack) {
        // The arguments are passed boxed, together with their declared types and the expected
        // return type, Subscription.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{callBack}, this, changeQuickRedirect, false, 13809,
                new Class[]{CallBackListener.class}, Subscription.class);
        // When the proxy handles the call, its result is returned as the Subscription and no
        // database work is scheduled.
        if (result.isSupported) {
            return (Subscription) result.result;
        }
        // Observable.create defers the body until subscribe() at the end of this chain, and that
        // subscription happens before the method returns, so the query is already queued when the
        // caller gets the Subscription.
        return Observable.create(new Observable.OnSubscribe<List<DraftBean>>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void call(Subscriber<? super List<DraftBean>> subscriber) {
                // Each inner step repeats the proxy check, so this step alone can be taken over
                // while the surrounding chain stays as it is.
                if (PatchProxy.proxy(new Object[]{subscriber}, this, changeQuickRedirect, false, 13822,
                        new Class[]{Subscriber.class}, void.class).isSupported) {
                    return;
                }
                // Runs on the IM executor thread because of subscribeOn below, keeping the
                // database read off the main thread.
                List<Draft> drafts = DraftDaoHelper.getInstance().getDraftList();
                // Sized to the row count; zero rows gives an empty list, for example an empty
                // table leads to onResponse with an empty list.
                List<DraftBean> draftBeanList = new ArrayList<>(drafts.size());
                for (Draft draft : drafts) {
                    // Each row is wrapped through the DraftBean(Draft) constructor, so this method
                    // hands callers beans, not database entities.
                    draftBeanList.add(new DraftBean(draft));
                }
                // The single emitted list is moved to the main thread by observeOn and handed to
                // the success action below.
                subscriber.onNext(draftBeanList);
            }
        }).subscribeOn(Schedulers.from(IMExecutor.getIMExecutor()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<DraftBean>>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    // Success action on the main thread; with a null callback the result is
                    // discarded.
                    @Override
                    public void call(List<DraftBean> draftBeanList) {
                        if (PatchProxy.proxy(new Object[]{draftBeanList}, this, changeQuickRedirect, false, 13814,
                                new Class[]{List.class}, void.class).isSupported) {
                            return;
                        }
                        if (null != callBack) {
                            callBack.onResponse(draftBeanList);
                        }
                    }
                }, new Action1<Throwable>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    // Any exception thrown by the DAO read or the bean conversion ends up here,
                    // wrapped in IMException so callers see one error type.
                    @Override
                    public void call(Throwable throwable) {
                        if (PatchProxy.proxy(new Object[]{throwable}, this, changeQuickRedirect, false, 13821,
                                new Class[]{Throwable.class}, void.class).isSupported) {
                            return;
                        }
                        if (null != callBack) {
                            callBack.onError(new IMException(throwable));
                        }
                    }
                });
    }

    /**
     * Looks up the draft for one conversation id; when none exists the callback receives null
     * instead of an error, so callers must null-check the response.
     */
    @Override
    public Subscription fetchDraftByConvId(final long convId, final CallBackListener<DraftBean> callBack) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(convId), callBack}, this, changeQuickRedirect,
                false, 13810, new Class[]{long.class, CallBackListener.class}, Subscription.class);
        if (result.isSupported) {
            return (Subscription) result.result;
        }
        return Observable.create(new Observable.OnSubscribe<DraftBean>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void call(Subscriber<? super DraftBean> subscriber) {
                if (PatchProxy.proxy(new Object[]{subscriber}, this, changeQuickRedirect, false, 13825,
                        new Class[]{Subscriber.class}, void.class).isSupported) {
                    return;
                }
                // A missing row is not treated as an error here.
                Draft mDraft = DraftDaoHelper.getInstance().getDraftByConvId(convId);
                if (mDraft != null) {
                    subscriber.onNext(new DraftBean(mDraft));
                } else {
                    // RxJava 1 accepts a null item, so a convId with no saved draft reaches
                    // onResponse(null) rather than onError.
                    subscriber.onNext(null);
                }
            }
        }).subscribeOn(Schedulers.from(IMExecutor.getIMExecutor()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<DraftBean>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void call(DraftBean draftBean) {
                        if (PatchProxy.proxy(new Object[]{draftBean}, this, changeQuickRedirect, false, 13823,
                                new Class[]{DraftBean.class}, void.class).isSupported) {
                            return;
                        }
                        if (null != callBack) {
                            callBack.onResponse(draftBean);
                        }
                    }
                }, new Action1<Throwable>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void call(Throwable throwable) {
                        if (PatchProxy.proxy(new Object[]{throwable}, this, changeQuickRedirect, false, 13824,
                                new Class[]{Throwable.class}, void.class).isSupported) {
                            return;
                        }
                        if (null != callBack) {
                            callBack.onError(new IMException(throwable));
                        }
                    }
                });
    }

    /**
     * Saves a draft through DraftDaoHelper.insertOrUpdateDraft and reports false for a null draft
     * and true once the write returns without throwing.
     */
    @Override
    public Subscription insertOrUpdateDraft(final DraftBean draft, final CallBackListener<Boolean> callBack) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{draft, callBack}, this, changeQuickRedirect, false,
                13811, new Class[]{DraftBean.class, CallBackListener.class}, Subscription.class);
        if (result.isSupported) {
            return (Subscription) result.result;
        }
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                if (PatchProxy.proxy(new Object[]{subscriber}, this, changeQuickRedirect, false, 13828,
                        new Class[]{Subscriber.class}, void.class).isSupported) {
                    return;
                }
                // A null draft is answered with false rather than an error, and in that case no
                // ConvEvent is posted.
                if (draft == null) {
                    subscriber.onNext(false);
                } else {
                    // toDraft converts the bean back to the Draft row type that the DAO helper
                    // takes.
                    DraftDaoHelper.getInstance().insertOrUpdateDraft(draft.toDraft());
                    // Posted after the write and before the result is emitted, so listeners that
                    // re-read data see the saved draft; the post happens on the IM executor
                    // thread, not the main thread.
                    IMEventBus.get().post(new ConvEvent());
                    // A thrown exception in the write skips this line, so true is reported only
                    // when the write returned normally.
                    subscriber.onNext(true);
                }
            }
        }).subscribeOn(Schedulers.from(IMExecutor.getIMExecutor()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void call(Boolean aBoolean) {
                        if (PatchProxy.proxy(new Object[]{aBoolean}, this, changeQuickRedirect, false, 13826,
                                new Class[]{Boolean.class}, void.class).isSupported) {
                            return;
                        }
                        if (null != callBack) {
                            callBack.onResponse(aBoolean);
                        }
                    }
                }, new Action1<Throwable>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void call(Throwable throwable) {
                        if (PatchProxy.proxy(new Object[]{throwable}, this, changeQuickRedirect, false, 13827,
                                new Class[]{Throwable.class}, void.class).isSupported) {
                            return;
                        }
                        if (null != callBack) {
                            callBack.onError(new IMException(throwable));
                        }
                    }
                });
    }

    /**
     * Deletes one draft given as a bean. Like insertOrUpdateDraft it answers false for null.
     * Unlike deleteDraftByConvId, it posts no ConvEvent and leaves the conversation's modify time
     * unchanged.
     */
    @Override
    public Subscription deleteDraft(final DraftBean draftBean, final CallBackListener<Boolean> callBack) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{draftBean, callBack}, this, changeQuickRedirect, false,
                13812, new Class[]{DraftBean.class, CallBackListener.class}, Subscription.class);
        if (result.isSupported) {
            return (Subscription) result.result;
        }
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                if (PatchProxy.proxy(new Object[]{subscriber}, this, changeQuickRedirect, false, 13817,
                        new Class[]{Subscriber.class}, void.class).isSupported) {
                    return;
                }
                if (draftBean == null) {
                    subscriber.onNext(false);
                } else {
                    // The bean is converted to a Draft row, the type DraftDaoHelper.deleteDraft
                    // takes.
                    DraftDaoHelper.getInstance().deleteDraft(draftBean.toDraft());
                    // The delete call returns nothing here, so true means only that no exception
                    // was thrown, even if no stored row matched.
                    subscriber.onNext(true);
                }
            }
        }).subscribeOn(Schedulers.from(IMExecutor.getIMExecutor()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void call(Boolean aBoolean) {
                        if (PatchProxy.proxy(new Object[]{aBoolean}, this, changeQuickRedirect, false, 13815,
                                new Class[]{Boolean.class}, void.class).isSupported) {
                            return;
                        }
                        if (null != callBack) {
                            callBack.onResponse(aBoolean);
                        }
                    }
                }, new Action1<Throwable>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void call(Throwable throwable) {
                        if (PatchProxy.proxy(new Object[]{throwable}, this, changeQuickRedirect, false, 13816,
                                new Class[]{Throwable.class}, void.class).isSupported) {
                            return;
                        }
                        if (null != callBack) {
                            callBack.onError(new IMException(throwable));
                        }
                    }
                });
    }

    /**
     * Removes the draft for a conversation, refreshes that conversation's modify time and posts a
     * ConvEvent. The result is true whenever no exception is thrown, even if no draft or
     * conversation existed.
     */
    @Override
    public Subscription deleteDraftByConvId(final long convId, final CallBackListener<Boolean> callBack) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(convId), callBack}, this, changeQuickRedirect,
                false, 13813, new Class[]{long.class, CallBackListener.class}, Subscription.class);
        if (result.isSupported) {
            return (Subscription) result.result;
        }
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                if (PatchProxy.proxy(new Object[]{subscriber}, this, changeQuickRedirect, false, 13820,
                        new Class[]{Subscriber.class}, void.class).isSupported) {
                    return;
                }
                // The draft is deleted first, so the conversation saved and the event posted
                // afterwards reflect the state with no draft.
                DraftDaoHelper.getInstance().deleteDraftByConvId(convId);
                // A missing conversation skips the time update, but the event below is still
                // posted.
                Conv mConv = DBManager.getInstance().getConvDaoHelper().getConvById(convId);
                if (mConv != null) {
                    // The modify time comes from IMManager.getLocalCalibrationTime(), and the
                    // whole Conv is then saved back with insertOrUpdateConv.
                    mConv.setModifyTime(IMManager.getInstance().getLocalCalibrationTime());
                    DBManager.getInstance().getConvDaoHelper().insertOrUpdateConv(mConv);
                }
                // Posted on the IM executor thread after both database writes, whether or not a
                // conversation was found.
                IMEventBus.get().post(new ConvEvent());
                // Any failure in the steps above is delivered through onError instead of this
                // value.
                subscriber.onNext(true);
            }
        }).subscribeOn(Schedulers.from(IMExecutor.getIMExecutor()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void call(Boolean aBoolean) {
                        if (PatchProxy.proxy(new Object[]{aBoolean}, this, changeQuickRedirect, false, 13818,
                                new Class[]{Boolean.class}, void.class).isSupported) {
                            return;
                        }
                        if (null != callBack) {
                            callBack.onResponse(aBoolean);
                        }
                    }
                }, new Action1<Throwable>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void call(Throwable throwable) {
                        if (PatchProxy.proxy(new Object[]{throwable}, this, changeQuickRedirect, false, 13819,
                                new Class[]{Throwable.class}, void.class).isSupported) {
                            return;
                        }
                        if (null != callBack) {
                            callBack.onError(new IMException(throwable));
                        }
                    }
                });
    }
}
