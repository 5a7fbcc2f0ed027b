package com.cydetec.sdk.ljasr;

import java.util.Map;

/**
 * Server settings supplied by the host app; any method may return null for the default.
 */
public interface LjAsrConfig {
    /** Streaming recognition URL; null uses the built-in one for the environment. */
    String getServerUrl();

    /** Extra request parameters. */
    Map<String, String> apiParams();

    /** Extra request headers (e.g. "Application-Id"). */
    Map<String, String> apiHeaders();

    /** Extra fields for the request body. */
    Map<String, String> apiBodyExtendParams();
}
