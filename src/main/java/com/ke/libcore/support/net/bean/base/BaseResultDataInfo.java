/*
 * Adds a typed data payload and a success test, which is true only when the inherited code equals
 * 2000.
 */
package com.ke.libcore.support.net.bean.base;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * 通用数据返回体
 */
//扩展原结构含data对象
public class BaseResultDataInfo<T> extends BaseResultInfo{
	public static ChangeQuickRedirect changeQuickRedirect;

	public T data;

	public boolean isSuccess(){
		return code == 2000;
	}
}
