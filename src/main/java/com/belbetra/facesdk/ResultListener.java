package com.belbetra.facesdk;

/**
 * <pre>
 *     desc   : 结果回调
 * </pre>
 */
public interface ResultListener {


    /**
     * Receives the result as a JSON string, for failures as well as success.
     */
    void onResult(String result);
}
