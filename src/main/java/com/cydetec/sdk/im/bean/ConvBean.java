/*
 * Holds one conversation's list and state data so it can be passed between Android components. It
 * is built from a stored Conv row, or rebuilt from a Parcel. After the Conv constructor, members
 * is empty and draftBean is null; initConvMembers fills members from the local database, and
 * draftBean has to be set separately. writeToParcel and the Parcel constructor must handle the
 * same fields in the same order, because a Parcel carries no field names.
 */
package com.cydetec.sdk.im.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.sdk.im.db.DBManager;
import com.cydetec.sdk.im.db.table.Conv;
import com.cydetec.sdk.im.db.table.ConvMember;
import com.cydetec.sdk.im.db.table.Msg;
import com.cydetec.sdk.im.db.table.User;
import com.cydetec.sdk.im.net.response.ShortUserInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ConvBean implements Parcelable {
    public long convId;
    public int unReadCount;
    public int convType;
    public String name;
    public String avatarUrl;
    public String additionalInfo;

    public Msg latestMsg;
    public DraftBean draftBean;

    /**
     * Starts as an empty list rather than null, so initConvMembers can append to it without a
     * check.
     */
    public List<ShortUserInfo> members = new ArrayList<>();

    public int disturbStatus;
    public String creator;
    public String admin;
    public int atStatus;
    public int stickyTopStatus;
    public long createTime;
    public long modifyTime;
    public long readedMsgId;
    public String categories;
    public String convAttr;

    public ConvBean() {

    }

    /**
     * Copies each stored column into its field but leaves draftBean null. It also replaces members
     * with a fresh empty list, so no member profiles are loaded here.
     */
    public ConvBean(Conv conv) {
        convId = conv.getConvId();
        convType = conv.getConvType();
        name = conv.getConvTitle();
        avatarUrl = conv.getConvAvatar();
        members = new ArrayList<>();
        additionalInfo = conv.getConvSubTitle();
        creator = conv.getCreator();
        admin = conv.getAdmin();
        disturbStatus = conv.getDisturbStatus();
        unReadCount = conv.getUnreadMsgCount();
        latestMsg = conv.getLatestMsg();
        atStatus = conv.getAtStatus();
        stickyTopStatus = conv.getStickyTopStatus();
        createTime = conv.getCreateTime();
        modifyTime = conv.getModifyTime();
        readedMsgId = conv.getReadedMsgId();
        categories = conv.getCategories();
        convAttr = conv.getConvAttr();
    }

    /**
     * Loads the conversation's member rows by convId and gathers their ucIds into a set, so a user
     * listed twice is queried once. It then loads those users and appends one ShortUserInfo per
     * returned user. If either query comes back empty, it returns early and members keeps whatever
     * it already held. Because it appends, a second call adds the same users again.
     */
    public void initConvMembers() {
        List<ConvMember> list = DBManager.getInstance().getConvMemberDaoHelper().getMemberListByConvId(convId);
        if (CollectionUtil.isEmpty(list)) {
            return;
        }
        Set<String> ucIds = new HashSet<>(list.size());
        for (ConvMember convMember : list) {
            ucIds.add(convMember.getUcId());
        }

        // queryUsers takes a List, so the set is copied into one; HashSet order is unspecified, so
        // the ids arrive in no fixed order.
        List<User> users = DBManager.getInstance().getUserDaoHelper().queryUsers(new ArrayList<String>(ucIds));
        if (CollectionUtil.isEmpty(users)) {
            return;
        }

        for (User user : users) {
            members.add(new ShortUserInfo(user));
        }
    }

    /**
     * Reads every field in exactly the order writeToParcel writes it. Adding, removing or moving a
     * field on one side without the other makes every later read pick up the wrong bytes.
     */
    public ConvBean(Parcel in) {
        convId = in.readLong();
        unReadCount = in.readInt();
        convType = in.readInt();
        name = in.readString();
        avatarUrl = in.readString();
        additionalInfo = in.readString();
        // If the written list was null, createTypedArrayList gives back null here, not the empty
        // list the field starts with.
        members = in.createTypedArrayList(ShortUserInfo.CREATOR);
        // A nested Parcelable needs a class loader that can resolve its class; a null written by
        // writeParcelable reads back as null.
        latestMsg = in.readParcelable(Msg.class.getClassLoader());
        draftBean = in.readParcelable(DraftBean.class.getClassLoader());
        disturbStatus = in.readInt();
        creator = in.readString();
        admin = in.readString();
        atStatus = in.readInt();
        stickyTopStatus = in.readInt();
        createTime = in.readLong();
        modifyTime = in.readLong();
        readedMsgId = in.readLong();
        categories = in.readString();
        convAttr = in.readString();
    }

    @Override
    public String toString() {
        return "ConvBean{" +
                "convId=" + convId +
                ", unReadCount=" + unReadCount +
                ", convType=" + convType +
                ", name='" + name + '\'' +
                ", avatarUrl='" + avatarUrl + '\'' +
                ", additionalInfo='" + additionalInfo + '\'' +
                ", latestMsg=" + latestMsg +
                ", draftBean=" + draftBean +
                ", members=" + members +
                ", categoryes=" + categories +
                ", convAttr=" + convAttr +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here defines the layout the Parcel constructor depends on: long, two ints,
     * three strings, the members list, two nested parcelables, an int, two strings, two ints,
     * three longs, then two strings.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(convId);
        dest.writeInt(unReadCount);
        dest.writeInt(convType);
        dest.writeString(name);
        dest.writeString(avatarUrl);
        dest.writeString(additionalInfo);
        dest.writeTypedList(members);
        dest.writeParcelable(latestMsg, flags);
        dest.writeParcelable(draftBean, flags);
        dest.writeInt(disturbStatus);
        dest.writeString(creator);
        dest.writeString(admin);
        dest.writeInt(atStatus);
        dest.writeInt(stickyTopStatus);
        dest.writeLong(createTime);
        dest.writeLong(modifyTime);
        dest.writeLong(readedMsgId);
        dest.writeString(categories);
        dest.writeString(convAttr);
    }

    /**
     * Android looks up this static field by the name CREATOR to rebuild instances from a Parcel.
     */
    public static final Creator<ConvBean> CREATOR = new Creator<ConvBean>() {
        @Override
        public ConvBean createFromParcel(Parcel in) {
            return new ConvBean(in);
        }

        @Override
        public ConvBean[] newArray(int size) {
            return new ConvBean[size];
        }
    };
}
