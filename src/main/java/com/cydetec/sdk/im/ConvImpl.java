/*
 * Implements IConv over three shared resources: the local database behind DBManager, the
 * conversation and user APIs behind IMNetManager, and IMEventBus. Most public methods build an
 * RxJava 1 chain that does its work on a scheduler over IMExecutor, switches to the Android main
 * thread, and reports to an optional CallBackListener, wrapping failures in IMException. Blocking
 * helpers page the server 100 records at a time through toBlocking().single(), so they belong on
 * worker threads. Many database writes are followed by ConvEvent or MsgUnreadEvent posts so
 * listeners reload. Each method and callback first asks PatchProxy.proxy and uses its result
 * instead of its own body when supported.
 */
package com.cydetec.sdk.im;

import android.text.TextUtils;

import androidx.core.util.Pair;

import com.cydetec.common.log.Logg;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.bean.ConvCreateBean;
import com.cydetec.sdk.im.bean.DraftBean;
import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.callback.CallBackWithEventListener;
import com.cydetec.sdk.im.db.DBManager;
import com.cydetec.sdk.im.db.helper.DraftDaoHelper;
import com.cydetec.sdk.im.db.table.Conv;
import com.cydetec.sdk.im.db.table.ConvMember;
import com.cydetec.sdk.im.db.table.Draft;
import com.cydetec.sdk.im.db.table.User;
import com.cydetec.sdk.im.event.ConvEvent;
import com.cydetec.sdk.im.event.IMEventBus;
import com.cydetec.sdk.im.event.MsgUnreadEvent;
import com.cydetec.sdk.im.exception.IMException;
import com.cydetec.sdk.im.function.AccountConfigInfoResponseFunc;
import com.cydetec.sdk.im.function.ConvBeanListFunc;
import com.cydetec.sdk.im.function.ConvConfigListResponseFunc;
import com.cydetec.sdk.im.function.ConvCreateFunc;
import com.cydetec.sdk.im.function.ConvDetailFunc;
import com.cydetec.sdk.im.function.ConvMemberListFunc;
import com.cydetec.sdk.im.itf.IConv;
import com.cydetec.sdk.im.net.IMNetManager;
import com.cydetec.sdk.im.net.response.AccountConfigInfo;
import com.cydetec.sdk.im.net.response.BaseResponse;
import com.cydetec.sdk.im.net.response.BaseResponseInfo;
import com.cydetec.sdk.im.net.response.ConvConfigInfo;
import com.cydetec.sdk.im.net.response.ConvConfigList;
import com.cydetec.sdk.im.net.response.ConvDetailResponse;
import com.cydetec.sdk.im.net.response.ConvInfoResult;
import com.cydetec.sdk.im.net.response.ConvListResponse;
import com.cydetec.sdk.im.net.response.ConvListResult;
import com.cydetec.sdk.im.net.response.ConvMemberListResponse;
import com.cydetec.sdk.im.net.response.ConvMemberListResult;
import com.cydetec.sdk.im.net.response.ConvResult;
import com.cydetec.sdk.im.net.response.ConvShareResult;
import com.cydetec.sdk.im.net.response.DisturbListResult;
import com.cydetec.sdk.im.net.response.GroupConvConfig;
import com.cydetec.sdk.im.net.response.ShortUserInfo;
import com.cydetec.sdk.im.util.CollectionUtils;
import com.cydetec.sdk.im.util.IMExecutor;
import com.cydetec.sdk.im.util.UserConfigSP;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.functions.Func3;
import rx.schedulers.Schedulers;

/**
 * 会话处理类
 */
public class ConvImpl implements IConv {

