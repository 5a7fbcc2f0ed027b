/*
 * Forwards each error code it receives to ba.access$11100, together with the stored ba.
 */
package com.unionpay.mobile.android.nocard.a;

public final class b implements ba.a {
	final ba bro;

	b(ba page) {
		bro = page;
	}

	@Override
	public final void a(int error) {
		ba.access$11100(bro, error);
	}
}
