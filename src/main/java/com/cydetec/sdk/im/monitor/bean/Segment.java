/*
 * Public-field trace segment: ids for the user, the trace and the segment, references to a parent
 * segment and span, and the list of spans.
 */
package com.cydetec.sdk.im.monitor.bean;

import java.util.List;

/**
 * A trace segment posted to the IM monitor: who, which trace, and its spans.
 */
public class Segment {
    public String userId;
    public String traceIds;
    public String segmentId;
    public String parentSegmentId;
    public String parentSpanId;
    public List<Span> spans;
}
