/*
 * Native page hosting Flutter; ContainerManager matches it by uniqueId and reads its activity or
 * fragment as a launch origin.
 */
package com.ke.flutterrunner.core.container;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import java.util.Map;

/**
 * <p>描述：原生容器
 */
public interface FlutterContainer {

    Activity getContainerActivity();

    Fragment getContainerFragment();

    String uniqueId();

    String initialRoute();

    void finishContainer(Map<String, Object> result);

}
