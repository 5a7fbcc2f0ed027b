/*
 * Holds a user's profile: account type, phone and name, counts for stars, work years, works and
 * fans, avatar and avatar tag data, page links, score and certification strings, and schemas.
 */
package com.ke.libcore.base.support.net.bean.login;

public class UserDetailBean {

    public String type;   //登录账户类型

    public String phoneNumber;
    public String designPrice; //设计师的设计费报价
    public String name;
    public int starsNum;
    public int workYears;
    public int workCount;
    public int fansNum;
    public String avatar;
    public String avatarTag;//头像标签的URL
    public String avatarTagLevel;//头像标签等级
    public String homePage;//主页链接
    public String homeInfoPage;//更多资料的主页
    public String bewooScore;//北窝评分
    public String bewooScoreSchema;//北窝评分的详情页
    public String certificationStatus;//认证状态值
    public String designerId;
    public String bankSchema;
    public String detailSchema;
    public String signName;//签约状态的值
    /**
     * Nests a DesignerShareBean that holds the content for sharing this profile.
     */
    public DesignerShareBean share;

}
