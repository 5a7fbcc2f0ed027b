/*
 * Invocation handler behind each NullSafeCallback proxy: it holds the current target in an
 * AtomicReference, forwards every proxied call to it by reflection, and when the target is null
 * answers with the return type's default instead of calling anything. setCallback and getCallback
 * swap and read that target and may run on other threads while calls are in flight.
 */
package com.cydetec.common.utils.dynamicproxy;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.atomic.AtomicReference;

/**
 * null-safe的回调封装. 到时方法运行时候如果callback当前保存的对象为null, 则不会扔出运行时异常 NPE
 *
 * @see NullSafeCallback
 */
public class NullSafeCallbackWrapper<T> implements ProxyInstanceManagerInterface<T>, InvocationHandler {
	public static ChangeQuickRedirect changeQuickRedirect;

	private final AtomicReference<T> mCallback; //使用原子对象保证并发性, 对变量的设置必须原子化

	NullSafeCallbackWrapper(T callback) {
		mCallback = new AtomicReference<>(callback);
	}

	@Override
	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
		PatchProxyResult result = PatchProxy.proxy(new Object[] { proxy, method, args }, this, changeQuickRedirect, false, 5107, new Class[] { Object.class, Method.class, Object[].class }, Object.class);
		if (result.isSupported) {
			return result.result;
		}
		// The target is read once into a local, so a concurrent setCallback cannot switch targets
		// between the null check and the call.
		final T callback = mCallback.get(); //可能会返回null
		if (callback == null) { //此时必须返回一个默认值
			// Proxy also routes hashCode, equals and toString here, so with no target they yield
			// 0, false and null.
			return getDefaultValue(method); //只针对基础数据类型使用默认值. model等对象一律返回null
		}
		// An exception thrown by the target is taken out of InvocationTargetException and
		// rethrown as itself.
		try {
			return method.invoke(callback, args);
		} catch (InvocationTargetException e) {
			throw e.getCause();
		}
	}

	@Override
	public T setCallback(T callback) {
		PatchProxyResult result = PatchProxy.proxy(new Object[] { callback }, this, changeQuickRedirect, false, 5108, new Class[] { Object.class }, Object.class);
		if (result.isSupported) {
			return (T) result.result;
		}
		// getAndSet swaps atomically, so two concurrent updates each get back a distinct previous
		// target.
		return mCallback.getAndSet(callback);
	}

	@Override
	public T getCallback() {
		PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5109, new Class[0], Object.class);
		if (result.isSupported) {
			return (T) result.result;
		}
		return mCallback.get();
	}

	private static Object getDefaultValue(Method method) {
		PatchProxyResult result = PatchProxy.proxy(new Object[] { method }, null, changeQuickRedirect, true, 5110, new Class[] { Method.class }, Object.class);
		if (result.isSupported) {
			return result.result;
		}
		final Class<?> returnType = method.getReturnType();
		// void.class counts as primitive, so a void method takes this branch and yields null; an
		// int method yields a boxed 0 and a String method null.
		return returnType.isPrimitive() ? getPrimitiveTypeDefaultValue(returnType) : null;
	}

	private static Object getPrimitiveTypeDefaultValue(Class<?> primitiveType) {
		PatchProxyResult result = PatchProxy.proxy(new Object[] { primitiveType }, null, changeQuickRedirect, true, 5111, new Class[] { Class.class }, Object.class);
		if (result.isSupported) {
			return result.result;
		}
		if (primitiveType == boolean.class) {
			return false;
		}
		if (primitiveType == byte.class) {
			return (byte) 0;
		}
		if (primitiveType == char.class) {
			return (char) 0;
		}
		if (primitiveType == short.class) {
			return (short) 0;
		}
		if (primitiveType == int.class) {
			return 0;
		}
		if (primitiveType == long.class) {
			return 0L;
		}
		if (primitiveType == float.class) {
			return 0f;
		}
		if (primitiveType == double.class) {
			return 0.0;
		}
		if (primitiveType == void.class) {
			return null;
		}
		// Every Class for which isPrimitive is true is handled above, so this is reached only if a
		// non-primitive type is passed in.
		throw new AssertionError("unknown primitive type: " + primitiveType);
	}
}
