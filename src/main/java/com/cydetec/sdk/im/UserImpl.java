/*
 * Provides the SDK's user and official-account operations by combining the local user and
 * conversation tables, the user network API and the official-account settings held by
 * OfficialAccountConfigManager. Each method that takes a callback builds an RxJava chain. The
 * chain's work (database access, response checks, local state updates) runs on a scheduler backed
 * by the IM executor. It then switches to the Android main thread to hand the result to an
 * optional CallBackListener, wrapping any error in IMException. Local changes that affect the
 * conversation list are announced by posting ConvEvent on IMEventBus. updateUsers is the one
 * synchronous path: it blocks its caller while fetching user details in batches and then stores
 * them.
 */
package com.cydetec.sdk.im;

import android.text.TextUtils;

import com.cydetec.common.log.Logg;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.common.utils.json.JsonTools;
import com.cydetec.sdk.im.bean.AccountListBean;
import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.db.DBManager;
import com.cydetec.sdk.im.db.table.Conv;
import com.cydetec.sdk.im.db.table.User;
import com.cydetec.sdk.im.event.ConvChangeEvent;
import com.cydetec.sdk.im.event.ConvEvent;
import com.cydetec.sdk.im.event.IMEventBus;
import com.cydetec.sdk.im.exception.IMException;
import com.cydetec.sdk.im.function.OfficialAccountConfigManager;
import com.cydetec.sdk.im.itf.IUser;
import com.cydetec.sdk.im.net.IMNetManager;
import com.cydetec.sdk.im.net.response.AccountDetailInfo;
import com.cydetec.sdk.im.net.response.AccountInfo;
import com.cydetec.sdk.im.net.response.AccountListResponse;
import com.cydetec.sdk.im.net.response.AccountMenuResult;
import com.cydetec.sdk.im.net.response.BanResult;
import com.cydetec.sdk.im.net.response.BaseResponse;
import com.cydetec.sdk.im.net.response.BaseResponseInfo;
import com.cydetec.sdk.im.net.response.OrgResult;
import com.cydetec.sdk.im.net.response.ShortUserInfo;
import com.cydetec.sdk.im.net.response.UserDetailResult;
import com.cydetec.sdk.im.util.IMExecutor;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Holds no per-instance state. Every method works through shared singletons (DBManager,
 * IMNetManager, OfficialAccountConfigManager, IMEventBus), so any instance behaves the same.
 * Unsubscribing the returned Subscription stops further delivery to the callback.
 */
public class UserImpl implements IUser {

    /**
     * Log tag used by the Logg calls in searchWorkmate and setAccountStickytop.
     */
    private static final String TAG = UserImpl.class.getSimpleName();

    /**
     * Largest number of ucids that updateUsers sends in one fetchUserDetail request; a larger set
     * is split into consecutive slices of this size.
     */
    public static final int SYNC_USER_MAX_COUNT = 20;

