/*
 * Holds two schema strings, naSchema and h5Schema, side by side.
 */
package com.ke.libcore.support.net.bean.im;

public class ImExchangeUserCodeBean {
    public String naSchema;
    public String h5Schema;
}
