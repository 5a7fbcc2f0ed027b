/*
 * Base result listener: start, error and completion hooks default to doing nothing, so subclasses
 * need only implement onSuccess.
 */
package com.belbetra.facedetection.basicnetwork.callback;

public abstract class ResultCallback<T> implements Callback<T> {


    public void onStartUp(Object act) {

    }

    public abstract void onSuccess(T t, Object act);


    public void onError(Object act, int code, String msg, String data) {

    }

    public void onCompleted(Object act) {

    }

}
