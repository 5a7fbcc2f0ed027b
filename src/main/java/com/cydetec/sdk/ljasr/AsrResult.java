/*
 * Carries one recognition answer, and the constructor used decides its shape. The one-argument
 * form is an error-only result and the three-argument form is a final result. The long form is a
 * success result, with error left at "0".
 */
package com.cydetec.sdk.ljasr;

/**
 * One recognition result. error "0" is success; otherwise it holds the server's error code.
 */
public class AsrResult {
    public String error = "0";
    public String sessionId;
    /** Text of the whole session so far, sentences joined by ",". */
    public String sessionText;
    public int audioSource;
    public String audioKey;
    public int sentenceId;
    public String sentenceText;
    /** NLP reply attached by the server, if any. */
    public String reply;
    /** The server wants no more audio for this session. */
    public boolean isWantedEnd;
    /** Last result of the session. */
    public boolean isLastResult;
    /** Audio processed so far, in ms. */
    public int processedDuration;
    /**
     * No constructor sets sequenceId, so it stays 0 unless it is assigned afterwards.
     */
    public int sequenceId;

    /**
     * Every other field stays null, 0 or false, including isLastResult.
     */
    public AsrResult(String error) {
        this.error = error;
    }

    public AsrResult(String error, String sessionId, String sessionText) {
        this.error = error;
        this.sessionId = sessionId;
        this.sessionText = sessionText;
        // Marks this as the session's final result, whatever the error code is.
        this.isLastResult = true;
    }

    public AsrResult(String sessionId, String sessionText, int audioSource, String audioKey, int sentenceId,
                     String sentenceText, String reply, boolean isWantedEnd, boolean isLastResult, int processedDuration) {
        this.sessionId = sessionId;
        this.sessionText = sessionText;
        this.audioSource = audioSource;
        this.audioKey = audioKey;
        this.sentenceId = sentenceId;
        this.sentenceText = sentenceText;
        this.reply = reply;
        this.isWantedEnd = isWantedEnd;
        this.isLastResult = isLastResult;
        this.processedDuration = processedDuration;
    }
}
