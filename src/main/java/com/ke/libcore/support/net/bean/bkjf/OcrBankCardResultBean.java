/*
 * OCR result whose data payload is a recognized bank card.
 */
package com.ke.libcore.support.net.bean.bkjf;

public class OcrBankCardResultBean extends OcrResultBean {
    public BankCardBean data;
}
