/*
 * Resolves a route request's URI against three shared route tables: activity classes, methods, and
 * IPC provider classes. The first matching entry is turned into an Intent, a fragment, a started
 * activity, or a provider query result. When nothing usable comes out, the request is passed to
 * mNext, the next handler in the chain. Under a plugin class loader, each lookup reads the tables
 * by reflection from the RouteTableHub loaded by the main class loader, so plugins resolve against
 * the host's tables. Matching stops at the first key that match accepts, so the map's iteration
 * order decides between overlapping keys.
 */
package com.cydetec.router2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.core.content.ContextCompat;

import com.cydetec.router2.ipc.IpcProvider;
import com.cydetec.router2.util.LogUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * <pre>
 *     desc   : 路由跳转
 *              如果信息能匹配到路由表中的目标 class(uri 和 class 建立对应关系),直接通过 class 执行跳转,
 *              否则交给下一个处理者
 * </pre>
 */

public class RouterHandle extends BaseHandle implements RequestHandle {
    private static final String TAG = "RouterHandle";

    public RouterHandle(RouteRequest request) {
        super(request);
    }

    /**
     * A method target is invoked first, and its result is used only if it is an Intent. Otherwise
     * the target is handed to the two-argument generateIntent, and a null result defers to the
     * next handler.
     */
    @Override
    public Intent getIntent(@NonNull Context context) {
        Object target = findClassTarget();
        if (target instanceof Method) {
            // still can retrieve intent if uri target was a method.
            Object rs = invokeMethod((Method) target);
            if (rs instanceof Intent) {
                return (Intent) rs;
            }
        }
        Intent intent = generateIntent(context, (Class<? extends Activity>) target);
        if (intent != null) {
            return intent;
        } else {
            // go next for explicit call, let the next decide what they need to do.
            return mNext.getIntent(context);
        }
    }

    /**
     * A class match is turned into a fragment by generateFragment, and only when no class matched
     * is the method table consulted.
     */
    @Override
    public Object getFragment(Context context) {
        Object target = findClassTarget();
        if (target != null) {
            Object rs = generateFragment((Class<?>) target);
            if (rs != null) {
                return rs;
            } else {
                // go next for explicit call, let the next decide what they need to do.
                return mNext.getFragment(context);
            }
        } else {
            Method method = findMethodTarget();
            if (method != null) {
                // The invoked method's result is returned as is, even when null or not a fragment,
                // without falling through to mNext.
                Object rs = invokeMethod(method);
                Bundle bundle = mRequest.getBundle();
                // AndroidX and platform fragments share no supertype, so each is checked
                // separately before the request bundle is set as its arguments; a null bundle
                // leaves the arguments untouched.
                if (rs instanceof Fragment && bundle != null) {
                    ((Fragment) rs).setArguments(bundle);
                }
                if (rs instanceof android.app.Fragment && bundle != null) {
                    ((android.app.Fragment) rs).setArguments(bundle);
                }
                return rs;
            } else {
                return mNext.getFragment(context);
            }
        }
    }

    /**
     * Unlike getIntent, this path checks the intent with checkIntent, so an intent that no
     * activity resolves throws IllegalArgumentException instead of delegating.
     */
    @Override
    public boolean navigate(@NonNull Context context) {
        // 生成 Intent
        Intent intent = generateIntent(context);
        if (intent == null) {
            // go next for explicit call, let the next decide what they need to do.
            return mNext.navigate(context);
        }
        // 发起跳转
        if (context instanceof Activity) {
            // A negative request code means no result is wanted: -1 goes to startActivity, while 0
            // or more, e.g. 7, goes to startActivityForResult with 7.
            if (mRequest.mRequestCode < 0) {
                ActivityCompat.startActivity((Activity) context, intent, null);
            } else {
                ActivityCompat.startActivityForResult(
                        (Activity) context, intent, mRequest.mRequestCode, null);
            }
        } else {
            // Starting an activity from a context that is not an Activity requires
            // FLAG_ACTIVITY_NEW_TASK on Android.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ContextCompat.startActivity(context, intent, null);
        }

        return true;
    }

