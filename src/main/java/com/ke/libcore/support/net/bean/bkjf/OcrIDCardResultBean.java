/*
 * OCR result whose data payload is a recognized identity card.
 */
package com.ke.libcore.support.net.bean.bkjf;

public class OcrIDCardResultBean extends OcrResultBean {
    public IDCardBean data;
}
