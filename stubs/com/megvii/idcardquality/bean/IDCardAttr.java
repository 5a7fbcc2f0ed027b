// Stand-in for the Megvii ID card quality SDK (vendor AAR, not served): card attributes.
package com.megvii.idcardquality.bean;

public class IDCardAttr {
    public enum IDCardSide {
        IDCARD_SIDE_FRONT, IDCARD_SIDE_BACK
    }

    public IDCardSide side;
}
