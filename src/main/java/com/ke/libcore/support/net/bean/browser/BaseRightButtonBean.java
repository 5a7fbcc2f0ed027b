/*
 * Describes a right-side button. Its data fields give the label, the click link, and the images
 * and text colors for normal and immersive modes. The action, drawable and view fields hold
 * runtime objects and are marked @IgnoreParse.
 */
package com.ke.libcore.support.net.bean.browser;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.ke.libcore.support.browser.gson.IgnoreParse;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class BaseRightButtonBean {
	public static ChangeQuickRedirect changeQuickRedirect;

	/**
	 * text
	 */
	public String name;

	/**
	 * 点击后的操作链接
	 */
	public String clickUrl;

	/**
	 * 图片连接
	 */
	public String imageUrl;

	/**
	 * 沉浸式模式下图片的连接
	 */
	public String immersiveImageUrl;

	/**
	 * 文字颜色
	 */

	public String textHexColor;

	/**
	 * 沉浸式下文字颜色
	 */
	public String immersiveTextColor;

	@IgnoreParse
	public Runnable action;

	@Override
	public String toString() {

		// When PatchProxy reports the call as supported, its result replaces the body below;
		// otherwise the fields are formatted.
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 3283, new Class[]{}, String.class);
		if (proxyResult.isSupported) {
			return (String) proxyResult.result;
		}
		// Leaves out immersiveImageUrl, textHexColor and immersiveTextColor; drawable and view are
		// printed even though they are declared further down.
		return "BaseRightButtonBean{"
				+ "name='" + name + '\''
				+ ", clickUrl='" + clickUrl + '\''
				+ ", imageUrl='" + imageUrl + '\''
				+ ", action=" + action
				+ ", drawable=" + drawable
				+ ", view=" + view
				+ "}";
	}

	/**
	 * 内部用，则text类型会有drawable，并且自定义类型的说不定会有view
	 */
	@IgnoreParse
	public Drawable drawable;
	@IgnoreParse
	public View view;

}
