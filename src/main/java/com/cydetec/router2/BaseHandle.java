/*
 * Shared base of the route handles: subclasses find the target for the request uri and this class
 * does the work once it is known. call runs a matching method route or hands the request to mNext,
 * so handles form a chain. Method routes are invoked by reflection with arguments taken from the
 * request parameters by Param name and converted to the declared types; fragments and intents come
 * from a target class plus the request's bundle and intent settings.
 */
package com.cydetec.router2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.cydetec.router2.annotation.Param;
import com.cydetec.router2.util.LogUtil;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * Shared work of the table-based handles: uri matching, building intents and fragments for a
 * target class, and invoking method routes with their {@link Param} arguments.
 */
public abstract class BaseHandle extends AbsRequestHandle implements RequestHandle {
    private static final String TAG = "BaseHandle";

    public BaseHandle(RouteRequest request) {
        super(request);
    }

    /**
     * Method route matching the request uri, or null.
     */
    protected abstract Method findMethodTarget();

    /**
     * Invokes the matching method route; without one the request goes to the next handle.
     */
    @Override
    public Object call() {
        // Null when no method route matches, so the chain moves on instead of calling anything.
        Method method = findMethodTarget();
        if (method != null) {
            return invokeMethod(method);
        }
        // A handle with no next one ends the chain with null.
        return mNext != null ? mNext.call() : null;
    }

    /**
     * A route key matches when scheme and host agree (case-insensitive) and the paths agree
     * (trailing '/' ignored); query and fragment of the request uri are not compared.
     */
    protected boolean match(String uri, String key) {
        if (uri == null || key == null) {
            return false;
        }
        Uri u = Uri.parse(uri);
        Uri k = Uri.parse(key);
        if (!equalsIgnoreCase(u.getScheme(), k.getScheme()) || !equalsIgnoreCase(u.getHost(), k.getHost())) {
            return false;
        }
        return TextUtils.equals(trimPath(u.getPath()), trimPath(k.getPath()));
    }

    private static boolean equalsIgnoreCase(String a, String b) {
        // Two nulls count as equal; a null and a non-null do not.
        return a == null ? b == null : a.equalsIgnoreCase(b);
    }

    private static String trimPath(String path) {
        if (path == null) {
            return "";
        }
        // Strips every trailing slash: '/a//' becomes '/a' and '/' becomes empty.
        while (path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }
        return path;
    }

    /**
     * Calls the method with arguments taken from the request parameters by their @Param names
     * (query parameters of the uri included). Strings are converted to the primitive parameter
     * types; a missing Context is filled with the application context. Returns the method's
     * result, or null when it fails.
     */
    protected Object invokeMethod(Method method) {
        try {
            Class<?>[] types = method.getParameterTypes();
            Annotation[][] annotations = method.getParameterAnnotations();
            Object[] args = new Object[types.length];
            for (int i = 0; i < types.length; i++) {
                String name = null;
                for (Annotation annotation : annotations[i]) {
                    if (annotation instanceof Param) {
                        name = ((Param) annotation).value();
                        break;
                    }
                }
                Object value = name != null ? mRequest.mParamMap.get(name) : null;
                // The 'context' entry is checked against the declared type first, so an Activity
                // parameter is never handed a non-Activity context.
                if (value == null && Context.class.isAssignableFrom(types[i])
                        && types[i].isInstance(mRequest.mParamMap.get("context"))) {
                    // An unnamed Context parameter takes the caller's context when one was passed.
                    value = mRequest.mParamMap.get("context");
                }
                // Last resort for a Context parameter: Router's context, if it fits the declared
                // type; otherwise the argument stays null.
                if (value == null && Context.class.isAssignableFrom(types[i])
                        && types[i].isInstance(Router.getContext())) {
                    value = Router.getContext();
                }
                // e.g. "5" for an int parameter becomes 5, and a missing int becomes 0.
                args[i] = convert(value, types[i]);
            }
            method.setAccessible(true);
            Object receiver = null;
            if (!Modifier.isStatic(method.getModifiers())) {
                // Instance methods get a new receiver each call from the declaring class's
                // no-argument constructor; without one, null is returned.
                receiver = method.getDeclaringClass().newInstance();
            }
            // Exceptions from the route itself are caught too, so callers see a failure as a null
            // result.
            return method.invoke(receiver, args);
        } catch (Exception e) {
            LogUtil.e(TAG, "invoke method route failed, uri:" + mRequest.mUri + ", method=" + method, e);
            return null;
        }
    }

