/*
 * Single-field holder for the reply string of an answer's extension.
 */
package com.cydetec.sdk.ljasr.http;

/**
 * NLP extension of a streaming answer.
 */
public class AsrNLPExtendBean {
    public String reply;
}