    @Override
    public boolean navigate(Fragment fragment) {
        // The host activity is preferred for building the intent, with the fragment's own context
        // as the fallback.
        Context context = fragment.getActivity() != null ? fragment.getActivity() : fragment.getContext();
        // 生成 Intent
        Intent intent = generateIntent(context);
        // The next handler receives the resolved context, not the fragment, so it uses the context
        // overload of navigate.
        if (intent == null) {
            // go next for explicit call, let the next decide what they need to do.
            return mNext.navigate(context);
        }
        if (mRequest.mRequestCode < 0) {
            fragment.startActivity(intent);
        } else {
            fragment.startActivityForResult(intent, mRequest.mRequestCode);
        }
        return true;
    }

    @Override
    public boolean navigate(android.app.Fragment fragment) {
        // A platform fragment only offers its activity here, and that activity both builds the
        // intent and is passed on when delegating.
        Activity activity = fragment.getActivity();
        // 生成 Intent
        Intent intent = generateIntent(activity);
        if (intent == null) {
            // go next for explicit call, let the next decide what they need to do.
            return mNext.navigate(activity);
        }
        if (mRequest.mRequestCode < 0) {
            fragment.startActivity(intent);
        } else {
            fragment.startActivityForResult(intent, mRequest.mRequestCode);
        }
        return true;
    }

