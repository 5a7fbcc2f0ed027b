/*
 * Snapshot bean built by newInstance. Ids, session, channel and location come from
 * LJQCommonDataHelper, app and device facts from LJQSysUtil, the network type from LJQNetworkUtils
 * and carriers from LJQSimInfoCollector. Values are stored as those helpers return them, and
 * platform is always "android".
 */
package com.ke.httpserver.bean;

import android.content.Context;

import com.ke.httpserver.LJQSysUtil;
import com.ke.httpserver.collector.LJQSimInfoCollector;
import com.ke.httpserver.database.LJQCommonDataHelper;
import com.ke.httpserver.upload.LJQUploadUtils;
import com.ke.httpserver.utils.LJQNetworkUtils;

import java.util.List;

/**
 * The "basic" report sent at app start and on each new session: ids, app, device, network,
 * carriers and location.
 */
public class LJQCommonDataBean {
    public String udid;
    public String idfp;
    public String idfi;
    public String sid;
    public String ssid;
    public String channel;
    public String platform = "android";
    public String package_name;
    public String app_name;
    public String app_version;
    public String build_version;
    public String os_version;
    public String brand;
    public String model;
    public String network;
    public String province;
    public double[] location;
    public List<LJQCarrierBean> carriers;
    public long timestamp;

    /** SIM operator of one slot. */
    public static class LJQCarrierBean {
        public String name;
        public String code;
    }

    /** Filled from the current common data, system and SIM state. */
    public static LJQCommonDataBean newInstance() {
        LJQCommonDataBean bean = new LJQCommonDataBean();
        // Every lookup that needs a Context uses this single app context from LJQUploadUtils.
        Context context = LJQUploadUtils.getAppContext();
        LJQCommonDataHelper helper = LJQCommonDataHelper.getInstance();
        bean.udid = helper.getUdid();
        bean.idfp = helper.getIdfp();
        bean.idfi = helper.getIdfi();
        bean.sid = helper.getSid();
        bean.ssid = helper.getSsid();
        bean.channel = helper.getChannel();
        bean.province = helper.getProvince();
        bean.location = helper.getLongitudeAndLatitude();
        bean.package_name = LJQSysUtil.getPackageName(context);
        bean.app_name = LJQSysUtil.getAppName(context);
        bean.app_version = LJQSysUtil.getReleaseVersion();
        bean.build_version = LJQSysUtil.getBuildVersion();
        bean.os_version = LJQSysUtil.getOSVersion();
        bean.brand = LJQSysUtil.getBrand();
        bean.model = LJQSysUtil.getModel();
        bean.network = LJQNetworkUtils.getNetworkType(context);
        try {
            // Any Throwable from SIM collection leaves carriers null, so the rest of the report is
            // still built.
            bean.carriers = new LJQSimInfoCollector(context).collectSimInfo();
        } catch (Throwable ignored) {
            // no SIM information without the phone permission
        }
        // The timestamp is taken after all lookups, so it marks when the snapshot was finished.
        bean.timestamp = System.currentTimeMillis();
        return bean;
    }
}
