/*
 * Holds an author's type, avatar, id and name as strings.
 */
package com.ke.libcore.support.net.bean.user;

public class AuthorBean {
    public String type;   //用户类型
    public String avatar;
    public String id;
    public String name;

}
