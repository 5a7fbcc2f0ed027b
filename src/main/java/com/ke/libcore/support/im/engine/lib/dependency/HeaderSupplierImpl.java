/*
 * Adds no extra headers: each call returns a fresh, empty, mutable map from String to String.
 */
package com.ke.libcore.support.im.engine.lib.dependency;

import java.util.HashMap;

public class HeaderSupplierImpl implements HeaderSupplier {

    @Override
    public HashMap<String, String> getHeaders() {
        return new HashMap<>();
    }
}
