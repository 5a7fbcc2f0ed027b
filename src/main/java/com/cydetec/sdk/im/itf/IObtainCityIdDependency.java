/*
 * Single hook the host implements to supply a city id string when asked.
 */
package com.cydetec.sdk.im.itf;

/**
 * Gives the city id sent in the Cydetec-City-Id header.
 */
public interface IObtainCityIdDependency {
    String obtainCityId();
}
