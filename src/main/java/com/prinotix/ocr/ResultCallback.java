/*
 * Receives each scan outcome from OcrSdk as a single string.
 */
package com.prinotix.ocr;

public interface ResultCallback {

    void onResult(String data);
}