    /**
     * Log tag passed to every Logg call in this class.
     */
    private static final String TAG = ConvImpl.class.getSimpleName();
    /**
     * Page size for conversation paging: page i asks for offset i*100 with count 100, so the third
     * page (i = 2) starts at offset 200.
     */
    public static final int SYNC_CONV_MAX_COUNT = 100;// 分页拉取会话的每页数量
    /**
     * Page size for member paging. It is used by both blocking member pagers and by the repeating
     * request in fetchConvMemberList, so changing it changes all three offsets at once.
     */
    public static final int SYNC_CONV_MEMBER_MAX_COUNT = 100;// 分页拉取会话成员的每页数量
    /**
     * Static hook read by PatchProxy.proxy in every outer method; each anonymous class below
     * declares its own field of the same name, which shadows this one inside that class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private Observable<ConvConfigList> getConvConfigObservable() {
        // When PatchProxy reports the call as supported, its result replaces the method's own
        // work; the same guard opens every method and anonymous callback below, so a supported
        // redirect bypasses network, database and event side effects alike.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13662, new Class[0], Observable.class);
        if (proxyResult.isSupported) {
            return (Observable) proxyResult.result;
        } else {
            // Cold Observable: nothing is requested until something subscribes, and each
            // subscription sends a new request. ConvConfigListResponseFunc turns the BaseResponse
            // into a ConvConfigList. The callers here are syncConvConfigList (blocking),
            // updateConvConfig (zipped with the account config) and updateConvConfigList (callback
            // form); fetchConvListFromServer calls the raw API instead and applies the same func
            // itself inside its zip.
            return IMNetManager.getInstance().getConvApi().syncConvConfigList().map(new ConvConfigListResponseFunc());
        }
    }

    public Observable<AccountConfigInfo> getAccountConfigObservable() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13663, new Class[0], Observable.class);
        if (proxyResult.isSupported) {
            return (Observable) proxyResult.result;
        } else {
            // Same shape as the conversation-config source, over the user API: each subscription
            // requests the account config again and AccountConfigInfoResponseFunc converts the
            // reply. It is public, so outside callers can compose it; here it feeds
            // syncAccountConfigInfo and updateConvConfig.
            return IMNetManager.getInstance().getUserApi().syncAccountConfig().map(new AccountConfigInfoResponseFunc());
        }
    }

    /**
     * Chooses the creation path by convType: only 2 takes the group path, which always creates on
     * the server; every other value takes the one-to-one path, which first looks for an existing
     * local conversation with the first member. The returned Subscription lets the caller stop
     * delivery to callBack. callBack may be null, in which case the work still runs and the result
     * is dropped.
     */
    @Override
    public Subscription createConv(final List<String> memberIds, final int convType, final CallBackListener<ConvCreateBean> callBack) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{memberIds, new Integer(convType), callBack}, this, changeQuickRedirect, false, 13664, new Class[]{List.class, Integer.TYPE, CallBackListener.class}, Subscription.class);
        if (proxyResult.isSupported) {
            return (Subscription) proxyResult.result;
        }

        // Example: convType 1 or 3 both land in createDoubleConv and convType 2 lands in
        // createGroupConv; no value is rejected here.
        if (convType != 2) {// 单聊
            return createDoubleConv(memberIds, convType, callBack);
        } else {// 群聊
            return createGroupConv(memberIds, convType, callBack);
        }
    }

    /**
     * 创建一对一聊
     */
    private Subscription createDoubleConv(final List<String> memberIds, final int convType, final CallBackListener<ConvCreateBean> callBack) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{memberIds, new Integer(convType), callBack}, this, changeQuickRedirect, false, 13665, new Class[]{List.class, Integer.TYPE, CallBackListener.class}, Subscription.class);
        if (proxyResult.isSupported) {
            return (Subscription) proxyResult.result;
        } else {
            // Only the first id is used for the local lookup, so memberIds must hold at least one
            // entry; with an empty list get(0) throws here while the chain is being built, before
            // any scheduler or callback is involved. The whole list is still sent to the server
            // when no local conversation is found.
            return Observable.just(memberIds.get(0)).map(new Func1<String, ConvBean>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public ConvBean call(String otherUserId) {
                    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{otherUserId}, this, changeQuickRedirect, false, 13748, new Class[]{String.class}, ConvBean.class);
                    if (proxyResult.isSupported) {
                        return (ConvBean) proxyResult.result;
                    }

                    // Stays null when nothing is stored for that user; RxJava 1 lets a null item
                    // travel downstream, and the concatMap below reads null as the signal to
                    // create the conversation on the server.
                    ConvBean convBean = null;
                    Conv conv = DBManager.getInstance().getConvDaoHelper().queryConvByUserId(otherUserId);// 先查本地有没有
                    if (conv != null) {
                        convBean = new ConvBean(conv);
                        // Members are loaded onto the bean before it leaves the map, so a reused
                        // local conversation reaches the caller with its member data already
                        // attached.
                        convBean.initConvMembers();
                    }
                    return convBean;
                }
            }).concatMap(new Func1<ConvBean, Observable<ConvCreateBean>>() {

                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public Observable<ConvCreateBean> call(ConvBean bean) {
                    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{bean}, this, changeQuickRedirect, false, 13735, new Class[]{ConvBean.class}, Observable.class);
                    if (proxyResult.isSupported) {
                        return (Observable) proxyResult.result;
                    } else {
                        // Local miss: the whole member list is joined by
                        // CollectionUtils.stringListToString and sent with convType, and
                        // ConvCreateFunc converts the reply. Because concatMap waits for this
                        // inner Observable, the callback fires once, after the server answers.
                        if (bean == null) {// 本地会话不存在，去服务器获取
                            return IMNetManager.getInstance().getConvApi().createConv(CollectionUtils.stringListToString(memberIds), convType)
                                    .map(new ConvCreateFunc());
                        } else {
                            // Local hit: no request is made; the stored conversation is wrapped as
                            // the data of a fresh ConvCreateBean so both branches deliver the same
                            // type to the callback.
                            ConvCreateBean createBean = new ConvCreateBean();
                            createBean.data = bean;
                            return Observable.just(createBean);
                        }
                    }
                }
            }).subscribeOn(Schedulers.from(IMExecutor.getIMExecutor()))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<ConvCreateBean>() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void call(final ConvCreateBean bean) {
                            if (PatchProxy.proxy(new Object[]{bean}, this, changeQuickRedirect, false, 13713, new Class[]{ConvCreateBean.class}, Void.TYPE).isSupported) {
                                return;
                            } else {
                                // Runs on the main thread because of observeOn; a null callBack
                                // just discards the result.
                                if (callBack != null) {
                                    callBack.onResponse(bean);
                                }
                            }
                        }
                    }, new Action1<Throwable>() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void call(Throwable throwable) {
                            if (PatchProxy.proxy(new Object[]{throwable}, this, changeQuickRedirect, false, 13724, new Class[]{Throwable.class}, Void.TYPE).isSupported) {
                                return;
                            } else {
                                if (callBack != null) {
                                    // Failures from the database lookup, the create request or
                                    // ConvCreateFunc all arrive here, each wrapped in an
                                    // IMException before it reaches the caller.
                                    callBack.onError(new IMException(throwable));
                                }
                            }
                        }
                    });
        }
    }

    /**
     * 创建群聊
     */
    private Subscription createGroupConv(final List<String> memberIds, final int convType, final CallBackListener<ConvCreateBean> callBack) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{memberIds, new Integer(convType), callBack}, this, changeQuickRedirect, false, 13666, new Class[]{List.class, Integer.TYPE, CallBackListener.class}, Subscription.class);
        if (proxyResult.isSupported) {
            return (Subscription) proxyResult.result;
        } else {
            // Group creation never checks the database, so calling it twice with the same members
            // sends two create requests. Member ids are joined the same way as in the one-to-one
            // path, and ConvCreateFunc turns the reply into the ConvCreateBean delivered on the
            // main thread.
            return IMNetManager.getInstance().getConvApi().createConv(CollectionUtils.stringListToString(memberIds), convType)
                    .map(new ConvCreateFunc()).subscribeOn(Schedulers.from(IMExecutor.getIMExecutor()))
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<ConvCreateBean>() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void call(final ConvCreateBean bean) {
                            if (PatchProxy.proxy(new Object[]{bean}, this, changeQuickRedirect, false, 13759, new Class[]{ConvCreateBean.class}, Void.TYPE).isSupported) {
                                return;
                            } else {
                                if (callBack != null) {
                                    callBack.onResponse(bean);
                                }
                            }
                        }
                    }, new Action1<Throwable>() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void call(Throwable throwable) {
                            if (PatchProxy.proxy(new Object[]{throwable}, this, changeQuickRedirect, false, 13770, new Class[]{Throwable.class}, Void.TYPE).isSupported) {
                                return;
                            } else {
                                if (callBack != null) {
                                    callBack.onError(new IMException(throwable));
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Reads conversations of display type 0 from the local database only; nothing is requested
     * from the server. The list passes through ConvBeanListFunc on the IMExecutor scheduler and is
     * delivered on the main thread, so the result reflects whatever the last server sync stored.
     */
    @Override
    public Subscription fetchConvList(final CallBackListener<List<ConvBean>> callBack) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{callBack}, this, changeQuickRedirect, false, 13667, new Class[]{CallBackListener.class}, Subscription.class);
        if (proxyResult.isSupported) {
            return (Subscription) proxyResult.result;
        } else {
            return Observable.create(new Observable.OnSubscribe<List<ConvBean>>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void call(Subscriber<? super List<ConvBean>> subscriber) {
                    if (PatchProxy.proxy(new Object[]{subscriber}, this, changeQuickRedirect, false, 13803, new Class[]{Subscriber.class}, Void.TYPE).isSupported) {
                        return;
                    } else {
                        // Emits one list and completes. If the DAO throws, RxJava 1's subscribe
                        // catches the exception and routes it to the error Action, which reports
                        // it as an IMException.
                        subscriber.onNext(DBManager.getInstance().getConvDaoHelper().getConvDao().getConvBeansByDisplayType(0));
                        subscriber.onCompleted();
                    }
                }
            }).map(new ConvBeanListFunc())
                    .subscribeOn(Schedulers.from(IMExecutor.getIMExecutor()))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<List<ConvBean>>() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void call(List<ConvBean> convBeans) {
                            if (PatchProxy.proxy(new Object[]{convBeans}, this, changeQuickRedirect, false, 13781, new Class[]{List.class}, Void.TYPE).isSupported) {
                                return;
                            } else {
                                if (callBack != null) {
                                    callBack.onResponse(convBeans);
                                }
                            }
                        }
                    }, new Action1<Throwable>() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void call(Throwable throwable) {
                            if (PatchProxy.proxy(new Object[]{throwable}, this, changeQuickRedirect, false, 13792, new Class[]{Throwable.class}, Void.TYPE).isSupported) {
                                return;
                            } else {
                                if (callBack != null) {
                                    callBack.onError(new IMException(throwable));
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Filters local conversations by a set of conversation types, still limited to display type 0,
     * and logs the size before delivering. Like fetchConvList it never touches the network.
     */
    @Override
    public Subscription fetchSpecificConvList(final List<Integer> convTypeList, final CallBackListener<List<ConvBean>> callBack) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{convTypeList, callBack}, this, changeQuickRedirect, false, 13668, new Class[]{List.class, CallBackListener.class}, Subscription.class);
        if (proxyResult.isSupported) {
            return (Subscription) proxyResult.result;
        } else {
            // No types means no filter: an empty list falls back to fetchConvList, so the caller
            // gets every display-type-0 conversation rather than an empty result.
            if (CollectionUtil.isEmpty(convTypeList)) {
                return fetchConvList(callBack);
            } else {
                return Observable.just(convTypeList).map(new Func1<List<Integer>, List<ConvBean>>() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public List<ConvBean> call(List<Integer> integers) {
                                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{integers}, this, changeQuickRedirect, false, 13716, new Class[]{List.class}, List.class);
                                if (proxyResult.isSupported) {
                                    return (List) proxyResult.result;
                                } else {
                                    // The captured convTypeList is queried instead of the integers
                                    // argument; they are the same object because the chain starts
                                    // from Observable.just(convTypeList).
                                    List<ConvBean> list = DBManager.getInstance().getConvDaoHelper().getConvDao().
                                            getConvBeansByConvTypesAndDisplayType(convTypeList, 0);
                                    return list;
                                }
                            }
                        }).map(new ConvBeanListFunc())
                        .subscribeOn(Schedulers.from(IMExecutor.getIMExecutor()))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<List<ConvBean>>() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void call(List<ConvBean> convBeans) {
                                if (PatchProxy.proxy(new Object[]{convBeans}, this, changeQuickRedirect, false, 13714, new Class[]{List.class}, Void.TYPE).isSupported) {
                                    return;
                                } else {
                                    // convBeans can be null after ConvBeanListFunc, so the size is
                                    // guarded only for the log; the value handed to callBack is
                                    // unchanged, null included.
                                    int count = convBeans != null ? convBeans.size() : 0;
                                    Logg.i(TAG, "fetchSpecificConvList,size=" + count);

                                    if (callBack != null) {
                                        callBack.onResponse(convBeans);
                                    }
                                }
                            }
                        }, new Action1<Throwable>() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void call(Throwable throwable) {
                                if (PatchProxy.proxy(new Object[]{throwable}, this, changeQuickRedirect, false, 13715, new Class[]{Throwable.class}, Void.TYPE).isSupported) {
                                    return;
                                } else {
                                    Logg.e(TAG, "fetchSpecificConvList error", throwable);

                                    if (callBack != null) {
                                        callBack.onError(new IMException(throwable));
                                    }
                                }
                            }
                        });
            }
        }
    }

    /**
     * 拉取服务器会话列表
     */
    private List<Conv> getConvListFromServer() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13669, new Class[0], List.class);
        if (proxyResult.isSupported) {
            return (List) proxyResult.result;
        } else {
            // Blocking full download of the conversation list. Each page is converted, completed
            // with member and user data, revised against the database and inserted before the next
            // page is requested, so an exception halfway leaves earlier pages stored. The returned
            // list holds every kept conversation from all pages. Every page waits on
            // toBlocking().single(), so this must run on a worker thread.
            List<Conv> convList = new ArrayList<>();
            Set<String> newUsers = new HashSet<>();
            // Page i asks for offset i*100 and count 100. The loop ends at the first page that is
            // null, has errno other than 0, lacks data or has an empty list. Example: with 230
            // conversations the requests are offsets 0, 100, 200 and 300, returning 100, 100, 30
            // and 0 items, so four requests are made; a short page alone does not end the loop.
            for (int i = 0; ; i++) {
                // single() waits for exactly one reply; a network failure is rethrown here and
                // ends the whole download, leaving the pages already inserted in place.
                ConvListResponse convListResponse = IMNetManager.getInstance().getConvApi().
                        getConvList(i * SYNC_CONV_MAX_COUNT, SYNC_CONV_MAX_COUNT).toBlocking().single();
                // hasMore really means "this page carried items"; a server error on a later page
                // looks the same as the end of the list, and the loop stops without an exception.
                boolean hasMore = convListResponse != null && convListResponse.errno == 0 && convListResponse.data != null
                        && CollectionUtil.isNotEmpty(convListResponse.data.list);
                if (hasMore) {
                    List<ConvResult> convResultList = convListResponse.data.list;
                    List<Conv> list = new ArrayList<>(convListResponse.data.list.size());
                    // The unread switch is read once per page. When it is off, the server's unread
                    // count is not copied onto the Conv, and the same flag is passed to
                    // reviseConvs so the stored rows are revised consistently with that choice.
                    boolean toShowUnread = UserConfigSP.getInstance(IMManager.getInstance().getContext()).isUnreadOpen();
                    for (ConvResult result : convResultList) {
                        // Conversations the current user is no longer in are dropped before
                        // anything is built, so they are neither returned nor inserted, and their
                        // members are not fetched.
                        if (!result.is_in) {// 自己不在会话中
                            continue;
                        }
                        Conv conv = result.buildConv();
                        if (toShowUnread) {
                            conv.setUnreadMsgCount(result.unread_msg_count);
                        }
                        // For a conversation without a peer this makes further blocking
                        // member-list requests, so one page of 100 group conversations can cost
                        // many extra network calls. It also adds unknown member ids to newUsers
                        // for the single user update after the loop.
                        improveConvInfo(result, conv, newUsers);
                        list.add(conv);
                    }
                    // convList keeps the Conv objects built from the server, while the database
                    // receives whatever reviseConvs returns for this page's list.
                    convList.addAll(list);
                    // reviseConvs gets the page and the unread flag and returns the list actually
                    // inserted; what it adjusts is decided inside that helper.
                    List<Conv> convs = DBManager.getInstance().getConvDaoHelper().reviseConvs(list, toShowUnread);
                    DBManager.getInstance().getConvDaoHelper().insertConvList(convs);
                }
                if (!hasMore) {
                    break;
                }
            }
            // The current user's own id is always added, so updateUsers runs even when every page
            // was empty, and it runs once for all pages rather than once per page.
            newUsers.add(IMManager.getInstance().getIMParam().ucid);
            IMManager.getInstance().getUserImpl().updateUsers(newUsers);
            return convList;
        }
    }

    /**
     * 完善会话信息
     */
    public void improveConvInfo(ConvResult convResult, Conv conv, Set<String> newUsers) {
        // Fills in members for one conversation. When the server result carries a peer, the member
        // list is made locally from that peer plus the current user, and the peer's User row is
        // written right away; otherwise member ids are paged from the server with blocking calls.
        // Each member gets a ConvMember row, and any member missing from the local user table is
        // added to newUsers, which the caller later passes to updateUsers.
        if (!PatchProxy.proxy(new Object[]{convResult, conv, newUsers}, this, changeQuickRedirect, false, 13670, new Class[]{ConvResult.class, Conv.class, Set.class}, Void.TYPE).isSupported) {
            List<ShortUserInfo> members = new ArrayList<>();
            if (convResult.peer != null) {
                DBManager.getInstance().getUserDaoHelper().insertOrUpdateUser(convResult.peer.buildUser());
                members.add(convResult.peer);
                // The self entry carries only the ucid, which is all the loop below reads from
                // each ShortUserInfo.
                ShortUserInfo self = new ShortUserInfo();
                self.ucid = IMManager.getInstance().getIMParam().ucid;
                members.add(self);
            } else {
                // Blocking and may throw; getConvDetailFromServer catches that, while
                // getConvListFromServer lets it escape to its caller.
                members = getConvMemberIdListFromServer(conv.getConvId());
            }
            // An empty member list writes nothing, so member rows already stored for the
            // conversation are left as they were.
            if (CollectionUtil.isNotEmpty(members)) {
                List<ConvMember> convMembers = new ArrayList<>(members.size());
                for (ShortUserInfo info : members) {
                    convMembers.add(new ConvMember(conv.getConvId(), info.ucid));
                    // 查用户是否存在，不存在添加到待查询用户列表
                    if (DBManager.getInstance().getUserDaoHelper().getUserById(info.ucid) == null) {
                        // In the peer branch the peer was inserted just before, so only the
                        // current user can be added here, and only when their own User row is
                        // missing; in the server branch any unknown member is added. Duplicates
                        // across conversations collapse because newUsers is a Set.
                        newUsers.add(info.ucid);
                    }
                }

                // All rows for the conversation go in one call together with its id; the list
                // holds one ConvMember per returned entry, duplicates included.
                DBManager.getInstance().getConvMemberDaoHelper().
                        insertConvMemberList(conv.getConvId(), convMembers);
            }
        }
    }

    /**
     * 仅获取会话成员id列表，不存数据库
     */
    private List<ShortUserInfo> getConvMemberIdListFromServer(long convId) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Long(convId)}, this, changeQuickRedirect, false, 13671, new Class[]{Long.TYPE}, List.class);
        if (proxyResult.isSupported) {
            return (List) proxyResult.result;
        } else {
            // Blocking pager over the member-id endpoint, with a fixed last argument of 1. Same
            // stop rule as the conversation pager: it ends at the first null, failed, data-less or
            // empty page. Example: 250 members take requests at offsets 0, 100, 200 and 300, the
            // last one empty, giving 250 entries. A failed page ends the loop quietly with what
            // was gathered; a thrown network error propagates.
            List<ShortUserInfo> memberIds = new ArrayList<>();
            for (int i = 0; ; i++) {
                ConvMemberListResponse response = IMNetManager.getInstance().getConvApi().
                        fetchConvMemberIdList(convId, i * SYNC_CONV_MEMBER_MAX_COUNT, SYNC_CONV_MEMBER_MAX_COUNT, 1).toBlocking().single();
                boolean hasMore = response != null && response.errno == 0 && response.data != null
                        && CollectionUtil.isNotEmpty(response.data.list);
                if (hasMore) {
                    memberIds.addAll(response.data.list);
                }
                if (!hasMore) {
                    break;
                }
            }
            return memberIds;
        }
    }

    /**
     * 分页拉取会话成员列表
     */
    public List<ShortUserInfo> getConvMemberListFromServer(long convId) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Long(convId)}, this, changeQuickRedirect, false, 13672, new Class[]{Long.TYPE}, List.class);
        if (proxyResult.isSupported) {
            return (List) proxyResult.result;
        } else {
            // Same paging as the id-only helper, but calls fetchConvMemberList without the extra
            // argument. Results are only gathered and returned; nothing is stored. A failed page
            // in the middle returns a partial list without signalling it, while a thrown network
            // error propagates.
            List<ShortUserInfo> memberIds = new ArrayList<>();
            for (int i = 0; ; i++) {
                ConvMemberListResponse response = IMNetManager.getInstance().getConvApi().
                        fetchConvMemberList(convId, i * SYNC_CONV_MEMBER_MAX_COUNT, SYNC_CONV_MEMBER_MAX_COUNT).toBlocking().single();
                boolean hasMore = response != null && response.errno == 0 && response.data != null
                        && CollectionUtil.isNotEmpty(response.data.list);
                if (hasMore) {
                    memberIds.addAll(response.data.list);
                }
                if (!hasMore) {
                    break;
                }
            }
            return memberIds;
        }
    }

    /**
     * 同步会话配置列表
     */
    public void syncConvConfigList() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13673, new Class[0], Void.TYPE).isSupported) {
            // Blocking on the calling thread. The single value is discarded, so whatever this sync
            // accomplishes happens inside ConvConfigListResponseFunc. Any exception, including one
            // thrown by single() when the source emits nothing, is logged and swallowed, so
            // syncConvDetail continues regardless.
            try {
                getConvConfigObservable().toBlocking().single();
            } catch (Exception e) {
                Logg.e(TAG, "syncConvConfigList error", e);
            }
        }
    }

    /**
     * 同步账号会话配置信息
     */
    public void syncAccountConfigInfo() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13674, new Class[0], Void.TYPE).isSupported) {
            // Same contract as syncConvConfigList, for the account config: blocks, drops the
            // value, and only logs failures.
            try {
                getAccountConfigObservable().toBlocking().single();
            } catch (Exception e) {
                Logg.e(TAG, "syncAccountConfigInfo error", e);
            }
        }
    }

    /**
     * Requests the conversation config list and the account config together and delivers them as a
     * Pair. The method returns nothing, so the caller has no Subscription with which to cancel it.
     */
    public void updateConvConfig(final CallBackListener<Pair<ConvConfigList, AccountConfigInfo>> callBack) {
        if (PatchProxy.proxy(new Object[]{callBack}, this, changeQuickRedirect, false, 13675, new Class[]{CallBackListener.class}, Void.TYPE).isSupported) {
            return;
        } else {
            // zip emits only once both sources have produced a value; if either fails, the other
            // result is discarded and only the error Action runs.
            Observable.zip(getConvConfigObservable(), getAccountConfigObservable(), new Func2<ConvConfigList, AccountConfigInfo, Pair<ConvConfigList, AccountConfigInfo>>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public Pair<ConvConfigList, AccountConfigInfo> call(ConvConfigList listBaseResponse, AccountConfigInfo accountConfigInfoBaseResponse) {
                    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{listBaseResponse, accountConfigInfoBaseResponse}, this, changeQuickRedirect, false, 13719, new Class[]{ConvConfigList.class, AccountConfigInfo.class}, Pair.class);
                    if (proxyResult.isSupported) {
                        return (Pair) proxyResult.result;
                    } else {
                        return new Pair<>(listBaseResponse, accountConfigInfoBaseResponse);
                    }
                }
            }).subscribeOn(Schedulers.from(IMExecutor.getIMExecutor())).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Pair<ConvConfigList, AccountConfigInfo>>() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void call(Pair<ConvConfigList, AccountConfigInfo> pair) {
                            if (PatchProxy.proxy(new Object[]{pair}, this, changeQuickRedirect, false, 13717, new Class[]{Pair.class}, Void.TYPE).isSupported) {
                                return;
                            } else {
                                // ConvEvent is posted on the main thread before the callback and
                                // whether or not a callback was given, so listeners reload configs
                                // even for fire-and-forget calls.
                                IMEventBus.get().post(new ConvEvent());

                                if (callBack != null) {
                                    callBack.onResponse(pair);
                                }
                            }
                        }
                    }, new Action1<Throwable>() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void call(Throwable throwable) {
                            if (PatchProxy.proxy(new Object[]{throwable}, this, changeQuickRedirect, false, 13718, new Class[]{Throwable.class}, Void.TYPE).isSupported) {
                                return;
                            } else {
                                Logg.e(TAG, "updateConvConfig error", throwable);

                                if (callBack != null) {
                                    callBack.onError(new IMException(throwable));
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Full server sync: downloads and stores every conversation, refreshes both configs, then
     * returns the display-type-0 list re-read from the database. On success it records the sync
     * time and posts MsgUnreadEvent; on failure it still posts MsgUnreadEvent. syncConv wraps this
     * call for timing.
     */
    @Override
    public Subscription fetchConvListFromServer(final CallBackListener<List<ConvBean>> callBack) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{callBack}, this, changeQuickRedirect, false, 13676, new Class[]{CallBackListener.class}, Subscription.class);
        if (proxyResult.isSupported) {
            return (Subscription) proxyResult.result;
        } else {
            // Wraps the blocking pager so it runs only when zip subscribes, on the IMExecutor
            // scheduler set further down.
            Observable<List<Conv>> fetchConvObservable =
                    Observable.create(new Observable.OnSubscribe<List<Conv>>() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void call(Subscriber<? super List<Conv>> subscriber) {
                            if (PatchProxy.proxy(new Object[]{subscriber}, this, changeQuickRedirect, false, 13720, new Class[]{Subscriber.class}, Void.TYPE).isSupported) {
                                return;
                            } else {
                                subscriber.onNext(getConvListFromServer());
                                subscriber.onCompleted();
                            }
                        }
                    });

            // The three sources are combined one value each. The first source does its blocking
            // paging during subscription, and RxJava 1 zip subscribes its sources in order on that
            // thread, so the two config requests begin only after the conversation download
            // returns.
            return Observable.zip(fetchConvObservable, IMNetManager.getInstance().getConvApi().syncConvConfigList(),
                    IMNetManager.getInstance().getUserApi().syncAccountConfig(),
                    new Func3<List<Conv>, BaseResponse<ConvConfigList>, BaseResponse<AccountConfigInfo>, List<ConvBean>>() {

                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public List<ConvBean> call(List<Conv> convs, BaseResponse<ConvConfigList> convConfigListBaseResponse,
                                                   BaseResponse<AccountConfigInfo> accountConfigInfoBaseResponse) {
                            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{convs, convConfigListBaseResponse, accountConfigInfoBaseResponse}, this, changeQuickRedirect, false, 13723, new Class[]{List.class, BaseResponse.class, BaseResponse.class}, List.class);
                            if (proxyResult.isSupported) {
                                return (List) proxyResult.result;
                            } else {
                                // Both response funcs are applied only for what they do; their
                                // results are ignored. An exception from either fails the whole
                                // sync through the error Action.
                                new ConvConfigListResponseFunc().call(convConfigListBaseResponse);
                                new AccountConfigInfoResponseFunc().call(accountConfigInfoBaseResponse);
                                // The convs argument from the pager is not used for the result:
                                // the list is read back from the database, so it reflects revised
                                // and merged rows and includes only display type 0.
                                return DBManager.getInstance().getConvDaoHelper().getConvDao().getConvBeansByDisplayType(0);
                            }
                        }
                    }).map(new ConvBeanListFunc())
                    .subscribeOn(Schedulers.from(IMExecutor.getIMExecutor()))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<List<ConvBean>>() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void call(List<ConvBean> convBeans) {
                            if (PatchProxy.proxy(new Object[]{convBeans}, this, changeQuickRedirect, false, 13721, new Class[]{List.class}, Void.TYPE).isSupported) {
                                return;
                            } else {
                                int count = convBeans != null ? convBeans.size() : 0;
                                Logg.i(TAG, "fetchConvListFromServer,size=" + count);
                                // The update time is written only on success, using the device
                                // clock.
                                UserConfigSP.getInstance(IMManager.getInstance().getContext()).setConvUpdateTime(System.currentTimeMillis());
                                // Posted on both the success and the error path, so unread
                                // listeners refresh either way.
                                IMEventBus.get().post(new MsgUnreadEvent());

                                // With a callback, event posting is left to the caller (syncConv
                                // posts ConvEvent itself); without one, ConvEvent is posted only
                                // for a non-empty list.
                                if (callBack != null) {
                                    callBack.onResponse(convBeans);
                                } else {
                                    if (CollectionUtil.isNotEmpty(convBeans)) {
                                        IMEventBus.get().post(new ConvEvent());
                                    }
                                }
                            }
                        }
                    }, new Action1<Throwable>() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void call(Throwable throwable) {
                            if (PatchProxy.proxy(new Object[]{throwable}, this, changeQuickRedirect, false, 13722, new Class[]{Throwable.class}, Void.TYPE).isSupported) {
                                return;
                            } else {
                                Logg.e(TAG, "fetchConvListFromServer error", throwable);
                                IMEventBus.get().post(new MsgUnreadEvent());

                                if (callBack != null) {
                                    callBack.onError(new IMException(throwable));
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Local-first detail lookup: a stored conversation is returned with its members; otherwise the
     * server detail is fetched through ConvDetailFunc. In both cases a saved draft for the
     * conversation is attached before delivery on the main thread.
     */
    @Override
    public Subscription fetchConvDetail(final long convId, final CallBackListener<ConvBean> callBack) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Long(convId), callBack}, this, changeQuickRedirect, false, 13677, new Class[]{Long.TYPE, CallBackListener.class}, Subscription.class);
        if (proxyResult.isSupported) {
            return (Subscription) proxyResult.result;
        } else {
            // The database read happens inside OnSubscribe, so it runs on the IMExecutor thread
            // chosen below, not on the caller's thread.
            return Observable.create(new Observable.OnSubscribe<ConvBean>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void call(Subscriber<? super ConvBean> subscriber) {
                    if (PatchProxy.proxy(new Object[]{subscriber}, this, changeQuickRedirect, false, 13729, new Class[]{Subscriber.class}, Void.TYPE).isSupported) {
                        return;
                    } else {
                        Conv conv = DBManager.getInstance().getConvDaoHelper().getConvById(convId);
                        if (conv != null) {
                            ConvBean convBean = new ConvBean(conv);
                            convBean.initConvMembers();
                            subscriber.onNext(convBean);
                        } else {
                            // A missing row is emitted as null rather than as an error so the
                            // concatMap below can switch to the server.
                            subscriber.onNext(null);
                        }
                        subscriber.onCompleted();
                    }
                }
            }).concatMap(new Func1<ConvBean, Observable<ConvBean>>() {

                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public Observable<ConvBean> call(ConvBean convBean) {
                    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{convBean}, this, changeQuickRedirect, false, 13728, new Class[]{ConvBean.class}, Observable.class);
                    if (proxyResult.isSupported) {
                        return (Observable) proxyResult.result;
                    } else {
                        // Only a local miss costs a request, so a conversation already stored is
                        // returned as stored and not refreshed from the server here.
                        if (convBean == null) {// 本地没有再到服务器取
                            return IMNetManager.getInstance().getConvApi().
                                    fetchConvDetail(convId).map(new ConvDetailFunc());
                        } else {
                            return Observable.just(convBean);
                        }
                    }
                }
            }).map(new Func1<ConvBean, ConvBean>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public ConvBean call(ConvBean convBean) {
                    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{convBean}, this, changeQuickRedirect, false, 13727, new Class[]{ConvBean.class}, ConvBean.class);
                    if (proxyResult.isSupported) {
                        return (ConvBean) proxyResult.result;
                    } else {
                        // A null bean passes through unchanged; otherwise the draft row, if any,
                        // is attached as a DraftBean. Example: convId 42 with a saved draft yields
                        // a bean whose draftBean is set; without a draft the bean is returned as
                        // built.
                        if (convBean != null) {
                            Draft draft = DraftDaoHelper.getInstance().getDraftByConvId(convBean.convId);
                            if (draft != null) {
                                convBean.draftBean = new DraftBean(draft);
                            }
                        }
                        return convBean;
                    }
                }
            }).subscribeOn(Schedulers.from(IMExecutor.getIMExecutor()))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<ConvBean>() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void call(final ConvBean bean) {
                            if (PatchProxy.proxy(new Object[]{bean}, this, changeQuickRedirect, false, 13725, new Class[]{ConvBean.class}, Void.TYPE).isSupported) {
                                return;
                            } else {
                                if (callBack != null) {
                                    callBack.onResponse(bean);
                                }
                            }
                        }
                    }, new Action1<Throwable>() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void call(Throwable throwable) {
                            if (PatchProxy.proxy(new Object[]{throwable}, this, changeQuickRedirect, false, 13726, new Class[]{Throwable.class}, Void.TYPE).isSupported) {
                                return;
                            } else {
                                if (callBack != null) {
                                    callBack.onError(new IMException(throwable));
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Blocking refresh of specific conversations by id. Each is fetched and completed from the
     * server, revised and inserted; if anything remains after revision, the conversation config is
     * synced, and the account config too when at least one revised conversation has type 3. Single
     * fetches that fail are skipped, so the remaining ids still sync.
     */
    public void syncConvDetail(List<Long> list) {
        if (!PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 13678, new Class[]{List.class}, Void.TYPE).isSupported) {
            List<Conv> convs = getConvDetailFromServer(list);
            List<Conv> newConvs = DBManager.getInstance().getConvDaoHelper().reviseConvs(convs);
            DBManager.getInstance().getConvDaoHelper().insertConvList(newConvs);
            if (!CollectionUtils.isEmpty(newConvs)) {
                // 同步会话配置和账号信息
                syncConvConfigList();
                boolean isBroker = false;
                Iterator<Conv> iterator = newConvs.iterator();

                // Scans until the first type-3 conversation or the end of the list, then breaks
                // once. Example: types 1, 2, 3, 1 stop at the third with isBroker true, so
                // syncAccountConfigInfo runs once; types 1, 2 exhaust the iterator with isBroker
                // false and skip it.
                while (true) {
                    if (iterator.hasNext()) {
                        Conv one = iterator.next();
                        if (one.getConvType() != 3) {
                            continue;
                        }

                        isBroker = true;
                    }

                    if (isBroker) {
                        syncAccountConfigInfo();
                    }
                    break;
                }
            }

        }
    }

    /**
     * 到网络获取会话信息
     */
    private List<Conv> getConvDetailFromServer(List<Long> list) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 13679, new Class[]{List.class}, List.class);
        if (proxyResult.isSupported) {
            return (List) proxyResult.result;
        } else {
            // Fetches each id in turn with blocking calls; ids that fail or return no data are
            // left out, so the result can be shorter than the input. All fetches share one
            // newUsers set, and updateUsers is called once after the loop. The list must not be
            // null, since its size is read first.
            List<Conv> convs = new ArrayList<>(list.size());
            Set<String> newUsers = new HashSet<>();
            for (Long convId : list) {
                Conv conv = getConvDetailFromServer(convId, newUsers);
                if (conv != null) {
                    convs.add(conv);
                }
            }
            IMManager.getInstance().getUserImpl().updateUsers(newUsers);
            return convs;
        }
    }

    /**
     * 同步获取会话信息
     */
    public Conv getConvDetailFromServer(long convId, Set<String> newUsers) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Long(convId), newUsers}, this, changeQuickRedirect, false, 13680, new Class[]{Long.TYPE, Set.class}, Conv.class);
        if (proxyResult.isSupported) {
            return (Conv) proxyResult.result;
        }

        // Any exception, from the request or from improveConvInfo's member paging and inserts, is
        // logged and turned into null. Work done before the exception, such as a peer row written
        // by improveConvInfo, stays in the database.
        try {
            ConvDetailResponse convDetailResponse = IMNetManager.getInstance().getConvApi()
                    .fetchConvDetail(convId).toBlocking().single();
            // Only errno 0 with data counts; any other reply also returns null, without a log
            // entry.
            if (convDetailResponse != null && convDetailResponse.errno == 0 && convDetailResponse.data != null) {
                ConvResult convResult = convDetailResponse.data;
                Conv conv = convResult.buildConv();
                improveConvInfo(convResult, conv, newUsers);
                return conv;
            }
        } catch (Exception e) {
            Logg.e(TAG, "getConvDetailFromServer error", e);
        }
        return null;
    }

    /**
     * Deletes on the server first; the local row is removed only when the server answered errno 0,
     * and the callback receives the result of the local delete. Example: a server error gives
     * false and no events; a server success with a local row gives true, then ConvEvent and
     * MsgUnreadEvent.
     */
    @Override
    public Subscription deleteConv(final long convId, final CallBackListener<Boolean> callBack) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Long(convId), callBack}, this, changeQuickRedirect, false, 13681, new Class[]{Long.TYPE, CallBackListener.class}, Subscription.class);
        if (proxyResult.isSupported) {
            return (Subscription) proxyResult.result;
        } else {
            return IMNetManager.getInstance().getConvApi().delConv(String.valueOf(convId))
                    .map(new Func1<BaseResponseInfo, Boolean>() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public Boolean call(BaseResponseInfo responseInfo) {
                            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{responseInfo}, this, changeQuickRedirect, false, 13732, new Class[]{BaseResponseInfo.class}, Boolean.class);
                            if (proxyResult.isSupported) {
                                return (Boolean) proxyResult.result;
                            } else {
                                // errno 0 is the only success; a null reply or any other errno
                                // yields false and leaves the local row in place.
                                if (responseInfo != null && responseInfo.errno == 0) {
                                    Logg.i(TAG, "deleteConv,convId=" + convId);
                                    return DBManager.getInstance().getConvDaoHelper().deleteConv(convId);
                                } else {
                                    Logg.e(TAG, "failed delete conv");
                                    return false;
                                }
                            }
                        }
                    }).subscribeOn(Schedulers.from(IMExecutor.getIMExecutor()))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Boolean>() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void call(Boolean aBoolean) {
                            if (PatchProxy.proxy(new Object[]{aBoolean}, this, changeQuickRedirect, false, 13730, new Class[]{Boolean.class}, Void.TYPE).isSupported) {
                                return;
                            } else {
                                // The null check guards the unboxing, so events are posted only
                                // for an explicit true.
                                if (aBoolean != null && aBoolean) {
                                    IMEventBus.get().post(new ConvEvent());
                                    IMEventBus.get().post(new MsgUnreadEvent());
                                }
                                if (callBack != null) {
                                    callBack.onResponse(aBoolean);
                                }
                            }
                        }
                    }, new Action1<Throwable>() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void call(Throwable throwable) {
                            if (PatchProxy.proxy(new Object[]{throwable}, this, changeQuickRedirect, false, 13731, new Class[]{Throwable.class}, Void.TYPE).isSupported) {
                                return;
                            } else {
                                if (callBack != null) {
                                    callBack.onError(new IMException(throwable));
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Local lookup only: the callback receives the stored conversation with members, or null when
     * none exists for that user; nothing is requested from the server, unlike createConv's
     * one-to-one path.
     */
    @Override
    public Subscription queryConvByUserId(final String userId, final CallBackListener<ConvBean> callBack) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{userId, callBack}, this, changeQuickRedirect, false, 13682, new Class[]{String.class, CallBackListener.class}, Subscription.class);
        if (proxyResult.isSupported) {
            return (Subscription) proxyResult.result;
        } else {
            return Observable.just(userId).map(new Func1<String, ConvBean>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public ConvBean call(String otherUserId) {
                    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{otherUserId}, this, changeQuickRedirect, false, 13736, new Class[]{String.class}, ConvBean.class);
                    if (proxyResult.isSupported) {
                        return (ConvBean) proxyResult.result;
                    } else {
                        ConvBean convBean = null;
                        Conv conv = DBManager.getInstance().getConvDaoHelper().queryConvByUserId(otherUserId);// 先查本地有没有
                        if (conv != null) {
                            convBean = new ConvBean(conv);
                            convBean.initConvMembers();
                        }
                        return convBean;
                    }
                }
            }).subscribeOn(Schedulers.from(IMExecutor.getIMExecutor()))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<ConvBean>() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void call(final ConvBean bean) {
                            if (PatchProxy.proxy(new Object[]{bean}, this, changeQuickRedirect, false, 13733, new Class[]{ConvBean.class}, Void.TYPE).isSupported) {
                                return;
                            } else {
                                if (callBack != null) {
                                    callBack.onResponse(bean);
                                }
                            }
                        }
                    }, new Action1<Throwable>() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void call(Throwable throwable) {
                            if (PatchProxy.proxy(new Object[]{throwable}, this, changeQuickRedirect, false, 13734, new Class[]{Throwable.class}, Void.TYPE).isSupported) {
                                return;
                            } else {
                                if (callBack != null) {
                                    callBack.onError(new IMException(throwable));
                                }
                            }
                        }
                    });
        }
    }

    @Override
    public Subscription fetchConvMemberList(final long convId, final CallBackListener<List<ShortUserInfo>> callBack) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Long(convId), callBack}, this, changeQuickRedirect, false, 13683, new Class[]{Long.TYPE, CallBackListener.class}, Subscription.class);
        if (proxyResult.isSupported) {
            return (Subscription) proxyResult.result;
        } else {
            // Per-call state shared by the anonymous classes below: indexs[0] is the page counter,
            // kept in a one-element array because captured locals must be final, and userList
            // collects every member. Each call gets fresh copies, so parallel calls do not mix
            // pages.
            final int[] indexs = new int[1];
            final List<ShortUserInfo> userList = new ArrayList<>();
            // defer rebuilds the request on every subscription, reading the current counter, so
            // each repeat asks for the next offset: 0, 100, 200 and so on.
            return Observable.defer(new Func0<Observable<ConvMemberListResponse>>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public Observable<ConvMemberListResponse> call() {
                    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13742, new Class[0], Observable.class);
                    if (proxyResult.isSupported) {
                        return (Observable) proxyResult.result;
                    } else {
                        return IMNetManager.getInstance().getConvApi().
                                fetchConvMemberList(convId, indexs[0] * SYNC_CONV_MEMBER_MAX_COUNT, SYNC_CONV_MEMBER_MAX_COUNT);
                    }
                }
            }).repeatWhen(new Func1<Observable<? extends Void>, Observable<?>>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public Observable<?> call(Observable<? extends Void> observable) {
                    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{observable}, this, changeQuickRedirect, false, 13741, new Class[]{Observable.class}, Observable.class);
                    if (proxyResult.isSupported) {
                        return (Observable) proxyResult.result;
                    } else {
                        // repeatWhen resubscribes after each request completes. delay without a
                        // scheduler argument uses RxJava's computation scheduler, so later page
                        // requests are subscribed from there rather than from IMExecutor.
                        return observable.delay(0, TimeUnit.SECONDS);
                    }
                }
            }).takeUntil(new Func1<ConvMemberListResponse, Boolean>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public Boolean call(ConvMemberListResponse convMemberListResponse) {
                    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{convMemberListResponse}, this, changeQuickRedirect, false, 13740, new Class[]{ConvMemberListResponse.class}, Boolean.class);
                    if (proxyResult.isSupported) {
                        return (Boolean) proxyResult.result;
                    } else {
                        // The counter advances before the check so the next deferred request uses
                        // the next offset. takeUntil emits this response and then completes when
                        // it has no items or failed. Example: 150 members give responses of 100,
                        // 50 and 0 items at offsets 0, 100 and 200; the third ends the stream and
                        // userList holds 150.
                        indexs[0]++;
                        return !(convMemberListResponse != null && convMemberListResponse.errno == 0 && convMemberListResponse.data != null
                                && !CollectionUtil.isEmpty(convMemberListResponse.data.list));
                    }
                }
            }).map(new ConvMemberListFunc())
                    .subscribeOn(Schedulers.from(IMExecutor.getIMExecutor()))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<List<ShortUserInfo>>() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onCompleted() {
                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13737, new Class[0], Void.TYPE).isSupported) {
                                return;
                            } else {
                                // 存本地数据库
                                updateLocalConvMembers(convId, userList, null);

                                if (callBack != null) {
                                    callBack.onResponse(userList);
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 13738, new Class[]{Throwable.class}, Void.TYPE).isSupported) {
                                return;
                            } else {
                                if (callBack != null) {
                                    callBack.onError(new IMException(e));
                                }
                            }
                        }

                        @Override
                        public void onNext(List<ShortUserInfo> shortUserInfos) {
                            if (PatchProxy.proxy(new Object[]{shortUserInfos}, this, changeQuickRedirect, false, 13739, new Class[]{List.class}, Void.TYPE).isSupported) {
                                return;
                            } else {
                                if (CollectionUtil.isNotEmpty(shortUserInfos)) {
                                    // Pages are appended in arrival order on the main thread;
                                    // empty mapped pages, such as the final one, add nothing.
                                    userList.addAll(shortUserInfos);
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Pass-through: the server reply, errno included, goes to the callback as received, and no
     * local row or event is updated here.
     */
    @Override
    public Subscription setConvTitle(final long convId, final String title, final CallBackListener<BaseResponseInfo> callBack) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Long(convId), title, callBack}, this, changeQuickRedirect, false, 13684, new Class[]{Long.TYPE, String.class, CallBackListener.class}, Subscription.class);
        if (proxyResult.isSupported) {
            return (Subscription) proxyResult.result;
        } else {
            return IMNetManager.getInstance().getConvApi().setConvTitle(convId, title)
                    .subscribeOn(Schedulers.from(IMExecutor.getIMExecutor()))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<BaseResponseInfo>() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void call(BaseResponseInfo baseResponseInfo) {
                            if (PatchProxy.proxy(new Object[]{baseResponseInfo}, this, changeQuickRedirect, false, 13743, new Class[]{BaseResponseInfo.class}, Void.TYPE).isSupported) {
                                return;
                            } else {
                                if (callBack != null) {
                                    callBack.onResponse(baseResponseInfo);
                                }
                            }
                        }
                    }, new Action1<Throwable>() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void call(Throwable throwable) {
                            if (PatchProxy.proxy(new Object[]{throwable}, this, changeQuickRedirect, false, 13744, new Class[]{Throwable.class}, Void.TYPE).isSupported) {
                                return;
                            } else {
                                if (callBack != null) {
                                    callBack.onError(new IMException(throwable));
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Pass-through like setConvTitle: the raw BaseResponseInfo is delivered and no local data
     * changes.
     */
    @Override
    public Subscription setConvAdmin(final long convId, final String ucid, final CallBackListener<BaseResponseInfo> callBack) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Long(convId), ucid, callBack}, this, changeQuickRedirect, false, 13685, new Class[]{Long.TYPE, String.class, CallBackListener.class}, Subscription.class);
        if (proxyResult.isSupported) {
            return (Subscription) proxyResult.result;
        } else {
            return IMNetManager.getInstance().getConvApi().setConvAdmin(convId, ucid)
                    .subscribeOn(Schedulers.from(IMExecutor.getIMExecutor()))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<BaseResponseInfo>() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void call(BaseResponseInfo baseResponseInfo) {
                            if (PatchProxy.proxy(new Object[]{baseResponseInfo}, this, changeQuickRedirect, false, 13745, new Class[]{BaseResponseInfo.class}, Void.TYPE).isSupported) {
                                return;
                            } else {
                                if (callBack != null) {
                                    callBack.onResponse(baseResponseInfo);
                                }
                            }
                        }
                    }, new Action1<Throwable>() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void call(Throwable throwable) {
                            if (PatchProxy.proxy(new Object[]{throwable}, this, changeQuickRedirect, false, 13746, new Class[]{Throwable.class}, Void.TYPE).isSupported) {
                                return;
                            } else {
                                if (callBack != null) {
                                    callBack.onError(new IMException(throwable));
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Ids are joined with commas, for example a and b become "a,b". The local member table is not
     * updated here; fetchConvMemberList or a full sync is what stores members.
     */
    @Override
    public Subscription addConvMembers(final long convId, final List<String> ucids, final CallBackListener<BaseResponseInfo> callBack) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Long(convId), ucids, callBack}, this, changeQuickRedirect, false, 13686, new Class[]{Long.TYPE, List.class, CallBackListener.class}, Subscription.class);
        if (proxyResult.isSupported) {
            return (Subscription) proxyResult.result;
        } else {
            return IMNetManager.getInstance().getConvApi().addConvMembers(convId, TextUtils.join(",", ucids))
                    .subscribeOn(Schedulers.from(IMExecutor.getIMExecutor()))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<BaseResponseInfo>() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void call(BaseResponseInfo baseResponseInfo) {
                            if (PatchProxy.proxy(new Object[]{baseResponseInfo}, this, changeQuickRedirect, false, 13747, new Class[]{BaseResponseInfo.class}, Void.TYPE).isSupported) {
                                return;
                            } else {
                                if (callBack != null) {
                                    callBack.onResponse(baseResponseInfo);
                                }
                            }
                        }
                    }, new Action1<Throwable>() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void call(Throwable throwable) {
                            if (PatchProxy.proxy(new Object[]{throwable}, this, changeQuickRedirect, false, 13749, new Class[]{Throwable.class}, Void.TYPE).isSupported) {
                                return;
                            } else {
                                if (callBack != null) {
                                    callBack.onError(new IMException(throwable));
                                }
                            }
                        }
                    });
        }
    }

    // 删除群成员
    @Override
    public Subscription delConvMembers(final long convId, final List<String> ucids, final CallBackListener<BaseResponseInfo> callBack) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Long(convId), ucids, callBack}, this, changeQuickRedirect, false, 13687, new Class[]{Long.TYPE, List.class, CallBackListener.class}, Subscription.class);
        if (proxyResult.isSupported) {
            return (Subscription) proxyResult.result;
        } else {
            // Same comma-joined encoding as addConvMembers; the server reply is delivered raw and
            // local member rows are left untouched.
            return IMNetManager.getInstance().getConvApi().delConvMembers(convId, TextUtils.join(",", ucids))
                    .subscribeOn(Schedulers.from(IMExecutor.getIMExecutor()))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<BaseResponseInfo>() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void call(BaseResponseInfo baseResponseInfo) {
                            if (PatchProxy.proxy(new Object[]{baseResponseInfo}, this, changeQuickRedirect, false, 13750, new Class[]{BaseResponseInfo.class}, Void.TYPE).isSupported) {
                                return;
                            } else {
                                if (callBack != null) {
                                    callBack.onResponse(baseResponseInfo);
                                }
                            }
                        }
                    }, new Action1<Throwable>() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void call(Throwable throwable) {
                            if (PatchProxy.proxy(new Object[]{throwable}, this, changeQuickRedirect, false, 13751, new Class[]{Throwable.class}, Void.TYPE).isSupported) {
                                return;
                            } else {
                                if (callBack != null) {
                                    callBack.onError(new IMException(throwable));
                                }
                            }
                        }
                    });
        }
    }

    // 禁言群成员
    @Override
    public Subscription banConvMembers(final long convId, final List<String> ucids, final CallBackListener<BaseResponseInfo> callBack) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Long(convId), ucids, callBack}, this, changeQuickRedirect, false, 13688, new Class[]{Long.TYPE, List.class, CallBackListener.class}, Subscription.class);
        if (proxyResult.isSupported) {
            return (Subscription) proxyResult.result;
        } else {
            // The ids are sent as a JSON array instead of a comma string, e.g. u1 and u2 become
            // ["u1","u2"]; the last argument 1 is what banConvMembers sends, while
            // notBanConvMembers sends 2 to the same endpoint.
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < ucids.size(); i++) {
                jsonArray.put(ucids.get(i));
            }
            return IMNetManager.getInstance().getConvApi().banOrNotBanConvMembers(convId, jsonArray, 1)
                    .subscribeOn(Schedulers.from(IMExecutor.getIMExecutor()))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<BaseResponseInfo>() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void call(BaseResponseInfo baseResponseInfo) {
                            if (PatchProxy.proxy(new Object[]{baseResponseInfo}, this, changeQuickRedirect, false, 13752, new Class[]{BaseResponseInfo.class}, Void.TYPE).isSupported) {
                                return;
                            } else {
                                if (callBack != null) {
                                    callBack.onResponse(baseResponseInfo);
                                }
                            }
                        }
                    }, new Action1<Throwable>() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void call(Throwable throwable) {
                            if (PatchProxy.proxy(new Object[]{throwable}, this, changeQuickRedirect, false, 13753, new Class[]{Throwable.class}, Void.TYPE).isSupported) {
                                return;
                            } else {
                                if (callBack != null) {
                                    callBack.onError(new IMException(throwable));
                                }
                            }

                        }
                    });
        }
    }

    // 取消禁言群成员
    @Override
    public Subscription notBanConvMembers(final long convId, final List<String> ucids, final CallBackListener<BaseResponseInfo> callBack) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Long(convId), ucids, callBack}, this, changeQuickRedirect, false, 13689, new Class[]{Long.TYPE, List.class, CallBackListener.class}, Subscription.class);
        if (proxyResult.isSupported) {
            return (Subscription) proxyResult.result;
        }

        // Builds the same JSON array as banConvMembers and differs only in passing 2 as the last
        // argument.
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < ucids.size(); i++) {
            jsonArray.put(ucids.get(i));
        }
        return IMNetManager.getInstance().getConvApi().banOrNotBanConvMembers(convId, jsonArray, 2)
                .subscribeOn(Schedulers.from(IMExecutor.getIMExecutor()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseResponseInfo>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void call(BaseResponseInfo baseResponseInfo) {
                        if (PatchProxy.proxy(new Object[]{baseResponseInfo}, this, changeQuickRedirect, false, 13754, new Class[]{BaseResponseInfo.class}, Void.TYPE).isSupported) {
                            return;
                        } else {
                            if (callBack != null) {
                                callBack.onResponse(baseResponseInfo);
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void call(Throwable throwable) {
                        if (PatchProxy.proxy(new Object[]{throwable}, this, changeQuickRedirect, false, 13755, new Class[]{Throwable.class}, Void.TYPE).isSupported) {
                            return;
                        } else {
                            if (callBack != null) {
                                callBack.onError(new IMException(throwable));
                            }
                        }
                    }
                });
    }

    // 设置消息免打扰
    @Override
    public Subscription setDisturb(final long convId, final int opType, final CallBackListener<BaseResponseInfo> callBack) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Long(convId), new Integer(opType), callBack}, this, changeQuickRedirect, false, 13690, new Class[]{Long.TYPE, Integer.TYPE, CallBackListener.class}, Subscription.class);
        if (proxyResult.isSupported) {
            return (Subscription) proxyResult.result;
        }

        // On errno 0 the local disturb status is stored and ConvEvent is posted from the
        // IMExecutor thread inside map, before the callback runs on the main thread. opType 1
        // stores 1 and any other value stores 0, so opType 2 clears it. A failed reply changes
        // nothing locally but still reaches onResponse.
        return IMNetManager.getInstance().getConvApi().setDisturb(convId, opType)
                .map(new Func1<BaseResponseInfo, BaseResponseInfo>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public BaseResponseInfo call(BaseResponseInfo responseInfo) {
                        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{responseInfo}, this, changeQuickRedirect, false, 13758, new Class[]{BaseResponseInfo.class}, BaseResponseInfo.class);
                        if (proxyResult.isSupported) {
                            return (BaseResponseInfo) proxyResult.result;
                        } else {
                            if (responseInfo != null && responseInfo.errno == 0) {
                                DBManager.getInstance().getConvDaoHelper().updateConvDisturbStatus(convId,
                                        opType == 1 ? 1 : 0);

                                IMEventBus.get().post(new ConvEvent());
                            }
                            return responseInfo;
                        }
                    }
                }).subscribeOn(Schedulers.from(IMExecutor.getIMExecutor()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseResponseInfo>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void call(BaseResponseInfo baseResponseInfo) {
                        if (PatchProxy.proxy(new Object[]{baseResponseInfo}, this, changeQuickRedirect, false, 13756, new Class[]{BaseResponseInfo.class}, Void.TYPE).isSupported) {
                            return;
                        } else {
                            if (callBack != null) {
                                callBack.onResponse(baseResponseInfo);
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void call(Throwable throwable) {
                        if (PatchProxy.proxy(new Object[]{throwable}, this, changeQuickRedirect, false, 13757, new Class[]{Throwable.class}, Void.TYPE).isSupported) {
                            return;
                        } else {
                            if (callBack != null) {
                                callBack.onError(new IMException(throwable));
                            }
                        }
                    }
                });
    }

    // 设置会话置顶
    @Override
    public Subscription setConvStickyTop(final long convId, final int opType, final CallBackListener<BaseResponseInfo> callBack) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Long(convId), new Integer(opType), callBack}, this, changeQuickRedirect, false, 13691, new Class[]{Long.TYPE, Integer.TYPE, CallBackListener.class}, Subscription.class);
        if (proxyResult.isSupported) {
            return (Subscription) proxyResult.result;
        }

        // On errno 0 the local conversation gets the new sticky status and a modify time from
        // IMManager's calibrated clock, then is saved and ConvEvent is posted. opType 1 stores 1
        // and anything else 0. When the conversation is not stored locally, only the raw reply is
        // delivered.
        return IMNetManager.getInstance().getConvApi().setConvStickyTop(convId, opType)
                .map(new Func1<BaseResponseInfo, BaseResponseInfo>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public BaseResponseInfo call(BaseResponseInfo response) {
                        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 13762, new Class[]{BaseResponseInfo.class}, BaseResponseInfo.class);
                        if (proxyResult.isSupported) {
                            return (BaseResponseInfo) proxyResult.result;
                        } else {
                            if (response != null && response.errno == 0) {
                                Conv conv = DBManager.getInstance().getConvDaoHelper().getConvById(convId);
                                if (conv != null) {
                                    conv.setStickyTopStatus(opType == 1 ? 1 : 0);
                                    // 更新会话的modifyTime
                                    conv.setModifyTime(IMManager.getInstance().getLocalCalibrationTime());

                                    Logg.d(TAG, "setConvStickyTop modify time = " + conv.getModifyTime());

                                    DBManager.getInstance().getConvDaoHelper().insertOrUpdateConv(conv);

                                    IMEventBus.get().post(new ConvEvent());
                                }
                            }
                            return response;
                        }
                    }
                }).subscribeOn(Schedulers.from(IMExecutor.getIMExecutor()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseResponseInfo>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void call(BaseResponseInfo baseResponseInfo) {
                        if (PatchProxy.proxy(new Object[]{baseResponseInfo}, this, changeQuickRedirect, false, 13760, new Class[]{BaseResponseInfo.class}, Void.TYPE).isSupported) {
                            return;
                        } else {
                            if (callBack != null) {
                                callBack.onResponse(baseResponseInfo);
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void call(Throwable throwable) {
                        if (PatchProxy.proxy(new Object[]{throwable}, this, changeQuickRedirect, false, 13761, new Class[]{Throwable.class}, Void.TYPE).isSupported) {
                            return;
                        } else {
                            if (callBack != null) {
                                callBack.onError(new IMException(throwable));
                            }
                        }
                    }
                });
    }

    // 获取消息免打扰会话列表
    @Override
    public Subscription fetchDisturbList(final CallBackListener<List<ConvBean>> callBack) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{callBack}, this, changeQuickRedirect, false, 13692, new Class[]{CallBackListener.class}, Subscription.class);
        if (proxyResult.isSupported) {
            return (Subscription) proxyResult.result;
        } else {
            // Fetches the ids of conversations muted on the server and marks each one already
            // stored locally with disturb status 1. Unknown ids are skipped, and conversations
            // absent from the server list keep whatever status they had. The callback receives
            // null, not an empty list, when the reply is unusable or when none of the ids is
            // stored locally.
            return IMNetManager.getInstance().getConvApi().fetchDisturbList()
                    .map(new Func1<BaseResponse<DisturbListResult>, List<Conv>>() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public List<Conv> call(BaseResponse<DisturbListResult> response) {
                            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 13766, new Class[]{BaseResponse.class}, List.class);
                            if (proxyResult.isSupported) {
                                return (List) proxyResult.result;
                            } else {
                                if (response != null && response.errno == 0 && response.data != null
                                        && CollectionUtil.isNotEmpty(response.data.list)) {
                                    List<Long> ids = response.data.list;
                                    List<Conv> convBeans = new ArrayList<>(ids.size());
                                    for (Long one : ids) {
                                        Conv conv = DBManager.getInstance().getConvDaoHelper().getConvById(one);
                                        if (conv != null) {
                                            conv.setDisturbStatus(1);
                                            // The row is written back through the DAO's update
                                            // directly rather than through a ConvDaoHelper method.
                                            DBManager.getInstance().getConvDaoHelper().getConvDao().update(conv);
                                            convBeans.add(conv);
                                        }
                                    }
                                    // Only locally stored conversations are returned; e.g. server
                                    // ids 5 and 8 with only 5 stored give a one-element list.
                                    return convBeans;
                                }

                                return null;
                            }
                        }
                    }).map(new Func1<List<Conv>, List<ConvBean>>() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public List<ConvBean> call(List<Conv> conv) {
                            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{conv}, this, changeQuickRedirect, false, 13765, new Class[]{List.class}, List.class);
                            if (proxyResult.isSupported) {
                                return (List) proxyResult.result;
                            } else {
                                // An empty list becomes null here, and that null is what reaches
                                // the callback.
                                if (CollectionUtil.isNotEmpty(conv)) {
                                    List<ConvBean> beans = new ArrayList<>(conv.size());
                                    for (Conv one : conv) {
                                        ConvBean bean = new ConvBean(one);
                                        bean.initConvMembers();
                                        beans.add(bean);
                                    }
                                    return beans;
                                }

                                return null;
                            }
                        }
                    }).subscribeOn(Schedulers.from(IMExecutor.getIMExecutor()))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<List<ConvBean>>() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void call(List<ConvBean> convBeans) {
                            if (PatchProxy.proxy(new Object[]{convBeans}, this, changeQuickRedirect, false, 13763, new Class[]{List.class}, Void.TYPE).isSupported) {
                                return;
                            } else {
                                if (callBack != null) {
                                    callBack.onResponse(convBeans);
                                }
                            }
                        }
                    }, new Action1<Throwable>() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void call(Throwable throwable) {
                            if (PatchProxy.proxy(new Object[]{throwable}, this, changeQuickRedirect, false, 13764, new Class[]{Throwable.class}, Void.TYPE).isSupported) {
                                return;
                            } else {
                                if (callBack != null) {
                                    callBack.onError(new IMException(throwable));
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Leaves a group by removing the current user through the member-delete endpoint with the own
     * ucid. On errno 0 the local conversation is deleted, and only when that delete reports
     * success is the own member row removed and ConvEvent posted. The raw reply is delivered
     * either way.
     */
    @Override
    public Subscription deleteAndLeaveGroupConv(final long convId, final CallBackListener<BaseResponseInfo> callBack) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Long(convId), callBack}, this, changeQuickRedirect, false, 13693, new Class[]{Long.TYPE, CallBackListener.class}, Subscription.class);
        if (proxyResult.isSupported) {
            return (Subscription) proxyResult.result;
        }

        return IMNetManager.getInstance().getConvApi().
                delConvMembers(convId, IMManager.getInstance().getIMParam().ucid)
                .map(new Func1<BaseResponseInfo, BaseResponseInfo>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public BaseResponseInfo call(BaseResponseInfo responseInfo) {
                        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{responseInfo}, this, changeQuickRedirect, false, 13769, new Class[]{BaseResponseInfo.class}, BaseResponseInfo.class);
                        if (proxyResult.isSupported) {
                            return (BaseResponseInfo) proxyResult.result;
                        } else {
                            if (responseInfo != null && responseInfo.errno == 0) {
                                // deleteConv's result gates the rest: if no local row was removed,
                                // the own member row stays and no event is posted.
                                boolean success = DBManager.getInstance().getConvDaoHelper().deleteConv(convId);
                                if (success) {
                                    DBManager.getInstance().getConvMemberDaoHelper().
                                            deleteConvMember(convId, IMManager.getInstance().getIMParam().ucid);

                                    IMEventBus.get().post(new ConvEvent());
                                }
                            }
                            return responseInfo;
                        }
                    }
                }).subscribeOn(Schedulers.from(IMExecutor.getIMExecutor()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseResponseInfo>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void call(BaseResponseInfo baseResponseInfo) {
                        if (PatchProxy.proxy(new Object[]{baseResponseInfo}, this, changeQuickRedirect, false, 13767, new Class[]{BaseResponseInfo.class}, Void.TYPE).isSupported) {
                            return;
                        } else {
                            if (callBack != null) {
                                callBack.onResponse(baseResponseInfo);
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void call(Throwable throwable) {
                        if (PatchProxy.proxy(new Object[]{throwable}, this, changeQuickRedirect, false, 13768, new Class[]{Throwable.class}, Void.TYPE).isSupported) {
                            return;
                        } else {
                            if (callBack != null) {
                                callBack.onError(new IMException(throwable));
                            }
                        }
                    }
                });
    }

    /**
     * Server-only: the dismissal is sent and the raw reply delivered; no local conversation,
     * member row or event is touched here.
     */
    @Override
    public Subscription dismissGroupConv(final long convId, final CallBackListener<BaseResponseInfo> callBack) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Long(convId), callBack}, this, changeQuickRedirect, false, 13694, new Class[]{Long.TYPE, CallBackListener.class}, Subscription.class);
        if (proxyResult.isSupported) {
            return (Subscription) proxyResult.result;
        } else {
            return IMNetManager.getInstance().getConvApi().dismissConv(convId)
                    .subscribeOn(Schedulers.from(IMExecutor.getIMExecutor()))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<BaseResponseInfo>() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void call(BaseResponseInfo baseResponseInfo) {
                            if (PatchProxy.proxy(new Object[]{baseResponseInfo}, this, changeQuickRedirect, false, 13771, new Class[]{BaseResponseInfo.class}, Void.TYPE).isSupported) {
                                return;
                            } else {
                                if (callBack != null) {
                                    callBack.onResponse(baseResponseInfo);
                                }
                            }
                        }
                    }, new Action1<Throwable>() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void call(Throwable throwable) {
                            if (PatchProxy.proxy(new Object[]{throwable}, this, changeQuickRedirect, false, 13772, new Class[]{Throwable.class}, Void.TYPE).isSupported) {
                                return;
                            } else {
                                if (callBack != null) {
                                    callBack.onError(new IMException(throwable));
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Forwards the menu click to the user API with all four values and delivers the raw reply;
     * nothing local changes.
     */
    @Override
    public Subscription accountMenuClick(final long conversationId, final String ucid, String ucidAppId, String option, final CallBackListener<BaseResponseInfo> callBack) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Long(conversationId), ucid, ucidAppId, option, callBack}, this, changeQuickRedirect, false, 13695, new Class[]{Long.TYPE, String.class, String.class, String.class, CallBackListener.class}, Subscription.class);
        if (proxyResult.isSupported) {
            return (Subscription) proxyResult.result;
        } else {
            return IMNetManager.getInstance().getUserApi().accountMenuClick(conversationId, ucid, ucidAppId, option)
                    .subscribeOn(Schedulers.from(IMExecutor.getIMExecutor()))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<BaseResponseInfo>() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void call(BaseResponseInfo baseResponseInfo) {
                            if (PatchProxy.proxy(new Object[]{baseResponseInfo}, this, changeQuickRedirect, false, 13773, new Class[]{BaseResponseInfo.class}, Void.TYPE).isSupported) {
                                return;
                            } else {
                                if (callBack != null) {
                                    callBack.onResponse(baseResponseInfo);
                                }
                            }
                        }
                    }, new Action1<Throwable>() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void call(Throwable throwable) {
                            if (PatchProxy.proxy(new Object[]{throwable}, this, changeQuickRedirect, false, 13774, new Class[]{Throwable.class}, Void.TYPE).isSupported) {
                                return;
                            } else {
                                if (callBack != null) {
                                    callBack.onError(new IMException(throwable));
                                }
                            }
                        }
                    });
        }
    }

    // 获取对话管理配置信息
    @Override
    public Subscription fetchConvConfigInfo(final long convId, final CallBackListener<BaseResponse<ConvConfigInfo>> callBack) {
        // Fetches the server's disturb and sticky flags and writes the local conversation only
        // when one differs, posting ConvEvent just then. Example: local disturb 0 and sticky 1
        // against server true and true sets disturb to 1, leaves sticky, saves once and posts
        // once; matching flags cause no write. The raw reply still goes to the callback.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Long(convId), callBack}, this, changeQuickRedirect, false, 13696, new Class[]{Long.TYPE, CallBackListener.class}, Subscription.class);
        if (proxyResult.isSupported) {
            return (Subscription) proxyResult.result;
        }

        return IMNetManager.getInstance().getConvApi().fetchConvConfigInfo(convId)
                .map(new Func1<BaseResponse<ConvConfigInfo>, BaseResponse<ConvConfigInfo>>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public BaseResponse<ConvConfigInfo> call(BaseResponse<ConvConfigInfo> response) {
                        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 13777, new Class[]{BaseResponse.class}, BaseResponse.class);
                        if (proxyResult.isSupported) {
                            return (BaseResponse) proxyResult.result;
                        } else {
                            if (response != null && response.errno == 0 && response.data != null) {
                                ConvConfigInfo config = response.data;
                                boolean newIsDisturb = config.is_nodisturb;
                                boolean newIsSticky = config.is_stickytop;
                                boolean isChanged = false;

                                Conv conv = DBManager.getInstance().getConvDaoHelper().getConvById(convId);
                                if (conv != null) {
                                    if (conv.getDisturbStatus() != (newIsDisturb ? 1 : 0)) {
                                        conv.setDisturbStatus(newIsDisturb ? 1 : 0);
                                        isChanged = true;
                                    }

                                    if (conv.getStickyTopStatus() != (newIsSticky ? 1 : 0)) {
                                        conv.setStickyTopStatus(newIsSticky ? 1 : 0);
                                        isChanged = true;
                                    }

                                    if (isChanged) {
                                        // One write covers both flags when both changed, and the
                                        // event is posted once.
                                        DBManager.getInstance().getConvDaoHelper().insertOrUpdateConv(conv);
                                        IMEventBus.get().post(new ConvEvent());
                                    }
                                }
                            }
                            return response;
                        }
                    }
                }).subscribeOn(Schedulers.from(IMExecutor.getIMExecutor()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseResponse<ConvConfigInfo>>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void call(BaseResponse<ConvConfigInfo> response) {
                        if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 13775, new Class[]{BaseResponse.class}, Void.TYPE).isSupported) {
                            return;
                        } else {
                            if (callBack != null) {
                                callBack.onResponse(response);
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void call(Throwable throwable) {
                        if (PatchProxy.proxy(new Object[]{throwable}, this, changeQuickRedirect, false, 13776, new Class[]{Throwable.class}, Void.TYPE).isSupported) {
                            return;
                        } else {
                            if (callBack != null) {
                                callBack.onError(new IMException(throwable));
                            }
                        }
                    }
                });
    }

    /**
     * Pass-through: the enter request goes to the server and the raw reply to the callback;
     * nothing local changes.
     */
    @Override
    public Subscription enterConv(final long convId, final String ucid, final CallBackListener<BaseResponseInfo> callBack) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Long(convId), ucid, callBack}, this, changeQuickRedirect, false, 13697, new Class[]{Long.TYPE, String.class, CallBackListener.class}, Subscription.class);
        if (proxyResult.isSupported) {
            return (Subscription) proxyResult.result;
        } else {
            return IMNetManager.getInstance().getConvApi().enterConv(convId, ucid)
                    .subscribeOn(Schedulers.from(IMExecutor.getIMExecutor()))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<BaseResponseInfo>() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void call(BaseResponseInfo baseResponseInfo) {
                            if (PatchProxy.proxy(new Object[]{baseResponseInfo}, this, changeQuickRedirect, false, 13778, new Class[]{BaseResponseInfo.class}, Void.TYPE).isSupported) {
                                return;
                            } else {
                                if (callBack != null) {
                                    callBack.onResponse(baseResponseInfo);
                                }
                            }
                        }
                    }, new Action1<Throwable>() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void call(Throwable throwable) {
                            if (PatchProxy.proxy(new Object[]{throwable}, this, changeQuickRedirect, false, 13779, new Class[]{Throwable.class}, Void.TYPE).isSupported) {
                                return;
                            } else {
                                if (callBack != null) {
                                    callBack.onError(new IMException(throwable));
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Pass-through counterpart of enterConv; no local state changes.
     */
    @Override
    public Subscription leaveConv(final long convId, final CallBackListener<BaseResponseInfo> callBack) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Long(convId), callBack}, this, changeQuickRedirect, false, 13698, new Class[]{Long.TYPE, CallBackListener.class}, Subscription.class);
        if (proxyResult.isSupported) {
            return (Subscription) proxyResult.result;
        } else {
            return IMNetManager.getInstance().getConvApi().leaveConv(convId)
                    .subscribeOn(Schedulers.from(IMExecutor.getIMExecutor()))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<BaseResponseInfo>() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void call(BaseResponseInfo baseResponseInfo) {
                            if (PatchProxy.proxy(new Object[]{baseResponseInfo}, this, changeQuickRedirect, false, 13780, new Class[]{BaseResponseInfo.class}, Void.TYPE).isSupported) {
                                return;
                            } else {
                                if (callBack != null) {
                                    callBack.onResponse(baseResponseInfo);
                                }
                            }
                        }
                    }, new Action1<Throwable>() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void call(Throwable throwable) {
                            if (PatchProxy.proxy(new Object[]{throwable}, this, changeQuickRedirect, false, 13782, new Class[]{Throwable.class}, Void.TYPE).isSupported) {
                                return;
                            } else {
                                if (callBack != null) {
                                    callBack.onError(new IMException(throwable));
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Pass-through: the share info reply is delivered as received, errno included.
     */
    @Override
    public Subscription fetchGroupConvShareInfo(final long convId, final CallBackListener<BaseResponse<ConvShareResult>> callBack) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Long(convId), callBack}, this, changeQuickRedirect, false, 13699, new Class[]{Long.TYPE, CallBackListener.class}, Subscription.class);
        if (proxyResult.isSupported) {
            return (Subscription) proxyResult.result;
        } else {
            return IMNetManager.getInstance().getConvApi().fetchGroupConvShareInfo(convId)
                    .subscribeOn(Schedulers.from(IMExecutor.getIMExecutor()))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<BaseResponse<ConvShareResult>>() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void call(BaseResponse<ConvShareResult> response) {
                            if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 13783, new Class[]{BaseResponse.class}, Void.TYPE).isSupported) {
                                return;
                            } else {
                                if (callBack != null) {
                                    callBack.onResponse(response);
                                }
                            }
                        }
                    }, new Action1<Throwable>() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void call(Throwable throwable) {
                            if (PatchProxy.proxy(new Object[]{throwable}, this, changeQuickRedirect, false, 13784, new Class[]{Throwable.class}, Void.TYPE).isSupported) {
                                return;
                            } else {
                                if (callBack != null) {
                                    callBack.onError(new IMException(throwable));
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Uses a fixed last argument that differs from the invitation-card path; the raw reply is
     * delivered and the local conversation list is not refreshed here.
     */
    @Override
    public Subscription joinGroupConvByQrcode(String qrcode, final CallBackListener<BaseResponse<ConvInfoResult>> callBack) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{qrcode, callBack}, this, changeQuickRedirect, false, 13700, new Class[]{String.class, CallBackListener.class}, Subscription.class);
        if (proxyResult.isSupported) {
            return (Subscription) proxyResult.result;
        } else {
            return IMNetManager.getInstance().getConvApi().joinGroupConvByQrcode(qrcode, "qrcode")
                    .subscribeOn(Schedulers.from(IMExecutor.getIMExecutor()))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<BaseResponse<ConvInfoResult>>() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void call(BaseResponse<ConvInfoResult> response) {
                            if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 13785, new Class[]{BaseResponse.class}, Void.TYPE).isSupported) {
                                return;
                            } else {
                                if (callBack != null) {
                                    callBack.onResponse(response);
                                }
                            }
                        }
                    }, new Action1<Throwable>() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void call(Throwable throwable) {
                            if (PatchProxy.proxy(new Object[]{throwable}, this, changeQuickRedirect, false, 13786, new Class[]{Throwable.class}, Void.TYPE).isSupported) {
                                return;
                            } else {
                                if (callBack != null) {
                                    callBack.onError(new IMException(throwable));
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Sends conversation, user, inviter and card values with a fixed last argument; the raw reply
     * is delivered and no local data is written.
     */
    @Override
    public Subscription joinGroupConvByInvitationCard(long convId, String ucid, long inviterId, String cardId, final CallBackListener<BaseResponse<ConvInfoResult>> callBack) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Long(convId), ucid, new Long(inviterId), cardId, callBack}, this, changeQuickRedirect, false, 13701, new Class[]{Long.TYPE, String.class, Long.TYPE, String.class, CallBackListener.class}, Subscription.class);
        if (proxyResult.isSupported) {
            return (Subscription) proxyResult.result;
        } else {
            return IMNetManager.getInstance().getConvApi().
                    joinGroupConvByInvitationCard(convId, ucid, inviterId, cardId, "card")
                    .subscribeOn(Schedulers.from(IMExecutor.getIMExecutor()))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<BaseResponse<ConvInfoResult>>() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void call(BaseResponse<ConvInfoResult> response) {
                            if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 13787, new Class[]{BaseResponse.class}, Void.TYPE).isSupported) {
                                return;
                            } else {
                                if (callBack != null) {
                                    callBack.onResponse(response);
                                }
                            }
                        }
                    }, new Action1<Throwable>() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void call(Throwable throwable) {
                            if (PatchProxy.proxy(new Object[]{throwable}, this, changeQuickRedirect, false, 13788, new Class[]{Throwable.class}, Void.TYPE).isSupported) {
                                return;
                            } else {
                                if (callBack != null) {
                                    callBack.onError(new IMException(throwable));
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Callback form of the searchGroupConv Observable: the search runs on IMExecutor and the list,
     * null for a blank key, is delivered on the main thread.
     */
    @Override
    public Subscription searchGroupConv(String key, final CallBackListener<List<ConvBean>> callBack) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{key, callBack}, this, changeQuickRedirect, false, 13702, new Class[]{String.class, CallBackListener.class}, Subscription.class);
        if (proxyResult.isSupported) {
            return (Subscription) proxyResult.result;
        } else {
            return searchGroupConv(key).subscribeOn(Schedulers.from(IMExecutor.getIMExecutor()))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<List<ConvBean>>() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void call(List<ConvBean> convBeans) {
                            if (PatchProxy.proxy(new Object[]{convBeans}, this, changeQuickRedirect, false, 13789, new Class[]{List.class}, Void.TYPE).isSupported) {
                                return;
                            } else {
                                if (callBack != null) {
                                    callBack.onResponse(convBeans);
                                }
                            }
                        }
                    }, new Action1<Throwable>() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void call(Throwable throwable) {
                            if (PatchProxy.proxy(new Object[]{throwable}, this, changeQuickRedirect, false, 13790, new Class[]{Throwable.class}, Void.TYPE).isSupported) {
                                return;
                            } else {
                                if (callBack != null) {
                                    callBack.onError(new IMException(throwable));
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Callback form of the conversation-config source; unlike updateConvConfig it posts no
     * ConvEvent.
     */
    @Override
    public Subscription updateConvConfigList(final CallBackListener<ConvConfigList> callBack) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{callBack}, this, changeQuickRedirect, false, 13703, new Class[]{CallBackListener.class}, Subscription.class);
        if (proxyResult.isSupported) {
            return (Subscription) proxyResult.result;
        } else {
            return getConvConfigObservable().subscribeOn(Schedulers.from(IMExecutor.getIMExecutor()))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<ConvConfigList>() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void call(ConvConfigList list) {
                            if (PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 13791, new Class[]{ConvConfigList.class}, Void.TYPE).isSupported) {
                                return;
                            } else {
                                if (callBack != null) {
                                    callBack.onResponse(list);
                                }
                            }
                        }
                    }, new Action1<Throwable>() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void call(Throwable throwable) {
                            if (PatchProxy.proxy(new Object[]{throwable}, this, changeQuickRedirect, false, 13793, new Class[]{Throwable.class}, Void.TYPE).isSupported) {
                                return;
                            } else {
                                if (callBack != null) {
                                    callBack.onError(new IMException(throwable));
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Two-step read: the stored group config is delivered first as CACHE_LOADED when one exists,
     * then the server copy is fetched and delivered through onResponse. The server request starts
     * from both the success and the error handler, so a failed local read still reaches the
     * network. The returned Subscription covers only the local read; the server request's
     * Subscription is not kept.
     */
    @Override
    public Subscription fetchGroupConvConfig(final long convId, final CallBackWithEventListener<GroupConvConfig> callBack) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Long(convId), callBack}, this, changeQuickRedirect, false, 13704, new Class[]{Long.TYPE, CallBackWithEventListener.class}, Subscription.class);
        if (proxyResult.isSupported) {
            return (Subscription) proxyResult.result;
        } else {
            return Observable.create(new Observable.OnSubscribe<GroupConvConfig>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void call(Subscriber<? super GroupConvConfig> subscriber) {
                    if (PatchProxy.proxy(new Object[]{subscriber}, this, changeQuickRedirect, false, 13796, new Class[]{Subscriber.class}, Void.TYPE).isSupported) {
                        return;
                    } else {
                        // No onCompleted follows; the Action-based subscriber below reacts to the
                        // value alone.
                        subscriber.onNext(DBManager.getInstance().
                                getGroupChatConfigDaoHelper().getGroupConvConfigByConvId(convId));
                    }
                }
            }).subscribeOn(Schedulers.from(IMExecutor.getIMExecutor()))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<GroupConvConfig>() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void call(GroupConvConfig config) {
                            if (PatchProxy.proxy(new Object[]{config}, this, changeQuickRedirect, false, 13794, new Class[]{GroupConvConfig.class}, Void.TYPE).isSupported) {
                                return;
                            } else {
                                // A null cached config produces no cache event, so the caller's
                                // first signal is then the server result.
                                if (config != null && callBack != null) {
                                    callBack.onProcessMessageEvent(CallBackWithEventListener.MessageProcessEvent.CACHE_LOADED, config);
                                }

                                fetchGroupConvConfigFromServer(convId, callBack);
                            }
                        }
                    }, new Action1<Throwable>() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void call(Throwable throwable) {
                            if (PatchProxy.proxy(new Object[]{throwable}, this, changeQuickRedirect, false, 13795, new Class[]{Throwable.class}, Void.TYPE).isSupported) {
                                return;
                            } else {
                                fetchGroupConvConfigFromServer(convId, callBack);
                            }
                        }
                    });
        }
    }

    /**
     * On errno 0 the server config is stored locally and returned; any other reply maps to null,
     * which reaches onResponse as null rather than onError. Network failures go to onError as
     * IMException.
     */
    private Subscription fetchGroupConvConfigFromServer(long convId, final CallBackWithEventListener<GroupConvConfig> callBack) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Long(convId), callBack}, this, changeQuickRedirect, false, 13705, new Class[]{Long.TYPE, CallBackWithEventListener.class}, Subscription.class);
        if (proxyResult.isSupported) {
            return (Subscription) proxyResult.result;
        } else {
            return IMNetManager.getInstance().getConvApi().fetchGroupConvConfig(convId)
                    .map(new Func1<BaseResponse<GroupConvConfig>, GroupConvConfig>() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public GroupConvConfig call(BaseResponse<GroupConvConfig> response) {
                            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 13799, new Class[]{BaseResponse.class}, GroupConvConfig.class);
                            if (proxyResult.isSupported) {
                                return (GroupConvConfig) proxyResult.result;
                            } else {
                                if (response != null && response.errno == 0) {
                                    // Only errno is checked, and response.data is stored and
                                    // returned as delivered.
                                    DBManager.getInstance().getGroupChatConfigDaoHelper().insertOrUpdateGroupChatConfig(response.data);
                                    return response.data;
                                }
                                return null;
                            }
                        }
                    }).subscribeOn(Schedulers.from(IMExecutor.getIMExecutor()))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<GroupConvConfig>() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void call(GroupConvConfig config) {
                            if (PatchProxy.proxy(new Object[]{config}, this, changeQuickRedirect, false, 13797, new Class[]{GroupConvConfig.class}, Void.TYPE).isSupported) {
                                return;
                            } else {
                                if (callBack != null) {
                                    callBack.onResponse(config);
                                }
                            }
                        }
                    }, new Action1<Throwable>() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void call(Throwable throwable) {
                            if (PatchProxy.proxy(new Object[]{throwable}, this, changeQuickRedirect, false, 13798, new Class[]{Throwable.class}, Void.TYPE).isSupported) {
                                return;
                            } else {
                                if (callBack != null) {
                                    callBack.onError(new IMException(throwable));
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Stores members for a conversation asynchronously on IMExecutor: each ShortUserInfo becomes a
     * ConvMember with the given convId and the list is written in one call. A null or empty list
     * does nothing, and callBack is optional; fetchConvMemberList passes null.
     */
    private void updateLocalConvMembers(final long convId, List<ShortUserInfo> userList, final CallBackListener<List<ConvMember>> callBack) {
        if (PatchProxy.proxy(new Object[]{new Long(convId), userList, callBack}, this, changeQuickRedirect, false, 13706, new Class[]{Long.TYPE, List.class, CallBackListener.class}, Void.TYPE).isSupported) {
            return;
        } else if (!CollectionUtil.isEmpty(userList)) {
            Observable.just(userList).map(new Func1<List<ShortUserInfo>, List<ConvMember>>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public List<ConvMember> call(List<ShortUserInfo> list) {
                    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 13802, new Class[]{List.class}, List.class);
                    if (proxyResult.isSupported) {
                        return (List) proxyResult.result;
                    } else {
                        List<ConvMember> members = new ArrayList<>(list.size());
                        for (ShortUserInfo info : list) {
                            members.add(new ConvMember(convId, info.ucid));
                        }
                        // The insert runs inside map on IMExecutor, so the rows are written before
                        // the callback, which runs on the main thread.
                        DBManager.getInstance().getConvMemberDaoHelper().insertConvMemberList(convId, members);
                        return members;
                    }
                }
            }).subscribeOn(Schedulers.from(IMExecutor.getIMExecutor()))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<List<ConvMember>>() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void call(List<ConvMember> convMembers) {
                            if (PatchProxy.proxy(new Object[]{convMembers}, this, changeQuickRedirect, false, 13800, new Class[]{List.class}, Void.TYPE).isSupported) {
                                return;
                            } else {
                                if (callBack != null) {
                                    callBack.onResponse(convMembers);
                                }
                            }
                        }
                    }, new Action1<Throwable>() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void call(Throwable throwable) {
                            if (PatchProxy.proxy(new Object[]{throwable}, this, changeQuickRedirect, false, 13801, new Class[]{Throwable.class}, Void.TYPE).isSupported) {
                                return;
                            } else {
                                if (callBack != null) {
                                    callBack.onError(new IMException(throwable));
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Timed wrapper over fetchConvListFromServer. Because it always passes a callback, the inner
     * method skips its own ConvEvent and this wrapper posts it: after a non-empty result, and also
     * after any error. Example: start at 1000 ms and a response of 30 conversations at 1850 ms
     * reports duration 850 with count 30.
     */
    public void syncConv(final CallBackListener<List<ConvBean>> callBack) {
        if (PatchProxy.proxy(new Object[]{callBack}, this, changeQuickRedirect, false, 13707, new Class[]{CallBackListener.class}, Void.TYPE).isSupported) {
            return;
        } else {
            // startTime is taken before the request, so the measured span covers the full
            // download, both config requests and the database read-back.
            final long startTime = System.currentTimeMillis();
            fetchConvListFromServer(new CallBackListener<List<ConvBean>>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onResponse(List<ConvBean> convBeans) {
                    if (PatchProxy.proxy(new Object[]{convBeans}, this, changeQuickRedirect, false, 13804, new Class[]{List.class}, Void.TYPE).isSupported) {
                        return;
                    } else {
                        // 会话同步耗时打点
                        if (CollectionUtil.isNotEmpty(convBeans)) {
                            long duration = System.currentTimeMillis() - startTime;
                            // The duration is reported only for a non-empty result; an empty sync
                            // sends neither the duration nor a ConvEvent.
                            IMManager.getInstance().onConvSyncDurationEvent(duration, convBeans.size());

                            IMEventBus.get().post(new ConvEvent());
                        }

                        if (callBack != null) {
                            callBack.onResponse(convBeans);
                        }
                    }
                }

                @Override
                public void onError(IMException error) {
                    if (PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 13805, new Class[]{IMException.class}, Void.TYPE).isSupported) {
                        return;
                    } else {
                        // Posting on error lets listeners render whatever the database already
                        // holds.
                        IMEventBus.get().post(new ConvEvent());

                        Logg.e(TAG, "fetchConvListFromServer error", error);

                        if (callBack != null) {
                            callBack.onError(error);
                        }
                    }
                }
            });
        }
    }

    /**
     * Returns a cold Observable with no scheduler set, so the caller chooses threads and the
     * database queries run where it subscribes. Conversations are matched by name with type
     * argument 1 and through users whose record matches the keyword. Without any name match only
     * the user-based conversations are returned, in user order; otherwise both sets are merged in
     * a HashMap by convId, so duplicates collapse and order is not defined.
     */
    @Override
    public Observable<List<ConvBean>> searchCommonConv(final String key) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, 13708, new Class[]{String.class}, Observable.class);
        if (proxyResult.isSupported) {
            return (Observable) proxyResult.result;
        } else {
            return Observable.just(key).map(new Func1<String, List<ConvBean>>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public List<ConvBean> call(String keyword) {
                    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{keyword}, this, changeQuickRedirect, false, 13806, new Class[]{String.class}, List.class);
                    if (proxyResult.isSupported) {
                        return (List) proxyResult.result;
                    } else {
                        // 查本地名称符合条件的会话
                        List<Conv> convList =
                                DBManager.getInstance().getConvDaoHelper().searchConvByName(1, keyword);
                        // No name matches: the result is built from matching users alone, each
                        // mapped to the conversation queryConvByUserId finds for them, if one is
                        // stored.
                        if (CollectionUtil.isEmpty(convList)) {// 本地没有找到与之匹配
                            // 查本地符合条件的用户
                            List<User> userList = DBManager.getInstance().getUserDaoHelper().searchUsers(keyword);
                            List<ConvBean> convs = new ArrayList<>();
                            for (User user : userList) {
                                Conv conv = DBManager.getInstance().getConvDaoHelper().queryConvByUserId(user.getUcId());
                                if (conv != null) {
                                    ConvBean bean = new ConvBean(conv);
                                    bean.initConvMembers();
                                    convs.add(bean);
                                }
                            }

                            return convs;
                        } else {

                            // Keyed by convId so a conversation found both by name and through a
                            // user appears once; the user-based bean put later replaces the
                            // name-based one.
                            Map<Long, ConvBean> map = new HashMap<>();
                            for (Conv conv : convList) {
                                ConvBean bean = new ConvBean(conv);
                                bean.initConvMembers();
                                map.put(bean.convId, bean);
                            }

                            // 查本地符合条件的用户
                            List<User> userList = DBManager.getInstance().getUserDaoHelper().searchUsers(keyword);
                            for (User user : userList) {
                                Conv conv = DBManager.getInstance().getConvDaoHelper().queryConvByUserId(user.getUcId());
                                if (conv != null) {
                                    ConvBean bean = new ConvBean(conv);
                                    bean.initConvMembers();
                                    map.put(bean.convId, bean);
                                }
                            }
                            if (map.values() != null) {
                                return new ArrayList<>(map.values());
                            } else {
                                return null;
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Cold Observable without a scheduler: getGroupConvsByKeyword runs on the subscriber's thread,
     * and a blank key emits null.
     */
    @Override
    public Observable<List<ConvBean>> searchGroupConv(final String key) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, 13709, new Class[]{String.class}, Observable.class);
        if (proxyResult.isSupported) {
            return (Observable) proxyResult.result;
        } else {
            return Observable.just(key).map(new Func1<String, List<ConvBean>>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public List<ConvBean> call(String keyword) {
                    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{keyword}, this, changeQuickRedirect, false, 13807, new Class[]{String.class}, List.class);
                    if (proxyResult.isSupported) {
                        return (List) proxyResult.result;
                    } else {
                        return getGroupConvsByKeyword(keyword);
                    }
                }
            });
        }
    }

    /**
     * 获取本地群聊会话列表
     */
    @Override
    public Observable<List<ConvBean>> getGroupConvListObservable() {
        // Emits one list of all stored group conversations, each with members loaded, and an empty
        // list when none exist. No onCompleted is called, so operators that wait for completion do
        // not finish.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13710, new Class[0], Observable.class);
        if (proxyResult.isSupported) {
            return (Observable) proxyResult.result;
        } else {
            return Observable.create(new Observable.OnSubscribe<List<ConvBean>>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void call(Subscriber<? super List<ConvBean>> subscriber) {
                    if (PatchProxy.proxy(new Object[]{subscriber}, this, changeQuickRedirect, false, 13808, new Class[]{Subscriber.class}, Void.TYPE).isSupported) {
                        return;
                    } else {
                        // 查本地群聊会话
                        List<Conv> groupConvs = DBManager.getInstance().getConvDaoHelper().getGroupConvList();
                        List<ConvBean> beans = new ArrayList<>();
                        if (CollectionUtil.isNotEmpty(groupConvs)) {
                            for (Conv one : groupConvs) {
                                ConvBean bean = new ConvBean(one);
                                bean.initConvMembers();
                                beans.add(bean);
                            }
                        }

                        subscriber.onNext(beans);
                    }
                }
            });
        }
    }


    /**
     * Blank keys return null. Otherwise group conversations gather in a TreeMap keyed by convId,
     * so the result is in ascending id order. Name matches are added without loading members. Then
     * each stored user matching the key is looked up in the member table, and each type-2
     * conversation they belong to gets that user appended to its members, creating the bean if the
     * name search missed it. Example: group 7 matches by name and user U belongs to groups 7 and
     * 9; the result is 7 then 9, each with U appended.
     */
    private List<ConvBean> getGroupConvsByKeyword(String key) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, 13711, new Class[]{String.class}, List.class);
        if (proxyResult.isSupported) {
            return (List) proxyResult.result;
        } else {
            if (StringUtil.isBlanks(key)) {
                return null;
            }

            // 查本地符合条件的群聊会话
            SortedMap<Long, ConvBean> map = new TreeMap<>();
            List<Conv> groupConvs = DBManager.getInstance().getConvDaoHelper().searchGroupConvByName(key);
            if (CollectionUtil.isNotEmpty(groupConvs)) {
                for (Conv one : groupConvs) {
                    ConvBean bean = new ConvBean(one);
                    map.put(one.getConvId(), bean);
                }
            }

            // 查本地符合条件的用户，用于查找是否有这些人的群聊
            List<User> userList = DBManager.getInstance().getUserDaoHelper().searchUsers(key);
            // No matching users: only name matches are returned, possibly an empty list, never
            // null.
            if (CollectionUtil.isEmpty(userList)) {// 未筛选出用户
                return new ArrayList<>(map.values());
            } else {
                for (User one : userList) {
                    // 获取用户相关群聊
                    List<ConvMember> members = DBManager.getInstance().
                            getConvMemberDaoHelper().getMembersByUcId(one.getUcId());
                    // Users with no membership rows contribute nothing.
                    if (CollectionUtil.isEmpty(members)) {
                        continue;
                    }

                    for (ConvMember member : members) {
                        Conv conv = DBManager.getInstance().getConvDaoHelper().getGroupConvByConvId(member.getConvId());
                        // Membership rows also exist for non-group conversations; only a non-null
                        // result with type 2 is kept.
                        if (conv == null || conv.getConvType() != 2) {
                            continue;
                        }
                        ConvBean bean = map.get(member.getConvId());
                        if (bean == null) {
                            bean = new ConvBean(conv);
                        }
                        bean.members.add(new ShortUserInfo(one));
                        map.put(member.getConvId(), bean);
                    }
                }

                return new ArrayList<>(map.values());
            }
        }
    }

    /**
     * 从数据库加载会话成员用户集合
     */
    public List<ShortUserInfo> getConvUsersFromDB(long convId) {
        // Returns the stored users of a conversation as ShortUserInfo. Member ids are deduplicated
        // through a HashSet before one batch query, and members without a User row are left out of
        // the result. Returns null, not an empty list, when there are no member rows or none has a
        // user row. Example: three member rows for two distinct ids, one of them known, give a
        // one-element list.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Long(convId)}, this, changeQuickRedirect, false, 13712, new Class[]{Long.TYPE}, List.class);
        if (proxyResult.isSupported) {
            return (List) proxyResult.result;
        } else {
            List<ConvMember> members =
                    DBManager.getInstance().getConvMemberDaoHelper().getMemberListByConvId(convId);
            if (CollectionUtil.isEmpty(members)) {
                return null;
            }

            Set<String> userIdList = new HashSet<>(members.size());
            for (ConvMember member : members) {
                userIdList.add(member.getUcId());
            }
            List<User> userList =
                    DBManager.getInstance().getUserDaoHelper().queryUsers(new ArrayList<>(userIdList));
            if (CollectionUtil.isEmpty(userList)) {
                return null;
            }

            List<ShortUserInfo> shortUserInfoList = new ArrayList<>(userList.size());
            for (User user : userList) {
                shortUserInfoList.add(new ShortUserInfo(user));
            }
            return shortUserInfoList;
        }
    }
}
