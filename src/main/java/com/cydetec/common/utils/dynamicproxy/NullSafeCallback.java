/*
 * Builds java.lang.reflect.Proxy instances for a callback interface whose calls go to a
 * replaceable target held by a NullSafeCallbackWrapper, so the proxy can be handed out before a
 * target exists or after it is cleared. The three wrap overloads funnel into the class-loader one,
 * which in debug builds first validates the interface and then creates the proxy. update and
 * getCallback recover the wrapper from a proxy through its invocation handler to swap or read the
 * target. The debug check walks the interface and its super-interfaces, grouping declared methods
 * by name and rejecting a same-name, same-parameter pair whose return types differ.
 */
package com.cydetec.common.utils.dynamicproxy;

import com.cydetec.common.utils.CommonSdk;
import com.cydetec.common.utils.java.Objects;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 对Callback的一般性封装, 回调对象为null时调用不会扔出NPE
 */
public class NullSafeCallback {
	/**
	 * Patch hook read by each static method here: when PatchProxy.proxy reports the call as
	 * supported, its result is returned in place of the code that follows.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;

	/**
	 * 生成一个代理Callback, 用于到时保存回调对象. 使用的 classLoader 是 callbackClass.getClassLoader()
	 *
	 * @param callbackClass 目标回调类
	 * @param <Callback>    封装了回调类的数据类型
	 * @return 封装了 callback 的代理对象
	 */
	public static <Callback> Callback wrap(Class<Callback> callbackClass) {
		PatchProxyResult result = PatchProxy.proxy(new Object[] { callbackClass }, null, changeQuickRedirect, true, 5097, new Class[] { Class.class }, Object.class);
		if (result.isSupported) {
			return (Callback) result.result;
		}
		// Delegates with a null initial target, so until update is called every callback method
		// returns its return type's default.
		return wrap(callbackClass, null);
	}

	/**
	 * 生成一个代理Callback, 用于到时保存回调对象. 使用的 classLoader 是 callbackClass.getClassLoader()
	 *
	 * @param callbackClass 目标回调类
	 * @param callback      初始回调对象
	 * @param <Callback>    封装了回调类的数据类型
	 * @return 封装了 callback 的代理对象
	 */
	public static <Callback> Callback wrap(Class<Callback> callbackClass, Callback callback) {
		PatchProxyResult result = PatchProxy.proxy(new Object[] { callbackClass, callback }, null, changeQuickRedirect, true, 5098, new Class[] { Class.class, Object.class }, Object.class);
		if (result.isSupported) {
			return (Callback) result.result;
		}
		// Uses the interface's own class loader, so the generated proxy class can see the
		// interface type.
		return wrap(callbackClass.getClassLoader(), callbackClass, callback);
	}

	/**
	 * 生成一个代理Callback, 用于到时保存回调对象
	 *
	 * @param classLoader   代理Callback 所用的classLoader
	 * @param callbackClass 目标回调类
	 * @param callback      初始回调对象
	 * @param <Callback>    封装了回调类的数据类型
	 * @return 封装了 callback 的代理对象
	 * @throws NullPointerException     如果 callbackClass 为null
	 * @throws IllegalArgumentException 如果  callbackClass 不是接口类型(仅debug环境检查)
	 * @throws IllegalArgumentException 如果  callbackClass 或者其父接口中存在在低版本Android上会引发代理bug的方法覆盖(仅debug环境检查)
	 */
	@SuppressWarnings("unchecked")
	public static <Callback> Callback wrap(ClassLoader classLoader, Class<Callback> callbackClass, Callback callback) {
		PatchProxyResult result = PatchProxy.proxy(new Object[] { classLoader, callbackClass, callback }, null, changeQuickRedirect, true, 5099, new Class[] { ClassLoader.class, Class.class, Object.class }, Object.class);
		if (result.isSupported) {
			return (Callback) result.result;
		}
		// Fails fast on a null class before any proxy work; in release builds this is the only
		// argument check.
		Objects.requireNonNull(callbackClass);

		// Both checks run only when the dependency reports a debug build; in release a
		// non-interface class is left to Proxy.newProxyInstance, which rejects it with
		// IllegalArgumentException.
		if (CommonSdk.getDependency().isDebug()) { // 检查错误用法, Release环境不使用这些安全检查
			if (!callbackClass.isInterface()) //非接口?
				throw new IllegalArgumentException(callbackClass + " is not an interface"); //试图为非接口类型做回调代理封装?
			checkAndroidDynamicProxyBugAndThrow(callbackClass); //检查当前类及其父接口中的方法覆盖是否会触发低版本Android的代理bug
		}
		// Each proxy gets its own wrapper, so a target swapped through update affects only this
		// proxy.
		return (Callback) Proxy.newProxyInstance(classLoader, new Class<?>[] { callbackClass }, new NullSafeCallbackWrapper<>(callback));
	}

	/**
	 * 设置代理Callback 指向的目标 Callback 并返回原来的目标, 如果不是使用 {@link #wrap(Class)}返回的对象, 会触发异常
	 */
	public static <Callback> Callback update(Callback callback, Callback newCallback) {
		PatchProxyResult result = PatchProxy.proxy(new Object[] { callback, newCallback }, null, changeQuickRedirect, true, 5100, new Class[] { Object.class, Object.class }, Object.class);
		if (result.isSupported) {
			return (Callback) result.result;
		}
		// Returns the previous target, which is null for a proxy made by wrap(Class) that was
		// never updated.
		return getCallbackProxy(callback).setCallback(newCallback);
	}

