/*
 * One operation within a segment: its id, name, type, the call record and an error text.
 */
package com.cydetec.sdk.im.monitor.bean;

/**
 * One traced operation of a Segment.
 */
public class Span {
    public String spanId;
    public String operationName;
    public String operationType;
    public OperateValue operationValue;
    public String error;
}
