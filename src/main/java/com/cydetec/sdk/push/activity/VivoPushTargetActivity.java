/*
 * Handles a Vivo notification click by logging its creation and closing at once; it reads no click
 * data.
 */
package com.cydetec.sdk.push.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.cydetec.sdk.push.log.LogImpl;

/**
 * Description : Vivo push 通知点击
 */
public class VivoPushTargetActivity extends FragmentActivity {

    private final static String TAG = "VivoPushTargetActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogImpl.d(TAG, "onCreate");
        finish();
    }
}
