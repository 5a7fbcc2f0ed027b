/*
 * Plain holder for one recognised sentence: its id, time span, text, confidence, word list and
 * per-sentence scores, with a toString for logging.
 */
package com.cydetec.sdk.ljasr.http;

import java.util.List;

public class AsrRespSentence {
    
    public int sentence_id;
    public int start_time;
    public int end_time;
    public String text;
    public float confidence;
    public List<AsrRespWord> words;
    public float speech_speed;
    public float volume;
    public float noise;
    public float emotion;
    public float sensitive_words;
    public String delete_stop_text;
    
    
    /**
     * Concatenates each word's toString with no separator; a null or empty list gives an empty
     * string, so toString prints nothing after words=.
     */
    private String getWordsString() {
        if (words == null || words.isEmpty()) return "";
        StringBuilder sb = new StringBuilder();
        for (AsrRespWord word : words) {
            sb.append(word.toString());
        }
        return sb.toString();
    }
    
    @Override
    public String toString() {
        // Nested words are expanded through getWordsString rather than the list's default
        // formatting.
        return "AsrRespSentence{" +
                "sentence_id=" + sentence_id +
                ", start_time=" + start_time +
                ", end_time=" + end_time +
                ", text='" + text + '\'' +
                ", confidence=" + confidence +
                ", words=" + getWordsString() +
                ", speech_speed=" + speech_speed +
                ", volume=" + volume +
                ", noise=" + noise +
                ", emotion=" + emotion +
                ", sensitive_words=" + sensitive_words +
                '}';
    }
}
