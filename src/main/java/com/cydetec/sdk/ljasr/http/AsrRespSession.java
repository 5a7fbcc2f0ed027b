/*
 * Plain holder for one streaming recognition response: session and sequence ids, error code and
 * message, caller identity fields, timing values, the list of recognised sentences and a free-form
 * JSON extend object. toString flattens the whole response for logging and expands each sentence
 * through its own toString.
 */
package com.cydetec.sdk.ljasr.http;

import com.google.gson.JsonObject;

import java.util.List;

/**
 * 实时推流，wsRespondSession
 *
 */
public class AsrRespSession {
    
    public String session_id;
    public int error_code;
    public String message;
    public int sequence_id;
    public String business_id;
    public String audio_key;
    public int audio_source;
    public String audio_name;
    public String application_id;
    public String user_id;
    public String user_role;
    public long timestamp;
    public int wanted_sequence_id;
    /**
     * 句子属性
     */
    public List<AsrRespSentence> sentence;
    public int slice_time;
    public boolean is_silence;
    public float valid_speech_ratio;
    /**
     * Kept as a Gson JSON tree rather than typed fields; toString prints it as JSON text, or as
     * nothing when it is null.
     */
    public JsonObject extend;
    public int processed_duration;
    
    /**
     * Concatenates each sentence's toString with no separator; a null or empty list yields an
     * empty string.
     */
    private String getSentenceString() {
        if (sentence == null || sentence.isEmpty()) return "";
        StringBuilder sb = new StringBuilder();
        for (AsrRespSentence Sentence : sentence) {
            sb.append(Sentence.toString());
        }
        return sb.toString();
    }
    
    @Override
    public String toString() {
        // String fields are appended as they are, so a null one shows as the text null.
        return "AsrRespSession{" +
                "session_id='" + session_id + '\'' +
                ", error_code=" + error_code +
                ", message='" + message + '\'' +
                ", sequence_id=" + sequence_id +
                ", business_id=" + business_id +
                ", audio_key=" + audio_key +
                ", audio_source=" + audio_source +
                ", audio_name=" + audio_name +
                ", application_id=" + application_id +
                ", user_id=" + user_id +
                ", user_role=" + user_role +
                ", timestamp=" + timestamp +
                ", wanted_sequence_id=" + wanted_sequence_id +
                ", sentence=" + getSentenceString() +
                ", slice_time=" + slice_time +
                ", is_silence=" + is_silence +
                ", valid_speech_ratio=" + valid_speech_ratio +
                ", extend=" + (extend == null ? "" : extend.toString()) +
                '}';
    }
}
