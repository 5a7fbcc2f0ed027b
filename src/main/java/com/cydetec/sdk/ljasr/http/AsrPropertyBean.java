/*
 * Carries the audio and recognition options sent as the property part of a request and makes them
 * Parcelable. The constructor fills channel, format and sample rate from its arguments and stamps
 * platform and version from LjAsrDeviceUtils. Every other option keeps its field default until a
 * caller changes the public field. writeToParcel and the Parcel constructor share one fixed field
 * order, with each boolean stored as one byte, so both must be edited together.
 */
package com.cydetec.sdk.ljasr.http;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.cydetec.sdk.ljasr.utils.LjAsrDeviceUtils;

public class AsrPropertyBean implements Parcelable {
    
    /**
     * 显示调用方的应用场景
     */
    public String platform;
    /**
     * 显示调用方版本号
     */
    public String version;
    /**
     * 音频声道数，一般为1
     */
    public int channel;
    /**
     * 音频编码方式/格式。
     * wav：wav编码格式；speex：Speex压缩格式；pcm：原始data数据，即无文件头的wav格式；
     * amr：amr压缩格式；mp3：mp3压缩格式；ogg_opus：opus压缩格式，一般使用该压缩格式；
     */
    public String format;
    /**
     * 采样率
     */
    public int sample_rate;
    /**
     * 是否返回近实时信息（一句话）
     * 默认false。若值为false，则每次请求实时返回的内容只需要遍历result字符串即可获取增量值。
     */
    public boolean enable_partial_result = false;
    /**
     * 是否返回标点符号
     * 默认true
     */
    public boolean enable_punctuation_prediction = true;
    /**
     * 是否接受低质量语音，比如音量低，或者背景噪音大，进行召回。
     * 默认false
     */
    public boolean enable_c2d = false;
    /**
     * 语气词等长时间静音的停顿时间(ms)
     * 默认500
     */
    public int max_sentence_silence = 500;
    /**
     * 拾音长时间没有语音时间(ms)
     * 默认60000
     */
    public int max_end_silence = 60000;
    /**
     * 是否开启静音时，拾音自停止
     * 默认true
     */
    public boolean enable_auto_end = true;
    /**
     * 是否返回每个词
     * 默认false
     */
    public boolean enable_words = false;
    /**
     * 返回是否为音频收音音量信息
     * 默认false
     */
    public boolean enable_volume = false;
    /**
     * 返回是否为音频收音语速信息
     * 默认false
     */
    public boolean enable_speech_speed = false;
    /**
     * 返回是否为音频收音背景噪音信息
     * 默认false
     */
    public boolean enable_noise = false;
    /**
     * 返回是否为音频收音情绪检测信息
     * 默认false
     */
    public boolean enable_emotion = false;
    /**
     * 返回是否为音频声纹信息
     * 默认false
     */
    public boolean enable_voice_print = false;
    /**
     * 返回是否为音频敏感词检测信息
     * 默认false
     */
    public boolean enable_sensitive_words = false;
    /**
     * 返回是否要进行口语化转书面化
     * 默认false
     */
    public boolean enable_rectify = false;
    /**
     * 是否删除语气词/停用词，默认false
     * true：删除对语境没有影响和意义不大的词语，比如语气词、口音、安抚词等，事例：最后的结果：“麻烦……根据实际情况考虑一下吧”；
     * false：保留原始识别的所有文字；
     */
    public boolean enable_delete_stop_words = false;
    
    /**
     * Because platform is still null when getPlatform runs here, the platform string is always
     * built from the device helpers at construction.
     */
    public AsrPropertyBean(int channel, String format, int sample_rate) {
        this.channel = channel;
        this.format = format;
        this.sample_rate = sample_rate;
        this.platform = getPlatform();
        this.version = LjAsrDeviceUtils.getAsrSdkVersion();
    }
    
