/*
 * Holds the current user's id, name, avatar URL, city and organization.
 */
package com.cydetec.sdk.chatui.conv.bean;

/**
 * 用户信息
 */

public class MyInfoBean {
    public String userId;
    public String userName;
    public String avatarUrl;
    public String cityName;
    public String cityCode;
    public UserOrgBean userOrgBean;

    public MyInfoBean() {
    }

    /**
     * The shorter constructors pass null for every field they leave out, through the six-argument
     * constructor.
     */
    public MyInfoBean(String userId, String userName, String avatarUrl) {
        this(userId, userName, avatarUrl, null, null, null);
    }

    public MyInfoBean(String userId, String userName, String avatarUrl, String cityName, String cityCode) {
        this(userId, userName, avatarUrl, cityName, cityCode, null);
    }

    public MyInfoBean(String userId, String userName, String avatarUrl, String cityName, String cityCode, UserOrgBean userOrgBean) {
        this.userId = userId;
        this.userName = userName;
        this.avatarUrl = avatarUrl;
        this.cityName = cityName;
        this.cityCode = cityCode;
        this.userOrgBean = userOrgBean;
    }

    /**
     * The organization field is not included in this text.
     */
    @Override
    public String toString() {
        return "MyInfoBean{" +
                "userId='" + userId + '\'' +
                ", userName='" + userName + '\'' +
                ", avatarUrl='" + avatarUrl + '\'' +
                ", cityName='" + cityName + '\'' +
                ", cityCode='" + cityCode + '\'' +
                '}';
    }
}
