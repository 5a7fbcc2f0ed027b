/*
 * Starts a card-scanning screen and later hands the recognition outcome back to the host as a JSON
 * or plain string. Each start method stores the caller's ResultCallback in one static field and
 * launches an activity. Those activities later call the static report or send methods. The report
 * methods map network beans onto DataIDCardFront, DataIDCardBack or DataBankCard, serialize them
 * with Gson and then clear the field. Because there is only one shared slot, starting a new scan
 * replaces any callback still waiting for a result.
 */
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

    /**
     * Shared by every scan, because the static report and send methods read it without an
     * instance. It is null before the first start call and again after any report method has run.
     */
    private static ResultCallback resultCallback;
    private static OcrSdk instance = new OcrSdk();

    private OcrSdk() {
    }

    /**
     * NetworkClient.init and IdCardApi.init run on every call, not only the first, before the
     * single instance is returned; startScanByType also comes through here for the ID card case.
     */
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
        // Overwrites any callback from an earlier scan that has not reported yet, so that earlier
        // caller never hears back.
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

    /**
     * Only the value of each recognized item is copied, or null when the server left it out;
     * nationality takes its desc instead. When result.data is null the JSON carries just code and
     * info.
     */
    public static void reportIdCardFront(IdCardBean result) {
        try {
            DataIDCardFront dataIDCardFront = new DataIDCardFront();
            dataIDCardFront.code = result.code;
            dataIDCardFront.info = result.info;

            if (result.data != null) {
                DataIDCardFront.Data data = new DataIDCardFront.Data();
                data.imgUrl = result.requestId;
                data.birthdate = result.data.birthdate == null ? null : result.data.birthdate.value;
                data.address = result.data.address == null ? null : result.data.address.value;
                data.gender = result.data.genderItem == null ? null : result.data.genderItem.value;
                data.idno = result.data.idNumberItem == null ? null : result.data.idNumberItem.value;
                data.name = result.data.name == null ? null : result.data.name.value;
                data.nationality = result.data.nationality == null ? null : result.data.nationality.desc;
                dataIDCardFront.data = data;
            }

            resultCallback.onResult(new Gson().toJson(dataIDCardFront));

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Cleared even when onResult throws, so each start call gets at most one report
            // through these methods; a later report meets a null callback, and the exception is
            // caught above and only printed.
            resultCallback = null;
        }
    }

    public static void reportIdCardBack(IdCardBean result) {
        try {
            DataIDCardBack dataIDCardBack = new DataIDCardBack();
            dataIDCardBack.code = result.code;
            dataIDCardBack.info = result.info;

            if (result.data != null) {
                DataIDCardBack.Data data = new DataIDCardBack.Data();
                data.imgUrl = result.timestamp;
                data.issued = result.data.issueAuthorityItem == null ? null : result.data.issueAuthorityItem.value;
                data.valid = result.data.validThruItem == null ? null : result.data.validThruItem.value;
                dataIDCardBack.data = data;
            }

            resultCallback.onResult(new Gson().toJson(dataIDCardBack));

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

    /**
     * Attaches data only when result.data is present, so an error bean from
     * BankcardDetectActivity.finishWithError serializes with code and info alone.
     */
    public static void reportBankCard(OcrResultBean result) {
        try {
            DataBankCard dataBankCard = new DataBankCard();
            dataBankCard.code = result.code;
            dataBankCard.info = result.info;
            DataBankCard.Data data = new DataBankCard.Data();

            if (result.data != null) {
                data.bank_name = result.data.bankName == null ? null : result.data.bankName.value;
                data.card_name = result.data.cardName == null ? null : result.data.cardName.value;
                data.card_type = result.data.cardType == null ? null : result.data.cardType.value;
                data.valid_thru = result.data.validThru == null ? null : result.data.validThru.value;
                data.card_no = result.data.cardNo == null ? null : result.data.cardNo.value;
                data.imgUrl = result.imgUrl;
                dataBankCard.data = data;
            }
            resultCallback.onResult(new Gson().toJson(dataBankCard));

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
        // Stored before the type check, so even the unsupported-type reply below is delivered
        // through this callback.
        this.resultCallback = callback;
        int type = -1;
        // A null cardType throws NullPointerException here, because switching on a String calls
        // hashCode on it; any unlisted string leaves type at -1.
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
        // Types 0 to 4 all open OCRCommonActivity, which gets the original string rather than the
        // mapped index: "12" maps to 2 and still launches with "12".
        if (type == 0 || type == 1 || type == 2 || type == 3 || type == 4) {
            OCRCommonActivity.start(context, isOpenReport, cardType);
        } else if (type == 5) {
            // "14" goes to the ID card scanner with front and back automatic, reusing the callback
            // just stored.
            getInstance().startIdCardScan(context,isOpenReport,true,resultCallback);
        }else {
            //其他类型目前不支持
            StatusBean statusBean = new StatusBean();
            statusBean.code = "20001";
            statusBean.info = "传入的证件类型目前sdk 不支持";
            // Replies before this method returns and, unlike the report methods, leaves
            // resultCallback set.
            resultCallback.onResult(new Gson().toJson(statusBean));
        }
    }

    /**
     * Only a StatusBean, serialized by Gson, or a String passed on as is reaches the callback; any
     * other object, null included, is dropped without a call. Nothing here catches a null
     * resultCallback.
     */
    public static void sendResult(Object result) {
        if (result instanceof StatusBean) {
            resultCallback.onResult(new Gson().toJson(result));
        }else if (result instanceof String){
            resultCallback.onResult(result.toString());
        }
    }

    /**
     * Serializes any object and neither clears the callback nor catches its absence, so it can be
     * called many times within one scan.
     */
    public static void sendJson(Object result) {
        resultCallback.onResult(new Gson().toJson(result));
    }
}
