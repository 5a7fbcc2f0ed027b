/*
 * Holds a short user profile from responses: Gson maps the JSON keys named in @SerializedName onto
 * the fields, and the object converts to and from the database User entity and across Parcel
 * boundaries. Identity rests on ucid alone, because equals and hashCode look at no other field, so
 * two profiles with the same ucid but different names count as equal in sets and maps. buildUser
 * and the User constructor pass the same 25 values, and writeToParcel and the Parcel constructor
 * keep one fixed order of them.
 */
package com.cydetec.sdk.im.net.response;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.cydetec.sdk.im.db.table.User;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class ShortUserInfo implements Parcelable {
    public static ChangeQuickRedirect changeQuickRedirect;
    // 基本信息
    public String ucid;
    @SerializedName("uc_code")
    public String userCode;
    public String sign;// 个性签名
    public String remark; // 备注
    public String name;// 姓名
    @SerializedName("name_pinyin")
    public String namePinyin;// 姓名拼音
    public String avatar;// 头像地址
    public int sex;
    public String mobile;// 手机号码

    @SerializedName("mark_icon")
    public String markIcon;//用户角色标识
    @SerializedName("text_icon")
    public String textIcon;

    @SerializedName("status")
    public int userStatus; // 用户状态，对应 User userStatus
    // 公司信息
    public String org;// 公司(部门)
    @SerializedName("org_code")
    public String orgCode;// 公司(部门)Code
    public String position;// 岗位名称
    @SerializedName("position_code")
    public String positionCode;// 岗位编码
    @SerializedName("comp_phone")
    public String compPhone;// 公司座机
    @SerializedName("home_phone")
    public String homePhone;
    public String email;// 邮箱
    @SerializedName("comp_code")
    public String compCode;// 公司code
    // 地址信息
    public String city;// 所属城市
    @SerializedName("city_code")
    public String cityCode;// 所属城市编码
    // 其他信息
    public int type;// 用户类型
    public int bizId;
    /**
     * Starts as an empty UserLabel for the no-argument constructor; the Parcel constructor
     * replaces it and sets null when a null label was written.
     */
    public UserLabel label = new UserLabel();

    /**
     * 构建一个联系人实体
     */
    public User buildUser() {
        // Unless a patch answers, passes all 25 values positionally to the User constructor. The
        // argument order puts userStatus, markIcon and textIcon after bizId, unlike the field
        // order here, so a new value must go at the matching position of User's constructor.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14532, new Class[0], User.class);
        return proxy.isSupported ? (User) proxy.result : new User(this.ucid, this.userCode, this.sign, this.remark, this.name, this.namePinyin, this.avatar, this.sex, this.mobile, this.org, this.orgCode, this.position, this.positionCode, this.compPhone, this.homePhone, this.email, this.compCode, this.city, this.cityCode, this.type, this.bizId, this.userStatus, this.markIcon, this.textIcon, this.label);
    }

    public String toString() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14533, new Class[0], String.class);
        // Only ucid, sex, mobile, compPhone and type appear in the text; the other fields are not
        // shown.
        return proxy.isSupported ? (String) proxy.result : "ShortUserInfo{ucid='" + this.ucid + "', sex=" + this.sex + ", mobile='" + this.mobile + "', compPhone='" + this.compPhone + "', type=" + this.type + '}';
    }

    public boolean equals(Object obj) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 14534, new Class[]{Object.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // TextUtils.equals treats two null ucids as equal, so two profiles that both lack a ucid
        // compare equal; instanceof also lets a subclass instance match.
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (obj instanceof ShortUserInfo) {
            return TextUtils.equals(this.ucid, ((ShortUserInfo) obj).ucid);
        }
        return false;
    }

    public int hashCode() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14535, new Class[0], Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        String ucid = this.ucid;
        // A null ucid hashes to 527, and ucid "a" (hash 97) to 624; since only ucid feeds both
        // this and equals, equal objects always get equal hashes.
        return (ucid != null ? ucid.hashCode() : 0) + 527;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (PatchProxy.proxy(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 14536, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        dest.writeString(this.ucid);
        dest.writeString(this.userCode);
        dest.writeString(this.sign);
        dest.writeString(this.remark);
        dest.writeString(this.name);
        dest.writeString(this.namePinyin);
        dest.writeString(this.avatar);
        dest.writeInt(this.sex);
        dest.writeString(this.mobile);
        dest.writeString(this.org);
        dest.writeString(this.orgCode);
        dest.writeString(this.position);
        dest.writeString(this.positionCode);
        dest.writeString(this.compPhone);
        dest.writeString(this.homePhone);
        dest.writeString(this.email);
        dest.writeString(this.compCode);
        dest.writeString(this.city);
        dest.writeString(this.cityCode);
        dest.writeInt(this.type);
        dest.writeInt(this.bizId);
        dest.writeInt(this.userStatus);
        dest.writeString(this.markIcon);
        dest.writeString(this.textIcon);
        // label goes through writeParcelable with its class name, so a null label survives the
        // round trip as null.
        dest.writeParcelable(this.label, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ShortUserInfo> CREATOR = new Creator<ShortUserInfo>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public ShortUserInfo createFromParcel(Parcel parcel) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{parcel}, this, changeQuickRedirect, false, 14537, new Class[]{Parcel.class}, ShortUserInfo.class);
            return proxy.isSupported ? (ShortUserInfo) proxy.result : new ShortUserInfo(parcel);
        }

        public ShortUserInfo[] newArray(int i) {
            return new ShortUserInfo[i];
        }
    };

    /**
     * Reads the 25 values in the order writeToParcel wrote them; the ints sex, type, bizId and
     * userStatus sit at fixed positions, and moving any line shifts every value after it.
     */
    public ShortUserInfo(Parcel parcel) {
        this.ucid = parcel.readString();
        this.userCode = parcel.readString();
        this.sign = parcel.readString();
        this.remark = parcel.readString();
        this.name = parcel.readString();
        this.namePinyin = parcel.readString();
        this.avatar = parcel.readString();
        this.sex = parcel.readInt();
        this.mobile = parcel.readString();
        this.org = parcel.readString();
        this.orgCode = parcel.readString();
        this.position = parcel.readString();
        this.positionCode = parcel.readString();
        this.compPhone = parcel.readString();
        this.homePhone = parcel.readString();
        this.email = parcel.readString();
        this.compCode = parcel.readString();
        this.city = parcel.readString();
        this.cityCode = parcel.readString();
        this.type = parcel.readInt();
        this.bizId = parcel.readInt();
        this.userStatus = parcel.readInt();
        this.markIcon = parcel.readString();
        this.textIcon = parcel.readString();
        this.label = parcel.readParcelable(UserLabel.class.getClassLoader());
    }

    /**
     * Copies all 25 values from User, the reverse of buildUser; user must not be null, since its
     * getters are called directly.
     */
    public ShortUserInfo(User user) {
        this.ucid = user.getUcId();
        this.userCode = user.getUserCode();
        this.sign = user.getSign();
        this.remark = user.getRemark();
        this.name = user.getName();
        this.namePinyin = user.getNamePinyin();
        this.avatar = user.getAvatar();
        this.sex = user.getSex();
        this.mobile = user.getMobile();
        this.org = user.getOrg();
        this.orgCode = user.getOrgCode();
        this.position = user.getPosition();
        this.positionCode = user.getPositionCode();
        this.compPhone = user.getCompPhone();
        this.homePhone = user.getHomePhone();
        this.email = user.getEmail();
        this.compCode = user.getCompCode();
        this.city = user.getCity();
        this.cityCode = user.getCityCode();
        this.type = user.getUserType();
        this.bizId = user.getBizId();
        this.userStatus = user.getUserStatus();
        this.markIcon = user.getMarkIcon();
        this.textIcon = user.getTextIcon();
        this.label = user.getLabel();
    }

    /**
     * Leaves the fields at their defaults except label, which gets an empty UserLabel from its
     * initializer.
     */
    public ShortUserInfo() {
    }
}
