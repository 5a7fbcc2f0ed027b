/*
 * Collects everything needed to route to a URI into one RouteRequest through a chainable API. The
 * constructor creates the request and, via parseParams, turns the URI's query string into a
 * Bundle. After that each setter writes into mRequest and returns this, so calls such as
 * with(...).addFlags(...).anim(...) chain in any order. Every typed with(key, value) overload ends
 * in withInnerMethod, which drops null values and puts the rest into the request's parameter map;
 * with(Bundle) goes through setBundle like the parsed query. Methods that call PatchProxy return
 * an installed patch's result in place of their own.
 */
package com.cydetec.router2;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.SparseArray;

import com.cydetec.router2.util.LogUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

public abstract class AbsRouter implements IRouter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created once in the constructor and never replaced here; every builder call mutates this
     * same request, so a router instance accumulates state across calls.
     */
    RouteRequest mRequest;

    public AbsRouter(String uri) {
        mRequest = new RouteRequest(uri);
        // Must come after the request is created, since parseParams writes its bundle into
        // mRequest; a subclass overriding parseParams would run before that subclass's own fields
        // are initialized.
        parseParams(uri);
    }

    public void parseParams(String uri) {
        if (PatchProxy.proxy(new Object[]{uri}, this, changeQuickRedirect, false, 7042, new Class[]{String.class},
                void.class).isSupported) {
            return;
        }
        // A null uri leaves the request without a parsed bundle, because setBundle is not called
        // at all.
        if (uri == null) {
            return;
        }
        // getQueryParameterNames throws UnsupportedOperationException for non-hierarchical URIs
        // such as mailto:x, and that exception escapes the constructor.
        Uri u = Uri.parse(uri);
        Bundle bundle = new Bundle();
        for (String key : u.getQueryParameterNames()) {
            List<String> vList = u.getQueryParameters(key);
            // An empty value list matches neither branch, so that key is left out.
            if (vList.size() > 1) {
                bundle.putStringArray(key, vList.toArray(new String[0]));
            } else if (vList.size() == 1) {
                bundle.putString(key, vList.get(0));
            }
        }
        // Called even when the query had no parameters, so a non-null uri always hands setBundle a
        // bundle, possibly empty.
        mRequest.setBundle(bundle);
    }

    @Override
    public IRouter requestCode(int requestCode) {
        // Stored as given, with no patch check and no range check.
        mRequest.mRequestCode = requestCode;
        return this;
    }

    @Override
    public IRouter with(Bundle bundle) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{bundle}, this, changeQuickRedirect, false, 7043,
                new Class[]{Bundle.class}, IRouter.class);
        if (result.isSupported) {
            return (IRouter) result.result;
        }
        // A null or empty bundle is ignored, so it cannot displace the bundle parsed from the URI.
        // A non-empty one goes to the same setBundle used by parseParams, and that method's
        // behaviour decides what survives.
        if (bundle == null || bundle.isEmpty()) {
            return this;
        }
        mRequest.setBundle(bundle);
        return this;
    }

    /**
     * Shared sink for every typed with(key, value): a null value is logged and skipped, leaving
     * any earlier value for that key in place, and anything else is put into mParamMap under key.
     * The key itself is not checked.
     */
    private IRouter withInnerMethod(String key, Object obj) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key, obj}, this, changeQuickRedirect, false, 7044,
                new Class[]{String.class, Object.class}, IRouter.class);
        if (result.isSupported) {
            return (IRouter) result.result;
        }
        if (obj == null) {
            LogUtil.w("Ignored: The extra value is null.");
            return this;
        }
        mRequest.mParamMap.put(key, obj);
        return this;
    }

    @Override
    public IRouter setPluginPackageName(String pluginPackageName) {
        // Plain assignment; passing null clears an earlier value.
        mRequest.mPluginPackageName = pluginPackageName;
        return this;
    }

    /**
     * This and the overloads below differ only in parameter type. The type lets callers pass a
     * value without casting, but after the patch check each one forwards the value unchanged to
     * withInnerMethod, so only its runtime class is kept.
     */
    @Override
    public IRouter with(String key, Bundle value) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key, value}, this, changeQuickRedirect, false, 7045,
                new Class[]{String.class, Bundle.class}, IRouter.class);
        if (result.isSupported) {
            return (IRouter) result.result;
        }
        return withInnerMethod(key, value);
    }

    @Override
    public IRouter with(String key, Byte value) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key, value}, this, changeQuickRedirect, false, 7046,
                new Class[]{String.class, Byte.class}, IRouter.class);
        if (result.isSupported) {
            return (IRouter) result.result;
        }
        return withInnerMethod(key, value);
    }

    @Override
    public IRouter with(String key, Short value) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key, value}, this, changeQuickRedirect, false, 7047,
                new Class[]{String.class, Short.class}, IRouter.class);
        if (result.isSupported) {
            return (IRouter) result.result;
        }
        return withInnerMethod(key, value);
    }

    @Override
    public IRouter with(String key, Integer value) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key, value}, this, changeQuickRedirect, false, 7048,
                new Class[]{String.class, Integer.class}, IRouter.class);
        if (result.isSupported) {
            return (IRouter) result.result;
        }
        return withInnerMethod(key, value);
    }

    @Override
    public IRouter with(String key, Long value) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key, value}, this, changeQuickRedirect, false, 7049,
                new Class[]{String.class, Long.class}, IRouter.class);
        if (result.isSupported) {
            return (IRouter) result.result;
        }
        return withInnerMethod(key, value);
    }

    /**
     * Character and the other boxed types accept null, which withInnerMethod then ignores; a
     * primitive argument is autoboxed and is never null.
     */
    @Override
    public IRouter with(String key, Character value) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key, value}, this, changeQuickRedirect, false, 7050,
                new Class[]{String.class, Character.class}, IRouter.class);
        if (result.isSupported) {
            return (IRouter) result.result;
        }
        return withInnerMethod(key, value);
    }

    @Override
    public IRouter with(String key, Boolean value) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key, value}, this, changeQuickRedirect, false, 7051,
                new Class[]{String.class, Boolean.class}, IRouter.class);
        if (result.isSupported) {
            return (IRouter) result.result;
        }
        return withInnerMethod(key, value);
    }

    @Override
    public IRouter with(String key, Float value) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key, value}, this, changeQuickRedirect, false, 7052,
                new Class[]{String.class, Float.class}, IRouter.class);
        if (result.isSupported) {
            return (IRouter) result.result;
        }
        return withInnerMethod(key, value);
    }

    @Override
    public IRouter with(String key, Double value) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key, value}, this, changeQuickRedirect, false, 7053,
                new Class[]{String.class, Double.class}, IRouter.class);
        if (result.isSupported) {
            return (IRouter) result.result;
        }
        return withInnerMethod(key, value);
    }

    /**
     * Java picks this overload over the CharSequence one for a String argument, since String is
     * the more specific type; a StringBuilder goes to the CharSequence overload.
     */
    @Override
    public IRouter with(String key, String value) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key, value}, this, changeQuickRedirect, false, 7054,
                new Class[]{String.class, String.class}, IRouter.class);
        if (result.isSupported) {
            return (IRouter) result.result;
        }
        return withInnerMethod(key, value);
    }

    @Override
    public IRouter with(String key, CharSequence value) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key, value}, this, changeQuickRedirect, false, 7055,
                new Class[]{String.class, CharSequence.class}, IRouter.class);
        if (result.isSupported) {
            return (IRouter) result.result;
        }
        return withInnerMethod(key, value);
    }

    /**
     * Array overloads follow the same path; an empty array is not null, so it is stored.
     */
    @Override
    public IRouter with(String key, byte[] value) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key, value}, this, changeQuickRedirect, false, 7056,
                new Class[]{String.class, byte[].class}, IRouter.class);
        if (result.isSupported) {
            return (IRouter) result.result;
        }
        return withInnerMethod(key, value);
    }

    @Override
    public IRouter with(String key, short[] value) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key, value}, this, changeQuickRedirect, false, 7057,
                new Class[]{String.class, short[].class}, IRouter.class);
        if (result.isSupported) {
            return (IRouter) result.result;
        }
        return withInnerMethod(key, value);
    }

    @Override
    public IRouter with(String key, int[] value) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key, value}, this, changeQuickRedirect, false, 7058,
                new Class[]{String.class, int[].class}, IRouter.class);
        if (result.isSupported) {
            return (IRouter) result.result;
        }
        return withInnerMethod(key, value);
    }

    @Override
    public IRouter with(String key, long[] value) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key, value}, this, changeQuickRedirect, false, 7059,
                new Class[]{String.class, long[].class}, IRouter.class);
        if (result.isSupported) {
            return (IRouter) result.result;
        }
        return withInnerMethod(key, value);
    }

    @Override
    public IRouter with(String key, char[] value) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key, value}, this, changeQuickRedirect, false, 7060,
                new Class[]{String.class, char[].class}, IRouter.class);
        if (result.isSupported) {
            return (IRouter) result.result;
        }
        return withInnerMethod(key, value);
    }

    @Override
    public IRouter with(String key, boolean[] value) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key, value}, this, changeQuickRedirect, false, 7061,
                new Class[]{String.class, boolean[].class}, IRouter.class);
        if (result.isSupported) {
            return (IRouter) result.result;
        }
        return withInnerMethod(key, value);
    }

    @Override
    public IRouter with(String key, CharSequence[] value) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key, value}, this, changeQuickRedirect, false, 7062,
                new Class[]{String.class, CharSequence[].class}, IRouter.class);
        if (result.isSupported) {
            return (IRouter) result.result;
        }
        return withInnerMethod(key, value);
    }

    @Override
    public IRouter with(String key, String[] value) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key, value}, this, changeQuickRedirect, false, 7063,
                new Class[]{String.class, String[].class}, IRouter.class);
        if (result.isSupported) {
            return (IRouter) result.result;
        }
        return withInnerMethod(key, value);
    }

    @Override
    public IRouter with(String key, float[] value) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key, value}, this, changeQuickRedirect, false, 7064,
                new Class[]{String.class, float[].class}, IRouter.class);
        if (result.isSupported) {
            return (IRouter) result.result;
        }
        return withInnerMethod(key, value);
    }

    @Override
    public IRouter with(String key, double[] value) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key, value}, this, changeQuickRedirect, false, 7065,
                new Class[]{String.class, double[].class}, IRouter.class);
        if (result.isSupported) {
            return (IRouter) result.result;
        }
        return withInnerMethod(key, value);
    }

    /**
     * The raw ArrayList parameter accepts lists of any element type; nothing checks the elements.
     */
    @Override
    public IRouter with(String key, ArrayList value) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key, value}, this, changeQuickRedirect, false, 7066,
                new Class[]{String.class, ArrayList.class}, IRouter.class);
        if (result.isSupported) {
            return (IRouter) result.result;
        }
        return withInnerMethod(key, value);
    }

    @Override
    public IRouter with(String key, SparseArray value) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key, value}, this, changeQuickRedirect, false, 7067,
                new Class[]{String.class, SparseArray.class}, IRouter.class);
        if (result.isSupported) {
            return (IRouter) result.result;
        }
        return withInnerMethod(key, value);
    }

    /**
     * Context and IRouterCallback values go into the same parameter map as plain extras, under the
     * caller's key, with no separate slot.
     */
    @Override
    public IRouter with(String key, Context value) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key, value}, this, changeQuickRedirect, false, 7068,
                new Class[]{String.class, Context.class}, IRouter.class);
        if (result.isSupported) {
            return (IRouter) result.result;
        }
        return withInnerMethod(key, value);
    }

    @Override
    public IRouter with(String key, IRouterCallback value) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key, value}, this, changeQuickRedirect, false, 7069,
                new Class[]{String.class, IRouterCallback.class}, IRouter.class);
        if (result.isSupported) {
            return (IRouter) result.result;
        }
        return withInnerMethod(key, value);
    }

    @Override
    public IRouter addFlags(int flags) {
        // ORs the new bits into the existing ones, so repeated calls accumulate: addFlags(0x1)
        // then addFlags(0x4) leaves mFlags at 0x5, and no call here clears bits.
        mRequest.mFlags = mRequest.mFlags | flags;
        return this;
    }

    @Override
    public IRouter setData(Uri data) {
        // setData, setType and setAction each overwrite their field; the last call wins and null
        // is accepted.
        mRequest.mData = data;
        return this;
    }

    @Override
    public IRouter setType(String type) {
        mRequest.mType = type;
        return this;
    }

    @Override
    public IRouter setAction(String action) {
        mRequest.mAction = action;
        return this;
    }

    @Override
    public IRouter anim(int enterAnim, int exitAnim) {
        // Both animation ids are set together, so a later anim call replaces the pair.
        mRequest.mEnterAnim = enterAnim;
        mRequest.mExitAnim = exitAnim;
        return this;
    }

}
