/*
 * Holds the ID card reply: status fields (code, msg, info, success, requestId, timestamp) and an
 * IdCardData of OCRItemData fields. getListData returns the non-empty ones as a new list.
 */
package com.prinotix.ocr.network.base;

import java.util.ArrayList;

public class IdCardBean {
    public String code;
    public String requestId;
    public String timestamp;
    public String msg;
    public IdCardData data;
    public boolean success;
    public String info;

    public static class IdCardData {
        public OCRItemData name;//姓名
        public OCRItemData genderItem;//性别
        public OCRItemData idNumberItem;//身份证号
        public OCRItemData validThruItem;//有效期限
        public OCRItemData issueAuthorityItem;//签发机关
        public OCRItemData birthdate;//出生日期
        public OCRItemData address;//住址
        public OCRItemData nationality;//民族
        public OCRItemData extraItem;//附加项
        public OCRItemData side;//证件面: "1" 人像面, "2" 国徽面


        /**
         * Order is name, gender, birthdate, address, validity, authority, ID number. nationality,
         * extraItem and side are not checked here, so they never appear in the list.
         */
        public ArrayList<OCRItemData> getListData() {
            ArrayList<OCRItemData> list = new ArrayList<>();
            if (!OCRItemData.isEmpty(name)) list.add(name);
            if (!OCRItemData.isEmpty(genderItem)) list.add(genderItem);
            if (!OCRItemData.isEmpty(birthdate)) list.add(birthdate);
            if (!OCRItemData.isEmpty(address)) list.add(address);
            if (!OCRItemData.isEmpty(validThruItem)) list.add(validThruItem);
            if (!OCRItemData.isEmpty(issueAuthorityItem)) list.add(issueAuthorityItem);
            if (!OCRItemData.isEmpty(idNumberItem)) list.add(idNumberItem);
            return list;
        }
    }
}
