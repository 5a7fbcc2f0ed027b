/*
 * Room entity for one user, keyed by ucId, with profile, contact, organisation and location
 * strings, four int codes and a UserLabel stored through a type converter. The class only holds
 * values: every getter returns its field and every setter assigns it without checks. Because
 * UserDao writes whole rows, whatever a User holds at insert time replaces the stored row.
 */
package com.cydetec.sdk.im.db.table;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.TypeConverters;
import com.cydetec.sdk.im.db.converter.UserLabelConverter;
import com.cydetec.sdk.im.net.response.UserLabel;

/**
 * A user as stored locally; label is kept as JSON through UserLabelConverter.
 */
@Entity(primaryKeys = {"ucId"})
@TypeConverters(UserLabelConverter.class)
public class User {
    // The primary key; Room needs it non-null, and the no-arg constructor leaves it null, so it
    // must be set before any insert.
    @NonNull
    private String ucId;
    private String userCode;
    private String sign;
    private String remark;
    private String name;
    private String namePinyin;
    private String avatar;
    // The int fields sex, userType, bizId and userStatus stay 0 when built through the no-arg
    // constructor, so an unset value reads as 0.
    private int sex;
    private String mobile;
    private String org;
    private String orgCode;
    private String position;
    private String positionCode;
    private String compPhone;
    private String homePhone;
    private String email;
    private String compCode;
    private String city;
    private String cityCode;
    // UserDao.searchUsers and searchAccounts each take an int userType next to the query string.
    private int userType;
    private int bizId;
    private int userStatus;
    private String markIcon;
    private String textIcon;
    // Room cannot store this type directly; the class-level TypeConverters annotation makes
    // UserLabelConverter map it to and from a column on every read and write.
    private UserLabel label;

    // Every field starts at its Java default here: strings and label null, ints 0.
    public User() {
    }

    // Assigns all twenty-five fields in declaration order; swapping two adjacent String arguments
    // compiles without error, since most parameters share the String type.
    public User(String ucId, String userCode, String sign, String remark, String name, String namePinyin, String avatar, int sex, String mobile, String org, String orgCode, String position, String positionCode, String compPhone, String homePhone, String email, String compCode, String city, String cityCode, int userType, int bizId, int userStatus, String markIcon, String textIcon, UserLabel label) {
        this.ucId = ucId;
        this.userCode = userCode;
        this.sign = sign;
        this.remark = remark;
        this.name = name;
        this.namePinyin = namePinyin;
        this.avatar = avatar;
        this.sex = sex;
        this.mobile = mobile;
        this.org = org;
        this.orgCode = orgCode;
        this.position = position;
        this.positionCode = positionCode;
        this.compPhone = compPhone;
        this.homePhone = homePhone;
        this.email = email;
        this.compCode = compCode;
        this.city = city;
        this.cityCode = cityCode;
        this.userType = userType;
        this.bizId = bizId;
        this.userStatus = userStatus;
        this.markIcon = markIcon;
        this.textIcon = textIcon;
        this.label = label;
    }

    // None of the accessors copies or validates; setLabel keeps the caller's UserLabel instance
    // itself.
    public String getUcId() {
        return ucId;
    }

    // Changing ucId on a loaded User and then updating through UserDao targets the row with the
    // new key, not the old one, because updates match by primary key.
    public void setUcId(String ucId) {
        this.ucId = ucId;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNamePinyin() {
        return namePinyin;
    }

    public void setNamePinyin(String namePinyin) {
        this.namePinyin = namePinyin;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getOrg() {
        return org;
    }

    public void setOrg(String org) {
        this.org = org;
    }

    public String getOrgCode() {
        return orgCode;
    }

    public void setOrgCode(String orgCode) {
        this.orgCode = orgCode;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getPositionCode() {
        return positionCode;
    }

    public void setPositionCode(String positionCode) {
        this.positionCode = positionCode;
    }

    public String getCompPhone() {
        return compPhone;
    }

    public void setCompPhone(String compPhone) {
        this.compPhone = compPhone;
    }

    public String getHomePhone() {
        return homePhone;
    }

    public void setHomePhone(String homePhone) {
        this.homePhone = homePhone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getCompCode() {
        return compCode;
    }

    public void setCompCode(String compCode) {
        this.compCode = compCode;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public int getBizId() {
        return bizId;
    }

    public void setBizId(int bizId) {
        this.bizId = bizId;
    }

    public int getUserStatus() {
        return userStatus;
    }

    public void setUserStatus(int userStatus) {
        this.userStatus = userStatus;
    }

    public String getMarkIcon() {
        return markIcon;
    }

    public void setMarkIcon(String markIcon) {
        this.markIcon = markIcon;
    }

    public String getTextIcon() {
        return textIcon;
    }

    public void setTextIcon(String textIcon) {
        this.textIcon = textIcon;
    }

    public UserLabel getLabel() {
        return label;
    }

    // The stored reference is shared, so later changes to the UserLabel object show through this
    // User too.
    public void setLabel(UserLabel label) {
        this.label = label;
    }
}
