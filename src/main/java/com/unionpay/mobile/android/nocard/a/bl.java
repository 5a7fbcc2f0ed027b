/*
 * Does the same as b: forwards every error code to ba.access$11100 with the stored ba.
 */
package com.unionpay.mobile.android.nocard.a;

public final class bl implements ba.a {
	final ba bro;

	bl(ba page) {
		bro = page;
	}

	@Override
	public final void a(int error) {
		ba.access$11100(bro, error);
	}
}
