/*
 * Holds the visa reply as a success flag and ten OCRItemData fields. getListData returns the
 * non-empty items as a new list, and getSuccessData copies non-empty values into a DataVisa
 * envelope serialized with Gson. Each method names its fields independently, so adding a field
 * means editing both.
 */
package com.prinotix.ocr.network.base;

import com.google.gson.Gson;
import com.prinotix.ocr.bean.DataVisa;

import java.util.ArrayList;

public class VisaBean {

    public boolean success;
    public VisaData data;


    public static class VisaData {
        public OCRItemData chineseNameItem;//中文姓名
        public OCRItemData genderItem;//性别
        public OCRItemData issuePlaceItem;//签发地点
        public OCRItemData issueDate;//签发日期
        public OCRItemData name;//姓名
        public OCRItemData extraDetailItem;//备注
        public OCRItemData validItem;//有效期限
        public OCRItemData countryItem;//国家
        public OCRItemData birthdate;//出生日期
        public OCRItemData entryTypeItem;//入境次数


        /**
         * List order is Chinese name, gender, country, birthdate, entry type, issue date, issue
         * place, validity, remarks. With only countryItem and validItem filled, the result is
         * [countryItem, validItem].
         */
        public ArrayList<OCRItemData> getListData() {
            ArrayList<OCRItemData> list = new ArrayList<>();
            if (!OCRItemData.isEmpty(chineseNameItem)) list.add(chineseNameItem);
            if (!OCRItemData.isEmpty(genderItem)) list.add(genderItem);
            if (!OCRItemData.isEmpty(countryItem)) list.add(countryItem);
            if (!OCRItemData.isEmpty(birthdate)) list.add(birthdate);
            if (!OCRItemData.isEmpty(entryTypeItem)) list.add(entryTypeItem);
            if (!OCRItemData.isEmpty(issueDate)) list.add(issueDate);
            if (!OCRItemData.isEmpty(issuePlaceItem)) list.add(issuePlaceItem);
            if (!OCRItemData.isEmpty(validItem)) list.add(validItem);
            if (!OCRItemData.isEmpty(extraDetailItem)) list.add(extraDetailItem);
            return list;
        }

        //识别成功时，转为统一数据格式的JSON
        public String getSuccessData(String pictureUrl) {
            // Code "200", info and imgUrl are set before any field is read. Target names drop the
            // Item suffix, for example countryItem goes to country and extraDetailItem to
            // extraDetail.
            DataVisa data = new DataVisa();
            DataVisa.DataVisaData dataVisa = new DataVisa.DataVisaData();
            data.code = "200";
            data.info = "成功";
            data.imgUrl = pictureUrl;

            if (!OCRItemData.isEmpty(birthdate)) dataVisa.birthdate = birthdate.value;
            if (!OCRItemData.isEmpty(chineseNameItem)) dataVisa.chineseName = chineseNameItem.value;
            if (!OCRItemData.isEmpty(countryItem)) dataVisa.country = countryItem.value;
            if (!OCRItemData.isEmpty(issueDate)) dataVisa.issueDate = issueDate.value;
            if (!OCRItemData.isEmpty(name)) dataVisa.name = name.value;
            if (!OCRItemData.isEmpty(genderItem)) dataVisa.gender = genderItem.value;
            if (!OCRItemData.isEmpty(extraDetailItem)) dataVisa.extraDetail = extraDetailItem.value;
            if (!OCRItemData.isEmpty(issuePlaceItem)) dataVisa.issuePlace = issuePlaceItem.value;
            if (!OCRItemData.isEmpty(validItem)) dataVisa.valid = validItem.value;

            data.data = dataVisa;
            return new Gson().toJson(data);
        }
    }
}
