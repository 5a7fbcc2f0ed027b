package com.prinotix.ocr.bean;

/**
 * Result handed back to the caller as JSON: code, info, the image url and the recognised fields.
 */
public class DataIDCardBack {
    public String code;
    public String info;
    public Data data;

    public static class Data {
        public String imgUrl;
        public String issued;
        public String valid;
    }
}
