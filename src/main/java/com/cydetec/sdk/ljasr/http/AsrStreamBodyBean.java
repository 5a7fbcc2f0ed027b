/*
 * Extends the base request body with the fields of one streamed audio upload and keeps its
 * parent's Parcelable contract. Its Parcel data is the parent's fields first, then its own scalars
 * in a fixed order. The extend map follows as a count, then key and value pairs. The Parcel
 * constructor reads back the same layout, and the CREATOR here rebuilds this subclass rather than
 * the base type.
 */
package com.cydetec.sdk.ljasr.http;

import android.os.Parcel;

import java.util.HashMap;
import java.util.Map;

public class AsrStreamBodyBean extends AsrBaseBodyBean {
    
    /**
     * 输入
     */
    public String speech;
    /**
     * 输入的参考文本，进行个性化识别
     */
    public String reference;
    /**
     * 端点数据的城市编码，以区别局域范围数据来源。参考 国家统计局 城市编码列表
     */
    public String city_code;
    /**
     * 毫秒时间戳，代表数据上传的时间
     */
    public long timestamp;
    /**
     * 语音识别上传后是否存储原始音源，取值0-1。当值为0表示关闭存储原始音源。
     */
    public int store_audio_mode;
    /**
     * 音频序列号，每一次上传的数据递增加1
     */
    public int sequence_id;
    /**
     * 网络状态，有效值包括0 无网络状态；1 移动网络；2 WiFi；
     */
    public int net_state;
    /**
     * 发送音频是否压缩，0不压缩， 1压缩
     */
    public int applicator = 0;
    /**
     * 扩展字段
     */
    public Map<String, String> extend;
    
    /**
     * The amu argument replaces the inherited domain default; timestamp, net_state, reference,
     * city_code and extend are left for the caller to set.
     */
    public AsrStreamBodyBean(String speech, String amu, int sequence, int store_audio_mode, AsrPropertyBean asrPropertyBean) {
        super(asrPropertyBean);
        this.speech = speech;
        this.domain = amu;
        this.sequence_id = sequence;
        this.store_audio_mode = store_audio_mode;
    }
    
    
    /* ━━━━━━━━━━━━━━━━ 序列化相关 ↑ ━━━━━━━━━━━━━━━━ */
    public AsrStreamBodyBean(Parcel in) {
        // The parent reads its fields first, matching super.writeToParcel running first on the
        // write side.
        super(in);
        speech = in.readString();
        reference = in.readString();
        city_code = in.readString();
        timestamp = in.readLong();
        store_audio_mode = in.readInt();
        sequence_id = in.readInt();
        net_state = in.readInt();
        applicator = in.readInt();
        int extendSize = in.readInt();
        // A count of 0 leaves extend null, so a map written empty comes back as null rather than
        // as an empty map.
        if (extendSize > 0) {
            extend = new HashMap<>(extendSize);
            for (int i = 0; i < extendSize; i++) {
                String key = in.readString();
                String value = in.readString();
                extend.put(key, value);
            }
        }
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(speech);
        dest.writeString(reference);
        dest.writeString(city_code);
        dest.writeLong(timestamp);
        dest.writeInt(store_audio_mode);
        dest.writeInt(sequence_id);
        dest.writeInt(net_state);
        dest.writeInt(applicator);
        // Null and empty maps are both written as a count of 0; for a map of two entries the
        // stream holds 2, then key1, value1, key2, value2 in the map's iteration order.
        if (extend == null || extend.isEmpty()) {
            dest.writeInt(0);
        } else {
            dest.writeInt(extend.size());
            for (Map.Entry<String, String> entry : extend.entrySet()) {
                dest.writeString(entry.getKey());
                dest.writeString(entry.getValue());
            }
        }
    }
    
    @Override
    public int describeContents() {
        return 0;
    }
    
    public static final Creator<AsrStreamBodyBean> CREATOR = new Creator<AsrStreamBodyBean>() {
        @Override
        public AsrStreamBodyBean createFromParcel(Parcel in) {
            return new AsrStreamBodyBean(in);
        }
        
        @Override
        public AsrStreamBodyBean[] newArray(int size) {
            return new AsrStreamBodyBean[size];
        }
    };
    /* ━━━━━━━━━━━━━━━━ 序列化相关 ↓ ━━━━━━━━━━━━━━━━ */
    
}
