/*
 * Hook that inspects a non-empty success body before success is delivered.
 */
package com.ke.libcore.support.net.callback;

public interface ResponseFilter<T> {

    void doFilter(T literal);
}
