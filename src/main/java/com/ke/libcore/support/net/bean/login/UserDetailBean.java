/*
 * Designer profile fields, with counts as ints, designPrice as a String and share as a nested
 * DesignerShareBean.
 */
package com.ke.libcore.support.net.bean.login;

public class UserDetailBean {
    public String designerId;
    public String name;
    public int workCount;
    public int workYears;
    public String designPrice;
    public int starsNum;
    public String signName;
    public String avatar;
    public DesignerShareBean share;
    public String type; // 设计师类型
    public int fansNum;
    public String phoneNumber;
}
