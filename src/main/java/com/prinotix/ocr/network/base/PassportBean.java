/*
 * Holds the passport reply as a success flag and eight OCRItemData fields. getListData returns the
 * non-empty items as a new list, and getSuccessData copies their values into a DataPassport
 * envelope returned as Gson JSON. Both methods only read the fields, so they can run in either
 * order.
 */
package com.prinotix.ocr.network.base;

import com.google.gson.Gson;
import com.prinotix.ocr.bean.DataPassport;

import java.util.ArrayList;

public class PassportBean {

    public boolean success;
    public PassportData data;

    public static class PassportData {
        public OCRItemData chineseNameItem;//中文姓名
        public OCRItemData englishNameItem;//英文姓名
        public OCRItemData genderItem;//性别
        public OCRItemData validUntilItem;//有效期限
        public OCRItemData authorityItem;//签发机关
        public OCRItemData idNoItem;//身份证号
        public OCRItemData remarkItem;//备注
        public OCRItemData birthdate;//出生日期


        /**
         * Order follows the checks: the two names, birthdate, gender, validity, authority, ID
         * number, remark. With only remarkItem filled the list is [remarkItem], and with none it
         * is empty.
         */
        public ArrayList<OCRItemData> getListData() {
            ArrayList<OCRItemData> list = new ArrayList<>();
            if (!OCRItemData.isEmpty(chineseNameItem)) list.add(chineseNameItem);
            if (!OCRItemData.isEmpty(englishNameItem)) list.add(englishNameItem);
            if (!OCRItemData.isEmpty(birthdate)) list.add(birthdate);
            if (!OCRItemData.isEmpty(genderItem)) list.add(genderItem);
            if (!OCRItemData.isEmpty(validUntilItem)) list.add(validUntilItem);
            if (!OCRItemData.isEmpty(authorityItem)) list.add(authorityItem);
            if (!OCRItemData.isEmpty(idNoItem)) list.add(idNoItem);
            if (!OCRItemData.isEmpty(remarkItem)) list.add(remarkItem);
            return list;
        }

        //识别成功时，转为统一数据格式的JSON
        public String getSuccessData(String pictureUrl) {
            // Code "200", info and imgUrl are set before any field is read.
            DataPassport data = new DataPassport();
            DataPassport.DataPassportData dataPassportData = new DataPassport.DataPassportData();
            data.code = "200";
            data.info = "成功";
            data.imgUrl = pictureUrl;

            // Each copy takes only the item's value and is skipped for empty items. validUntilItem
            // maps to valid, authorityItem to authority and idNoItem to idno.
            if (!OCRItemData.isEmpty(chineseNameItem)) dataPassportData.chineseName = chineseNameItem.value;
            if (!OCRItemData.isEmpty(englishNameItem)) dataPassportData.englishName = englishNameItem.value;
            if (!OCRItemData.isEmpty(birthdate)) dataPassportData.birthdate = birthdate.value;
            if (!OCRItemData.isEmpty(genderItem)) dataPassportData.gender = genderItem.value;
            if (!OCRItemData.isEmpty(validUntilItem)) dataPassportData.valid = validUntilItem.value;
            if (!OCRItemData.isEmpty(authorityItem)) dataPassportData.authority = authorityItem.value;
            if (!OCRItemData.isEmpty(idNoItem)) dataPassportData.idno = idNoItem.value;
            if (!OCRItemData.isEmpty(remarkItem)) dataPassportData.remark = remarkItem.value;

            data.data = dataPassportData;
            return new Gson().toJson(data);
        }
    }
}
