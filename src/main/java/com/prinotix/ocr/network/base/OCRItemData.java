package com.prinotix.ocr.network.base;

/**
 * One recognised field of an OCR reply: desc is the field's label, value the text read from the
 * card.
 */
public class OCRItemData {
    public String desc;
    public String value;

    public static boolean isEmpty(OCRItemData item) {
        return item == null || item.value == null || item.value.length() == 0;
    }
}
