/*
 * Stores and reads group chat settings, converting between the network model GroupConvConfig and
 * the table row GroupChatConfig. Scalar fields map one to one, while roles and user labels are
 * kept in the row as JSON text through JsonTools and parsed back on read. The DAO is looked up
 * through DaoSessionHelper on each call, so the helper works on the database set by the latest
 * init.
 */
package com.cydetec.sdk.im.db.helper;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.cydetec.common.utils.json.JsonTools;
import com.cydetec.sdk.im.db.dao.GroupChatConfigDao;
import com.cydetec.sdk.im.db.table.GroupChatConfig;
import com.cydetec.sdk.im.net.response.GroupConvConfig;
import com.cydetec.sdk.im.net.response.GroupConvLabel;
import com.cydetec.sdk.im.net.response.GroupConvRoles;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.lang.reflect.Type;
import java.util.List;

public class GroupChatConfigHelper {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static volatile GroupChatConfigHelper sInstance = null;

    public static GroupChatConfigHelper getInstance() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 14352, new Class[0], GroupChatConfigHelper.class);
        if (proxy.isSupported) {
            return (GroupChatConfigHelper) proxy.result;
        }
        if (sInstance == null) {
            synchronized (DraftDaoHelper.class) {
                if (sInstance == null) {
                    sInstance = new GroupChatConfigHelper();
                }
            }
        }
        return sInstance;
    }

    private GroupChatConfigHelper() {
    }

    /**
     * Fetched per call rather than cached, so a user switch through DaoSessionHelper.init takes
     * effect on the next call.
     */
    private GroupChatConfigDao getGroupChatConfigDao() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14353, new Class[0], GroupChatConfigDao.class);
        return proxy.isSupported ? (GroupChatConfigDao) proxy.result : DaoSessionHelper.getInstance().getDBHelper().getGroupChatConfigDao();
    }

    /**
     * 通过convLocalID得到群聊配置
     *
     * @param convLocalID
     * @return GroupConvConfig
     */
    public GroupConvConfig getGroupConvConfigByConvId(long convLocalID) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Long(convLocalID)}, this, changeQuickRedirect, false, 14354, new Class[]{Long.TYPE}, GroupConvConfig.class);
        if (proxy.isSupported) {
            return (GroupConvConfig) proxy.result;
        }
        // No stored row gives a null result instead of an empty config.
        GroupChatConfig groupChatConfig = getGroupConvConfigByConvIdImpl(convLocalID);
        if (groupChatConfig == null) {
            return null;
        }
        GroupConvConfig groupConvConfig = new GroupConvConfig();
        groupConvConfig.setConvId(groupChatConfig.getConvId());
        groupConvConfig.setConvType(groupChatConfig.getConvType());
        groupConvConfig.setPrivilege(groupChatConfig.getPrivilege());
        String roles = groupChatConfig.getRoles();
        // Null or empty JSON leaves roles unset on the new config rather than being parsed.
        if (!TextUtils.isEmpty(roles)) {
            groupConvConfig.setRoles(JsonTools.fromJson(roles, GroupConvRoles.class));
        }
        String userLabels = groupChatConfig.getUserLabels();
        if (!TextUtils.isEmpty(userLabels)) {
            // The anonymous TypeToken subclass keeps the generic List<GroupConvLabel> type that
            // erasure would lose, so Gson builds GroupConvLabel elements rather than generic maps.
            Type listType = new TypeToken<List<GroupConvLabel>>() {

            }.getType();
            groupConvConfig.setUserLabels((List) JsonTools.fromJson(userLabels, listType));
        }
        return groupConvConfig;
    }

    public void insertOrUpdateGroupChatConfig(GroupConvConfig groupConvConfig) {
        if (!PatchProxy.proxy(new Object[]{groupConvConfig}, this, changeQuickRedirect, false, 14355, new Class[]{GroupConvConfig.class}, Void.TYPE).isSupported && groupConvConfig != null) {
            // Roles and labels are serialised to JSON text before the row is built;
            // getGroupConvConfigByConvId parses them back on read.
            String rolesJson = JsonTools.toJson(groupConvConfig.roles);
            String userLabelsJson = JsonTools.toJson(groupConvConfig.userLabels);
            GroupChatConfig groupChatConfig = new GroupChatConfig(groupConvConfig.convId, groupConvConfig.convType, groupConvConfig.privilege, rolesJson, userLabelsJson);
            // Whether a row with the same conversation id is overwritten depends on the DAO's
            // insert conflict strategy.
            getGroupChatConfigDao().insert(groupChatConfig);
        }
    }


    public void deleteGroupChatConfigByConvId(long convLocalId) {
        if (!PatchProxy.proxy(new Object[]{new Long(convLocalId)}, this, changeQuickRedirect, false, 14356, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
            // Looks the row up first and deletes that entity, so a missing config is a no-op.
            GroupChatConfig groupChatConfig = getGroupChatConfigDao().getGroupChatConfigByConvId(convLocalId);
            if (groupChatConfig != null) {
                getGroupChatConfigDao().delete(groupChatConfig);
            }
        }
    }

    /**
     * Returns the raw table row; getGroupConvConfigByConvId turns it into the network model.
     */
    private GroupChatConfig getGroupConvConfigByConvIdImpl(long convId) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Long(convId)}, this, changeQuickRedirect, false, 14357, new Class[]{Long.TYPE}, GroupChatConfig.class);
        return proxy.isSupported ? (GroupChatConfig) proxy.result : getGroupChatConfigDao().getGroupChatConfigByConvId(convId);
    }
}
