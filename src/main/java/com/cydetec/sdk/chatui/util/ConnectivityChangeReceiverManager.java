/*
 * Listens for system connectivity broadcasts and passes the latest no-connectivity flag to
 * registered callbacks. init registers one receiver and must run before
 * addConnectivityChangeCallback, which otherwise ignores the callback. unInit unregisters the
 * receiver and drops all callbacks, after which init can register again. Callbacks are held
 * through soft references, so the garbage collector may clear one that nothing else holds
 * strongly, and a cleared one is then skipped.
 */
package com.cydetec.sdk.chatui.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.cydetec.common.log.Logg;

import java.lang.ref.SoftReference;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class ConnectivityChangeReceiverManager {
    private static final String TAG = "ConnectivityChangeReceiverManager";
    private static ConnectivityChangeReceiverManager instance = null;
    /**
     * Each add wraps the callback in a new SoftReference, which does not override equals. Adding
     * the same callback twice therefore creates two entries, and it is notified twice.
     */
    private Set<SoftReference<ConnectivityChangeCallback>> mCallbacks = new HashSet<>();
    protected BroadcastReceiver mConnectivityChangeReceiver;
    private Context mContext;
    /**
     * Holds the last broadcast value, which is false until the first broadcast arrives.
     */
    private boolean isNoConnectivity = false;

    private ConnectivityChangeReceiverManager() {

    }

    public static ConnectivityChangeReceiverManager getInstance() {
        if (instance == null) {
            instance = new ConnectivityChangeReceiverManager();
        }
        return instance;
    }

    public void init(Context context) {
        // Second and later calls return here and keep the first context and receiver.
        if (mConnectivityChangeReceiver != null) {
            Logg.i(TAG, "has inited");
            return;
        }
        mContext = context;
        mConnectivityChangeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                    // The extra is true when the system reports no network. If the extra is
                    // missing, the state counts as connected.
                    isNoConnectivity = intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
                    Logg.i(TAG, "connectivityChange, isNoConnectivity: " + isNoConnectivity);
                    onConnectivityChange(isNoConnectivity);
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        mContext.registerReceiver(mConnectivityChangeReceiver, intentFilter);
    }

    private void onConnectivityChange(boolean isNoConnectivity) {
        Iterator<SoftReference<ConnectivityChangeCallback>> iterator = mCallbacks.iterator();
        while (iterator.hasNext()) {
            SoftReference<ConnectivityChangeCallback> next = iterator.next();
            // Entries whose callback has been cleared are skipped but stay in the set until
            // removeConnectivityChangeCallback purges them.
            if (next != null && next.get() != null) {
                next.get().connectivityChanged(isNoConnectivity);
            }
        }
    }

    public void unInit() {
        if (mConnectivityChangeReceiver != null && mContext != null) {
            mContext.unregisterReceiver(mConnectivityChangeReceiver);
        }
        mConnectivityChangeReceiver = null;
        mContext = null;
        if (mCallbacks != null) {
            mCallbacks.clear();
        }
    }

    public void addConnectivityChangeCallback(ConnectivityChangeCallback connectivityChangeCallback) {
        if (mConnectivityChangeReceiver != null) {
            mCallbacks.add(new SoftReference<>(connectivityChangeCallback));
            // The new callback gets the cached state straight away, so it does not wait for the
            // next broadcast.
            connectivityChangeCallback.connectivityChanged(isNoConnectivity);
        }
    }

    public void removeConnectivityChangeCallback(ConnectivityChangeCallback connectivityChangeCallback) {
        Iterator<SoftReference<ConnectivityChangeCallback>> iterator = mCallbacks.iterator();
        while (iterator.hasNext()) {
            SoftReference<ConnectivityChangeCallback> next = iterator.next();
            // Every call removes cleared references, whichever callback it was asked to remove.
            if (next == null || next.get() == null) {
                iterator.remove();
                continue;
            }
            if (next.get() == connectivityChangeCallback) {
                iterator.remove();
            }
        }

    }

    public interface ConnectivityChangeCallback {
        void connectivityChanged(boolean isNoConnectivity);
    }

}
