/*
 * Wraps each resumed fragment's root view in an ExposureFrameLayout and removes that wrapper when
 * the fragment is destroyed. On resume, the wrapper takes the root's place in its parent.
 * Reflection then points the fragment's view field at the wrapper, so later getView calls return
 * the wrapper. Registration happens elsewhere; the callback removes itself once its
 * FragmentManager is destroyed.
 */
package com.ke.libcore.support.expose.api;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.ke.libcore.support.expose.ui.ExposureFrameLayout;

import java.lang.reflect.Field;

public class ExposureFragmentLifecycleCallback extends FragmentManager.FragmentLifecycleCallbacks {

    @Override
    public void onFragmentResumed(FragmentManager fm, Fragment f) {
        super.onFragmentResumed(fm, f);
        View view = f.getView();
        //如果不存在则添加
        if (view != null) {
            // After a successful swap, getView already returns the wrapper, so a second resume
            // fails this check and never wraps twice.
            if (!(view.getParent() instanceof ExposureFrameLayout) && !(view instanceof ExposureFrameLayout)) {
                if (view.getParent() instanceof ViewGroup) {
                    ViewGroup parent = (ViewGroup) view.getParent();
                    //同步index
                    int index = parent.indexOfChild(view);
                    parent.removeView(view);

                    ExposureFrameLayout frameLayout = new ExposureFrameLayout(f.getContext());
                    //包装层接管原 View 的可见性，原 View 自身设为可见
                    frameLayout.setVisibility(view.getVisibility());
                    view.setVisibility(View.VISIBLE);
                    // The inner view keeps its own layout params inside the wrapper, while the
                    // wrapper always fills the parent with MATCH_PARENT, whatever size the root
                    // had.
                    frameLayout.addView(view, view.getLayoutParams());
                    parent.addView(frameLayout, index, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                    //让 Fragment.mView 指向包装层
                    try {
                        // The destroy cleanup and the already-wrapped check both depend on getView
                        // returning the wrapper after this assignment.
                        Field field = Class.forName("androidx.fragment.app.Fragment").getDeclaredField("mView");
                        field.setAccessible(true);
                        field.set(f, frameLayout);
                    } catch (Throwable throwable) {
                        // If this retry also throws, only the stack trace is printed, and getView
                        // keeps returning the unwrapped view.
                        try {
                            Field field = Class.forName("androidx.fragment.app.Fragment").getDeclaredField("mView");
                            field.setAccessible(true);
                            field.set(f, frameLayout);
                        } catch (Throwable throwable1) {
                            throwable1.printStackTrace();
                        }

                    }

                }
            }
        }
    }

    @Override
    public void onFragmentDestroyed(FragmentManager fm, Fragment f) {
        // getView returns either the wrapper, after a successful swap, or the inner view whose
        // parent is the wrapper; each branch below removes the wrapper from its own parent.
        View view = f.getView();
        if (view != null) {
            //两级情况
            if (view.getParent() instanceof ExposureFrameLayout) {
                // Removing the wrapper takes the fragment's inner view out of the hierarchy with
                // it.
                if (view.getParent().getParent() instanceof ViewGroup) {
                    ((ViewGroup) view.getParent().getParent()).removeView((View) view.getParent());
                }
            }
            //一级情况
            if (view instanceof ExposureFrameLayout) {
                if (view.getParent() instanceof ViewGroup) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
            }
        }
        // Unregisters only once the manager itself is destroyed, so every fragment on this manager
        // keeps getting wrapped until then.
        if (fm.isDestroyed()) {
            fm.unregisterFragmentLifecycleCallbacks(this);
        }
        super.onFragmentDestroyed(fm, f);
    }
}
