/*
 * Holds the driver's license front-page reply as a success flag and one OCRItemData per field.
 * Data gives two read-only views of those fields: getListData collects the non-empty items, and
 * getSuccessData copies their values into a DataDriverlicenseFront envelope serialized with Gson.
 * Neither method changes the fields, so they may be called in any order and more than once.
 */
package com.prinotix.ocr.network.base;

import com.google.gson.Gson;
import com.prinotix.ocr.bean.DataDriverlicenseFront;

import java.io.Serializable;
import java.util.ArrayList;

public class DriverlicenseFrontBean {

    public boolean success;
    public Data data;

    /**
     * Serializing a Data instance also serializes each non-null OCRItemData it holds.
     */
    public static class Data implements Serializable {
        public OCRItemData licenseNo;//证件号码
        public OCRItemData name;//姓名
        public OCRItemData sex;//性别
        public OCRItemData nationality;//国籍
        public OCRItemData address;//住址
        public OCRItemData birthdate;//出生日期
        public OCRItemData issueDate;//初次领证日期
        public OCRItemData drClass;//准驾车类型
        public OCRItemData validPeriod;//有效期限


        /**
         * Returns a new list on each call, ordered as the checks below. With only name and sex
         * filled it is [name, sex], and with none filled it is an empty list rather than null.
         */
        public ArrayList<OCRItemData> getListData() {
            ArrayList<OCRItemData> list = new ArrayList<>();
            if (!OCRItemData.isEmpty(licenseNo)) list.add(licenseNo);
            if (!OCRItemData.isEmpty(name)) list.add(name);
            if (!OCRItemData.isEmpty(sex)) list.add(sex);
            if (!OCRItemData.isEmpty(nationality)) list.add(nationality);
            if (!OCRItemData.isEmpty(address)) list.add(address);
            if (!OCRItemData.isEmpty(birthdate)) list.add(birthdate);
            if (!OCRItemData.isEmpty(issueDate)) list.add(issueDate);
            if (!OCRItemData.isEmpty(drClass)) list.add(drClass);
            if (!OCRItemData.isEmpty(validPeriod)) list.add(validPeriod);
            return list;
        }

        //识别成功时，转为统一数据格式的JSON
        public String getSuccessData(String pictureUrl) {
            // Code "200", info and imgUrl are set before any field is read, so they appear in the
            // JSON whatever the fields hold; pictureUrl is stored as given.
            DataDriverlicenseFront dataDriverlicenseFront = new DataDriverlicenseFront();
            DataDriverlicenseFront.Data data = new DataDriverlicenseFront.Data();
            dataDriverlicenseFront.code = "200";
            dataDriverlicenseFront.info = "成功";
            dataDriverlicenseFront.imgUrl = pictureUrl;

            // Only each item's value is copied, and empty items leave the target field as the new
            // Data object set it.
            if (!OCRItemData.isEmpty(licenseNo)) data.licenseNo = licenseNo.value;
            if (!OCRItemData.isEmpty(name)) data.name = name.value;
            if (!OCRItemData.isEmpty(sex)) data.sex = sex.value;
            if (!OCRItemData.isEmpty(nationality)) data.nationality = nationality.value;
            if (!OCRItemData.isEmpty(address)) data.address = address.value;
            if (!OCRItemData.isEmpty(birthdate)) data.birthdate = birthdate.value;
            if (!OCRItemData.isEmpty(issueDate)) data.issueDate = issueDate.value;
            if (!OCRItemData.isEmpty(drClass))  data.drClass = drClass.value;
            if (!OCRItemData.isEmpty(validPeriod)) data.validPeriod = validPeriod.value;

            dataDriverlicenseFront.data = data;
            return new Gson().toJson(dataDriverlicenseFront);
        }
    }
}
