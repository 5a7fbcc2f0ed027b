/*
 * Holds one crash record's thread, device memory and storage, app, exception and stack data, and
 * moves it across an Android Parcel. The Parcel constructor reads fields in exactly the order
 * writeToParcel writes them, which is not the declaration order (romId comes before launchTime),
 * so a field change must be made in both places in step. The numeric device fields and id default
 * to -1 to mean "not set". reportId starts as a fresh random UUID for each new bean. The
 * all-threads stack map travels as a count followed by that many key/value string pairs.
 */
package com.ke.crashly.crash;

import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class LJCrashDetailBean implements Parcelable {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * crash所处线程的名字
     */
    public String threadNameTid;

    /**
     * 设备剩余ram
     */
    public long availableRAM = -1L;
    /**
     * 设备剩余rom
     */
    public long availableROM = -1L;

    /**
     * 设备总ram
     */
    public long totalRAM = -1L;
    /**
     * 设备总rom
     */
    public long totalROM = -1L;

    /**
     * 发生crash时当前程序的启动时间
     */
    public long launchTime = -1L;
    /**
     * 发生crash时设备的romId
     */
    public String romId;
    /**
     * 主键,用于存储的时候用到
     */
    public long id = -1L;

    /**
     * 上报时的标识
     */
    public String reportId = UUID.randomUUID().toString();
    // 用户id
    public String uId;
    // 包名＋版本号＋versionCode
    public String pkgVerName;
    // 国家及地区
    public String sysCountry;
    public String exceptionType;
    public String exceptionMessage;
    public String shortStackTrace;
    // 收集时候使用的stack
    public String longStackTrace;
    // 包含所有线程的 stack
    public Map<String, String> longAllStackTrace;
    public long createTime;
    public String sha;
    // crash 发生时候的进程名
    public String processName;

    // crash 类型
    public String crashType;

    //网络状态
    public String netType;

    public LJCrashDetailBean() {
    }


    /**
     * Field initializers run before this body, so reportId first gets a random UUID, which the
     * parceled value then replaces.
     */
    public LJCrashDetailBean(Parcel in) {
        threadNameTid = in.readString();
        availableRAM = in.readLong();
        availableROM = in.readLong();
        totalRAM = in.readLong();
        totalROM = in.readLong();
        // romId is read here, ahead of launchTime, to match the write order and not the order of
        // the field declarations.
        romId = in.readString();
        launchTime = in.readLong();
        id = in.readLong();
        reportId = in.readString();
        uId = in.readString();
        pkgVerName = in.readString();
        sysCountry = in.readString();
        exceptionType = in.readString();
        exceptionMessage = in.readString();
        shortStackTrace = in.readString();
        longStackTrace = in.readString();
        createTime = in.readLong();
        sha = in.readString();
        // The map count sits between sha and processName; misreading it shifts every later read.
        int mapSize = in.readInt();
        // The map is always created, so a count of 0 yields an empty HashMap rather than null.
        longAllStackTrace = new HashMap<>(mapSize);
        for (int i = 0; i < mapSize; i++) {
            String key = in.readString();
            String val = in.readString();
            longAllStackTrace.put(key, val);
        }
        processName = in.readString();
        crashType = in.readString();
        netType = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int parcelableFlag) {
        // When a patch is supported, it handles the write entirely and none of the fields below
        // are written.
        if (PatchProxy.proxy(new Object[]{dest, new Integer(parcelableFlag)}, this, changeQuickRedirect, false, 75, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        dest.writeString(threadNameTid);
        dest.writeLong(availableRAM);
        dest.writeLong(availableROM);
        dest.writeLong(totalRAM);
        dest.writeLong(totalROM);
        dest.writeString(romId);
        dest.writeLong(launchTime);
        dest.writeLong(id);
        dest.writeString(reportId);
        dest.writeString(uId);
        dest.writeString(pkgVerName);
        dest.writeString(sysCountry);
        dest.writeString(exceptionType);
        dest.writeString(exceptionMessage);
        dest.writeString(shortStackTrace);
        dest.writeString(longStackTrace);
        dest.writeLong(createTime);
        dest.writeString(sha);
        // size() is called directly, so longAllStackTrace must be non-null before writing; a bean
        // built with the no-arg constructor needs the map set first.
        dest.writeInt(longAllStackTrace.size());
        for (Map.Entry<String, String> entry : longAllStackTrace.entrySet()) {
            dest.writeString(entry.getKey());
            dest.writeString(entry.getValue());
        }
        // The last three strings follow the map pairs, in the same order the Parcel constructor
        // reads them.
        dest.writeString(processName);
        dest.writeString(crashType);
        dest.writeString(netType);
    }

    public static final Creator<LJCrashDetailBean> CREATOR = new Creator<LJCrashDetailBean>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public LJCrashDetailBean createFromParcel(Parcel in) {
            // A supported patch supplies the bean; otherwise it is rebuilt from the Parcel through
            // the Parcel constructor.
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{in}, this, changeQuickRedirect, false, 76, new Class[]{Parcel.class}, LJCrashDetailBean.class);
            if (patchProxyResult.isSupported) {
                return (LJCrashDetailBean) patchProxyResult.result;
            } else {
                return new LJCrashDetailBean(in);
            }
        }

        @Override
        public LJCrashDetailBean[] newArray(int size) {
            return new LJCrashDetailBean[size];
        }
    };
}
