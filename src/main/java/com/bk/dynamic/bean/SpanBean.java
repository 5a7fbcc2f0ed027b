/*
 * Plain fields that a rich text run is parsed into: sizes and radius are ints, and colours stay as
 * strings.
 */
package com.bk.dynamic.bean;

/**
 * One styled run of a rich text (JSON from the template data): text plus its look.
 */
public class SpanBean {
    public String text;
    public int fontSize;
    public String color;
    public String backgroundColor;
    public int cornerRadius;
    /** 1 = bold */
    public int fontStyle;
}
