/*
 * Turns a conversation-detail response into a ConvBean and stores the conversation, its members
 * and their user records in the local database. call rejects a null, failed or empty response with
 * a log line and null. getConvBean does the real work and is also used by ConvCreateFunc. Members
 * come from the response's peer plus the current user, or from the server when neither the
 * response nor the peer supplies any.
 */
package com.cydetec.sdk.im.function;

import com.cydetec.common.log.Logg;
import com.cydetec.common.utils.json.JsonTools;
import com.cydetec.sdk.im.IMManager;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.db.DBManager;
import com.cydetec.sdk.im.db.table.Conv;
import com.cydetec.sdk.im.db.table.ConvMember;
import com.cydetec.sdk.im.db.table.User;
import com.cydetec.sdk.im.net.response.ConvDetailResponse;
import com.cydetec.sdk.im.net.response.ConvResult;
import com.cydetec.sdk.im.net.response.ShortUserInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Func1;

public class ConvDetailFunc implements Func1<ConvDetailResponse, ConvBean> {
    private static final String TAG = ConvDetailFunc.class.getSimpleName();
    public static ChangeQuickRedirect changeQuickRedirect;

    public ConvBean call(ConvDetailResponse convDetailResponse) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{convDetailResponse}, this, changeQuickRedirect, false, 14425, new Class[]{ConvDetailResponse.class}, ConvBean.class);
        if (result.isSupported) {
            return (ConvBean) result.result;
        } else if (convDetailResponse == null || convDetailResponse.errno != 0 || convDetailResponse.data == null) {
            Logg.i(TAG, "fetchConvDetail failed,convDetailResponse = " + JsonTools.toJson(convDetailResponse));
            return null;
        } else {
            return getConvBean(convDetailResponse.data);
        }
    }

    /**
     * convResult must not be null, because it is dereferenced straight away. The conversation row
     * is written before any members are gathered.
     */
    public ConvBean getConvBean(ConvResult convResult) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{convResult}, this, changeQuickRedirect, false, 14426, new Class[]{ConvResult.class}, ConvBean.class);
        if (result.isSupported) {
            return (ConvBean) result.result;
        }
        Conv conv = convResult.buildConv();
        DBManager.getInstance().getConvDaoHelper().insertOrUpdateConv(conv);
        ConvBean convBean = convResult.buildConvBean();
        // When the response has a peer, the member list gains that peer plus the logged-in user,
        // found by the ucid in IMManager's params. If that user is not in the local user table,
        // only the peer is added.
        if (convResult.peer != null) {
            convBean.members.add(convResult.peer);
            User userBean = DBManager.getInstance().getUserDaoHelper().getUserById(IMManager.getInstance().getIMParam().ucid);
            if (userBean != null) {
                convBean.members.add(new ShortUserInfo(userBean));
            }
        }
        // The server list is fetched only when no members came from buildConvBean or from the
        // peer. The call returns its list directly, so this step waits on it.
        if (convBean.members.isEmpty()) {
            convBean.members.addAll(IMManager.getInstance().getConvImpl().getConvMemberListFromServer(convBean.convId));
        }
        // Each member yields one ConvMember row linking convId to its ucid and one User row. Both
        // lists are sized to the member count.
        List<ConvMember> convMembers = new ArrayList<>(convBean.members.size());
        List<User> users = new ArrayList<>(convBean.members.size());
        for (ShortUserInfo shortUserBean : convBean.members) {
            convMembers.add(new ConvMember(convBean.convId, shortUserBean.ucid));
            users.add(shortUserBean.buildUser());
        }
        // Members and users are saved only after the conversation row, and the same ConvBean is
        // returned that the caller sees.
        DBManager.getInstance().getConvMemberDaoHelper().insertConvMemberList(convBean.convId, convMembers);
        DBManager.getInstance().getUserDaoHelper().insertUserList(users);
        return convBean;
    }
}
