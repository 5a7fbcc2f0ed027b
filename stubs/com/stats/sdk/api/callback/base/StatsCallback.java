// Stand-in for the in-house statistics SDK (com.stats.sdk, not served): callback registered with
// StatsAgent; every hook is optional.
package com.stats.sdk.api.callback.base;

public interface StatsCallback {
}
