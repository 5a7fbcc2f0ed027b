/*
 * Holds a bare reply status as a code and an info string.
 */
package com.prinotix.ocr.network.base;

public class StatusBean {
    public String code;
    public String info;
}