    /**
     * Makes a raw value fit Method.invoke for the declared type: primitives never get null,
     * strings are parsed and numbers converted; reference types keep the value only when it is an
     * instance, with a String fallback.
     */
    private static Object convert(Object value, Class<?> type) {
        if (type.isPrimitive()) {
            // Null cannot be unboxed into a primitive, so a missing value becomes zero, false or
            // the zero char.
            if (value == null) {
                if (type == boolean.class) {
                    return false;
                } else if (type == char.class) {
                    return (char) 0;
                } else if (type == long.class) {
                    return 0L;
                } else if (type == float.class) {
                    return 0f;
                } else if (type == double.class) {
                    return 0d;
                } else if (type == byte.class) {
                    return (byte) 0;
                } else if (type == short.class) {
                    return (short) 0;
                }
                return 0;
            }
            if (value instanceof String) {
                String s = ((String) value).trim();
                try {
                    if (type == boolean.class) {
                        // parseBoolean yields true only for 'true' in any letter case; 'yes' or
                        // '1' give false.
                        return Boolean.parseBoolean(s);
                    } else if (type == int.class) {
                        return Integer.parseInt(s);
                    } else if (type == long.class) {
                        return Long.parseLong(s);
                    } else if (type == float.class) {
                        return Float.parseFloat(s);
                    } else if (type == double.class) {
                        return Double.parseDouble(s);
                    } else if (type == short.class) {
                        return Short.parseShort(s);
                    } else if (type == byte.class) {
                        return Byte.parseByte(s);
                    } else if (type == char.class) {
                        // A char takes the first character: 'yes' gives 'y'; an empty string gives
                        // the zero char.
                        return s.isEmpty() ? (char) 0 : s.charAt(0);
                    }
                } catch (NumberFormatException e) {
                    // Unparsable text, such as 'abc' for an int, falls back to the zero default.
                    return convert(null, type);
                }
            }
            // Number values go through their xxxValue method, so 3.9 for an int slot becomes 3.
            if (value instanceof Number) {
                Number n = (Number) value;
                if (type == int.class) {
                    return n.intValue();
                } else if (type == long.class) {
                    return n.longValue();
                } else if (type == float.class) {
                    return n.floatValue();
                } else if (type == double.class) {
                    return n.doubleValue();
                } else if (type == short.class) {
                    return n.shortValue();
                } else if (type == byte.class) {
                    return n.byteValue();
                }
            }
            // Anything else is returned as is, e.g. a Boolean for a boolean slot; a Number for a
            // boolean slot then makes invoke throw and the route return null.
            return value;
        }
        if (value == null) {
            return null;
        }
        // A String[] gives its first element (null when empty); anything else goes through
        // String.valueOf, so 7 becomes '7'.
        if (type == String.class && !(value instanceof String)) {
            return value instanceof String[] ? (((String[]) value).length > 0 ? ((String[]) value)[0] : null)
                    : String.valueOf(value);
        }
        return type.isInstance(value) ? value : null;
    }

    /**
     * A new instance of a Fragment class (androidx or platform) with the request bundle as
     * arguments; null for any other class.
     */
    protected Object generateFragment(Class<?> target) {
        if (target == null) {
            return null;
        }
        try {
            Bundle bundle = mRequest.getBundle();
            if (androidx.fragment.app.Fragment.class.isAssignableFrom(target)) {
                // newInstance needs an accessible no-argument constructor; otherwise the exception
                // is logged and null returned.
                androidx.fragment.app.Fragment fragment = (androidx.fragment.app.Fragment) target.newInstance();
                if (bundle != null) {
                    fragment.setArguments(bundle);
                }
                return fragment;
            }
            if (android.app.Fragment.class.isAssignableFrom(target)) {
                android.app.Fragment fragment = (android.app.Fragment) target.newInstance();
                if (bundle != null) {
                    fragment.setArguments(bundle);
                }
                return fragment;
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "generate fragment failed, target=" + target, e);
        }
        return null;
    }

    /**
     * Explicit intent for an Activity class carrying the request extras, flags, action, data and
     * type; null when the target is not an Activity.
     */
    protected Intent generateIntent(Context context, Class<?> target) {
        if (target == null || !Activity.class.isAssignableFrom(target)) {
            return null;
        }
        // Falls back to Router's context, since the Intent constructor needs one.
        if (context == null) {
            context = Router.getContext();
        }
        if (context == null) {
            return null;
        }
        Intent intent = new Intent(context, target);
        Bundle bundle = mRequest.getBundle();
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        if (mRequest.mFlags != 0) {
            intent.addFlags(mRequest.mFlags);
        }
        if (mRequest.mAction != null) {
            intent.setAction(mRequest.mAction);
        }
        // Data and type are set together because setData alone clears the type and setType alone
        // clears the data.
        if (mRequest.mData != null && mRequest.mType != null) {
            intent.setDataAndType(mRequest.mData, mRequest.mType);
        } else if (mRequest.mData != null) {
            intent.setData(mRequest.mData);
        } else if (mRequest.mType != null) {
            intent.setType(mRequest.mType);
        }
        return intent;
    }

    /**
     * True when this class was loaded by another loader than the application's (a plugin), so the
     * static route tables must be read from the host's copy.
     */
    protected boolean isPluginClassLoader() {
        ClassLoader main = getMainClassLoader();
        // No context, or the same loader as this class, means the code runs in the host.
        if (main == null || main == BaseHandle.class.getClassLoader()) {
            return false;
        }
        try {
            // Loads RouteTableHub through the application's loader without initialising it; a
            // different Class object means two copies exist and this one is not the host's.
            return Class.forName(RouteTableHub.class.getName(), false, main) != RouteTableHub.class;
        } catch (Throwable e) {
            return false;
        }
    }

    protected ClassLoader getMainClassLoader() {
        Context context = Router.getContext();
        if (context == null) {
            return BaseHandle.class.getClassLoader();
        }
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        return app.getClass().getClassLoader();
    }
}
