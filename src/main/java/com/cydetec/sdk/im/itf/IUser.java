/*
 * Asynchronous user and official-account operations. Each method starts work and returns an RxJava
 * Subscription; the caller can unsubscribe it to stop receiving the pending result, which
 * otherwise arrives through the CallBackListener. Changes such as inserting users or setting a
 * remark or avatar report only a Boolean. Remote lookups hand back the parsed reply, often still
 * wrapped in BaseResponse so the caller can read its error fields. searchAccount also exists as a
 * bare Observable for callers that want to compose it.
 */
package com.cydetec.sdk.im.itf;

import com.cydetec.sdk.im.bean.AccountListBean;
import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.db.table.User;
import com.cydetec.sdk.im.net.response.AccountDetailInfo;
import com.cydetec.sdk.im.net.response.AccountMenuResult;
import com.cydetec.sdk.im.net.response.BanResult;
import com.cydetec.sdk.im.net.response.BaseResponse;
import com.cydetec.sdk.im.net.response.BaseResponseInfo;
import com.cydetec.sdk.im.net.response.OrgResult;
import com.cydetec.sdk.im.net.response.ShortUserInfo;
import java.util.List;
import rx.Observable;
import rx.Subscription;

/**
 * User and official account operations.
 */
public interface IUser {
    Subscription insertUserList(List<User> users, CallBackListener<Boolean> callBackListener);

    Subscription updateUserRemark(String targetId, String remark, CallBackListener<Boolean> callBackListener);

    Subscription updateUserAvatar(String targetId, String avatar, CallBackListener<Boolean> callBackListener);

    Subscription searchWorkmate(String keyword, CallBackListener<List<ShortUserInfo>> callBackListener);

    Subscription queryUsers(List<String> whoIds, CallBackListener<List<ShortUserInfo>> callBackListener);

    Subscription queryUserBanStatus(List<String> userIds, CallBackListener<BaseResponse<BanResult>> callBackListener);

    Subscription fetchAccountMenuInfo(String accountId, CallBackListener<BaseResponse<AccountMenuResult>> callBackListener);

    Subscription queryUserOrg(String uid, int queryType, String incPropertyMask, CallBackListener<BaseResponse<OrgResult>> callBackListener);

    Subscription fetchAccountDetail(String accountId, CallBackListener<BaseResponse<AccountDetailInfo>> callBackListener);

    /**
     * The collapse, sticky-top and allow-message setters take an int flag named sgin, while
     * setAccountSpecialtone takes a tone id. Of these, only setAccountAllowMsg replies with a bare
     * BaseResponse rather than BaseResponseInfo.
     */
    Subscription setAccountCollapse(String accountId, int sgin, CallBackListener<BaseResponseInfo> callBackListener);

    Subscription setAccountStickytop(String accountId, int sgin, CallBackListener<BaseResponseInfo> callBackListener);

    Subscription setAccountAllowMsg(String accountId, int sgin, CallBackListener<BaseResponse> callBackListener);

    Subscription setAccountSpecialtone(String accountId, int specialtoneId, CallBackListener<BaseResponseInfo> callBackListener);

    Subscription fetchAccountList(CallBackListener<AccountListBean> callBackListener);

    Subscription searchAccount(String nameOrKeyword, CallBackListener<List<AccountDetailInfo>> callBackListener);

    /**
     * Same search as the overload above, but returned as an Observable, so the caller chooses the
     * threads and how results and errors are consumed.
     */
    Observable<List<AccountDetailInfo>> searchAccount(String nameOrKeyword);

}
