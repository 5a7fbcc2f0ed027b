/*
 * Singleton wrapper around the user table's DAO that loads, stores, searches and edits locally
 * cached user records. Every method first offers its call to PatchProxy and returns the patched
 * result when isSupported is set; otherwise it fetches the DAO through DaoSessionHelper on each
 * call. Field edits follow one pattern: look the user up by id, change the in-memory record, then
 * persist it with update. When the id is empty or unknown, nothing is written.
 */
package com.cydetec.sdk.im.db.helper;

import android.text.TextUtils;

import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.sdk.im.db.dao.UserDao;
import com.cydetec.sdk.im.db.table.User;
import com.cydetec.sdk.im.net.response.UserLabel;
import com.cydetec.sdk.im.net.response.UserLabelItem;
import com.cydetec.sdk.im.util.CollectionUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

public class UserDaoHelper {
    /**
     * Largest number of ids sent in one DAO call by queryUsers.
     */
    private static final int QUERY_PAGE_SIZE = 100;

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Volatile so the double-checked lock in getInstance publishes a fully constructed instance.
     */
    private static volatile UserDaoHelper sInstance = null;

    private UserDaoHelper() {
    }

    /**
     * Built once under the class lock, with a second null check inside so racing threads create a
     * single instance.
     */
    public static UserDaoHelper getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 14390, new Class[0], UserDaoHelper.class);
        if (result.isSupported) {
            return (UserDaoHelper) result.result;
        }
        if (sInstance == null) {
            synchronized (UserDaoHelper.class) {
                if (sInstance == null) {
                    sInstance = new UserDaoHelper();
                }
            }
        }
        return sInstance;
    }

    /**
     * Not cached; resolved through the current DaoSessionHelper on each call.
     */
    private UserDao getUserDao() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14391, new Class[0], UserDao.class);
        if (result.isSupported) {
            return (UserDao) result.result;
        }
        return DaoSessionHelper.getInstance().getDBHelper().getUserDao();
    }

    public List<User> getUserList() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14392, new Class[0], List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        return getUserDao().loadAll();
    }

    public void insertUserList(List<User> users) {
        if (PatchProxy.proxy(new Object[]{users}, this, changeQuickRedirect, false, 14393, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null or empty list skips the DAO entirely.
        if (CollectionUtils.isEmpty(users)) {
            return;
        }
        getUserDao().insert(users);
    }

    public void insertOrUpdateUser(User user) {
        if (!PatchProxy.proxy(new Object[]{user}, this, changeQuickRedirect, false, 14394, new Class[]{User.class}, Void.TYPE).isSupported) {
            getUserDao().insert(user);
        }
    }

    /**
     * An empty or null id returns null without querying.
     */
    public User getUserById(String userId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{userId}, this, changeQuickRedirect, false, 14395, new Class[]{String.class}, User.class);
        if (result.isSupported) {
            return (User) result.result;
        }
        if (TextUtils.isEmpty(userId)) {
            return null;
        }
        return getUserDao().getUserById(userId);
    }

    /**
     * Returns the updated user, or null when the id is empty or unknown, in which case nothing is
     * written.
     */
    public User updateUserRemark(String userId, String remark) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{userId, remark}, this, changeQuickRedirect, false, 14396, new Class[]{String.class, String.class}, User.class);
        if (result.isSupported) {
            return (User) result.result;
        }
        User user = getUserById(userId);
        if (user != null) {
            user.setRemark(remark);
            getUserDao().update(user);
        }
        return user;
    }

    public void updateUserAvatar(String userId, String avatar) {
        if (PatchProxy.proxy(new Object[]{userId, avatar}, this, changeQuickRedirect, false, 14397, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        User user = getUserById(userId);
        if (user != null) {
            user.setAvatar(avatar);
            getUserDao().update(user);
        }
    }

    /**
     * The user is saved only when it already has a label. With a null label, the text icon is set
     * on the loaded object but update is never called, so the change is lost. A missing
     * list_bottom_avatar_2 item is created so its icon can hold textIcon.
     */
    public void updateUserTextIcon(String userId, String textIcon) {
        if (PatchProxy.proxy(new Object[]{userId, textIcon}, this, changeQuickRedirect, false, 14398, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        User user = getUserById(userId);
        if (user != null) {
            user.setTextIcon(textIcon);
            UserLabel label = user.getLabel();
            if (label != null) {
                if (label.list_bottom_avatar_2 == null) {
                    label.list_bottom_avatar_2 = new UserLabelItem();
                }
                label.list_bottom_avatar_2.icon = textIcon;
                user.setLabel(label);
                getUserDao().update(user);
            }
        }
    }

    public List<User> searchUsers(String content) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{content}, this, changeQuickRedirect, false, 14399, new Class[]{String.class}, List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        return getUserDao().searchUsers(content, 3);
    }

    public List<User> searchAccounts(String text) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{text}, this, changeQuickRedirect, false, 14400, new Class[]{String.class}, List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        return getUserDao().searchAccounts(text, 3);
    }

    /**
     * Returns null for a null or empty id list, but otherwise a list that may be empty. Ids are
     * queried in chunks of QUERY_PAGE_SIZE, so 250 ids take three DAO queries of 100, 100 and 50.
     * Results are appended in chunk order, and chunks with no matches add nothing.
     */
    public List<User> queryUsers(List<String> userIds) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{userIds}, this, changeQuickRedirect, false, 14401, new Class[]{List.class}, List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        if (CollectionUtil.isEmpty(userIds)) {
            return null;
        }
        List<User> users = new ArrayList<>(userIds.size());
        // query in batches of QUERY_PAGE_SIZE ids
        List<String>[] splitUserIds = CollectionUtil.split(userIds, QUERY_PAGE_SIZE);
        for (List<String> userIdList : splitUserIds) {
            List<User> subUserList = getUserDao().queryUsers(userIdList);
            if (!CollectionUtil.isEmpty(subUserList)) {
                users.addAll(subUserList);
            }
        }
        return users;
    }

}
