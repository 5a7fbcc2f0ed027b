/*
 * Turns a JSON request into either a liveness check or a document scan, and reports every outcome
 * as one JSON string through ResultListener. init parses the common model, checkParams validates
 * it and yields type "1" or "2", and dispatch routes to startFaceDetection or startOcr. Those two
 * parse businessJson into their own models and start the matching flow. Validation and parse
 * failures are reported synchronously, while scan and detection results arrive later through
 * wrapped callbacks. The class holds no state beyond its lazily created singleton.
 */
package com.belbetra.facesdk;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.belbetra.facedetection.AppHolder;
import com.belbetra.facedetection.common.config.FaceDetectionAssembleParms;
import com.belbetra.facedetection.common.config.FaceDetectionConfig;
import com.belbetra.facedetection.common.config.FaceDetectionConfig.ENVIRONMENT;
import com.belbetra.facedetection.common.utils.StringUtils;
import com.belbetra.facesdk.util.ResultBuilder;
import com.belbetra.facesdk.detection.FaceDetectionParamsModel;
import com.belbetra.facesdk.model.FaceSdkCommonModel;
import com.belbetra.facesdk.ocr.OcrSdkCommonModel;
import com.google.gson.Gson;
import com.prinotix.ocr.OcrSdk;
import com.prinotix.ocr.ResultCallback;
import com.prinotix.ocr.network.base.StatusBean;

public class FaceSdk {

    private FaceSdk(){}

    /**
     * Volatile so that the double-checked locking in getInstance never hands out a partly
     * constructed instance.
     */
    private volatile static FaceSdk instance;

    public static FaceSdk getInstance(){
        if(instance == null){
            synchronized (FaceSdk.class){
                if(instance == null){
                    instance = new FaceSdk();
                }
            }
        }
        return instance;
    }


    /**
     * A null iniCommonString makes Gson return null, which checkParams reports. Malformed JSON,
     * and any exception thrown synchronously while dispatching, including a failed parse of
     * businessJson in startOcr, ends in the catch with a generic failure result.
     */
    public void init(Context context, String iniCommonString, String environmentName, final ResultListener listener){
        final FaceSdkCommonModel model;
        try {
            model = new Gson().fromJson(iniCommonString, FaceSdkCommonModel.class);
            //检查必要的参数
            dispatch(context, model, environmentName, listener);
        } catch (Exception e) {
            listener.onResult(ResultBuilder.build("初始化失败", "", "初始化失败"));
        }
    }

    private void dispatch(Context context, FaceSdkCommonModel model, String environmentName, final ResultListener listener) {
        // checkParams has already notified the listener when it returns null, so returning here
        // avoids a second callback.
        String type = checkParams(context, model, listener);
        if(type ==null){
            return;
        }
        if("1".equals(type)){
            //活体
            startFaceDetection(context, model.businessJson, environmentName, listener);
        }else if("2".equals(type)){
            //证件识别
            startOcr(context, model.businessJson, environmentName, listener);
        }else{
            Log.e("LFTToolSDK", "type 类型不支持 ");
        }

    }

    private void startOcr(Context context, String businessJson, String environmentName, final ResultListener listener) {

        // Exceptions here are not caught locally; they propagate through dispatch to the catch in
        // init.
        OcrSdkCommonModel model = new Gson().fromJson(businessJson, OcrSdkCommonModel.class);
        String type = model.type;
        //身份证
        if("0".equals(type) || "5".equals(type)){
            // Side 0 uses startIdCardScan with the album flag and false; any other side uses the
            // default ID card entry.
            if(model.side == 0){
                OcrSdk.getInstance().startIdCardScan(context, model.isAlbum, false, new ResultCallback() {
                    @Override
                    public void onResult(String result) {
                        listener.onResult(result);
                    }
                });
            }else{
                OcrSdk.getInstance().startIdCardScanDefault(context, model.isAlbum, new ResultCallback() {
                    @Override
                    public void onResult(String result) {
                        listener.onResult(result);
                    }
                });
            }
            return;
        }
        //银行卡
        if("1".equals(type) || "6".equals(type)){
            OcrSdk.getInstance().startBankCardScan(context, new ResultCallback() {
                @Override
                public void onResult(String result) {
                    System.out.println("onFaceSdkResult");
                    listener.onResult(result);
                }
            });
            return;
        }
        if("14".equals(type)){
            // Type 14 reuses the ID card scan with the album disabled and the third flag set to
            // true, unlike types 0 and 5.
            OcrSdk.getInstance().startIdCardScan(context, false, true, new ResultCallback() {
                @Override
                public void onResult(String result) {
                    listener.onResult(result);
                }
            });
            return;
        }
        if("11".equals(type) || "12".equals(type) || "13".equals(type)
            || "15".equals(type) || "16".equals(type)){
            // These types are passed through unchanged, so the scan SDK chooses the document kind
            // from the string itself.
            OcrSdk.getInstance().startScanByType(context, model.isAlbum, type, new ResultCallback() {
                @Override
                public void onResult(String result) {
                    listener.onResult(result);
                }
            });
            return;
        }

        //不支持的类型
        StatusBean bean = new StatusBean();
        bean.code = "20001";
        bean.info = "传入的证件类型目前sdk 不支持";
        listener.onResult(new Gson().toJson(bean));
    }


