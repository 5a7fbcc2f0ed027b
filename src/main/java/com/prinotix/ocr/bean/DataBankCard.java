package com.prinotix.ocr.bean;

/**
 * Result handed back to the caller as JSON: code, info, the image url and the recognised fields.
 */
public class DataBankCard {
    public String code;
    public String info;
    public Data data;

    public static class Data {
        public String imgUrl;
        public String bank_name;
        public String card_name;
        public String card_type;
        public String card_no;
        public String valid_thru;
    }
}
