/*
 * Public, mutable pair of house id and type id. The constructor stores both without checks, nulls
 * included.
 */
package com.cydetec.soundlib.vrrecorder.bean;

/**
 * A house and the type of its commentary.
 */
public class HouseInfoBean {
    public String houseID;
    public String typeID;

    public HouseInfoBean(String houseID, String typeID) {
        this.houseID = houseID;
        this.typeID = typeID;
    }
}