    /*
   活体检测
    * */
    private void startFaceDetection(Context context, String businessJson, String environmentName, final ResultListener listener) {
        try {
            // Parse and configuration errors are caught below and reported as a generic failure,
            // so they never reach init.
            FaceDetectionParamsModel model = new Gson().fromJson(businessJson, FaceDetectionParamsModel.class);

            ENVIRONMENT environment = toEnvironment(environmentName);
            FaceDetectionConfig config = new FaceDetectionConfig(
                    new FaceDetectionConfig.Builder(context)
                            .setShowLog(StringUtils.isEmpty(environmentName)||!"product".equals(environmentName)) //正式环境不打印日志
                            .setEnvironment(environment == null || StringUtils.isEmpty(environment.getServerUrl()) ? ENVIRONMENT.PRODUCT : environment)
                            .useWhiteStatusBar()
            );
            FaceDetectionAssembleParms params = new FaceDetectionAssembleParms();
            params.bizCode = model.bizCode;
            params.bizFlowNo = model.bizFlowNo;
            params.certNo = model.certNo;
            params.phone = model.phone;
            params.userName = model.userName;
            // An empty livenessType or comparisonType defaults to MEGLIVE or KYC; the other fields
            // are copied as given, even when null.
            params.livenessType = StringUtils.isEmpty(model.livenessType)?"MEGLIVE":model.livenessType;
            params.comparisonType = StringUtils.isEmpty(model.comparisonType)?"KYC":model.comparisonType;
            params.authSource = model.authSource;
            AppHolder.getInstance().startDetection(context, params, config, new com.belbetra.facedetection.common.callback.ResultListener() {
                @Override
                public void onResult(String code, String info, String bizFlowNo) {
                    // Reorders the detection callback's (code, info, bizFlowNo) into
                    // ResultBuilder's (code, bizFlowNo, info) argument order.
                    listener.onResult(ResultBuilder.build(code, bizFlowNo, info));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            listener.onResult(ResultBuilder.build("初始化失败", "", "初始化失败"));
        }
    }

    private ENVIRONMENT toEnvironment(String environmentName) {
        // An empty name, or any unrecognized name such as "staging", resolves to PRODUCT; only
        // "test" and "dev" select a non-production environment.
        ENVIRONMENT environment = ENVIRONMENT.PRODUCT;
        if (StringUtils.isEmpty(environmentName)) {
            return environment;
        }
        if ("product".equals(environmentName)) {
            environment = ENVIRONMENT.PRODUCT;
        } else if ("test".equals(environmentName)) {
            environment = ENVIRONMENT.TEST1;
        } else if ("dev".equals(environmentName)) {
            environment = ENVIRONMENT.DEV;
        }
        else if ("pre".equals(environmentName)) {
            environment = ENVIRONMENT.PRODUCT;
        }
        return environment;
    }


    /**
     * Returns the validated type, which is only "1" or "2", or null after reporting exactly one
     * failure. The checks run in the order context, model, empty type, then supported type, so the
     * first one that fails decides the message.
     */
    private String checkParams(Context context, FaceSdkCommonModel model, ResultListener listener) {
        if (context == null) {
            listener.onResult(ResultBuilder.build("初始化失败", "", "初始化失败 参数mActivity 不能为null"));
            return null;
        }
        if (model == null) {
            listener.onResult(ResultBuilder.build("初始化失败", "", "初始化失败 参数FaceSdkCommonModel 不能为null"));
            return null;
        }
        if (TextUtils.isEmpty(model.type)) {
            listener.onResult(ResultBuilder.build("初始化失败", "", "初始化失败 参数 type 不能为null"));
            return null;
        }
        String type = model.type;
        if(!("1".equals(type) || "2".equals(type))){
            listener.onResult(ResultBuilder.build("初始化失败", "", "初始化失败 参数 type 类型不支持"));
            return null;
        }
        return type;
    }
}
