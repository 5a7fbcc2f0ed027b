package com.belbetra.facedetection.basicnetwork.callback;

/**
 * Base of the app-level callbacks; subclasses convert the raw response into T themselves and get
 * it in onSuccess.
 */
public abstract class BaseCallback<T> extends ResultCallback<T> {
}
