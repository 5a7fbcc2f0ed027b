package com.prinotix.ocr.bean;

/**
 * Result handed back to the caller as JSON: code, info, the image url and the recognised fields.
 */
public class DataHongKongAndMacaoPassIdentification {
    public String code;
    public String info;
    public String imgUrl;
    public Data data;

    public static class Data {
        public String chineseName;
        public String englishName;
        public String gender;
        public String birthdate;
        public String idno;
        public String issueAuthority;
        public String issuePlace;
        public String validthru;
    }
}
