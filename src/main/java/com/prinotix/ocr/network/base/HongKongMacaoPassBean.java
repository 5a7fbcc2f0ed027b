/*
 * Holds the Hong Kong and Macao pass reply as a success flag and eight OCRItemData fields.
 * getListData returns the non-empty items as a new list, and getSuccessData copies their values
 * into a DataHongKongAndMacaoPassIdentification envelope serialized by Gson. Both methods only
 * read the fields. The list order and the JSON field names come from these two methods, not from
 * the field declarations.
 */
package com.prinotix.ocr.network.base;

import com.google.gson.Gson;
import com.prinotix.ocr.bean.DataHongKongAndMacaoPassIdentification;

import java.util.ArrayList;

public class HongKongMacaoPassBean {

    public boolean success;
    public HongKongMacaoPassData data;

    public static class HongKongMacaoPassData {
        public OCRItemData chineseNameItem;//中文姓名
        public OCRItemData englishNameItem;//英文姓名
        public OCRItemData issuePlaceItem;//签发地点
        public OCRItemData validThruItem;//有效期限
        public OCRItemData issueAuthorityItem;//签发机关
        public OCRItemData idNoItem;//证件号
        public OCRItemData genderItem;//性别
        public OCRItemData birthdate;//出生日期


        /**
         * Order follows the checks, not the declarations, so birthdate and genderItem come right
         * after the two names. With chineseNameItem, genderItem and idNoItem filled, the result is
         * [chineseNameItem, genderItem, idNoItem].
         */
        public ArrayList<OCRItemData> getListData() {
            ArrayList<OCRItemData> list = new ArrayList<>();
            if (!OCRItemData.isEmpty(chineseNameItem)) list.add(chineseNameItem);
            if (!OCRItemData.isEmpty(englishNameItem)) list.add(englishNameItem);
            if (!OCRItemData.isEmpty(birthdate)) list.add(birthdate);
            if (!OCRItemData.isEmpty(genderItem)) list.add(genderItem);
            if (!OCRItemData.isEmpty(validThruItem)) list.add(validThruItem);
            if (!OCRItemData.isEmpty(issueAuthorityItem)) list.add(issueAuthorityItem);
            if (!OCRItemData.isEmpty(issuePlaceItem)) list.add(issuePlaceItem);
            if (!OCRItemData.isEmpty(idNoItem)) list.add(idNoItem);
            return list;
        }

        //识别成功时，转为统一数据格式的JSON
        public String getSuccessData(String pictureUrl) {
            // Code "200" and info are fixed, and pictureUrl is stored as given before any field is
            // read.
            DataHongKongAndMacaoPassIdentification data = new DataHongKongAndMacaoPassIdentification();
            DataHongKongAndMacaoPassIdentification.Data dataHongKongAndMacaoPassIdentification = new DataHongKongAndMacaoPassIdentification.Data();
            data.code = "200";
            data.info = "成功";
            data.imgUrl = pictureUrl;

            // Target names differ from the item names here: validThruItem goes to validthru and
            // idNoItem to idno, so renaming either side means editing both.
            if (!OCRItemData.isEmpty(chineseNameItem)) dataHongKongAndMacaoPassIdentification.chineseName = chineseNameItem.value;
            if (!OCRItemData.isEmpty(englishNameItem)) dataHongKongAndMacaoPassIdentification.englishName = englishNameItem.value;
            if (!OCRItemData.isEmpty(birthdate)) dataHongKongAndMacaoPassIdentification.birthdate = birthdate.value;
            if (!OCRItemData.isEmpty(genderItem)) dataHongKongAndMacaoPassIdentification.gender = genderItem.value;
            if (!OCRItemData.isEmpty(validThruItem)) dataHongKongAndMacaoPassIdentification.validthru = validThruItem.value;
            if (!OCRItemData.isEmpty(issueAuthorityItem)) dataHongKongAndMacaoPassIdentification.issueAuthority = issueAuthorityItem.value;
            if (!OCRItemData.isEmpty(issuePlaceItem)) dataHongKongAndMacaoPassIdentification.issuePlace = issuePlaceItem.value;
            if (!OCRItemData.isEmpty(idNoItem)) dataHongKongAndMacaoPassIdentification.idno = idNoItem.value;

            data.data = dataHongKongAndMacaoPassIdentification;
            return new Gson().toJson(data);
        }
    }
}
