/*
 * Read-only holder that pairs a request id and a sequence id with the Throwable raised for them;
 * toString prints an empty error part when the Throwable is null.
 */
package com.cydetec.sdk.ljasr.http;

public class AsrRespError {
    
    
    private String request_id;
    private int sequence_id;
    private Throwable error;
    
    /**
     * No argument is checked, so any of them may be null.
     */
    public AsrRespError(String request_id, int sequence_id, Throwable error) {
        this.request_id = request_id;
        this.sequence_id = sequence_id;
        this.error = error;
    }
    
    
    public String getRequest_id() {
        return request_id;
    }
    
    public int getSequence_id() {
        return sequence_id;
    }
    
    public Throwable getError() {
        return error;
    }
    
    @Override
    public String toString() {
        return "AsrRespError{" +
                "request_id='" + request_id + '\'' +
                ", sequence_id=" + sequence_id +
                ", error=" + (error == null ? "" : error.toString()) +
                '}';
    }
}
