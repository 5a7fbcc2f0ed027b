package com.prinotix.ocr.bean;

/**
 * Result handed back to the caller as JSON: code, info, the image url and the recognised fields.
 */
public class DataDriverlicenseFront {
    public String code;
    public String info;
    public String imgUrl;
    public Data data;

    public static class Data {
        public String name;
        public String sex;
        public String nationality;
        public String address;
        public String birthdate;
        public String licenseNo;
        public String drClass;
        public String issueDate;
        public String validPeriod;
    }
}