    @Nullable
    @Override
    public Bundle ipc(Context context) {
        // With no provider match the result is null, and mNext is not asked.
        Class<? extends IpcProvider> contentProvider = findProviderTarget();
        if (contentProvider == null) {
            return null;
        }
        Bundle bundle = null;
        Uri uri = Uri.parse("content://" + contentProvider.getCanonicalName()
                + "?query_key=" + Uri.encode(mRequest.mUri.toString()));
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, null, null, null, null);
            // Only a null cursor delegates to the next handler; the finally block still runs but
            // has nothing to close.
            if (cursor == null) {
                return mNext.ipc(context);
            }
            // The answer comes back in the cursor's extras rather than its rows, under the key
            // route_provider_bundle.
            bundle = cursor.getExtras().getBundle("route_provider_bundle");
        } catch (Exception e) {
            LogUtil.i(TAG, "RouterHandle ipc exception:" + e.toString());
        } finally {
            // The cursor is closed on every path, including the early return.
            if (cursor != null) {
                cursor.close();
            }
        }
        return bundle;
    }

    /**
     * Only the activity-class table is searched here, so the result is a Class or null.
     */
    @SuppressWarnings("unchecked")
    private Object findClassTarget() {
        if (mRequest.mUri == null) {
            return null;
        }

        final Set<Map.Entry<String, Class<? extends Activity>>> activitiesSet;
        if (isPluginClassLoader()) {
            Set<Map.Entry<String, Class<? extends Activity>>> set;
            try {
                // read the route table held by the main class loader
                Class<?> c = Class.forName(RouteTableHub.class.getName(), false, getMainClassLoader());
                Field f = c.getDeclaredField("classRouterTable");
                f.setAccessible(true);
                Map<String, Class<? extends Activity>> map = (Map<String, Class<? extends Activity>>) f.get(c);
                set = map.entrySet();
            } catch (Exception e) {
                LogUtil.e(TAG, "find class target in route table error, uri:" + mRequest.mUri, e);
                // Any reflection failure leaves an empty set, so no entry can match and the caller
                // sees null.
                set = new HashSet<>();
            }
            activitiesSet = set;
        } else {
            activitiesSet = RouteTableHub.classRouterTable.entrySet();
        }

        for (Map.Entry<String, Class<? extends Activity>> entry : activitiesSet) {
            // Returns the first entry whose key match accepts for the request URI.
            if (match(mRequest.mUri, entry.getKey())) {
                // finally, we got explicit to call.
                Class<? extends Activity> targetLink = entry.getValue();
                LogUtil.i(TAG, "find class target in route table, target=" + targetLink);
                return targetLink;
            }
        }

        return null;
    }

    /**
     * Follows the same table-selection and first-match scheme as findClassTarget, over the method
     * table.
     */
    @SuppressWarnings("unchecked")
    @Nullable
    @Override
    protected Method findMethodTarget() {
        if (mRequest.mUri == null) {
            LogUtil.w(TAG, "can not match target in route table, uri == null.");
            return null;
        }

        Set<Map.Entry<String, Method>> methodSet;
        if (isPluginClassLoader()) {
            try {
                Class<?> c = Class.forName(RouteTableHub.class.getName(), false, getMainClassLoader());
                Field f = c.getDeclaredField("methodRouterTable");
                f.setAccessible(true);
                Map<String, Method> map = (Map<String, Method>) f.get(c);
                methodSet = map.entrySet();
            } catch (Exception e) {
                LogUtil.e(TAG, "find method target in route table error, uri:" + mRequest.mUri, e);
                methodSet = new HashSet<>();
            }
        } else {
            methodSet = RouteTableHub.methodRouterTable.entrySet();
        }

        for (Map.Entry<String, Method> entry : methodSet) {
            if (match(mRequest.mUri, entry.getKey())) {
                // finally, we got implicit to call.
                Method targetMethod = entry.getValue();
                LogUtil.i(TAG, "find method target in route table, method=" + targetMethod);
                return targetMethod;
            }
        }
        return null;
    }

    /**
     * Follows the same scheme over the provider table; ipc uses the matched class name as a
     * content authority.
     */
    @SuppressWarnings("unchecked")
    @Nullable
    private Class<? extends IpcProvider> findProviderTarget() {
        if (mRequest.mUri == null) {
            LogUtil.w(TAG, "can not match target in route table, uri == null.");
            return null;
        }

        Set<Map.Entry<String, Class<? extends IpcProvider>>> methodSet;
        if (isPluginClassLoader()) {
            try {
                Class<?> c = Class.forName(RouteTableHub.class.getName(), false, getMainClassLoader());
                Field f = c.getDeclaredField("classProviderTable");
                f.setAccessible(true);
                Map<String, Class<? extends IpcProvider>> map =
                        (Map<String, Class<? extends IpcProvider>>) f.get(c);
                methodSet = map.entrySet();
            } catch (Exception e) {
                LogUtil.e(TAG, "find provider target in route table error, uri:" + mRequest.mUri, e);
                methodSet = new HashSet<>();
            }
        } else {
            methodSet = RouteTableHub.classProviderTable.entrySet();
        }

        for (Map.Entry<String, Class<? extends IpcProvider>> entry : methodSet) {
            if (match(mRequest.mUri, entry.getKey())) {
                Class<? extends IpcProvider> targetProvider = entry.getValue();
                LogUtil.i(TAG, "find provider target in route table, target=" + targetProvider);
                return targetProvider;
            }
        }
        return null;
    }

    private boolean checkIntent(Context context, Intent intent) {
        PackageManager pm = context.getPackageManager();
        // A flags value of 0 applies no extra filtering, and the intent counts as resolvable when
        // at least one activity matches it.
        List<ResolveInfo> infos = pm.queryIntentActivities(intent, 0);
        return infos != null && infos.size() > 0;
    }

    /**
     * generate intent
     */
    private Intent generateIntent(Context context) {
        // find target at route table firstly.
        Object target = findClassTarget();
        // A null target is still passed to the two-argument generateIntent, and only a null intent
        // from it makes callers delegate to the next handler.
        if (target == null) {
            LogUtil.i(TAG, "there is no direct target find in router table, will try implicit start for next.");
        }

        // find target class
        Intent intent = generateIntent(context, (Class<? extends Activity>) target);

        if (intent == null) {
            return null;
        } else {
            // An intent that exists but resolves to no activity is treated as an error rather than
            // passed down the chain.
            if(!checkIntent(context, intent)) {
                throw new IllegalArgumentException("can not match activity, have you declared this activity in your AndroidManifest.xml?" + intent);
            }
        }

        return intent;
    }
}
