/*
 * Holds paging state for list responses: page, size, totals and a more-items flag.
 */
package com.ke.libcore.support.net.bean.base;

public class BaseListBean {
	public int currentPage;
	public int pageSize;
	public int total;
	public int totalPage;
	public int isMore;
	public int startIndex;
}
