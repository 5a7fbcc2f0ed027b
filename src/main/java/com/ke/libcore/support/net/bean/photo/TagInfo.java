/*
 * A photo tag holds its text and the side it extends to from its anchor.
 */
package com.ke.libcore.support.net.bean.photo;

import java.io.Serializable;

/**
 * One tag shown on a photo: its text and which side of the anchor point it extends to.
 */
public class TagInfo implements Serializable {

    public enum Direction {
        Left, Right
    }

    /** Tag text. */
    public String bname;
    /**
     * Left unless set otherwise.
     */
    public Direction direct = Direction.Left;
}
