/*
 * Default navigator and web-event listener whose fragment switching and event handling do nothing;
 * subclasses such as FragmentNavigator override them.
 */
package com.ke.libcore.support.browser.fragment;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.ke.libcore.support.browser.event.WebEventListener;

/**
 * @desc ：Fragment的导航器
 */

public class BaseFragmentNavigator implements WebEventListener {
    private Context context;

    /**
     * Stores the context privately; no method in this class reads it.
     */
    public BaseFragmentNavigator(Context context) {
        this.context = context;
    }

    /**
     * 切换到对应的Fragment,该方法在子类实现
     *
     * @param frameLayoutResId 拟定的容器R.id
     * @param destFragment     目标Fragment
     * @param addToStack       是否保存到栈
     */
    public void replaceFragment(int frameLayoutResId, Fragment destFragment, boolean addToStack) {
    }

    /**
     * 处理H5发送的Event事件
     */
    @Override
    public void onWebEvent(String webEvent) {
    }

}
