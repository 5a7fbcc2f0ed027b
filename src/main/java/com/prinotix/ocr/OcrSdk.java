package com.prinotix.ocr;

import android.content.Context;

import com.google.gson.Gson;
import com.prinotix.ocr.activity.BankcardDetectActivity;
import com.prinotix.ocr.activity.IDCardScanActivity;
import com.prinotix.ocr.activity.OCRCommonActivity;
import com.prinotix.ocr.bean.DataBankCard;
import com.prinotix.ocr.bean.DataIDCardBack;
import com.prinotix.ocr.bean.DataIDCardFront;
import com.prinotix.ocr.network.IdCardApi;
import com.prinotix.ocr.network.NetworkClient;
import com.prinotix.ocr.network.base.IdCardBean;
import com.prinotix.ocr.network.base.OcrResultBean;
import com.prinotix.ocr.network.base.StatusBean;

public class OcrSdk {

    private static ResultCallback resultCallback;
    private static OcrSdk instance = new OcrSdk();

    private OcrSdk() {
    }

    public static OcrSdk getInstance() {
        NetworkClient.init();
        IdCardApi.init();
        return instance;
    }



    /**
     * 身份证识别
     *
     * @param context
     * @param isOpenReport
     * @param isFrontandBackAuto
     * @param callback
     */
    public void startIdCardScan(Context context, boolean isOpenReport, boolean isFrontandBackAuto, ResultCallback callback) {
        this.resultCallback = callback;
        IDCardScanActivity.launch(context, isOpenReport, isFrontandBackAuto, 0);
    }


    /**
     * 只扫描身份证正页 默认设置
     *
     * @param context
     * @param callback
     */
    public void startIdCardScanDefault(Context context, boolean isOpenReport, ResultCallback callback) {
        this.resultCallback = callback;
        IDCardScanActivity.launch(context, isOpenReport, false, 1);
    }

    public static void reportIdCardFront(IdCardBean context) {
        try {
            DataIDCardFront dataIDCardFront = new DataIDCardFront();
            dataIDCardFront.code = context.code;
            dataIDCardFront.info = context.info;

            if (context.data != null) {
                DataIDCardFront.Data data = new DataIDCardFront.Data();
                data.imgUrl = context.requestId;
                data.birthdate = context.data.birthdate == null ? null : context.data.birthdate.value;
                data.address = context.data.address == null ? null : context.data.address.value;
                data.gender = context.data.genderItem == null ? null : context.data.genderItem.value;
                data.idno = context.data.idNumberItem == null ? null : context.data.idNumberItem.value;
                data.name = context.data.name == null ? null : context.data.name.value;
                data.nationality = context.data.nationality == null ? null : context.data.nationality.desc;
                dataIDCardFront.data = data;
            }

            String json = new Gson().toJson(dataIDCardFront);

            resultCallback.onResult(json);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            resultCallback = null;
        }
    }

    public static void reportIdCardBack(IdCardBean context) {
        try {
            DataIDCardBack dataIDCardBack = new DataIDCardBack();
            dataIDCardBack.code = context.code;
            dataIDCardBack.info = context.info;

            if (context.data != null) {
                DataIDCardBack.Data data = new DataIDCardBack.Data();
                data.imgUrl = context.timestamp;
                data.issued = context.data.issueAuthorityItem == null ? null : context.data.issueAuthorityItem.value;
                data.valid = context.data.validThruItem == null ? null : context.data.validThruItem.value;
                dataIDCardBack.data = data;
            }

            String json = new Gson().toJson(dataIDCardBack);

            resultCallback.onResult(json);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            resultCallback = null;
        }
    }



    /**
     * 扫描银行卡
     *
     * @param context
     * @param callback
     */
    public void startBankCardScan(Context context, ResultCallback callback) {
        this.resultCallback = callback;
        BankcardDetectActivity.start(context);
    }

    public static void reportBankCard(OcrResultBean context) {
        try {
            DataBankCard dataBankCard = new DataBankCard();
            dataBankCard.code = context.code;
            dataBankCard.info = context.info;
            DataBankCard.Data data = new DataBankCard.Data();

            if (context.data != null) {
                data.bank_name = context.data.bankName == null ? null : context.data.bankName.value;
                data.card_name = context.data.cardName == null ? null : context.data.cardName.value;
                data.card_type = context.data.cardType == null ? null : context.data.cardType.value;
                data.valid_thru = context.data.validThru == null ? null : context.data.validThru.value;
                data.card_no = context.data.cardNo == null ? null : context.data.cardNo.value;
                data.imgUrl = context.imgUrl;
                dataBankCard.data = data;
            }
            String json = new Gson().toJson(dataBankCard);

            resultCallback.onResult(json);

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            resultCallback = null;
        }
    }


    /**
     * 根据证件类型启动对应的扫描界面
     *
     * @param context
     * @param isOpenReport
     * @param cardType
     * @param callback
     */
    public void startScanByType(Context context, boolean isOpenReport, String cardType, ResultCallback callback) {
        this.resultCallback = callback;
        int type = -1;
        switch (cardType) {
            case "13":
                type = 0;
                break;
            case "11":
                type = 1;
                break;
            case "12":
                type = 2;
                break;
            case "15":
                type = 3;
                break;
            case "16":
                type = 4;
                break;
            case "14":
                type = 5;
                break;
        }
        if (type == 0 || type == 1 || type == 2 || type == 3 || type == 4) {
            OCRCommonActivity.start(context, isOpenReport, cardType);
        } else if (type == 5) {
            getInstance().startIdCardScan(context,isOpenReport,true,resultCallback);
        }else {
            //其他类型目前不支持
            StatusBean statusBean = new StatusBean();
            statusBean.code = "20001";
            statusBean.info = "传入的证件类型目前sdk 不支持";
            String json = new Gson().toJson(statusBean);
            resultCallback.onResult(json);
        }
    }

    public static void sendResult(Object context) {
        if (context instanceof StatusBean) {
            String json = new Gson().toJson(context);
            resultCallback.onResult(json);
        }else if (context instanceof String){
            String json = context.toString();
            resultCallback.onResult(json);
        }
    }

    public static void sendJson(Object context) {
        String json = new Gson().toJson(context);
        resultCallback.onResult(json);
    }
}
