/*
 * Base OCR result with a string code and an info message; subclasses add a typed data field.
 */
package com.ke.libcore.support.net.bean.bkjf;

public class OcrResultBean {
    public String info;
    public String code;
}
