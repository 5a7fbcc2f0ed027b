/*
 * Binder interface that accepts an event's class name and its JSON form.
 */
package com.ke.eventbus;

import android.os.IInterface;
import android.os.RemoteException;

public interface EventBusService extends IInterface {
    void post(String className, String json) throws RemoteException;
}
