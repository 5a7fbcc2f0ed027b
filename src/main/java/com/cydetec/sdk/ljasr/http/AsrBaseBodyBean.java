/*
 * Holds the common fields of a recognition request body and lets them pass between components as
 * an Android Parcelable. The Parcel constructor reads fields in exactly the order writeToParcel
 * writes them. Subclasses append their own fields after calling super. Any field change must
 * therefore be made in both methods in step.
 */
package com.cydetec.sdk.ljasr.http;

import android.os.Parcel;
import android.os.Parcelable;

public class AsrBaseBodyBean implements Parcelable {
    
    public String user_id;
    /**
     * 应用的域，与领域热词个性化绑定
     * im ： 普通对话场景
     * sessionx： 定制好的对话域
     */
    public String domain = "im";
    /**
     * 协议版本号，现阶段固定为1
     */
    public int protocol = 1;
    /**
     * 文本是否需要进行更多的文本后处理。目前对于方言转写有对应的作用，获取到的 text 将会是普通转写。
     * 0：表示 text 以原始识别返回；
     * 1：表示 text 为二次处理后的文本，包括去除噪声，去除语气词，口语转成书面语等文本后处理。
     */
    public int text_process = 0;
    /**
     * 请求属性
     */
    public AsrPropertyBean property;
    
    /**
     * Only property is set here; user_id stays null and the other fields keep their defaults.
     */
    public AsrBaseBodyBean(AsrPropertyBean property) {
        this.property = property;
    }
    
    
    /* ━━━━━━━━━━━━━━━━ 序列化相关 ↑ ━━━━━━━━━━━━━━━━ */
    public AsrBaseBodyBean(Parcel in) {
        user_id = in.readString();
        domain = in.readString();
        protocol = in.readInt();
        text_process = in.readInt();
        // The property's own class loader is needed so the Parcel can find its CREATOR when
        // reading it back.
        property = in.readParcelable(AsrPropertyBean.class.getClassLoader());
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(user_id);
        dest.writeString(domain);
        dest.writeInt(protocol);
        dest.writeInt(text_process);
        dest.writeParcelable(property, flags);
    }
    
    @Override
    public int describeContents() {
        return 0;
    }
    
    public static final Creator<AsrBaseBodyBean> CREATOR = new Creator<AsrBaseBodyBean>() {
        @Override
        public AsrBaseBodyBean createFromParcel(Parcel in) {
            return new AsrBaseBodyBean(in);
        }
        
        @Override
        public AsrBaseBodyBean[] newArray(int size) {
            return new AsrBaseBodyBean[size];
        }
    };
    /* ━━━━━━━━━━━━━━━━ 序列化相关 ↓ ━━━━━━━━━━━━━━━━ */
    
}
