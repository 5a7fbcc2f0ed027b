/*
 * Collects tracking data into a local database instead of sending it at once, and later uploads
 * the saved rows in one pass. storeData fills empty per-item fields for upload policies 1 and 3
 * and saves each batch through DbCache. sendData does nothing. Both onHomeBack and onUpLoadEvent
 * run the same upload from the database. The constructor must initialize DbCache before any
 * storeData call, and it hooks into UpLoadEventManager only when upLoadDataFlag is true.
 */
package com.cydetec.common.dig;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.cydetec.common.dig.sensors.MySensorsDataAPI;
import com.cydetec.common.utils.ContextHolder;
import com.cydetec.common.utils.base.NetworkUtil;
import com.cydetec.common.utils.java.Objects;

import java.util.List;

import okhttp3.Interceptor;

/**
 *  数据先缓存到数据库，在返回首页或收到上传事件时再上传
 */
public class DigHomeSendApiClient extends DigApiClient implements HomeBackEventManager.HomeBackEventCallback, UpLoadEventManager.UpLoadEventCallback {
    private static final String TAG = DigHomeSendApiClient.class.getSimpleName();
    private Context mContext;
    private boolean mUpLoadDataFlag;
    private int mUploadPolicy;

    public DigHomeSendApiClient(Context ctx, List<Interceptor> iList, DigConfig config) {
        this(ctx, iList, config, true);
    }

    public DigHomeSendApiClient(Context ctx, List<Interceptor> iList, DigConfig config, boolean upLoadDataFlag) {
        super(iList, config);
        Objects.requireNonNull(ctx);
        // Keeping the application context, not an Activity, means this long-lived client holds no
        // short-lived component.
        if (ctx instanceof Application) {
            mContext = ctx;
        } else {
            mContext = ctx.getApplicationContext();
        }
        // The policy comes from the configured server type, and storeData stamps it on every
        // DataWrapper before saving.
        mUploadPolicy = DigUtils.getUploadPolicyByServerType(config.getServerType());
        mUpLoadDataFlag = upLoadDataFlag;
        DbCache.getInstance().init(mContext);
        // When the flag is false, this client never registers with UpLoadEventManager, so that
        // manager cannot start an upload here.
        if(mUpLoadDataFlag) {
            UpLoadEventManager.getInstance().init(mContext);
            UpLoadEventManager.getInstance().registerEventCallBack(this);
        }
    }

    @Override
    public void sendData() {
    }

    @Override
    public void storeData(DataWrapper data) {
        data.mUpLoadPolicy = mUploadPolicy;
        // Only policies 1 and 3 get the filled fields. Data under any other policy is saved
        // exactly as given.
        if(mUploadPolicy == 1 || mUploadPolicy == 3){
            Context context = ContextHolder.appContext();
            for (DigPostItemData item : data.mPrivateData) {
                // Each field is filled only when it is null or empty, so values set by the caller
                // are kept.
                if(TextUtils.isEmpty(item.getNetProvider())){
                    String provider = DigUtils.getNetworkProvider(context);
                    item.setNetProvider(provider);
                }
                if(TextUtils.isEmpty(item.getIsWifi())){
                    // A connection type of 1 becomes "1" and any other value becomes "0".
                    String ifIsWifi = NetworkUtil.getConnectionType(context) == 1 ? "1" : "0";
                    item.setIsWifi(ifIsWifi);
                }
                if(TextUtils.isEmpty(item.getIsFirstDay())){
                    String isFirstDay = MySensorsDataAPI.getInstance().isFirstDay() ? "1" : "0";
                    item.setIsFirstDay(isFirstDay);
                }
                if(TextUtils.isEmpty(item.getDistinctId())){
                    String distinctId = MySensorsDataAPI.getInstance().getLoginId();
                    if(TextUtils.isEmpty(distinctId)){
                        // 未登录时使用 distinctId
                        distinctId = MySensorsDataAPI.getInstance().getDistinctId();
                    }
                    item.setDistinctId(distinctId);
                }
            }
        }
        // Every batch is saved whatever its policy. Nothing is uploaded until an event callback
        // runs.
        DbCache.getInstance().saveAllData(data);
    }

    private void sendDataInternal(){
        // Uploads the cached rows for this client's policy through mUploadApi, inherited from
        // DigApiClient.
        DigUtils.uploadDatafromDB(mUploadPolicy, mUploadApi, true);
    }

    @Override
    public void onHomeBack() {
        sendDataInternal();
    }

    @Override
    public void onUpLoadEvent() {
        sendDataInternal();
    }
}
