/*
 * Response envelope: an error code, a message and request ids around a string list with its total
 * and expires_in.
 */
package com.ke.libcore.support.net.bean.browser;

import java.util.List;

public class FuncListResult {

	public FuncListBean data;
	public int error_code;
	public String error_msg;
	public String request_id;
	public String uniq_id;

	public static class FuncListBean {
		public long expires_in;
		public List<String> list;
		public int total;
	}
}
