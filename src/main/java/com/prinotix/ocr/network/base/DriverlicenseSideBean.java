/*
 * Holds the driver's license second-page reply: a success flag and four OCRItemData fields.
 * getListData and getSuccessData both read those fields without changing them. The first returns
 * the non-empty items as a list, and the second copies their values into a
 * DataDriverlicenseSidePage envelope and returns Gson JSON.
 */
package com.prinotix.ocr.network.base;

import com.google.gson.Gson;
import com.prinotix.ocr.bean.DataDriverlicenseSidePage;

import java.util.ArrayList;

public class DriverlicenseSideBean {

    public boolean success;
    public DriverlicenseSideData data;

    public static class DriverlicenseSideData {
        public OCRItemData licenseNo;//证件号码
        public OCRItemData name;//姓名
        public OCRItemData docNoItem;//档案编号
        public OCRItemData validRecordItem;//有效记录


        /**
         * Builds a fresh list on each call, in check order; with only docNoItem filled it holds
         * that one item.
         */
        public ArrayList<OCRItemData> getListData() {
            ArrayList<OCRItemData> list = new ArrayList<>();
            if (!OCRItemData.isEmpty(licenseNo)) list.add(licenseNo);
            if (!OCRItemData.isEmpty(name)) list.add(name);
            if (!OCRItemData.isEmpty(docNoItem)) list.add(docNoItem);
            if (!OCRItemData.isEmpty(validRecordItem)) list.add(validRecordItem);
            return list;
        }

        //识别成功时，转为统一数据格式的JSON
        public String getSuccessData(String pictureUrl) {
            // docNoItem and validRecordItem map to target fields named docNo and validRecord. Code
            // "200" and info are set regardless of which fields are filled.
            DataDriverlicenseSidePage data = new DataDriverlicenseSidePage();
            DataDriverlicenseSidePage.Data driverLicenseSecondCertificateResult = new DataDriverlicenseSidePage.Data();
            data.code = "200";
            data.info = "成功";
            data.imgUrl = pictureUrl;

            if (!OCRItemData.isEmpty(licenseNo)) driverLicenseSecondCertificateResult.licenseNo = licenseNo.value;
            if (!OCRItemData.isEmpty(name)) driverLicenseSecondCertificateResult.name = name.value;
            if (!OCRItemData.isEmpty(docNoItem)) driverLicenseSecondCertificateResult.docNo = docNoItem.value;
            if (!OCRItemData.isEmpty(validRecordItem)) driverLicenseSecondCertificateResult.validRecord = validRecordItem.value;

            data.data = driverLicenseSecondCertificateResult;
            return new Gson().toJson(data);
        }
    }
}
