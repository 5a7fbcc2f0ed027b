/*
 * Keeps one running count shared by every key; a null key neither increments it nor reads it, and
 * reads as 0.
 */
package com.ke.libcore.support.expose.model;

public class ExposureCounter {

    private int count = 0;

    public ExposureCounter increment(ExposureKey key) {
        if (key == null) {
            return this;
        }
        count += 1;
        return this;
    }

    public int getCount(ExposureKey key) {
        if (key == null) {
            return 0;
        }
        return count;
    }
}