    /**
     * Builds the platform string only when the field is null or empty and caches it in the field,
     * so later calls return the stored value; for a model string M and system version V the result
     * is Android&M&V.
     */
    public String getPlatform() {
        // 格式：Android&机型&系统版本
        if (TextUtils.isEmpty(platform)) {
            platform = "Android&" + LjAsrDeviceUtils.getModel() + "&" + LjAsrDeviceUtils.getSysVersion();
        }
        return platform;
    }
    
    /**
     * Any value is accepted; setting null or an empty string makes the next getPlatform call
     * rebuild the device string.
     */
    public void setPlatform(String platform) {
        this.platform = platform;
    }
    
    /* ━━━━━━━━━━━━━━━━ 序列化相关 ↑ ━━━━━━━━━━━━━━━━ */
    public AsrPropertyBean(Parcel in) {
        // Reads in the same order as writeToParcel: platform, version, channel, format, sample
        // rate, then the flag bytes with the two silence ints among them; a mismatch would shift
        // every later field.
        platform = in.readString();
        version = in.readString();
        channel = in.readInt();
        format = in.readString();
        sample_rate = in.readInt();
        // A byte counts as true when it is non-zero, matching the 1 or 0 written for each boolean.
        enable_partial_result = in.readByte() != 0;
        enable_punctuation_prediction = in.readByte() != 0;
        enable_c2d = in.readByte() != 0;
        // The two silence limits sit between enable_c2d and enable_auto_end in the stream, as ints
        // rather than bytes.
        max_sentence_silence = in.readInt();
        max_end_silence = in.readInt();
        enable_auto_end = in.readByte() != 0;
        enable_words = in.readByte() != 0;
        enable_volume = in.readByte() != 0;
        enable_speech_speed = in.readByte() != 0;
        enable_noise = in.readByte() != 0;
        enable_emotion = in.readByte() != 0;
        enable_voice_print = in.readByte() != 0;
        enable_sensitive_words = in.readByte() != 0;
        // enable_delete_stop_words is written and read last, after enable_rectify.
        enable_rectify = in.readByte() != 0;
        enable_delete_stop_words = in.readByte() != 0;
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(platform);
        dest.writeString(version);
        dest.writeInt(channel);
        dest.writeString(format);
        dest.writeInt(sample_rate);
        // Each boolean becomes a single byte, 1 for true and 0 for false.
        dest.writeByte((byte) (enable_partial_result ? 1 : 0));
        dest.writeByte((byte) (enable_punctuation_prediction ? 1 : 0));
        dest.writeByte((byte) (enable_c2d ? 1 : 0));
        dest.writeInt(max_sentence_silence);
        dest.writeInt(max_end_silence);
        dest.writeByte((byte) (enable_auto_end ? 1 : 0));
        dest.writeByte((byte) (enable_words ? 1 : 0));
        dest.writeByte((byte) (enable_volume ? 1 : 0));
        dest.writeByte((byte) (enable_speech_speed ? 1 : 0));
        dest.writeByte((byte) (enable_noise ? 1 : 0));
        dest.writeByte((byte) (enable_emotion ? 1 : 0));
        dest.writeByte((byte) (enable_voice_print ? 1 : 0));
        dest.writeByte((byte) (enable_sensitive_words ? 1 : 0));
        dest.writeByte((byte) (enable_rectify ? 1 : 0));
        dest.writeByte((byte) (enable_delete_stop_words ? 1 : 0));
    }
    
    @Override
    public int describeContents() {
        return 0;
    }
    
    /**
     * Parcel readers use this to rebuild instances, including when AsrBaseBodyBean reads its
     * property field.
     */
    public static final Creator<AsrPropertyBean> CREATOR = new Creator<AsrPropertyBean>() {
        @Override
        public AsrPropertyBean createFromParcel(Parcel in) {
            return new AsrPropertyBean(in);
        }
        
        @Override
        public AsrPropertyBean[] newArray(int size) {
            return new AsrPropertyBean[size];
        }
    };
    /* ━━━━━━━━━━━━━━━━ 序列化相关 ↓ ━━━━━━━━━━━━━━━━ */
    
}
