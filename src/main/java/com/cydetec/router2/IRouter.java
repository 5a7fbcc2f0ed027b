/*
 * Builder contract for one route request: the with overloads, flags, data, type, action,
 * animation, request code and plugin package name are set on the request and each returns an
 * IRouter for chaining, then a navigate, call, getFragment, getIntent or ipc method resolves the
 * uri against the routes.
 */
package com.cydetec.router2;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.SparseArray;

import java.util.ArrayList;

/**
 * Fluent route request: {@code Router.create(uri).with(key, value).navigate(context)} starts the
 * activity mapped to the uri, {@code call()} invokes the mapped method and returns its result.
 */
public interface IRouter {
    IRouter requestCode(int requestCode);

    IRouter with(Bundle bundle);

    IRouter with(String key, Bundle value);

    IRouter with(String key, Byte value);

    IRouter with(String key, Short value);

    IRouter with(String key, Integer value);

    IRouter with(String key, Long value);

    IRouter with(String key, Character value);

    IRouter with(String key, Boolean value);

    IRouter with(String key, Float value);

    IRouter with(String key, Double value);

    IRouter with(String key, String value);

    IRouter with(String key, CharSequence value);

    IRouter with(String key, byte[] value);

    IRouter with(String key, short[] value);

    IRouter with(String key, int[] value);

    IRouter with(String key, long[] value);

    IRouter with(String key, char[] value);

    IRouter with(String key, boolean[] value);

    IRouter with(String key, CharSequence[] value);

    IRouter with(String key, String[] value);

    IRouter with(String key, float[] value);

    IRouter with(String key, double[] value);

    IRouter with(String key, ArrayList value);

    IRouter with(String key, SparseArray value);

    /**
     * A method route's Context parameter looks for the key 'context' among the request parameters,
     * and takes that value only when it fits the declared type.
     */
    IRouter with(String key, Context value);

    IRouter with(String key, IRouterCallback value);

    IRouter setPluginPackageName(String pluginPackageName);

    IRouter addFlags(int flags);

    IRouter setData(Uri data);

    IRouter setType(String type);

    IRouter setAction(String action);

    /**
     * RealRouter applies these after a successful navigate from an Activity, and only when either
     * id is non-zero.
     */
    IRouter anim(int enterAnim, int exitAnim);

    /**
     * Starts the mapped activity; false when nothing matches.
     */
    boolean navigate(Context context);

    /**
     * RealRouter applies the animation through the fragment's activity, which is skipped when the
     * fragment is detached.
     */
    boolean navigate(androidx.fragment.app.Fragment fragment);

    boolean navigate(android.app.Fragment fragment);

    /**
     * Invokes the mapped method route and returns its result; null when nothing matches.
     */
    Object call();

    /**
     * Fragment instance mapped to the uri (or returned by a method route); null when nothing
     * matches.
     */
    Object getFragment(Context context);

    Intent getIntent(Context context);

    Bundle ipc(Context context);
}
