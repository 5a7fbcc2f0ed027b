/*
 * Carries two schema strings, naSchema and h5Schema, for the exchanged user code.
 */
package com.ke.libcore.base.support.net.bean.im;

public class ImExchangeUserCodeBean {

    public String naSchema;
    public String h5Schema;
}
