/*
 * Plain holder for one recognised word with its end time, text and confidence, plus a toString for
 * logs.
 */
package com.cydetec.sdk.ljasr.http;

public class AsrRespWord {
    
    public int end_time;
    public String text;
    public float confidence;
    
    @Override
    public String toString() {
        return "AsrRespWord{" +
                "end_time=" + end_time +
                ", text='" + text + '\'' +
                ", confidence=" + confidence +
                '}';
    }
}
