/*
 * Plain holder for recognized identity card fields plus the card image URL.
 */
package com.ke.libcore.support.net.bean.bkjf;

public class IDCardBean {
    public String imgUrl;

    public String name;
    public String gender;
    public String nationality;
    public String birthdate;
    public String address;
    public String idno;
}
