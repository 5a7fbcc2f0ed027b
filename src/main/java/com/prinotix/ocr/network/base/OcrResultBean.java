/*
 * Holds a generic OCR reply: errCode, code, info, imgUrl and a FieldSet whose members each wrap
 * one string value.
 */
package com.prinotix.ocr.network.base;

public class OcrResultBean {
    public int errCode;
    public String code;
    public String info;
    public FieldSet data;
    public String imgUrl;

    /**
     * These are non-static inner classes, so creating one from Java needs an enclosing
     * OcrResultBean. The separate field types all carry just value.
     */
    public class FieldSet {
        public NumberField number;
        public NameField name;
        public DateField date;
        public CodeField code;
        public ImageField image;
        // bank card reply (read by OcrSdk.reportBankCard)
        public NameField bankName, cardName;
        public CodeField cardType;
        public DateField validThru;
        public NumberField cardNo;
    }

    public class NumberField {
        public String value;
    }

    public class NameField {
        public String value;
    }

    public class DateField {
        public String value;
    }

    public class CodeField {
        public String value;
    }

    public class ImageField {
        public String value;
    }
}
