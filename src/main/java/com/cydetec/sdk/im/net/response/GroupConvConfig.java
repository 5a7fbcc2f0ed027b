/*
 * Holds one group conversation's configuration from the server: ids, a privilege bit mask, banned
 * users, per-user labels, roles and homepage styling. Each can... check tests a single bit of
 * privilege, from bit 0 up to bit 8. writeToParcel and the Parcel constructor share one field
 * order. The nested labels, homepage and roles go through their own Parcelable code, so those
 * classes must stay Parcelable.
 */
package com.cydetec.sdk.im.net.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 群聊配置信息
 */
public class GroupConvConfig implements Parcelable {
    public static ChangeQuickRedirect changeQuickRedirect;

    @SerializedName("conv_id")
    public long convId;

    @SerializedName("conv_type")
    public int convType;

    @SerializedName("privilege")
    public int privilege;

    @SerializedName("banned_users")
    public ArrayList<String> bannedUsers;

    @SerializedName("user_labels")
    public List<GroupConvLabel> userLabels;

    public GroupConvRoles roles;

    public GroupConvConfigHomePage homepage;

    public GroupConvConfig() {
    }

    /**
     * Replaces the whole bit mask at once; there is no setter for a single permission.
     */
    public void setPrivilege(int privilege) {
        this.privilege = privilege;
    }

    public long getConvId() {
        return convId;
    }

    public void setConvId(long convId) {
        this.convId = convId;
    }

    public int getConvType() {
        return convType;
    }

    public void setConvType(int convType) {
        this.convType = convType;
    }

    public GroupConvRoles getRoles() {
        return roles;
    }

    public void setRoles(GroupConvRoles roles) {
        this.roles = roles;
    }

    public List<GroupConvLabel> getUserLabels() {
        return userLabels;
    }

    public void setUserLabels(List<GroupConvLabel> userLabels) {
        this.userLabels = userLabels;
    }

    //== 判断是否有权限
    /**
     * 禁言成员
     * @return true 有权限
     */
    public boolean canForbiddenPeople() {
        // Shift-and-mask test of bit 0. Example: privilege 0x15 (binary 10101) has bits 0, 2 and 4
        // set, so canForbiddenPeople, canSpeak and canAtAllPeople return true and the other checks
        // false.
        return ((privilege >> 0) & 0x01) == 1;
    }

    /**
     * 踢人
     * @return true 有权限
     */
    public boolean canKickOffPeople() {
        // Bit 1 (value 2); for privilege 0x15 this is false.
        return ((privilege >> 1) & 0x01) == 1;
    }

    /**
     * 发言
     * @return true 有权限
     */
    public boolean canSpeak() {
        // Bit 2 (value 4); bannedUsers is a separate list and is not consulted here.
        return ((privilege >> 2) & 0x01) == 1;
    }

    /**
     * @单个人
     * @return true 有权限
     */
    public boolean canAtSinglePeople() {
        return ((privilege >> 3) & 0x01) == 1;
    }

    /**
     * @所有人
     * @return true 有权限
     */
    public boolean canAtAllPeople() {
        return ((privilege >> 4) & 0x01) == 1;
    }

    /**
     * 私信单个人
     * @return true 有权限
     */
    public boolean canSpeakToSinglePerson() {
        return ((privilege >> 5) & 0x01) == 1;
    }

    /**
     * 邀请其他人
     * @return true 有权限
     */
    public boolean canInvitePeople() {
        return ((privilege >> 6) & 0x01) == 1;
    }

    /**
     * 与C用户发起聊天
     * @return true 有权限
     */
    public boolean canSpeakToCUser() {
        return ((privilege >> 7) & 0x01) == 1;
    }

    /**
     * Bit 8 (value 256) is the highest bit any check reads; bits above it are ignored.
     */
    public boolean canSpeakToBUser() {
        return ((privilege >> 8) & 0x01) == 1;
    }

    /**
     * Returns the stored list itself, typed as List although the field is an ArrayList.
     */
    public List<String> getBannedUsers() {
        return bannedUsers;
    }

    public void setBannedUsers(ArrayList<String> bannedUsers) {
        this.bannedUsers = bannedUsers;
    }

    public GroupConvConfigHomePage getHomepage() {
        return homepage;
    }

    public void setHomepage(GroupConvConfigHomePage homepage) {
        this.homepage = homepage;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (PatchProxy.proxy(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 14521, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        dest.writeLong(this.convId);
        dest.writeInt(this.convType);
        dest.writeInt(this.privilege);
        // Written as a string list and read back with createStringArrayList, which yields an
        // ArrayList matching the field type.
        dest.writeStringList(this.bannedUsers);
        // writeTypedList writes each GroupConvLabel without its class name, so reading it needs
        // GroupConvLabel.CREATOR, as the constructor uses.
        dest.writeTypedList(this.userLabels);
        // writeParcelable records the class name, so readParcelable needs a class loader that can
        // find the class; homepage is written before roles and must be read back first.
        dest.writeParcelable(this.homepage, 0);
        dest.writeParcelable(this.roles, 0);
    }

    public GroupConvConfig(Parcel in) {
        this.convId = in.readLong();
        this.convType = in.readInt();
        this.privilege = in.readInt();
        this.bannedUsers = in.createStringArrayList();
        this.userLabels = in.createTypedArrayList(GroupConvLabel.CREATOR);
        this.homepage = in.readParcelable(GroupConvConfigHomePage.class.getClassLoader());
        this.roles = in.readParcelable(GroupConvRoles.class.getClassLoader());
    }

    public static final Creator<GroupConvConfig> CREATOR = new Creator<GroupConvConfig>() {
        @Override
        public GroupConvConfig createFromParcel(Parcel source) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{source}, this, changeQuickRedirect, false, 14522, new Class[]{Parcel.class}, GroupConvConfig.class);
            if (result.isSupported) {
                return (GroupConvConfig) result.result;
            }
            return new GroupConvConfig(source);
        }

        @Override
        public GroupConvConfig[] newArray(int size) {
            return new GroupConvConfig[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
