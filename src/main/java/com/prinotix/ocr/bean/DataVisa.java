package com.prinotix.ocr.bean;

/**
 * Result handed back to the caller as JSON: code, info, the image url and the recognised fields.
 */
public class DataVisa {
    public String code;
    public String info;
    public String imgUrl;
    public DataVisaData data;

    public static class DataVisaData {
        public String name;
        public String chineseName;
        public String gender;
        public String country;
        public String birthdate;
        public String issueDate;
        public String issuePlace;
        public String valid;
        public String extraDetail;
    }
}
