/*
 * Clamps amount into low..high by returning the crossed bound; a NaN amount is returned unchanged.
 */
package com.ke.libcore.core.ui.tablayout;

public class MathUtils {
    static float constrain(float amount, float low, float high) {
        return amount < low ? low : amount > high ? high : amount;
    }
}
