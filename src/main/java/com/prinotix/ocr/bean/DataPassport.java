package com.prinotix.ocr.bean;

/**
 * Result handed back to the caller as JSON: code, info, the image url and the recognised fields.
 */
public class DataPassport {
    public String code;
    public String info;
    public String imgUrl;
    public DataPassportData data;

    public static class DataPassportData {
        public String name;
        public String chineseName;
        public String englishName;
        public String gender;
        public String birthdate;
        public String idno;
        public String authority;
        public String valid;
        public String remark;
    }
}
