/*
 * Marker interface with no methods that makes call executors cloneable.
 */
package com.belbetra.facedetection.basicnetwork.call;

public interface CloneableCall<T> extends Cloneable {
}