    /**
     * 插入用户列表
     *
     * @param users    用户列表
     * @param callBack 回调
     * @return Subscription
     */
    @Override
    public Subscription insertUserList(final List<User> users,
                                       final CallBackListener<Boolean> callBack) {
        // The emitted flag is hard-coded true, so once the DAO insert returns without throwing,
        // ConvEvent is always posted and the callback gets true. A thrown exception skips onNext
        // and reaches the error action instead.
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                // 插入用户列表
                DBManager.getInstance().getUserDaoHelper().insertUserList(users);
                subscriber.onNext(true);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.from(IMExecutor.getIMExecutor()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean flag) {
                        // ConvEvent is posted on the main thread before the callback runs, so list
                        // listeners can pick up names or avatars from the newly inserted rows.
                        if (null != flag && flag) {
                            IMEventBus.get().post(new ConvEvent());
                        }
                        if (null != callBack) {
                            callBack.onResponse(flag);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (null != callBack) {
                            // DAO failures are wrapped in IMException so callers see a single
                            // error type; with a null callback the error is dropped without any
                            // further handling.
                            callBack.onError(new IMException(throwable));
                        }
                    }
                });
    }

    /**
     * 更新备注名称
     */
    @Override
    public Subscription updateUserRemark(final String ucid, final String remark,
                                         final CallBackListener<Boolean> callBack) {
        // Emits the conversation whose title must change, or null when the DAO returns no user for
        // this ucid; the null case still completes normally rather than erroring.
        return Observable.create(new Observable.OnSubscribe<Conv>() {
            @Override
            public void call(Subscriber<? super Conv> subscriber) {
                // The DAO returns the updated User, which supplies both the new remark and the
                // fallback name used for the title below.
                User user = DBManager.getInstance().getUserDaoHelper().updateUserRemark(ucid, remark);
                if (null != user) {
                    Conv conv = DBManager.getInstance().getConvDaoHelper().queryConvByUserId(user.getUcId());
                    if (null != conv) {
                        // Title rule: a non-empty remark wins, otherwise the user's name. So
                        // setting the remark to an empty string restores the plain name as the
                        // conversation title. The new title is set on the queried Conv object and
                        // carried outward by ConvChangeEvent.
                        conv.setConvTitle(TextUtils.isEmpty(user.getRemark())
                                ? user.getName() : user.getRemark());
                    }
                    // conv may still be null here when the user has no conversation; the
                    // subscriber then posts no events.
                    subscriber.onNext(conv);
                } else {
                    subscriber.onNext(null);
                }
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.from(IMExecutor.getIMExecutor()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Conv>() {
                    @Override
                    public void call(Conv conv) {
                        // Both events fire only when a conversation was found: ConvEvent for list
                        // listeners, and ConvChangeEvent carrying the conversation id and its new
                        // title.
                        if (null != conv) {
                            IMEventBus.get().post(new ConvEvent());
                            IMEventBus.get().post(new ConvChangeEvent(conv.getConvId(), conv.getConvTitle(), false));
                        }
                        if (null != callBack) {
                            // The callback receives true whenever the chain completes, including
                            // when no user or conversation matched; only a thrown exception leads
                            // to onError.
                            callBack.onResponse(true);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (null != callBack) {
                            callBack.onError(new IMException(throwable));
                        }
                    }
                });
    }

    /**
     * 更新用户头像
     */
    @Override
    public Subscription updateUserAvatar(final String ucid, final String avatar,
                                         final CallBackListener<Boolean> callBack) {
        // As in insertUserList, the emitted flag is constant true, so a DAO update that returns
        // without throwing always leads to ConvEvent and onResponse(true).
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                DBManager.getInstance().getUserDaoHelper().updateUserAvatar(ucid, avatar);
                subscriber.onNext(true);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.from(IMExecutor.getIMExecutor()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean flag) {
                        if (null != flag && flag) {
                            IMEventBus.get().post(new ConvEvent());
                        }
                        if (null != callBack) {
                            callBack.onResponse(flag);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (null != callBack) {
                            callBack.onError(new IMException(throwable));
                        }
                    }
                });
    }

    /**
     * 搜索同事列表
     *
     * @param key      关键字
     * @param callBack 回调
     * @return Subscription
     */
    @Override
    public Subscription searchWorkmate(String key, final CallBackListener<List<ShortUserInfo>> callBack) {
        // The search goes to the server through the user API rather than the local user table, and
        // nothing returned here is written to the database.
        return IMNetManager.getInstance().getUserApi().searchWorkmate(key)
                .map(new Func1<BaseResponse<UserDetailResult>, List<ShortUserInfo>>() {
                    @Override
                    public List<ShortUserInfo> call(BaseResponse<UserDetailResult> res) {
                        // A null response, a non-zero errno, missing data or an empty list all
                        // become null. The callback therefore cannot tell "no matches" from a
                        // server-side failure; only exceptions thrown in the chain reach onError.
                        if (null == res || res.errno != 0 || null == res.data
                                || CollectionUtil.isEmpty(res.data.list)) {
                            // The full response is logged as JSON so the failing errno or empty
                            // payload can be inspected.
                            Logg.i(TAG, "searchWorkmate failed,response = " + JsonTools.toJson(res));
                            return null;
                        }
                        return res.data.list;
                    }
                })
                .subscribeOn(Schedulers.from(IMExecutor.getIMExecutor()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<ShortUserInfo>>() {
                    @Override
                    public void call(List<ShortUserInfo> list) {
                        if (null != callBack) {
                            callBack.onResponse(list);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        if (null != callBack) {
                            callBack.onError(new IMException(e));
                        }
                    }
                });
    }

    @Override
    public Subscription queryUsers(final List<String> ucids,
                                   final CallBackListener<List<ShortUserInfo>> callBack) {
        // Observable.just captures ucids at call time, and subscribeOn moves the map, and with it
        // the database query, onto the IM executor.
        return Observable.just(ucids).map(new Func1<List<String>, List<ShortUserInfo>>() {
            @Override
            public List<ShortUserInfo> call(List<String> ucids) {
                // Only the local user table is read. Ucids with no stored row are simply absent
                // from the result, and no server request is made for them here.
                List<User> users = DBManager.getInstance()
                        .getUserDaoHelper().queryUsers(ucids);
                if (CollectionUtil.isNotEmpty(users)) {
                    // Each stored User becomes one ShortUserInfo, in the order the DAO returned
                    // them; the list is pre-sized to that count.
                    List<ShortUserInfo> infos = new ArrayList<>(users.size());
                    for (User user : users) {
                        infos.add(new ShortUserInfo(user));
                    }
                    return infos;
                }
                // A null or empty DAO result is reported to the callback as null, not as an empty
                // list.
                return null;
            }
        }).subscribeOn(Schedulers.from(IMExecutor.getIMExecutor()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<ShortUserInfo>>() {
                    @Override
                    public void call(List<ShortUserInfo> shortUserInfos) {
                        if (null != callBack) {
                            callBack.onResponse(shortUserInfos);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (null != callBack) {
                            callBack.onError(new IMException(throwable));
                        }
                    }
                });
    }

    @Override
    public Subscription queryUserBanStatus(List<String> ucids,
                                           final CallBackListener<BaseResponse<BanResult>> callBack) {
        // The ucid list is joined into one comma-separated string, e.g. ["a","b","c"] becomes
        // "a,b,c". The join runs on the calling thread when this method is invoked, before
        // subscribeOn takes effect.
        return IMNetManager.getInstance().getUserApi()
                .queryUserBanStatus(TextUtils.join(",", ucids))
                .subscribeOn(Schedulers.from(IMExecutor.getIMExecutor()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseResponse<BanResult>>() {
                    @Override
                    public void call(BaseResponse<BanResult> res) {
                        // The raw BaseResponse is passed through unchecked, so the caller must
                        // inspect errno and data itself.
                        if (null != callBack) {
                            callBack.onResponse(res);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (null != callBack) {
                            callBack.onError(new IMException(throwable));
                        }
                    }
                });
    }

    @Override
    public Subscription fetchAccountMenuInfo(String accountId,
                                             final CallBackListener<BaseResponse<AccountMenuResult>> callBack) {
        // Pass-through like queryUserBanStatus: no local state is read or written, and the
        // unchecked response goes straight to the callback.
        return IMNetManager.getInstance().getUserApi()
                .fetchAccountMenuInfo(accountId)
                .subscribeOn(Schedulers.from(IMExecutor.getIMExecutor()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseResponse<AccountMenuResult>>() {
                    @Override
                    public void call(BaseResponse<AccountMenuResult> res) {
                        if (null != callBack) {
                            callBack.onResponse(res);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (null != callBack) {
                            callBack.onError(new IMException(throwable));
                        }
                    }
                });
    }

    @Override
    public Subscription queryUserOrg(String ucid, int useListsType, String inListId,
                                     final CallBackListener<BaseResponse<OrgResult>> callBack) {
        // ucid, useListsType and inListId are forwarded unchanged to the user API; the response is
        // neither validated nor cached here.
        return IMNetManager.getInstance().getUserApi()
                .queryUserOrg(ucid, useListsType, inListId)
                .subscribeOn(Schedulers.from(IMExecutor.getIMExecutor()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseResponse<OrgResult>>() {
                    @Override
                    public void call(BaseResponse<OrgResult> res) {
                        if (null != callBack) {
                            callBack.onResponse(res);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (null != callBack) {
                            callBack.onError(new IMException(throwable));
                        }
                    }
                });
    }

    @Override
    public Subscription fetchAccountDetail(final String accountId,
                                           final CallBackListener<BaseResponse<AccountDetailInfo>> callBack) {
        // Fetches one official account's server-side settings and reconciles three pieces of local
        // state with them before the response is delivered. These are the conversation's
        // sticky-top flag in the database, the folded-account map and the forbidden-message set in
        // OfficialAccountConfigManager.
        return IMNetManager.getInstance().getUserApi()
                .fetchAccountDetail(accountId)
                .map(new Func1<BaseResponse<AccountDetailInfo>, BaseResponse<AccountDetailInfo>>() {
                    @Override
                    public BaseResponse<AccountDetailInfo> call(BaseResponse<AccountDetailInfo> response) {
                        // Unsuccessful or empty responses skip reconciliation entirely but are
                        // still passed to the callback, which must check errno.
                        if (null == response || response.errno != 0 || null == response.data) {
                            return response;
                        }
                        AccountDetailInfo info = response.data;

                        // Set by any of the three checks below; a single ConvEvent is posted at
                        // the end however many of them changed, so listeners refresh once.
                        boolean isNeedNotifyConvUpdate = false;
                        // 处理置顶状态（1 置顶，0 未置顶）
                        int stickytopStatus = info.is_stickytop ? 1 : 0;
                        // 判断会话置顶状态是否改变了
                        Conv conv = DBManager.getInstance().getConvDaoHelper()
                                .queryConvByUserId(accountId);
                        // The conversation row is written only when the stored status differs. For
                        // example, server is_stickytop true gives 1, and a stored 0 triggers the
                        // update. With no conversation for this account the sticky-top step is
                        // skipped.
                        if (null != conv && conv.getStickyTopStatus() != stickytopStatus) {
                            conv.setStickyTopStatus(stickytopStatus);
                            // 更新数据库
                            DBManager.getInstance().getConvDaoHelper().insertOrUpdateConv(conv);
                            isNeedNotifyConvUpdate = true;
                        }

                        // 处理折叠状态（1 折叠，0 未折叠）
                        int collapseStatus = info.is_collapsed ? 1 : 0;
                        // 判断公众号是否折叠状态改变了
                        boolean isCollapsed = OfficialAccountConfigManager.getInstance()
                                .getFoldedUseIdMap().containsKey(accountId);
                        // Local collapse state is whether accountId is a key in the folded map,
                        // turned into 1 or 0 so it can be compared with the server value.
                        int moduleCollapseStatus = isCollapsed ? 1 : 0;
                        // Example: server is_collapsed false gives 0, while an account present in
                        // the folded map gives 1, so updateAccountCollapseStatus is called with 0
                        // and a refresh is flagged.
                        if (collapseStatus != moduleCollapseStatus) {
                            OfficialAccountConfigManager.getInstance()
                                    .updateAccountCollapseStatus(accountId, collapseStatus);
                            isNeedNotifyConvUpdate = true;
                        }

                        // 处理屏蔽状态
                        boolean isForbiddenMsg = !info.is_allow_msg;
                        // 判断公众号屏蔽状态是否改变了
                        boolean moduleForbiddenMsg = OfficialAccountConfigManager.getInstance().getForbiddenMsgSet().contains(accountId);
                        // The status stored here is 1 when messages are blocked. Server
                        // is_allow_msg false makes isForbiddenMsg true, and if accountId is not
                        // yet in the forbidden set, updateAccountAllowMsgStatus receives 1.
                        if (isForbiddenMsg != moduleForbiddenMsg) {
                            OfficialAccountConfigManager.getInstance()
                                    .updateAccountAllowMsgStatus(accountId, isForbiddenMsg ? 1 : 0);
                            isNeedNotifyConvUpdate = true;
                        }
                        if (isNeedNotifyConvUpdate) {
                            // The event is posted on the IM executor thread inside map, before the
                            // response is handed over to the main thread for the callback.
                            IMEventBus.get().post(new ConvEvent());
                        }
                        return response;
                    }
                })
                .subscribeOn(Schedulers.from(IMExecutor.getIMExecutor()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseResponse<AccountDetailInfo>>() {
                    @Override
                    public void call(BaseResponse<AccountDetailInfo> res) {
                        if (null != callBack) {
                            callBack.onResponse(res);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (null != callBack) {
                            callBack.onError(new IMException(throwable));
                        }
                    }
                });
    }

    @Override
    public Subscription setAccountCollapse(final String accountId, final int status,
                                           final CallBackListener<BaseResponseInfo> callBack) {
        // The local collapse setting changes only after the server accepts the request, so the
        // cache does not record a change the server rejected.
        return IMNetManager.getInstance().getUserApi()
                .setAccountCollapse(accountId, status)
                .map(new Func1<BaseResponseInfo, BaseResponseInfo>() {
                    @Override
                    public BaseResponseInfo call(BaseResponseInfo response) {
                        // A null or failed response is returned untouched; it reaches the callback
                        // as a normal result, so the caller must check errno because nothing is
                        // raised as an error.
                        if (null == response || response.errno != 0) {
                            return response;
                        }
                        // 更新模块的折叠配置
                        OfficialAccountConfigManager.getInstance()
                                .updateAccountCollapseStatus(accountId, status);
                        // status is stored unchanged, and ConvEvent follows every accepted
                        // request, even when the value equals what was already cached.
                        IMEventBus.get().post(new ConvEvent());
                        return response;
                    }
                })
                .subscribeOn(Schedulers.from(IMExecutor.getIMExecutor()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseResponseInfo>() {
                    @Override
                    public void call(BaseResponseInfo res) {
                        if (null != callBack) {
                            callBack.onResponse(res);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (null != callBack) {
                            callBack.onError(new IMException(throwable));
                        }
                    }
                });
    }

    @Override
    public Subscription setAccountStickytop(final String accountId, final int status,
                                            final CallBackListener<BaseResponseInfo> callBack) {
        return IMNetManager.getInstance()
                .getUserApi()
                .setAccountStickytop(accountId, status)
                .map(new Func1<BaseResponseInfo, BaseResponseInfo>() {
                    @Override
                    public BaseResponseInfo call(BaseResponseInfo response) {
                        // As with setAccountCollapse, local state changes only after the server
                        // reports errno 0; otherwise the response is returned untouched.
                        if (null == response || response.errno != 0) {
                            return response;
                        }
                        Conv conv = DBManager.getInstance().getConvDaoHelper()
                                .queryConvByUserId(accountId);
                        if (null != conv) {
                            conv.setStickyTopStatus(status);
                            // The modify time comes from IMManager.getLocalCalibrationTime and is
                            // saved with the new status in one insertOrUpdateConv write. Without a
                            // conversation for this account nothing is written and no ConvEvent is
                            // posted.
                            conv.setModifyTime(IMManager.getInstance().getLocalCalibrationTime());
                            Logg.d(TAG, "setAccountStickytop modify time = " + conv.getModifyTime());
                            // 更新数据库
                            DBManager.getInstance().getConvDaoHelper().insertOrUpdateConv(conv);
                            IMEventBus.get().post(new ConvEvent());
                        }
                        return response;
                    }
                })
                .subscribeOn(Schedulers.from(IMExecutor.getIMExecutor()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseResponseInfo>() {
                    @Override
                    public void call(BaseResponseInfo res) {
                        if (null != callBack) {
                            callBack.onResponse(res);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (null != callBack) {
                            callBack.onError(new IMException(throwable));
                        }
                    }
                });
    }

    @Override
    public Subscription setAccountAllowMsg(final String accountId, final int status,
                                           final CallBackListener<BaseResponse> callBack) {
        return IMNetManager.getInstance()
                .getUserApi()
                .setAccountAllowMsg(accountId, status)
                .map(new Func1<BaseResponse, BaseResponse>() {
                    @Override
                    public BaseResponse call(BaseResponse response) {
                        // On success, status is handed unchanged to updateAccountAllowMsgStatus,
                        // the same setting that fetchAccountDetail fills with 1 for blocked
                        // accounts.
                        if (null == response || response.errno != 0) {
                            return response;
                        }
                        // 更新模块的屏蔽配置
                        OfficialAccountConfigManager.getInstance()
                                .updateAccountAllowMsgStatus(accountId, status);
                        // ConvEvent lets the conversation list reflect the new blocking state once
                        // the config manager has been updated.
                        IMEventBus.get().post(new ConvEvent());
                        return response;
                    }
                })
                .subscribeOn(Schedulers.from(IMExecutor.getIMExecutor()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseResponse>() {
                    @Override
                    public void call(BaseResponse response) {
                        if (null != callBack) {
                            callBack.onResponse(response);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (null != callBack) {
                            callBack.onError(new IMException(throwable));
                        }
                    }
                });
    }

    @Override
    public Subscription setAccountSpecialtone(final String account, final int status,
                                              final CallBackListener<BaseResponseInfo> callBack) {
        return IMNetManager.getInstance()
                .getUserApi()
                .setAccountSpecialtone(account, status)
                .map(new Func1<BaseResponseInfo, BaseResponseInfo>() {
                    @Override
                    public BaseResponseInfo call(BaseResponseInfo response) {
                        // Same accept-then-cache order as the other setters. Unlike them, no
                        // ConvEvent is posted afterwards, so conversation-list listeners are not
                        // told about this change.
                        if (null == response || response.errno != 0) {
                            return response;
                        }
                        // 更新模块的特别提示配置
                        OfficialAccountConfigManager.getInstance()
                                .updateAccountSepcialtone(account, status);
                        return response;
                    }
                })
                .subscribeOn(Schedulers.from(IMExecutor.getIMExecutor()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseResponseInfo>() {
                    @Override
                    public void call(BaseResponseInfo response) {
                        if (null != callBack) {
                            callBack.onResponse(response);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (null != callBack) {
                            callBack.onError(new IMException(throwable));
                        }
                    }
                });
    }

    @Override
    public Subscription fetchAccountList(final CallBackListener<AccountListBean> callBack) {
        // Builds the categorised official-account list from one server call and also stores every
        // returned account as a User row.
        return IMNetManager.getInstance()
                .getUserApi()
                .fetchAccountList()
                .map(new Func1<BaseResponse<AccountListResponse>, AccountListBean>() {
                    @Override
                    public AccountListBean call(BaseResponse<AccountListResponse> response) {
                        // A failed response and an empty account list both map to null for the
                        // callback, so the caller sees the same result for either.
                        if (null == response || response.errno != 0 || null == response.data
                                || CollectionUtil.isEmpty(response.data.list)) {
                            return null;
                        }
                        AccountListBean accountListBean = new AccountListBean();
                        List<AccountDetailInfo> subscribeList = new ArrayList<>();
                        List<AccountDetailInfo> functionList = new ArrayList<>();
                        List<AccountDetailInfo> notificationList = new ArrayList<>();
                        // The three config maps decide each account's category by accountId
                        // membership; each is fetched once before the loop.
                        Map<String, AccountInfo> subscriptionUserIdMap =
                                OfficialAccountConfigManager.getInstance().getSubscriptionUserIdMap();
                        Map<String, AccountInfo> systemUserIdMap =
                                OfficialAccountConfigManager.getInstance().getSystemUserIdMap();
                        Map<String, AccountInfo> notifyUserIdMap =
                                OfficialAccountConfigManager.getInstance().getNotifyUserIdMap();
                        List<User> users = new ArrayList<>(response.data.list.size());
                        for (AccountDetailInfo accountDetailInfo : response.data.list) {
                            // Every account is turned into a User and saved, including ones that
                            // match none of the three maps and so appear in no category list.
                            users.add(accountDetailInfo.buildUser());
                            // Checks run in a fixed order, so an accountId present in several maps
                            // lands only in the first match: subscription, then system, then
                            // notify.
                            if (subscriptionUserIdMap.containsKey(accountDetailInfo.accountId)) {
                                subscribeList.add(accountDetailInfo);
                            } else if (systemUserIdMap.containsKey(accountDetailInfo.accountId)) {
                                functionList.add(accountDetailInfo);
                            } else if (notifyUserIdMap.containsKey(accountDetailInfo.accountId)) {
                                notificationList.add(accountDetailInfo);
                            }
                        }
                        // 存入用户表
                        DBManager.getInstance().getUserDaoHelper().insertUserList(users);
                        // The users were inserted in one DAO call after the loop and before the
                        // bean is returned, so the callback runs only after those rows exist.
                        accountListBean.subscribeList = subscribeList;
                        accountListBean.functionList = functionList;
                        accountListBean.notificationList = notificationList;
                        return accountListBean;
                    }
                })
                .subscribeOn(Schedulers.from(IMExecutor.getIMExecutor()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<AccountListBean>() {
                    @Override
                    public void call(AccountListBean accountList) {
                        if (null != callBack) {
                            callBack.onResponse(accountList);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (null != callBack) {
                            callBack.onError(new IMException(throwable));
                        }
                    }
                });
    }

    @Override
    public Subscription searchAccount(String keyword,
                                      final CallBackListener<List<AccountDetailInfo>> callBack) {
        // Reuses the Observable form below and only adds the IM-executor and main-thread
        // schedulers plus callback delivery; the callback may receive null when nothing matched.
        return searchAccount(keyword)
                .subscribeOn(Schedulers.from(IMExecutor.getIMExecutor()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<AccountDetailInfo>>() {
                    @Override
                    public void call(List<AccountDetailInfo> accountDetailInfos) {
                        if (null != callBack) {
                            callBack.onResponse(accountDetailInfos);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (null != callBack) {
                            callBack.onError(new IMException(throwable));
                        }
                    }
                });
    }

    /**
     * Fetches details for the given ucids from the server in batches of SYNC_USER_MAX_COUNT, saves
     * them as User rows and returns everything fetched. Each batch blocks the calling thread until
     * the server answers. An error thrown by a request leaves this method, so later batches and
     * the database write are skipped.
     */
    public List<ShortUserInfo> updateUsers(Set<String> ucidList) {
        // Null or empty input returns null without any request.
        if (CollectionUtil.isEmpty(ucidList)) {
            return null;
        }
        List<ShortUserInfo> userInfoList = new ArrayList<>();
        int index = 0;
        // The set is copied into a list so it can be sliced with subList; batch membership follows
        // the set's iteration order.
        List<String> ucidsList = new ArrayList<>(ucidList);
        boolean hasMore;
        // 按每页 SYNC_USER_MAX_COUNT 个分批请求
        do {
            // Worked example with 45 ucids: pass 1 covers 0 to 20 and pass 2 covers 20 to 40. Pass
            // 3 computes 40 to 60, finds 60 is not below 45, clamps toIndex to 45 and stops. With
            // exactly 40 ucids, pass 2 ends at 40 and 40 < 40 is false, so only two requests are
            // sent.
            int fromIndex = index * SYNC_USER_MAX_COUNT;
            index++;
            int toIndex = fromIndex + SYNC_USER_MAX_COUNT;
            hasMore = toIndex < ucidsList.size();
            if (!hasMore) {
                toIndex = ucidsList.size();
            }
            // 获取当前页中用户的信息
            List<ShortUserInfo> fetchUserInfoList =
                    getUserDetailFromServer(TextUtils.join(",", ucidsList.subList(fromIndex, toIndex)));
            // A batch whose response fails at the response level (null, non-zero errno, empty
            // list) contributes nothing but does not stop later batches.
            if (CollectionUtil.isNotEmpty(fetchUserInfoList)) {
                userInfoList.addAll(fetchUserInfoList);
            }
        } while (hasMore);
        // If every batch came back empty, null is returned and nothing is written.
        if (CollectionUtil.isEmpty(userInfoList)) {
            return null;
        }
        // Conversion to User happens after all batches, so the database receives one insert
        // covering the whole set.
        List<User> users = new ArrayList<>(userInfoList.size());
        for (ShortUserInfo user : userInfoList) {
            users.add(user.buildUser());
        }
        // 存入用户表
        DBManager.getInstance().getUserDaoHelper().insertUserList(users);
        return userInfoList;
    }

    /**
     * toBlocking().single() waits for exactly one emission from fetchUserDetail; an error, or a
     * stream with no item or more than one, is thrown from here. ucids is the comma-joined batch
     * built by updateUsers.
     */
    private List<ShortUserInfo> getUserDetailFromServer(String ucids) {
        BaseResponse<UserDetailResult> response =
                IMNetManager.getInstance()
                        .getUserApi()
                        .fetchUserDetail(ucids)
                        .toBlocking()
                        .single();
        // Response-level failures become null so that updateUsers can skip the batch and continue.
        if (null == response || response.errno != 0 || null == response.data
                || CollectionUtil.isEmpty(response.data.list)) {
            return null;
        }
        return response.data.list;
    }

    @Override
    public Observable<List<AccountDetailInfo>> searchAccount(final String keyword) {
        // Cold Observable: nothing runs until subscription, and no scheduler is applied here. The
        // database search therefore runs on whichever thread subscribes, unless the caller adds
        // subscribeOn as the callback overload does.
        return Observable.just(keyword).map(new Func1<String, List<AccountDetailInfo>>() {
            @Override
            public List<AccountDetailInfo> call(String searchText) {
                // Only the local user table is searched, so accounts that were never stored as
                // User rows cannot be found.
                List<User> users =
                        DBManager.getInstance().getUserDaoHelper().searchAccounts(searchText);
                // No matches yield null rather than an empty list.
                if (CollectionUtil.isEmpty(users)) {
                    return null;
                }
                Map<String, AccountInfo> subscriptionUserIdMap =
                        OfficialAccountConfigManager.getInstance().getSubscriptionUserIdMap();
                Map<String, AccountInfo> systemUserIdMap =
                        OfficialAccountConfigManager.getInstance().getSystemUserIdMap();
                Map<String, AccountInfo> notifyUserIdMap =
                        OfficialAccountConfigManager.getInstance().getNotifyUserIdMap();
                List<AccountDetailInfo> accounts = new ArrayList<>(users.size());
                for (User user : users) {
                    // Only id, name, avatar and organisation are copied from the User; the other
                    // AccountDetailInfo fields keep their defaults.
                    AccountDetailInfo account = new AccountDetailInfo();
                    account.accountId = user.getUcId();
                    account.name = user.getName();
                    account.avatar = user.getAvatar();
                    account.org_name = user.getOrg();
                    // 1 订阅号，2 功能号，3 通知号
                    if (subscriptionUserIdMap.containsKey(user.getUcId())) {
                        account.type = 1;
                    } else if (systemUserIdMap.containsKey(user.getUcId())) {
                        account.type = 2;
                    } else if (notifyUserIdMap.containsKey(user.getUcId())) {
                        account.type = 3;
                    } else {
                        // Users matching none of the three maps are skipped, with the same
                        // precedence as fetchAccountList. The result can therefore be an empty
                        // list when every hit is an ordinary user.
                        continue;
                    }
                    accounts.add(account);
                }
                return accounts;
            }
        });
    }
}
