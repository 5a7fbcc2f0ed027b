/*
 * Builds the beans sent by the global-info upload. generateUploadInfo calls the app, device,
 * system and user builders, wraps their results in a single Infos entry and adds the platform,
 * session and id fields along with a timestamp. The three context-based builders each take the
 * context from LJQUploadUtils.getAppContext(), and LJQCommonDataHelper.init and getInstance supply
 * the channel, idfp, ssid, sid and udid values.
 */
package com.ke.crashly.globalinfo;

import android.content.Context;

import com.ke.crashly.globalinfo.bean.App;
import com.ke.crashly.globalinfo.bean.Device;
import com.ke.crashly.globalinfo.bean.DigNetBean;
import com.ke.crashly.globalinfo.bean.Infos;
import com.ke.crashly.globalinfo.bean.SystemInfo;
import com.ke.crashly.globalinfo.bean.User;
import com.ke.httpserver.LJQDigDependencyManager;
import com.ke.httpserver.LJQSysUtil;
import com.ke.httpserver.database.LJQCommonDataHelper;
import com.ke.httpserver.upload.LJQUploadUtils;
import com.ke.httpserver.utils.LJQAppInfoManager;
import com.cydetec.common.utils.device.DeviceUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

public class DataHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Fills the package name, version code, version name and channel from the app info and common
     * data helpers for the given context.
     */
    public App generateAppInfo(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 139, new Class[]{Context.class}, App.class);
        if (proxyResult.isSupported) {
            return (App) proxyResult.result;
        }
        LJQAppInfoManager appInfoManager = LJQAppInfoManager.getInstance(context);
        LJQCommonDataHelper commonDataHelper = LJQCommonDataHelper.init(context);
        App app = new App();
        app.setIdentifier(appInfoManager.getPackageName());
        app.setBuild_version(appInfoManager.getPkgVerCode());
        app.setChannel(commonDataHelper.getChannel());
        app.setRelease_version(appInfoManager.getPkgVerName());
        return app;
    }

    /**
     * Gathers device identifiers from several helpers for one context. oaid is always set to an
     * empty string.
     */
    public Device generateDeviceInfo(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 140, new Class[]{Context.class}, Device.class);
        if (proxyResult.isSupported) {
            return (Device) proxyResult.result;
        }
        LJQAppInfoManager appInfoManager = LJQAppInfoManager.getInstance(context);
        LJQCommonDataHelper commonDataHelper = LJQCommonDataHelper.init(context);
        Device device = new Device();
        device.setAndroid_id(appInfoManager.getAndroidId());
        device.setIdfi(LJQDigDependencyManager.getIdfi());
        device.setIdfp(commonDataHelper.getIdfp());
        device.setImei(appInfoManager.getIMEI());
        device.setMac_id(DeviceUtil.getMacAddress(context));
        device.setOaid("");
        // cydetec_device_id and udid both take the same getUdid() value, and uuid repeats the idfi
        // value.
        device.setCydetec_device_id(LJQDigDependencyManager.getUdid());
        device.setSsid(commonDataHelper.getSsid());
        device.setUdid(LJQDigDependencyManager.getUdid());
        device.setUuid(LJQDigDependencyManager.getIdfi());
        return device;
    }

    /**
     * Model and OS version are read from fields of the app info manager, and the market name from
     * LJQSysUtil.
     */
    public SystemInfo generateSystemInfo(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 141, new Class[]{Context.class}, SystemInfo.class);
        if (proxyResult.isSupported) {
            return (SystemInfo) proxyResult.result;
        }
        LJQAppInfoManager appInfoManager = LJQAppInfoManager.getInstance(context);
        SystemInfo systemInfo = new SystemInfo();
        systemInfo.setModel(appInfoManager.deviceModel);
        systemInfo.setName(LJQSysUtil.getMarketName(context));
        systemInfo.setRelease_version(appInfoManager.osVersion);
        systemInfo.setRom_version(appInfoManager.getRomId());
        return systemInfo;
    }

    /**
     * nickName is stored as the phone number; generateUploadInfo passes its userName argument into
     * this slot.
     */
    public User generateUserInfo(String nickName, String ucid, String userName) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{nickName, ucid, userName}, this, changeQuickRedirect, false, 142, new Class[]{String.class, String.class, String.class}, User.class);
        if (proxyResult.isSupported) {
            return (User) proxyResult.result;
        }
        User user = new User();
        user.setPhone_number(nickName);
        user.setUcid(ucid);
        user.setUsername(userName);
        return user;
    }


    /**
     * Parameters arrive named (nickName, ucid, userName) but carry (userName, ucid, phone) from
     * CrashGlobalInfoPorter. Passing userName first into generateUserInfo therefore maps phone to
     * phone_number and the user name to username.
     */
    public DigNetBean generateUploadInfo(String nickName, String ucid, String userName) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{nickName, ucid, userName}, this, changeQuickRedirect, false, 143, new Class[]{String.class, String.class, String.class}, DigNetBean.class);
        if (proxyResult.isSupported) {
            return (DigNetBean) proxyResult.result;
        }
        Infos infos = new Infos();
        infos.setApp(generateAppInfo(LJQUploadUtils.getAppContext()));
        infos.setDevice(generateDeviceInfo(LJQUploadUtils.getAppContext()));
        infos.setSystem(generateSystemInfo(LJQUploadUtils.getAppContext()));
        infos.setUser(generateUserInfo(userName, ucid, nickName));
        // The payload always holds a list with exactly one Infos entry.
        List<Infos> list = new ArrayList<>();
        list.add(infos);
        DigNetBean digNetBean = new DigNetBean();
        digNetBean.setCydetec_base_framework("LJBaseEquipment");
        digNetBean.setList(list);
        digNetBean.setPlatform("android");
        digNetBean.setSid(LJQCommonDataHelper.getInstance().getSid());
        digNetBean.setUdid(LJQCommonDataHelper.getInstance().getUdid());
        // The timestamp is taken when the bean is built, in epoch milliseconds.
        digNetBean.setTimestamp(System.currentTimeMillis());
        return digNetBean;
    }

}
