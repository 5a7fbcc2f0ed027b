package com.prinotix.ocr.bean;

/**
 * Result handed back to the caller as JSON: code, info, the image url and the recognised fields.
 */
public class DataIDCardFront {
    public String code;
    public String info;
    public Data data;

    public static class Data {
        public String imgUrl;
        public String name;
        public String gender;
        public String nationality;
        public String birthdate;
        public String address;
        public String idno;
    }
}
