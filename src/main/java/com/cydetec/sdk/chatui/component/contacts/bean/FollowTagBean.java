/*
 * Holds one follow tag together with the users filed under it, and passes it between Android
 * components as a Parcelable. The FollowTag constructor builds the user list with two lookups: it
 * asks the contacts database for the tag's members, then asks the IM database for each member's
 * user record. The Parcel constructor and writeToParcel carry the same three fields in one fixed
 * order.
 */
package com.cydetec.sdk.chatui.component.contacts.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.sdk.chatui.component.contacts.db.ContactsDBManager;
import com.cydetec.sdk.chatui.component.contacts.db.table.FollowMember;
import com.cydetec.sdk.chatui.component.contacts.db.table.FollowTag;
import com.cydetec.sdk.im.db.DBManager;
import com.cydetec.sdk.im.db.table.User;
import com.cydetec.sdk.im.net.response.ShortUserInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

public class FollowTagBean implements Parcelable {
    /**
     * When PatchProxy finds a patch through this field, the patch's result replaces the bodies of
     * createFromParcel and writeToParcel.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public int tagId;
    public String tag;
    /**
     * Final and set by every constructor, so callers can add users to the list but cannot replace
     * it.
     */
    public final List<ShortUserInfo> users;

    public FollowTagBean() {
        users = new ArrayList<>();
    }

    public FollowTagBean(FollowTag tag) {
        this.tagId = tag.getTagId();
        this.tag = tag.getTag();
        users = new ArrayList<>();
        // Members are looked up by the tag's id; a null or empty result leaves users empty.
        List<FollowMember> members = ContactsDBManager.getInstance()
                .getFollowMemberDaoHelper().getMembersByTagId(tag.getTagId());
        if (CollectionUtil.isNotEmpty(members)) {
            for (FollowMember member : members) {
                User user = DBManager.getInstance().getUserDaoHelper().getUserById(member.getUcId());
                // Members with no local user record are skipped. For example, a tag with 5
                // members, 2 of them unknown, yields 3 users in member order.
                if (user != null) {
                    users.add(new ShortUserInfo(user));
                }
            }
        }
    }


    public FollowTagBean(Parcel in) {
        // Reads must follow the write order in writeToParcel: the int, then the string, then the
        // typed list.
        tagId = in.readInt();
        tag = in.readString();
        users = in.createTypedArrayList(ShortUserInfo.CREATOR);
    }

    public static final Creator<FollowTagBean> CREATOR = new Creator<FollowTagBean>() {
        @Override
        public FollowTagBean createFromParcel(Parcel in) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{in}, this, changeQuickRedirect, false, 8152, new Class[]{Parcel.class}, FollowTagBean.class);
            if (result.isSupported) {
                return (FollowTagBean) result.result;
            }
            return new FollowTagBean(in);
        }

        @Override
        public FollowTagBean[] newArray(int size) {
            return new FollowTagBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (PatchProxy.proxy(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 8151, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        dest.writeInt(tagId);
        dest.writeString(tag);
        dest.writeTypedList(users);
    }
}
