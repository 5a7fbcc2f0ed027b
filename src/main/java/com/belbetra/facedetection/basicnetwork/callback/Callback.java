package com.belbetra.facedetection.basicnetwork.callback;

/**
 * What a request keeps of its callback: the converter run on the network thread to turn the
 * response into the result type.
 */
public interface Callback<T> extends Converter2<T> {
}
