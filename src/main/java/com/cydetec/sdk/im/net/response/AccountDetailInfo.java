/*
 * Carries an account's detail data from a JSON response, where Gson maps the en_name key into
 * accountId, and turns it into a local User record through buildUser.
 */
package com.cydetec.sdk.im.net.response;

import com.google.gson.annotations.SerializedName;
import com.cydetec.sdk.im.db.table.User;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class AccountDetailInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String avatar;
    public String avatar_hd;
    @SerializedName("en_name")
    public String accountId;
    public String org_name;
    public String name;
    public int type;
    public String description;
    public boolean is_collapsed;

    //是否可以直接或者左滑删除,默认false
    public boolean collapsible;
    //是否接收此账号消息，默认true
    public boolean is_allow_msg = true;
    //是否这个账号设置屏蔽消息
    public boolean show_allow_msg;
    //特别关注字段
    public boolean is_stickytop;
    //特殊铃声字段
    public boolean is_specialtone;

    /**
     * Copies accountId, name, avatar and org_name into a new User and fixes the rest: sex -1, user
     * status 1, user type 3. The fields avatar_hd, type, description and the flags are not carried
     * over.
     */
    public User buildUser() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14509, new Class[0], User.class);
        if (result.isSupported) {
            return (User) result.result;
        }
        User user = new User();
        user.setUcId(accountId);
        user.setName(name);
        user.setAvatar(avatar);
        user.setSex(-1);
        user.setOrg(org_name);
        user.setUserStatus(1);
        user.setUserType(3);
        return user;
    }
}
