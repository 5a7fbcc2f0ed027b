/*
 * Holds the state of one open conversation that list items and handlers read while binding. This
 * covers the conversation bean, its members indexed by user id, group settings and labels, the
 * current user's info, and a ChatState. setConvBean is the path that fills the member index, and
 * getMemberByUserId and findUserLables search what the setters stored. Getters hand out the same
 * objects the setters received, with no copying.
 */
package com.cydetec.sdk.chatui.conv.chat.main.context;

import android.text.TextUtils;

import com.cydetec.sdk.chatui.conv.bean.MyInfoBean;
import com.cydetec.sdk.chatui.init.dependency.IChatMsgOperationDependency;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.net.response.GroupConvConfig;
import com.cydetec.sdk.im.net.response.GroupConvLabel;
import com.cydetec.sdk.im.net.response.ShortUserInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ChatContext {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Both holders are created once and never replaced, and setters change fields inside them.
     * References obtained from getChatState or getUserMap therefore stay valid across setConvBean
     * calls.
     */
    private final ChatInfoBean mChatInfo = new ChatInfoBean();
    private final ChatState mState = new ChatState();

    private IChatMsgOperationDependency mChatMsgOperationDependency;

    public ChatContext() {}

    public ChatContext(IChatMsgOperationDependency dependency) {
        this.mChatMsgOperationDependency = dependency;
    }

    public IChatMsgOperationDependency getChatMsgOperationDependency() {
        return mChatMsgOperationDependency;
    }

    /****** 基本信息 ******/
    public ConvBean getConvBean() {
        return mChatInfo.mConvBean;
    }

    public void setConvBean(ConvBean convBean) {
        if (PatchProxy.proxy(new Object[]{convBean}, this, changeQuickRedirect, false, 10657, new Class[]{ConvBean.class}, Void.TYPE).isSupported) {
            return;
        }
        this.mChatInfo.mConvBean = convBean;
        final Map<String, ShortUserInfo> map;
        // A null bean or one with no members gives an empty index. Otherwise members are keyed by
        // ucid, and a duplicate ucid keeps the later entry in the list.
        if (convBean == null || convBean.members.isEmpty()) {
            map = Collections.emptyMap();
        } else {
            map = new HashMap<>(convBean.members.size());
            for (ShortUserInfo s : convBean.members) {
                map.put(s.ucid, s);
            }
        }
        // Rebuilding goes through setUserInfo, so the old index is cleared even when the new one
        // is empty.
        setUserInfo(map);
    }

    public void updateUserProfileUrl(String url) {
        this.mChatInfo.userProfileUrl = url;
    }

    public GroupConvConfig getGroupConvConfig() {
        return mChatInfo.mGroupConvConfig;
    }

    public void setGroupConvConfig(GroupConvConfig convConfig) {
        this.mChatInfo.mGroupConvConfig = convConfig;
    }

    public String getUserProfileUrl() {
        return mChatInfo.userProfileUrl;
    }

    public void setUserInfo(Map<String, ShortUserInfo> map) {
        if (PatchProxy.proxy(new Object[]{map}, this, changeQuickRedirect, false, 10658, new Class[]{Map.class}, Void.TYPE).isSupported) {
            return;
        }
        // Clears and copies into the existing map instead of replacing it, so the passed-in map is
        // not retained. A null argument leaves the index empty.
        this.mChatInfo.mChatUserInfoMap.clear();
        if (map == null) {
            return;
        }
        this.mChatInfo.mChatUserInfoMap.putAll(map);
    }

    /**
     * Returns the live internal map, so edits made by a caller change what getMemberByUserId
     * finds.
     */
    public Map<String, ShortUserInfo> getUserMap() {
        return mChatInfo.mChatUserInfoMap;
    }

    public ShortUserInfo getMemberByUserId(String userId) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{userId}, this, changeQuickRedirect, false, 10659, new Class[]{String.class}, ShortUserInfo.class);
        if (proxy.isSupported) {
            return (ShortUserInfo) proxy.result;
        }
        // Null or empty ids return null without a map lookup.
        if (TextUtils.isEmpty(userId)) {
            return null;
        }
        return mChatInfo.mChatUserInfoMap.get(userId);
    }

    public MyInfoBean getMyInfo() {
        return mChatInfo.mMyInfoBean;
    }

    public void setMyInfo(MyInfoBean myInfoBean) {
        this.mChatInfo.mMyInfoBean = myInfoBean;
    }

    public ChatState getChatState() {
        return mState;
    }

    /**
     * Never returns null: a missing info bean or a missing user id both give "".
     */
    public String getMyUserId() {
        if (mChatInfo.mMyInfoBean != null) {
            final String userId = mChatInfo.mMyInfoBean.userId;
            return userId == null ? "" : userId;
        }
        return "";
    }

    public boolean isGroupChat() {
        // True only when a conversation is set and its convType equals 2.
        return mChatInfo.mConvBean != null && mChatInfo.mConvBean.convType == 2;
    }

    public GroupConvLabel findUserLables(String ucid) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{ucid}, this, changeQuickRedirect, false, 10660, new Class[]{String.class}, GroupConvLabel.class);
        if (proxy.isSupported) {
            return (GroupConvLabel) proxy.result;
        }
        // A linear scan returns the first label whose ucid equals the argument. TextUtils.equals
        // treats two nulls as equal, so a null argument matches a label with a null ucid. With no
        // config or an empty list the result is null.
        if (mChatInfo.mGroupConvConfig != null && mChatInfo.mGroupConvConfig.userLabels != null && mChatInfo.mGroupConvConfig.userLabels.size() > 0) {
            for (GroupConvLabel label : mChatInfo.mGroupConvConfig.userLabels) {
                if (TextUtils.equals(label.ucid, ucid)) {
                    return label;
                }
            }
        }
        return null;
    }
}
