/*
 * Base for collectors that always asks for their results to be cached.
 */
package com.cydetec.common.utils.collector;

/**
 * Base of the built-in collectors: results are cached once collected.
 */
abstract class CollectorHandlerAdapter implements Collector.CollectorHandler {
    @Override
    public boolean shouldCache() {
        return true;
    }
}
