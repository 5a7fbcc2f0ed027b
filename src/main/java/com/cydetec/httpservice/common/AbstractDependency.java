/*
 * A base CommonDependency that returns logging off and fresh empty lists, so subclasses override
 * only the parts they need.
 */
package com.cydetec.httpservice.common;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Interceptor;
import retrofit2.CallAdapter;

/**
 * CommonDependency with empty defaults: no logging, no interceptors, no extra call adapters.
 * Override what is needed.
 */
public abstract class AbstractDependency implements CommonDependency {

    @Override
    public boolean loggable() {
        return false;
    }

    @Override
    public List<Interceptor> interceptors() {
        // Returns a new list on each call, so a caller may add to it without affecting later
        // calls.
        return new ArrayList<>();
    }

    @Override
    public List<CallAdapter.Factory> callAdapterFactories() {
        return new ArrayList<>();
    }
}