	/**
	 * 获取代理Callback对应的Callback, 如果不是使用 {@link #wrap(Class)}返回的对象, 会触发异常
	 */
	@SuppressWarnings("unchecked")
	public static <Callback> Callback getCallback(Callback callback) {
		PatchProxyResult result = PatchProxy.proxy(new Object[] { callback }, null, changeQuickRedirect, true, 5101, new Class[] { Object.class }, Object.class);
		if (result.isSupported) {
			return (Callback) result.result;
		}
		return getCallbackProxy(callback).getCallback();
	}

	@SuppressWarnings("unchecked")
	private static <Callback> NullSafeCallbackWrapper<Callback> getCallbackProxy(Callback callback) {
		PatchProxyResult result = PatchProxy.proxy(new Object[] { callback }, null, changeQuickRedirect, true, 5102, new Class[] { Object.class }, NullSafeCallbackWrapper.class);
		if (result.isSupported) {
			return (NullSafeCallbackWrapper<Callback>) result.result;
		}
		// Proxy.getInvocationHandler rejects a non-proxy object with IllegalArgumentException, and
		// a proxy with a different handler fails this cast with ClassCastException; both reach
		// callers of update and getCallback.
		return (NullSafeCallbackWrapper<Callback>) Proxy.getInvocationHandler(callback);
	}

	private static void checkAndroidDynamicProxyBugAndThrow(Class<?> callbackClass) {
		if (PatchProxy.proxy(new Object[] { callbackClass }, null, changeQuickRedirect, true, 5103, new Class[] { Class.class }, Void.TYPE).isSupported) {
			return;
		}
		// Shared across all checked interfaces, so a method in a super-interface is compared with
		// any same-name method already recorded from a sub-interface.
		HashMap<String, List<Method>> methodNameMap = new HashMap<>(); //存储每个方法名及其对应的方法们, 用于检查是否有参数相同但返回类型不同的同名方法

		List<Class<?>> classes = new LinkedList<>(); //存储需要检测的接口们, 注意保持顺序
		classes.add(callbackClass);
		// 遍历所有接口
		collectAllInterfaces(classes, callbackClass);

		// Example: B extends A, A declares Object get() and B declares String get(); B is checked
		// first and records String get(), then A's Object get() matches it by name and parameters
		// but not by return type, so IllegalArgumentException is thrown.
		for (Class<?> clazz : classes) {
			checkMethodNotOverridden(clazz, methodNameMap);
		}
	}

	/* 收集所有需要检测的接口 */
	private static void collectAllInterfaces(List<Class<?>> classes, Class<?> clazz) {
		if (PatchProxy.proxy(new Object[] { classes, clazz }, null, changeQuickRedirect, true, 5104, new Class[] { List.class, Class.class }, Void.TYPE).isSupported) {
			return;
		}
		Class<?>[] interfaces = clazz.getInterfaces();
		for (Class<?> anInterface : interfaces) {
			// The contains check skips interfaces reached twice through diamond inheritance, so
			// each is checked once; for C extends A, B with A extends B the list becomes C, A, B.
			if (!classes.contains(anInterface)) {
				classes.add(anInterface); //父接口排在子接口之后
				collectAllInterfaces(classes, anInterface);
			}
		}
	}

	private static void checkMethodNotOverridden(Class<?> clazz, Map<String, List<Method>> methodNameMap) {
		if (PatchProxy.proxy(new Object[] { clazz, methodNameMap }, null, changeQuickRedirect, true, 5105, new Class[] { Class.class, Map.class }, Void.TYPE).isSupported) {
			return;
		}
		if (!clazz.isInterface())
			return;

		for (Method method : clazz.getDeclaredMethods()) { //只检查本接口自己声明的方法
			String methodName = method.getName(); //在已收集的方法中查找 方法名相同且参数类型相同 的方法
			List<Method> methods = methodNameMap.get(methodName);
			if (methods != null) {
				Method oldMethod = null; //已收集的同名同参数方法, 其返回值类型必须与当前方法相同
				Class<?>[] parameterTypes = method.getParameterTypes();
				for (Method anotherMethod : methods) {
					// Only the first recorded method with equal parameter types is compared;
					// Arrays.equals compares the Class arrays element by element.
					if (Arrays.equals(parameterTypes, anotherMethod.getParameterTypes())) { //名相同, 参数类型也相同
						oldMethod = anotherMethod;
						break;
					}
				}

				if (oldMethod != null) {
					if (!method.getReturnType().equals(oldMethod.getReturnType())) {
						String msg = String.format(Locale.ROOT, "method '%s' override '%s' but with different return type, will cause bug in lower Android version, don't use NullSafeCallback in this case."
								+ " see https://code.google.com/p/android/issues/detail?id=58753 for detail about the bug", oldMethod, method);
						throw new IllegalArgumentException(msg);
					} else {
						// A matching return type is still recorded, so a list may hold the same
						// signature more than once.
						putToMethodMap(methodNameMap, method);
					}
				} else {
					putToMethodMap(methodNameMap, method);
				}
			} else {
				putToMethodMap(methodNameMap, method);
			}
		}
	}

	/* 按方法名分类收集待检测的方法列表 */
	private static void putToMethodMap(Map<String, List<Method>> methodMap, Method method) {
		if (PatchProxy.proxy(new Object[] { methodMap, method }, null, changeQuickRedirect, true, 5106, new Class[] { Map.class, Method.class }, Void.TYPE).isSupported) {
			return;
		}
		final String methodName = method.getName();
		List<Method> methods = methodMap.get(methodName); //用一个链表记录所有已收集到的同名方法
		if (methods == null) {
			methods = new LinkedList<>();
			methodMap.put(methodName, methods);
		}
		methods.add(method);
	}

	/**
	 * Throwing here blocks instantiation even through reflection, so the class is used only
	 * through its static methods.
	 */
	private NullSafeCallback() {
		throw new AssertionError("No instance");
	}
}
