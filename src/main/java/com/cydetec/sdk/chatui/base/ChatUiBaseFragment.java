/*
 * Base fragment for chat UI pages. It supplies the plugin name from the page config dependency, a
 * context and layout inflater to use for inflation, a typed findViewById wrapper, and fragment
 * replacement within a container. Subclasses should take their inflater from
 * getPluginLayoutInflater so that every inflation goes through one place.
 */
package com.cydetec.sdk.chatui.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * IM Fragment的基类
 */

public abstract class ChatUiBaseFragment extends Fragment {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * This holds the simple name of the runtime subclass, for use as a log tag.
     */
    protected final String TAG = getClass().getSimpleName();

    /**
     * 获取插件名称
     */
    public String getPluginName() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7651, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return ChatUiSdk.getChatUiPageConfigDependency().getPluginName();
    }

    /**
     * @return plugin context
     */
    public Context getPluginContext() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7652, new Class[0], Context.class);
        if (result.isSupported) {
            return (Context) result.result;
        }
        // By default the plugin context is just the fragment's host context, which is null while
        // the fragment is detached.
        return getContext();
    }

    /**
     * 其他用到插件的layoutInflater的时候统一从这里取
     */
    public LayoutInflater getPluginLayoutInflater() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7653, new Class[0], LayoutInflater.class);
        if (result.isSupported) {
            return (LayoutInflater) result.result;
        }
        // The inflater comes from the plugin context when one exists. Otherwise the host
        // activity's inflater is used.
        return getPluginContext() != null
                ? (LayoutInflater) getPluginContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)
                : getActivity().getLayoutInflater();
    }

    /**
     * 对view.findViewById进行封装
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T findView(View view, int id) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{view, new Integer(id)}, this, changeQuickRedirect, false, 7654, new Class[]{View.class, Integer.TYPE}, View.class);
        if (result.isSupported) {
            return (T) result.result;
        }
        // The unchecked cast means a wrong view type fails at the caller's assignment.
        return (T) view.findViewById(id);
    }

    /**
     * 用给定的fragment替换容器中的内容
     */
    public void replaceFragment(ChatUiBaseFragment fragment, int containerViewId) {
        if (PatchProxy.proxy(new Object[]{fragment, new Integer(containerViewId)}, this, changeQuickRedirect, false, 7655, new Class[]{ChatUiBaseFragment.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(containerViewId, fragment);
        // The commit is allowed even after the host has saved its state. In that case the
        // replacement can be lost if the activity is later restored.
        transaction.commitAllowingStateLoss();
    }

}
